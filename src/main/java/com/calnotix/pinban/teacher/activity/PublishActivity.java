/*
 * Lets a teacher create, edit or copy a group class listing through a form and send it to the
 * server. onCreate reads the class_id, teacher_id and is_re_publish extras. With no class id, the
 * form is filled from a draft saved in preferences under the user's phone; with one, it is filled
 * from the server's class detail. The course type comes back from a picker activity and the
 * address and start time from fragments, and they are kept in markerInfo, selectedAddress and
 * trainingTime alongside their labels. The send button runs checkInput, then publish for new and
 * copied classes or publishChange for edits, and a successful send finishes with RESULT_OK.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.fragment.DateWheelWidget;
import com.calnotix.pinban.teacher.fragment.PublishAddressFragment;
import com.calnotix.pinban.teacher.model.ClassDetailModel;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.AddressDetail;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.net.mode.TeacherDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.DataUtils;
import com.calnotix.pinban.teacher.utils.JsonUtils;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class PublishActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = PublishActivity.class.getSimpleName();


	private TextView sendBtn;
	private EditText classEt;
	private TextView markerTv;
	private TextView addressEt;
	private EditText priceEt;
	private EditText maxNumEt;
	private EditText startNumEt;
	private EditText courseNumEt;
	private EditText hourEt;

	/**
	 * Selected course type; its id is sent as course_id. It is set from the picker result, the
	 * saved draft or the class detail.
	 */
	private MarkerInfo markerInfo;
	private TeacherDetail teacherDetail;
	/**
	 * Its address, latitude, longitude, city and district are all sent on publish and on change.
	 */
	AddressDetail selectedAddress;
	private String startTrainingTime; // 开课时间
	private String trainingTime; // 开课时间 unix时间戳
	/**
	 * True when the user's teacher_type is "2"; only then is teacherDetail written to the draft.
	 */
	private boolean isCompany;
	/**
	 * Whether leaving the screen writes the form to the draft. It starts true and is turned off
	 * for edits and copies and after a successful send.
	 */
	private boolean needSave = true;

	// 编辑信息或者复制信息用class_id
	private String class_id_;
	/**
	 * Used only with class_id in the class detail request.
	 */
	private String teacher_id_;

	/**
	 * checkInput tests this label's text, not trainingTime, for the start time.
	 */
	private TextView classStartTime;
	private TextView classExplain;
	// 复制信息
	private ClassDetailModel mClassDetailModel;
	// 判断是否是复制信息
	private boolean isRePublish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_new);

		// 编辑信息传入的classid
		class_id_ = getIntent().getStringExtra("class_id");
		// 编辑有课程详情要传入 TeacherId
		teacher_id_ = getIntent().getStringExtra("teacher_id");
		// 复制信息
		isRePublish = getIntent().getBooleanExtra("is_re_publish", false);

		LogUtils.d(TAG, "class_id: " + class_id_);

		init();
	}

	@Override
	protected void initMySelfView() {
		sendBtn = (TextView) findViewById(R.id.title_button);
		backBtn = (ImageButton) findViewById(R.id.title_back);
		titleTV = (TextView) findViewById(R.id.title);
		classEt = (EditText) findViewById(R.id.class_name);
		markerTv = (TextView) findViewById(R.id.course_marker);
		addressEt = (TextView) findViewById(R.id.course_address);
		maxNumEt = (EditText) findViewById(R.id.max_num);
		courseNumEt = (EditText) findViewById(R.id.course_num);
		priceEt = (EditText) findViewById(R.id.class_price);
		startNumEt = (EditText) findViewById(R.id.start_num);
		hourEt = (EditText) findViewById(R.id.every_time);
		classStartTime = (TextView) findViewById(R.id.class_start_time);
		classExplain = (TextView) findViewById(R.id.class_explain);

		titleTV.setText("发布拼班");
		sendBtn.setText("发布");
		sendBtn.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		sendBtn.setOnClickListener(this);

		classStartTime.setOnClickListener(this);
		findViewById(R.id.course_marker).setOnClickListener(this);
		addressEt.setOnClickListener(this);

		loading = (RelativeLayout) findViewById(R.id.loadingLayout);

		// The user's type is read once here, so isCompany stays fixed for the life of the screen.
		if ("2".equals(MyApp.getInstance().getUserDetail().teacher_type)) {
			isCompany = true;
		} else {
			isCompany = false;
		}
		// 编辑已有的课单
		if (!TextUtils.isEmpty(class_id_)) {
			LogUtils.d(TAG, "class_id: != null");
			// 有课单id请求课单详情信息
			getClassDetail(class_id_,teacher_id_, true, true);
			// Editing or copying never writes the form to the new-class draft.
			needSave = false;
		} else {
			LogUtils.d(TAG, "class_id == null");
			// A new class starts from the draft saved under the logged-in user's phone.
			getInput(app.getUserDetail().phone);
		}
	}

	/**
	 * Keeps the text for the label and the draft, and stores the value from
	 * Utils.getTimeMillisForYMDHM in trainingTime, which is what gets sent.
	 */
	public void setTime(String time) {
		startTrainingTime = time;
		// 设置课程开课时间
		trainingTime = String.valueOf(Utils.getTimeMillisForYMDHM(startTrainingTime));
		classStartTime.setText(time);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void initCommonView() {
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.course_marker:
			hideInputKeyboard();
			// Request code 1001 is matched in onActivityResult, which reads the chosen MarkerInfo
			// from the "marker" extra.
			Intent in = new Intent(context, ClassMarkerSelectActivity.class);
			startActivityForResult(in, 1001);
			break;
		case R.id.course_address:
			hideInputKeyboard();
			showAddressFragment();
			break;
		case R.id.class_start_time:
			clickCourseTime();
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_button:
			hideInputKeyboard();
			// checkInput only looks at displayed text. markerInfo and selectedAddress must
			// therefore be set whenever markerTv and addressEt have text, or the .id and .address
			// reads below fail. A second tap within a second of a send is dropped.
			if (checkInput() && !ButtonUtils.isFastClick()) {
				// No class id means a brand-new class; publish then clears the draft on success,
				// because needSave is still true.
				if (TextUtils.isEmpty(class_id_)) {
					// 发布课单 Intent 中 无传入课单Id
					publish(classEt.getText().toString(), trainingTime, markerInfo.id,
							selectedAddress.address, priceEt.getText().toString(), courseNumEt.getText().toString().trim(),
							selectedAddress.latitude, selectedAddress.longitude, "",
							maxNumEt.getText().toString(), startNumEt.getText().toString(),
							hourEt.getText().toString(), selectedAddress.city, selectedAddress.district,
							classExplain.getText().toString().trim(), true, true);
				} else {
					// 课单修改 传入课单Id，可能是复制课单
					// 可能是编辑已有课单
					if (isRePublish) {
						// 如果是复制课单，publish
						publish(classEt.getText().toString(), trainingTime, markerInfo.id,
								selectedAddress.address, priceEt.getText().toString(), courseNumEt.getText().toString().trim(),
								selectedAddress.latitude, selectedAddress.longitude, "",
								maxNumEt.getText().toString(), startNumEt.getText().toString(),
								hourEt.getText().toString(), selectedAddress.city, selectedAddress.district,
								classExplain.getText().toString().trim(), true, true);
					} else {
						// 如果不是复制课单，
						publishChange(classEt.getText().toString(), trainingTime, markerInfo.id,
								selectedAddress.address, priceEt.getText().toString(), courseNumEt.getText().toString().trim(),
								selectedAddress.latitude, selectedAddress.longitude, "",
								maxNumEt.getText().toString(), startNumEt.getText().toString(),
								hourEt.getText().toString(), selectedAddress.city, selectedAddress.district,
								class_id_, classExplain.getText().toString().trim(), true, true);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void clickCourseTime() {
		hideInputKeyboard();
		// 已经设置过上课时间
		if (!StringUtils.isEmpty(startTrainingTime)) {
			// Reopens the picker at the earlier choice, passing the value
			// Utils.getTimeMillisForYMDHM returns for the stored text.
			Bundle bundle = new Bundle();
			// 因为已经设置过时间，这次的时间以上次设置时间为主
			bundle.putLong("time", Utils.getTimeMillisForYMDHM(startTrainingTime));
			showSelectTimeFragment(bundle);
			return;
		}
		// 没设置时间让当前系统时间为默认时间
		else {
			// Dividing by 1000 drops the milliseconds, e.g. 5,123 ms becomes 5. This branch is
			// also taken when editing, since getClassDetail sets trainingTime but not
			// startTrainingTime.
			Bundle bundle = new Bundle();
			// 获取当前时间，秒
			bundle.putLong("time", Utils.getCurrentTimeMillis() / 1000);
			showSelectTimeFragment(bundle);
		}
	}


	// 上课时间选择框的布局
	private void showSelectTimeFragment(Bundle bundle) {
		DateWheelWidget dataFragment = new DateWheelWidget();
		dataFragment.setArguments(bundle);
		showFragment("date", -1, dataFragment);
	}

	// 上课地址选择的布局
	private void showAddressFragment() {
		LogUtils.e(TAG, "training_time: " + trainingTime);
		// The fragment gets the current marker and trainingTime, and either may still be null if
		// it has not been chosen yet.
		PublishAddressFragment dataFragment = new PublishAddressFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mark", markerInfo);
		bundle.putString("time", trainingTime);
		dataFragment.setArguments(bundle);
		// The "address" tag is how onActivityResult finds this fragment to forward results to it.
		showFragment("address", -1, dataFragment);
	}
	
	/**
	 * Checks run top to bottom and stop at the first failure, so only one toast shows.
	 * The number fields take digits only; they are read as doubles, so no count of digits throws.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(classEt.getText().toString())) {
			Utils.toast(context, "请输入班级名称");
			return false;
		}
		if (TextUtils.isEmpty(markerTv.getText().toString())) {
			Utils.toast(context, "请选择课程类别");
			return false;
		}
		if (TextUtils.isEmpty(addressEt.getText().toString())) {
			Utils.toast(context, "请选择上课地址");
			return false;
		}
		if (TextUtils.isEmpty(priceEt.getText().toString())) {
			Utils.toast(context, "请设置课程总价");
			return false;
		}
		// Values are compared as doubles, so "0" and "000" both fail the greater-than-zero test.
		if (Double.parseDouble(priceEt.getText().toString()) <= 0) {
			Utils.toast(context, "课程价格必须大于0");
			return false;
		}
		if (TextUtils.isEmpty(startNumEt.getText().toString())) {
			Utils.toast(context, "请设置班级最少上课人数");
			return false;
		}
		if (Double.parseDouble(startNumEt.getText().toString()) <= 0) {
			Utils.toast(context, "班级最少上课人数必须大于0");
			return false;
		}
		if (TextUtils.isEmpty(maxNumEt.getText().toString())) {
			Utils.toast(context, "请设置班级最大上课人数");
			return false;
		}
		if (Double.parseDouble(maxNumEt.getText().toString()) <= 0) {
			Utils.toast(context, "班级最大上课人数必须大于0");
			return false;
		}
		// Equal counts pass: a minimum of 5 with a maximum of 5 is accepted, while a minimum of 5
		// with a maximum of 3 is rejected.
		if (Double.parseDouble(maxNumEt.getText().toString()) < Double
				.parseDouble(startNumEt.getText().toString())) {
			Utils.toast(context, "班级最大上课人数不能小于班级最少上课人数");
			return false;
		}
		if (TextUtils.isEmpty(hourEt.getText().toString())) {
			Utils.toast(context, "请设置每节课上课时间");
			return false;
		}
		if (Double.parseDouble(hourEt.getText().toString()) <= 0) {
			Utils.toast(context, "每节课上课时间必须大于0");
			return false;
		}
		// The || short-circuits, so parseDouble never sees an empty string. Empty and zero share one
		// message.
		if (TextUtils.isEmpty(courseNumEt.getText().toString())
				|| Double.parseDouble(courseNumEt.getText().toString()) <= 0) {
			Utils.toast(context, "请设置上课次数");
			return false;
		}
		// For a copied class this label is left blank by getClassDetail, so a new time must be
		// picked before sending.
		if (TextUtils.isEmpty(classStartTime.getText().toString())) {
			Utils.toast(context, "请设置上课时间");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is first handed to the address fragment if it is attached, whatever the
		// request code, and then checked here.
		Fragment addressFragment = getSupportFragmentManager().findFragmentByTag("address");
		if (null != addressFragment && addressFragment.isAdded()) {
			addressFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				if (data == null) {
					return;
				}
				markerInfo = (MarkerInfo) (data.getSerializableExtra("marker"));
				// A missing marker keeps the old selection and its label.
				if (null == markerInfo) {
					return;
				}
				markerTv.setText(markerInfo.name);
			} else if (requestCode == 1002 && data != null) {
				// teacherDetail is only read again by saveInput, and only for company accounts.
				teacherDetail = (TeacherDetail) (data.getSerializableExtra("teacher"));
			}
		}
	}

	/**
	 * The label is updated only for a non-null address; getInput restores a saved address through
	 * this method.
	 */
	public void setTrainingAddress(AddressDetail address) {
		selectedAddress = address;
		if (address != null) {
			addressEt.setText(address.address);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// A copy returns RESULT_OK even when nothing was sent. back() then skips saving, because
		// needSave is false whenever a class id was passed.
		if (isRePublish) {
			setResult(RESULT_OK);
			finish();
		}
		back();
		super.onBackPressed();
	}

	/**
	 * Called both when leaving and after a successful send; the send paths turn needSave off
	 * first.
	 */
	private void back(){
		if (needSave) {
			saveInput(app.getUserDetail().phone);
		}
	}

	/**
	 * Each key is suffixed with the phone, e.g. KEY_PUBLISH_CLASS + "_" + phone, so every account
	 * keeps its own draft.
	 */
	private void getInput(String phone) {
		classEt.setText(DataUtils.getPreferences(DataUtils.KEY_PUBLISH_CLASS + "_" + phone, ""));
		// The start time is stored as its display text and converted again into trainingTime.
		startTrainingTime = DataUtils.getPreferences(DataUtils.KEY_PUBLISH_TIME + "_" + phone, "");
		if (!TextUtils.isEmpty(startTrainingTime)) {
			classStartTime.setText(startTrainingTime);
			trainingTime = String.valueOf(Utils.getTimeMillisForYMDHM(startTrainingTime));
		}
		courseNumEt.setText(DataUtils.getPreferences(DataUtils.KEY_PUBLISH_TIMES + "_" + phone, ""));
		String teacherJson = DataUtils.getPreferences(DataUtils.KEY_PUBLISH_TEACHER + "_" + phone, "");
		if (!StringUtils.isEmpty(teacherJson)) {
			teacherDetail = new TeacherDetail();
			teacherDetail.json2Obj(teacherJson);
		}
		String markJson = DataUtils.getPreferences(DataUtils.KEY_PUBLISH_MARK + "_" + phone, "");
		// Restoring the marker also fills markerTv, so the label and markerInfo are set together.
		if (!StringUtils.isEmpty(markJson)) {
			markerInfo = new MarkerInfo();
			markerInfo.json2Obj(markJson);
			markerTv.setText(markerInfo.name);
		}
		String address = DataUtils.getPreferences(DataUtils.KEY_PUBLISH_ADDRESS + "_" + phone, "");
		AddressDetail addressDetail = JsonUtils.getModelByGson(address, AddressDetail.class);
		// An address is restored only if the JSON parses and holds an address string.
		if (addressDetail != null && addressDetail.address != null) {
			setTrainingAddress(addressDetail);
		}
		// Class name, course count and price are set even when their saved value is empty. Hour
		// and head counts keep the layout's text unless a value was saved.
		String hour = DataUtils.getPreferences(DataUtils.KEY_PUBLISH_HOUR + "_" + phone, "");
		if (!TextUtils.isEmpty(hour)) {
			hourEt.setText(hour);
		}
		priceEt.setText(DataUtils.getPreferences(DataUtils.KEY_PUBLISH_PRICE + "_" + phone, ""));
		String startNum = DataUtils.getPreferences(DataUtils.KEY_PUBLISH_PEOPLE + "_" + phone, "");
		if (!TextUtils.isEmpty(startNum)) {
			startNumEt.setText(startNum);
		}
		String maxNum = DataUtils.getPreferences(DataUtils.KEY_PUBLISH_PEOPLE_MAX + "_" + phone, "");
		if (!TextUtils.isEmpty(maxNum)) {
			maxNumEt.setText(maxNum);
		}
		String classExplainString = DataUtils.getPreferences(DataUtils.KEY_CLASS_EXPLAIN + "_" + phone, "");
		if (!TextUtils.isEmpty(classExplainString)) {
			classExplain.setText(classExplainString);
		}
	}

	/**
	 * Writes every field, even empty ones, so a field the user cleared overwrites the older saved
	 * value.
	 */
	private void saveInput(String phone) {
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_CLASS + "_" + phone, classEt.getText().toString());
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_TIMES + "_" + phone, courseNumEt.getText().toString());
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_TIME + "_" + phone, startTrainingTime);
		// Objects are stored as JSON: markerInfo through obj2Json and the address through Gson.
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_MARK + "_" + phone, markerInfo != null ? markerInfo.obj2Json() : "");
		// teacherDetail is stored only for company accounts; other accounts get an empty string.
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_TEACHER + "_" + phone,
				(isCompany && teacherDetail != null) ? teacherDetail.obj2Json() : "");
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_ADDRESS + "_" + phone, new Gson().toJson(selectedAddress));
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_HOUR + "_" + phone, hourEt.getText().toString());		
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_PRICE + "_" + phone, priceEt.getText().toString());
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_PEOPLE + "_" + phone, startNumEt.getText().toString());
		DataUtils.putPreferences(DataUtils.KEY_PUBLISH_PEOPLE_MAX + "_" + phone, maxNumEt.getText().toString());
		DataUtils.putPreferences(DataUtils.KEY_CLASS_EXPLAIN + "_" + phone, classExplain.getText().toString());
	}

	/**
	 * Removes the keys saveInput writes, plus KEY_PUBLISH_DESC, so the next getInput reads its
	 * empty defaults.
	 */
	private void clearSaveInput(String phone) {
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_CLASS + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_TIMES + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_TIME + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_MARK + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_ADDRESS + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_DESC + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_HOUR + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_PRICE + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_PEOPLE + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_PEOPLE_MAX + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_PUBLISH_TEACHER + "_" + phone);
		DataUtils.removePreferences(DataUtils.KEY_CLASS_EXPLAIN + "_" + phone);
	}

	/**
	 *  获取课单详情
	 * @param class_id 课单Id
	 * @param showLoading 是否显示加载动画
	 * @param showToast 是否显示错误提示信息
     */
	private void getClassDetail(String class_id,String teacher_id, boolean showLoading, boolean showToast) {
		// The reply is parsed with Gson. Only status 1 fills the form; any other result leaves the
		// form as it was.
		HttpRequestManager.create().getClassDetail(context, class_id, teacher_id, new NetCallback(context, showLoading, showToast,
				new NetCallback.CallBack() {
					@Override
					public void netCallback(String resultStr) {
						if (!TextUtils.isEmpty(resultStr)) {
							mClassDetailModel = JsonUtils.getModelByGson(resultStr, ClassDetailModel.class);
							if (mClassDetailModel != null && mClassDetailModel.status == 1) {
								ClassDetailModel.ClassDetail data = mClassDetailModel.data;
								// 保持上课地址信息
								AddressDetail addressDetail = new AddressDetail();
								// Province and district are blank here, so an edited class sends
								// an empty district as its area.
								addressDetail.address = data.training_address;
								addressDetail.latitude = data.latitude.trim();
								addressDetail.longitude = data.longitude.trim();
								addressDetail.city = data.city;
								addressDetail.province = "";
								addressDetail.district = "";
								PublishActivity.this.selectedAddress = addressDetail;

								// 保持课程类别信息
								MarkerInfo marker = new MarkerInfo();
								// markerInfo and selectedAddress are set along with their labels,
								// so a send does not read null objects.
								marker.id = data.course_id;
								marker.name = data.course_name;
								PublishActivity.this.markerInfo = marker;

								//保存其他数据
								PublishActivity.this.classEt.setText(data.name);
								PublishActivity.this.markerTv.setText(data.course_name);
								PublishActivity.this.addressEt.setText(data.training_address);
								// Price is parsed as a double and truncated, so "199.90" shows as
								// 199 in the whole-number field.
								PublishActivity.this.priceEt.setText(((int)Double.parseDouble(data.price)) +"");
								PublishActivity.this.startNumEt.setText(data.most_num);
								PublishActivity.this.maxNumEt.setText(data.max_num);
								PublishActivity.this.hourEt.setText(data.each_minute);
								PublishActivity.this.classExplain.setText(data.class_state);

								//如果不是课单复制就要存在这两项新发布课单没有
								if (!isRePublish) {
									// Course count and start time are left blank for a copy, so
									// checkInput makes the user set them again.
									PublishActivity.this.courseNumEt.setText(data.teaching_num);
									PublishActivity.this.trainingTime = data.training_time;
									// trainingTime holds the server's training_time, and the label
									// is built from it with Utils.getDateYMDHM.
									PublishActivity.this.classStartTime.setText(Utils.getDateYMDHM(trainingTime));
								}
							}
						}
					}
				}));
	}

	/**
	 * 发布新课单
	 *
	 * @param name 课单名称
	 * @param training_time 上课时间
	 * @param training_address 上课地址
	 * @param price 课程总价格
	 * @param teaching_nums 开课节数
	 * @param latitude 课程纬度
	 * @param longitude 课程经度
	 * @param img_url 课程图片 URL
	 * @param max_num 最大上课人数
     * @param most_num 最少上课人数
     * @param each_minute 每节课上课时间
     * @param city 城市
	 */
	private void publish(String name, String training_time, String course_id,
						String training_address, String price, String teaching_nums,
						String latitude, String longitude, String img_url,
						String max_num, String most_num, String each_minute,
						String city, String area, String class_state,
						boolean showLoading, boolean showToast) {
		// The logged-in user's id is added to the request after the form fields.
		HttpRequestManager.create().classRelease(context, name, training_time, course_id,
				training_address, price, teaching_nums, latitude, longitude, img_url,
				max_num, most_num, each_minute, city, area,
				app.getUserDetail().id, class_state,
				new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {
					@Override
					public void netCallback(String resultStr) {
						// The entry from parseCommon must have status 1; otherwise the server
						// message, or a default text, is shown and the form stays open.
						BaseEntry baseEntry = ParserManager.getInstance().parseCommon(resultStr);
						if (baseEntry != null && baseEntry.status == 1) {
							Utils.toast(context, !StringUtils.isEmpty(baseEntry.message) ? baseEntry.message
									: "发布成功");
							// Only a new publish owns the draft; a copy leaves it in place.
							if (needSave) {
								clearSaveInput(app.getUserDetail().phone);
							}
							// needSave is turned off before back(), so the form that was just sent
							// is not saved again as a draft.
							needSave = false;
							setResult(RESULT_OK);
							back();
							finish();
						} else {
							Utils.toast(context, baseEntry != null && !StringUtils.isEmpty(baseEntry.message) ? baseEntry.message
									: "发布失败");
						}
					}
				}));
	}

	/**
	 * 修改课单信息
	 *
	 * @param name 课单名称
	 * @param training_time 上课时间
	 * @param training_address 上课地址
	 * @param price 课程总价格
	 * @param teaching_nums 开课节数
	 * @param latitude 课程纬度
	 * @param longitude 课程经度
	 * @param img_url 课程图片 URL
	 * @param max_num 最大上课人数
     * @param most_num 最少上课人数
     * @param each_minute 每节课上课时间
     * @param city 城市
	 */
	private void publishChange(String name, String training_time, String course_id,
						 String training_address, String price, String teaching_nums,
						 String latitude, String longitude, String img_url,
						 String max_num, String most_num, String each_minute,
						 String city, String area, String class_id, String class_state,
					 	 boolean showLoading, boolean showToast) {
		// Sends the same fields as publish, plus class_id, which names the class to change.
		HttpRequestManager.create().classChange(context, name, training_time, course_id,
				training_address, price, teaching_nums, latitude, longitude, img_url,
				max_num, most_num, each_minute, city, area,
				app.getUserDetail().id, class_id, class_state,
				new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {
			@Override
			public void netCallback(String resultStr) {
				// Handles the reply the same way as publish: status 1 means success, and anything
				// else shows the message and keeps the form open.
				BaseEntry baseEntry = ParserManager.getInstance().parseCommon(resultStr);
				if (baseEntry != null && baseEntry.status == 1) {
					Utils.toast(context, !StringUtils.isEmpty(baseEntry.message) ? baseEntry.message
							: "发布成功");
					// An edit never owns the new-publish draft (needSave is off), so it stays.
					if (needSave) {
						clearSaveInput(app.getUserDetail().phone);
					}
					// Same order as in publish: needSave is turned off before back(), so the
					// finished edit is not stored as a new draft.
					needSave = false;
					LogUtils.e(TAG, "publishActivity");
					setResult(RESULT_OK);
					back();
					finish();
				} else {
					Utils.toast(context, baseEntry != null && !StringUtils.isEmpty(baseEntry.message) ? baseEntry.message
							: "发布失败");
				}
			}
		}));
	}

}
