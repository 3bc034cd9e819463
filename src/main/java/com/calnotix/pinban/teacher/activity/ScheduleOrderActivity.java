/*
 * Shows the teacher's own classes from a ClassList passed in the intent extra "data", in a
 * pull-to-refresh list with refreshing turned off. Tapping a row opens ClassStudentsActivity with
 * that row's ClassDetail under the extra "order".
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.HomeListAdapter;
import com.calnotix.pinban.teacher.net.mode.ClassDetail;
import com.calnotix.pinban.teacher.net.mode.ClassList;

/**
 * @ClassName: ScheduleOrderActivity
 * @Description: 我的拼班列表
 */
public class ScheduleOrderActivity extends com.calnotix.pinban.teacher.base.BaseActivity {
	private ClassList list;
	private HomeListAdapter adapter;
	private PullToRefreshListView mPtrListView;
	private ListView listView;
	private TextView emptyTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_orderlist);
		init();
	}

	@Override
	protected void initMySelfView() {
		list = (ClassList)getIntent().getSerializableExtra("data");
		backBtn = (ImageButton)findViewById(R.id.title_back);
		titleTV = (TextView)findViewById(R.id.title);
		titleTV.setText("我的拼班");
		loading = (RelativeLayout)findViewById(R.id.loadingLayout);

		mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
		// With the mode DISABLED, pulling does not start a refresh, so the empty refresh listener
		// below is never needed.
		mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = mPtrListView.getRefreshableView();
		
		// Inflated with no parent and set as the list's empty view.
		emptyTV = (TextView) LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
		mPtrListView.setEmptyView(emptyTV);
		adapter = new HomeListAdapter(context);
		// When the extra is absent the adapter is given no data.
		if (list!=null) {
			adapter.setData(list.list);
		}
		listView.setAdapter(adapter);
		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header views, so the header count is subtracted to get the
				// adapter index.
				ClassDetail cd = adapter.getItem(position - listView.getHeaderViewsCount());
				Intent in = new Intent(context, ClassStudentsActivity.class);
				in.putExtra("order", cd);
				startActivity(in);
			}
		});
	}
}
