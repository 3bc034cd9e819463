/*
 * Lists the students of one class in a paged pull-to-refresh list, lets the teacher change an
 * order's price, and ends the class with an option to republish it. The ClassDetail comes from the
 * "order" extra. getStudentsList loads page 0 at start and on pull-down, and the next page on
 * pull-up. It also copies the server's nowTime into classDetail, and page-0 loads re-run
 * checkFinishTime to show or hide the end-class button. A price edit goes from the adapter's
 * PriceEditListener to the orderCode and teacherId fields, then to the dialog and changePrice,
 * which reloads page 0. Ending the class goes from a confirm dialog to finishClass, then to a
 * dialog that either opens PublishActivity (request 1002) or finishes with RESULT_OK.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.StudentsListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.interfaces.PriceEditListener;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.ClassDetail;
import com.calnotix.pinban.teacher.net.mode.ClassStudents;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.net.mode.OrderDetail;
import com.calnotix.pinban.teacher.net.mode.TeacherDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.DataUtils;
import com.calnotix.pinban.teacher.utils.DialogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class ClassStudentsActivity extends BaseActivity {

	private PullToRefreshListView mPtrListView;

	private ListView listview;

	private ClassDetail classDetail;

	private StudentsListAdapter adapter;

	private TextView finishBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_students);
		init();
	}

	@Override
	protected void initMySelfView() {
		// The caller must supply a ClassDetail under "order". Its id keys every request here, and
		// checkFinishTime reads it immediately.
		classDetail = (ClassDetail) getIntent().getSerializableExtra("order");
		backBtn = (ImageButton) findViewById(R.id.title_back);
		titleTV = (TextView) findViewById(R.id.title);
		finishBtn = (TextView) findViewById(R.id.title_button);
		// checkFinishTime changes this button's visibility only for class_status "3". For any
		// other status it keeps the visibility set by the layout.
		finishBtn.setText("结课");
		finishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {

						super.onPositive(dialog);
						// The end-class request runs only after the teacher confirms the warning
						// dialog.
						finishClass(classDetail.id, true, true);
					}
				};
				DialogUtils.defaultMaterialDialog(ClassStudentsActivity.this, "提示", "请在课程结束后确认结课操作，以免人财两空", callback);
			}
		});
		mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);
		listview = mPtrListView.getRefreshableView();

		titleTV.setText("班级学生");

		adapter = new StudentsListAdapter(context);
		listview.setAdapter(adapter);

		// BOTH turns on pull-down (reload from page 0) and pull-up (load the next page).
		mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Resetting to 0 makes the callback replace the list instead of appending to it.
				currentPage = 0;
				getStudentsList(classDetail.id, currentPage, PAGE_ROWS, "1", false, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The shared page counter is advanced before the request. For example, after pages
				// 0 and 1 are loaded, the next pull-up asks for page 2 and appends it.
				currentPage++;
				getStudentsList(classDetail.id, currentPage, PAGE_ROWS, "1", false, true);
			}
		});

		// This first check uses the nowTime passed in with the intent. After that, it re-runs with
		// server time on every page-0 load.
		checkFinishTime();

		// Only this first load shows the loading layout; refreshes pass showLoading false and rely
		// on the pull-to-refresh indicator.
		getStudentsList(classDetail.id, currentPage, PAGE_ROWS, "1", true, true);

		// The order code and teacher id are kept in fields because the dialog's confirm callback
		// reads them later.
		mPriceEditListener = new PriceEditListener() {
			@Override
			public void changePrice(String dorder_code, String teacher_id) {
				orderCode = dorder_code;
				teacherId = teacher_id;
				showEditPriceDialog();
			}
		};
		adapter.setPriceEditListener(mPriceEditListener);
	}

	/**
	 * Saves each publish field under its key plus "_" plus the user's phone, so every account
	 * keeps its own values. A null marker or teacher is saved as "".
	 */
	private void saveInput(String className, String classTime, MarkerInfo marker, TeacherDetail teacherDetail, String address, String desc, String hour, String price,
			String personNum) {

		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_CLASS + "_" + app.getUserDetail().phone, className);
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_MARK + "_" + app.getUserDetail().phone, (marker != null ? marker.obj2Json() : ""));
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_TEACHER + "_" + app.getUserDetail().phone, (teacherDetail != null ? teacherDetail.obj2Json() : ""));
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_ADDRESS + "_" + app.getUserDetail().phone, address);
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_DESC + "_" + app.getUserDetail().phone, desc);
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_HOUR + "_" + app.getUserDetail().phone, hour);
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_PRICE + "_" + app.getUserDetail().phone, price);
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_PEOPLE + "_" + app.getUserDetail().phone, personNum);
	}

	private void checkFinishTime() {

		// Only status "3" can toggle the button. Both times are parsed as longs, and the button
		// shows only when now is strictly later. For example, nowTime 1700 and training_time 1600
		// show it, while equal values hide it. If either string is empty, nothing changes.
		if ("3".equals(classDetail.class_status)) {
			if (!StringUtils.isEmpty(classDetail.nowTime) && !StringUtils.isEmpty(classDetail.training_time)) {
				long nowTime = Long.parseLong(classDetail.nowTime);
				long lastTime = Long.parseLong(classDetail.training_time);
				if (nowTime > lastTime) {
					finishBtn.setVisibility(View.VISIBLE);
				} else {
					finishBtn.setVisibility(View.GONE);
				}
			}
		}
	}

	private void showEditPriceDialog() {

		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		final EditText input = new EditText(this);
		// A plain number input class accepts digits only, so the price is entered as a whole
		// number.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_rect));
		builder.customView(input, true);
		builder.title("修改价格");
		builder.theme(Theme.LIGHT);
		builder.positiveText("确定");
		builder.negativeText("取消");
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				// An empty input sends no request.
				if (!TextUtils.isEmpty(input.getText().toString())) {
					// Arguments are passed as teacherId then orderCode, matching changePrice's
					// (teacher_id, dorder_code) order.
					changePrice(teacherId, orderCode, input.getText().toString(), true, true);
				}
			}
		});
		builder.show();
	}

	private void changePrice(String teacher_id, String dorder_code, String price, boolean showLoading, boolean showToast) {

		HttpRequestManager.create().changePrice(context, teacher_id, dorder_code, price, new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {

			@Override
			public void netCallback(String resultStr) {

				// Page 0 is reloaded whatever the response holds; the result string is never
				// parsed here.
				currentPage = 0;
				getStudentsList(classDetail.id, currentPage, PAGE_ROWS, "1", false, true);
			}
		}));
	}

	/**
	 * page is final because the callback reads it to choose between replacing the list (page 0)
	 * and appending to it. Every call passes "1" as the sort.
	 */
	private void getStudentsList(String classId, final int page, int rows, String sort, boolean showLoading, boolean showToast) {

		HttpRequestManager.create().classStudentsList(context, app.getUserDetail().id, classId, String.valueOf(page), String.valueOf(rows), sort, new NetCallback(context,
				showLoading, showToast, new NetCallback.CallBack() {

					@Override
					public void netCallback(String resultStr) {

						// Refreshing is stopped before parsing, so the indicator also stops on the
						// failure paths.
						mPtrListView.onRefreshComplete();

						ClassStudents entry = ParserManager.getInstance().parseClassStudents(resultStr);
						if (entry != null) {
							if (entry.status == 1) {
								// Any successful page updates nowTime, but only page 0 re-runs
								// checkFinishTime with it.
								classDetail.nowTime = entry.nowTime;
								if (page == 0) {
									checkFinishTime();
									adapter.setData(entry.list);
								} else {
									adapter.addData(entry.list);
								}
							} else {
								// Shows the server's message if there is one, otherwise a generic
								// failure text.
								Utils.toast(context, !StringUtils.isEmpty(entry.message) ? entry.message : "获取数据失败");
							}
						} else {
							Utils.toast(context, "获取数据失败");
						}
					}
				}));
	}

	/**
	 * orderCode and teacherId hold the order chosen through the adapter's price-edit callback
	 * until the price dialog is confirmed.
	 */
	private String orderCode;

	private String teacherId;

	private PriceEditListener mPriceEditListener;

	/**
	 * Asks the server to end the class.
	 */
	private void finishClass(String id, boolean showLoading, boolean showToast) {

		// On status 1, a dialog that cannot be cancelled makes the teacher choose between
		// republishing the class and leaving the screen. Any other outcome shows a toast and keeps
		// the activity open.
		HttpRequestManager.create().classCutClass(context, app.getUserDetail().id, id, new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {

			@Override
			public void netCallback(String resultStr) {

				OrderDetail entry = ParserManager.getInstance().parseFinishClass(resultStr);
				if (entry != null) {
					if (entry.status == 1) {
						MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {

								super.onPositive(dialog);
								// PublishActivity receives the class id, the teacher id and
								// is_re_publish true. Request code 1002 is matched in
								// onActivityResult.
								Intent in = new Intent(ClassStudentsActivity.this, PublishActivity.class);
								in.putExtra("class_id", classDetail.id);
								in.putExtra("teacher_id", classDetail.teacher_id);
								in.putExtra("is_re_publish", true);
								startActivityForResult(in, 1002);
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								super.onNegative(dialog);
								// RESULT_OK tells the caller that the class was ended.
								setResult(RESULT_OK);
								finish();
							}
						};
						DialogUtils.defaultMaterialDialogCannotCancel(ClassStudentsActivity.this, "提示", "班级已结课成功, 是否重新发课", callback);
					} else {
						Utils.toast(context, !StringUtils.isEmpty(entry.message) ? entry.message : "请求失败");
					}
				} else {
					Utils.toast(context, "请求失败");
				}
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from request 1002 closes this screen. Backing out of PublishActivity
		// returns to the student list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1002:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}
}
