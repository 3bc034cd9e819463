/*
 * Lists the current user's classroom orders in a pull-to-refresh list and opens an order's detail
 * on tap. getOrderList fetches one page for order type "0"; page 0 replaces the adapter's data and
 * later pages are appended. Pulling down, returning from a detail with RESULT_OK and receiving a
 * new intent each reset to page 0, while pulling up advances currentPage. The service phone from
 * the latest response is copied into the tapped order before it is passed to the detail screen.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.ClassroomOrderListAdapter;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderList;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

/**
 * Title: MineClassroomOrderActivity.java
 */
public class MineClassroomOrderActivity extends com.calnotix.pinban.teacher.base.BaseActivity {
	private PullToRefreshListView mPtrListView;
	private ListView listview;
	private ClassroomOrderListAdapter adapter;
	/**
	 * Kept across responses, so an empty service_tel leaves the previous value in place.
	 */
	private String servicePhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		init();
	}

	@Override
	protected void initMySelfView() {
		titleTV = (TextView) findViewById(R.id.title);
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);
		backBtn = (ImageButton) findViewById(R.id.title_back);
		mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Mode BOTH enables pull-down refresh and pull-up loading of the next page.
		mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPtrListView.getRefreshableView();

		titleTV.setText("我的订单");	
		
		adapter = new ClassroomOrderListAdapter(context);
		listview.setAdapter(adapter);
		currentPage = 0;
		// The first load shows the loading view; the pull handlers pass false for showLoading.
		getOrderList("0",currentPage,PAGE_ROWS,true,true);
		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 0;
				getOrderList("0",currentPage,PAGE_ROWS,false,true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is sent, and its response is appended; a
				// failure steps it back.
				currentPage = currentPage + 1;
				getOrderList("0",currentPage,PAGE_ROWS,false,true);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include header views, so the header count is subtracted to index the
				// adapter. For example, with one header, position 3 maps to item 2.
				ClassroomOrderDetail orderDetail=adapter.getItem(position-listview.getHeaderViewsCount());
				// servicePhone is still null if no successful response has set it yet.
				orderDetail.service_phone=servicePhone;
				Intent in = new Intent(context, MineClassroomOrderDetailActivity.class);
				in.putExtra("orderDetail", orderDetail);
				// Request code 1001 is matched in onActivityResult to reload from page 0.
				startActivityForResult(in, 1001);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode ==RESULT_OK&&requestCode==1001) {
			currentPage = 0;
			getOrderList("0",currentPage,PAGE_ROWS,true,true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		currentPage = 0;
		getOrderList("0",currentPage ,PAGE_ROWS,true,true);
	}
	
	/**
	 * page is final so the callback can compare it with currentPage, which may have moved on if
	 * the user pulled again; rows is the page size.
	 */
	private void getOrderList(String order_type, final int page, int rows, final boolean showLoading,
			final boolean showToast) {
		HttpRequestManager.create().classroomOrderList(context, app.getUserDetail().id, order_type,
				String.valueOf(page), String.valueOf(rows),
				new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {
					
					@Override
					public void netCallback(String resultStr) {
						// The refresh indicator is stopped first, on success and on failure alike.
						mPtrListView.onRefreshComplete();
						ClassroomOrderList entry = ParserManager.getInstance().parseClassroomOrderList(
								resultStr);
						if (entry != null && entry.status == 1) {
							 servicePhone=StringUtils.isEmpty(entry.service_tel)?(servicePhone):(entry.service_tel);
							 // Page 0 replaces the adapter data, and any later page is appended.
							 if (page == 0) {
								 adapter.setData(entry.list);
							 }else {
								 adapter.addData(entry.list);
							 }
						}else {
							// A failed page is asked for again by the next pull up.
							if (page > 0 && page == currentPage) currentPage--;
							// This toast is shown regardless of the showToast argument.
							Utils.toast(context, "获取数据失败");
						}

					}
				}));

	}
}
