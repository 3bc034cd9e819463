/*
 * Shows course categories from the server in a flat list and their markers in an expandable list,
 * and hands the picked MarkerInfo back to the caller as the "marker" extra with RESULT_OK.
 * initMySelfView binds the views, attaches both adapters, starts the category request and installs
 * the click listeners. The request callback fills the flat adapter and passes the first category's
 * alias and subCourse map to the expandable adapter through setSubAdapterData. Tapping a group
 * that has no children, or tapping any child, ends the activity with that marker as the result.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.SelectMarkersAdapter;
import com.calnotix.pinban.teacher.adapter.SelectMarkersSubAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.net.mode.MineMarkersDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.List;
import java.util.Map;

public class ClassMarkerSelectActivity extends BaseActivity {

	private ListView listview;

	private SelectMarkersAdapter adapter;

	private ExpandableListView exListView;

	private SelectMarkersSubAdapter gridAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_marker);
		init();
	}

	@Override
	protected void initMySelfView() {
		backBtn = (ImageButton) findViewById(R.id.title_back);
		titleTV = (TextView) findViewById(R.id.title);
		listview = (ListView) findViewById(R.id.listview);
		exListView = (ExpandableListView) findViewById(R.id.listView);
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);

		titleTV.setText("课程类别");

		adapter = new SelectMarkersAdapter(context);
		listview.setAdapter(adapter);

		gridAdapter = new SelectMarkersSubAdapter(context);
		exListView.setAdapter(gridAdapter);

		// The request is sent only after both adapters are attached, because its callback writes
		// into both of them.
		getCategory(true, true);

		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {// 设置一级item点击的监听器

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// A group with children is only a heading, so tapping it picks nothing; only a
				// childless group counts as a marker choice.
				if (gridAdapter.getChildrenCount(groupPosition) <= 0) {
					MarkerInfo marker = gridAdapter.getGroup(groupPosition);
					Intent in = new Intent();
					in.putExtra("marker", marker);
					setResult(RESULT_OK, in);
					finish();
				}
				// Returning false keeps the list's default group handling, so groups with children
				// still expand and collapse on tap.
				return false;
			}
		});

		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				MarkerInfo marker = gridAdapter.getChild(groupPosition, childPosition);
				Intent in = new Intent();
				in.putExtra("marker", marker);
				setResult(RESULT_OK, in);
				finish();
				return false;
			}
		});
	}

	private void getCategory(final boolean showLoading, final boolean showToast) {

		// showLoading and showToast are passed straight to NetCallback; the first load passes true
		// for both.
		HttpRequestManager.create().getCourseCategory(context, new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {

			@Override
			public void netCallback(String resultStr) {

				// An empty response shows a failure toast. A response that parses to null or to an
				// empty list changes nothing and shows no message.
				if (!StringUtils.isEmpty(resultStr)) {
					MineMarkersDetail entry = ParserManager.getInstance().parseCategory(resultStr);
					if (entry != null && entry.list != null && entry.list.size() > 0) {
						// The first category is flagged as default, and its markers fill the
						// expandable list. Item 0 is read back from the adapter right after
						// setData.
						entry.list.get(0).isDefault = true;
						adapter.setData(entry.list);
						setSubAdapterData(adapter.getItem(0).alias, adapter.getItem(0).subCourse);
					}
				} else {
					Utils.toast(context, "获取数据失败");
				}
			}
		}));
	}

	/**
	 * Replaces the expandable list's contents with one category's alias and its map of marker
	 * lists.
	 */
	public void setSubAdapterData(String alias, Map<String, List<MarkerInfo>> list) {
		gridAdapter.setData(alias, list);
	}
}
