/*
 * Shows the classrooms that match a search text passed in the intent, loaded page by page from the
 * server into a pull-to-refresh list. initData reads the text and sends the first request.
 * initListener wires pull-down to reload from page 0 and pull-up to fetch the next page, both
 * through getClassroomList. Each response is appended to mClassroomList, which the adapter holds
 * by reference, so a notify is enough to redraw. The page counter and the list are shared between
 * the listeners and the request callbacks, and tapping a row opens that classroom's detail screen.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.ClassroomSearchResultAdapter;
import com.calnotix.pinban.teacher.interfaces.CustomActivityMethod;
import com.calnotix.pinban.teacher.interfaces.OnHttpRequestCallback;
import com.calnotix.pinban.teacher.model.ClassroomAllModel;
import com.calnotix.pinban.teacher.model.submodel.ClassroomAllData;
import com.calnotix.pinban.teacher.net.NetConst;
import com.calnotix.pinban.teacher.utils.GsonRequest;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.PreferenceUtils;
import com.calnotix.pinban.teacher.utils.ProgressDialogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索教室结果页面
 */
public class ClassroomSearchResultActivity extends BaseActivity implements CustomActivityMethod {
    private static final String TAG = ClassroomSearchResultActivity.class.getSimpleName();

    /**
     * Page size sent with every request as the rows parameter, next to the page index.
     */
    private static final int ROWS = 10;    //每页展示的条数


    @InjectView(R.id.home_title)
    TextView homeTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.listview)
    PullToRefreshListView listview;
    @InjectView(R.id.notice)
    TextView notice;

    /**
     * 搜索的教室列表集合
     */
    private List<ClassroomAllData.Classroom> mClassroomList = new ArrayList<>();

    private String searchText = "";

    /**
     * Query parameters reused by every request; getClassroomList clears and refills the map each
     * time, so no value from an earlier request carries over.
     */
    private Map<String, String> mClassroomMap = new HashMap<>();

    /**
     * Created on the first response that has data and kept from then on; later responses only call
     * notifyDataSetChanged on it.
     */
    private ClassroomSearchResultAdapter mAdapter;
    /**
     * 页数，从0开始
     */
    private int page = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.inject(this);

        initData();
        initListener();
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {
        searchText = getIntent().getStringExtra("search_text");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        homeTitle.setText(searchText);

        //教室列表数据
        getClassroomList();
    }

    @Override
    public void initListener() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // BOTH enables the header (pull down to reload) and the footer (pull up for the next
        // page), and each gets its own labels below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置更多数据的Label
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示


        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset the page and empty the list before requesting, so the refreshed first page
                // replaces the old rows instead of being appended. The list is emptied at once,
                // before the response arrives, and the list view is told so.
                page = 0;
                mClassroomList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getClassroomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current page value, which already points past the rows shown after
                // any non-empty response; the rows that come back are appended.
                getClassroomList();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassroomSearchResultActivity.this, ClassroomDetailActivity.class);
                // The code treats list position 0 as a row ahead of the data, so position 1 maps
                // to mClassroomList index 0; that classroom's id goes to the detail screen as
                // classroom_id.
                intent.putExtra("classroom_id", mClassroomList.get(position - 1).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void bindData() {

    }

    /**
     * 根据搜索的内容获取教室列表集合
     */
    private void getClassroomList() {
        // Builds the query from the search text, the stored longitude and latitude, page and ROWS;
        // for example, the second page is sent with page 1 and rows 10.
        mClassroomMap.clear();
        mClassroomMap.put("searchText", searchText);
        mClassroomMap.put("longitude", PreferenceUtils.getLongitude());
        mClassroomMap.put("latitude", PreferenceUtils.getLatitude());
        mClassroomMap.put("page", page + "");
        mClassroomMap.put("rows", ROWS + "");
        // The URL is the student base address plus the classroom list path, with the map turned
        // into a query string by StringUtils.
        GsonRequest<ClassroomAllModel> gsonRequest = new GsonRequest<ClassroomAllModel>(this, NetConst.BASE_URL_STUDENT + NetConst.CLASSROOM_GETALL + "?" + StringUtils.getStringByMap(mClassroomMap), ClassroomAllModel.class, new OnHttpRequestCallback<ClassroomAllModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(ClassroomAllModel result) {
                ProgressDialogUtils.dismissDialog();
                //停止刷新
                if (listview != null) {
                    listview.onRefreshComplete();
                }
                // A response without data only stops the refresh; the list, the notice and page
                // stay as they were.
                if (result.data != null) {
                    LogUtils.e(TAG, "result.data: " + (result.data != null));
                    // page advances only when rows arrive, so after an empty page the next pull-up
                    // asks for the same page again; for example, a first reply of 10 rows moves
                    // page from 0 to 1.
                    if (result.data.classroom_list.size() > 0) {
                        page++;
                    }
                    mClassroomList.addAll(result.data.classroom_list);
                    // The notice depends on the whole accumulated list, not just this page, so it
                    // shows only when the search has no matches at all.
                    if (mClassroomList.size() == 0) {
                        notice.setVisibility(View.VISIBLE);
                    } else {
                        notice.setVisibility(View.GONE);
                    }
                    LogUtils.e(TAG, "mClassroomList.size(): " + mClassroomList.size());
                    if (mAdapter == null) {
                        // The adapter receives the list itself and the image server base from this
                        // first response; img_server in later responses is not passed on.
                        mAdapter = new ClassroomSearchResultAdapter(ClassroomSearchResultActivity.this, mClassroomList, result.data.img_server);
                        listview.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                if (listview != null) {
                    listview.onRefreshComplete();
                }
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showTextToast(error);
                }
            }
        });
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }
}
