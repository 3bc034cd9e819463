/*
 * Shows a pull-to-refresh list filled page by page from HttpRequestManager.classroomGetAll, parsed
 * as a ClassroomList. initMySelfView binds the title, loading layout and list, attaches an
 * empty-state text view and issues the first request with a loading indicator. Pulling down
 * reloads page 0, and pulling up asks for the next page. Each response stops the refresh
 * animation, then replaces the adapter's data for page 0 or appends later pages; otherwise it
 * toasts the server message or a fallback. The currentPage counter and PAGE_ROWS page size are
 * shared with the base class.
 */
package com.calnotix.pinban.teacher.activity;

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
import com.calnotix.pinban.teacher.adapter.CouponListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.ClassroomList;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class CouponActivity extends BaseActivity {


    PullToRefreshListView mPtrListView;

    ListView listView;

    CouponListAdapter adapter;

    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        init();
    }


    @Override
    protected void initMySelfView() {
        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        backBtn = (ImageButton) findViewById(R.id.title_back);
        emptyView = (TextView) findViewById(R.id.tip);
        mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
        //建立ListView
        mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner list of the pull-to-refresh wrapper; the adapter, empty view and click
        // listener are set on it.
        listView = mPtrListView.getRefreshableView();


        titleTV.setText("我的优惠券");
        // The tip text shows whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        //初始化ListView
        adapter = new CouponListAdapter(context);
        listView.setAdapter(adapter);

        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // Resetting the page makes the response replace the list instead of appending.
                currentPage = 0;
                getCouponList(null, null, null, null, null, null, null, null, currentPage, PAGE_ROWS, false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉刷新
                // The counter moves before the request; a failed response for this page rolls it
                // back.
                currentPage++;
                getCouponList(null, null, null, null, null, null, null, null, currentPage, PAGE_ROWS, false, true);
            }

        });
        // The first load uses the base class's starting currentPage and shows the loading
        // indicator; pulls skip it.
        getCouponList(null, null, null, null, null, null, null, null, currentPage, PAGE_ROWS, true, true);


        //======================点击事件======================
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Item taps have an empty handler.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        //===============end 点击事件 end==============

    }

    /**
     * Every call here passes null for all filter arguments. Page and rows go out as strings, and
     * page also picks replace or append in the callback.
     */
    private void getCouponList(String training_time, String course_id,
                               String city, String area,
                               String price_level, String room_size
            , String longitude, String latitude
            , final int page, final int rows, final boolean showLoading, final boolean showToast) {


        HttpRequestManager.create().classroomGetAll(
                context
                , training_time, course_id, city, area
                , price_level, room_size, longitude, latitude
                , String.valueOf(page), String.valueOf(rows),
                new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        // Stops the refresh animation first, so it ends even when parsing or the
                        // status check fails.
                        mPtrListView.onRefreshComplete();


                        ClassroomList entry = ParserManager.getInstance().parseClassroomList(resultStr);

                        try {
                            // Status 1 marks success; only a page 0 reply also passes img_server
                            // to the adapter.
                            if (entry != null && entry.status == 1) {



                                    if (page == 0) {
                                        adapter.setData(entry.img_server, entry.list);
                                    }else {
                                        adapter.addData(entry.list);
                                    }

                            } else {
                                // A failed page is asked for again by the next pull up.
                                if (page > 0 && page == currentPage) currentPage--;
                                // Uses the server's message when present and non-empty, otherwise
                                // a fixed text.
                                Utils.toast(CouponActivity.this.context
                                        , entry != null && !StringUtils.isEmpty(entry.message)
                                        ? entry.message : "获取数据失败");
                            }


                        } catch (Exception e) {
                            // Exceptions thrown while updating the adapter are printed only; no
                            // toast is shown.
                            e.printStackTrace();
                        }
                    }
                }));


    }


}
