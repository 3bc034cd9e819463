/*
 * Lists the teacher's received comments with pull-to-refresh paging, keeping the page number in
 * the shared currentPage counter. Pulling down reloads page 0 and replaces the list. Pulling up
 * fetches the next page and appends it. After each successful load, the pull mode is switched so
 * that pulling up is only offered while fewer rows are loaded than the server's total. The
 * attachment host from the last response is kept so that tapping a comment's images can open them
 * in a full-screen fragment.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.MineCommentListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.fragment.ImagesFragment;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.net.mode.MineComments;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.List;

/**
 * 评价
 */
public class MineCommentActivity extends BaseActivity {

	PullToRefreshListView mPtrListView;
	ListView listView;
	MineCommentListAdapter adapter;
	private TextView emptyView;
	private String host;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_comment);
		init();
	}

	@Override
	protected void initMySelfView() {
		backBtn = (ImageButton) findViewById(R.id.title_back);
		titleTV = (TextView) findViewById(R.id.title);
		mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);
		listView = mPtrListView.getRefreshableView();
		emptyView = (TextView) findViewById(R.id.tip);
		listView.setEmptyView(emptyView);
		titleTV.setText("评价");
		adapter = new MineCommentListAdapter(context);
		listView.setAdapter(adapter);
		// Starts with both directions enabled; the first response narrows this once the total is
		// known.
		mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Only the initial load shows the loading layout; the pull handlers pass false because the
		// list shows its own refresh indicator.
		requestGetComment(true, true);

		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 0 makes the response replace the adapter's data instead of
				// appending to it.
				currentPage = 0;
				requestGetComment(false, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter advances before the request, so each pull-up asks for the page after
				// the last one requested.
				currentPage++;
				requestGetComment(false, true);
			}
		});
	}

	private void requestGetComment(boolean isShowLoad, boolean isShowToast) {
		// Always requests with sort field "1" and the shared page size.
		getComment(currentPage, PAGE_ROWS, "1", isShowLoad, isShowToast);
	}

	private void getComment(final int page, int pageRows, String sortField, boolean isShowLoad, boolean isShowToast) {
		HttpRequestManager.create().teacherComments(context, app.getUserDetail().id, String.valueOf(page), String.valueOf(pageRows), sortField,
				new NetCallback(context, isShowLoad, isShowToast, new NetCallback.CallBack() {
					public void netCallback(String result) {
						// Stops the pull indicator before parsing, so it also stops when the
						// response fails.
						mPtrListView.onRefreshComplete();
						MineComments entry = ParserManager.getInstance().parseMineComments(result);
						if (entry != null && entry.status == 1) {
							// Kept for showCommentImage, which has no host until a load has
							// succeeded.
							host = entry.attachmentPath;
							if (page == 0) {
								adapter.setData(entry.list, entry.attachmentPath);
							} else {
								adapter.addData(entry.list, entry.attachmentPath);
							}
							// 还有未加载的数据时才允许上拉加载
							if (adapter.getCount() < entry.total) {
								mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								// For example, a total of 25 with 25 rows loaded allows only
								// pull-down refresh from here on.
								mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else {
							Utils.toast(context, "获取数据失败");
						}
					}
				}));
	}

	/**
	 * Wraps the tapped comment's media and the saved host in a MinePhotos, then opens an
	 * ImagesFragment at the given index under the "images" tag.
	 */
	public void showCommentImage(List<MediaInfo> list, int index) {
		MinePhotos minePhotos = new MinePhotos();
		minePhotos.list = list;
		minePhotos.attachmentPath = host;
		ImagesFragment fragment = new ImagesFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", minePhotos);
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
		showFragment("images", -1, fragment);
	}
}
