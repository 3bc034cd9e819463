/*
 * Shows the saved classroom search history and starts a search from either the typed title or a
 * tapped history row. The history is stored in preferences as a Gson-serialized SearchModel
 * string. initData parses it into mHistory and builds mList, where each row's status also serves
 * as its adapter view type: 0 for the header, 2 for an entry and 3 for the clear action.
 * Submitting or tapping puts the chosen title at the top of up to ten older entries, saves that
 * list, opens ClassroomSearchResultActivity with the title under "search_text" and finishes.
 * Tapping the clear row empties every list and stores an empty string.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.interfaces.CustomActivityMethod;
import com.calnotix.pinban.teacher.model.SearchData;
import com.calnotix.pinban.teacher.model.SearchModel;
import com.calnotix.pinban.teacher.utils.JsonUtils;
import com.calnotix.pinban.teacher.utils.PreferenceUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索界面
 */
public class ClassroomSearchActivity extends BaseActivity implements CustomActivityMethod {

    @InjectView(R.id.home_title)
    EditText homeTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SearchAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Rows currently shown by the adapter; their order defines adapter positions.
     */
    private List<SearchData> mList = new ArrayList<SearchData>();
    /**
     * Last loaded or saved history entries, used as the base for each merge.
     */
    private List<SearchData> mHistory = new ArrayList<SearchData>();
    /**
     * Scratch list rebuilt on each merge; it is handed to Gson and serialized before it is cleared
     * again.
     */
    private List<SearchData> mNewHistory = new ArrayList<SearchData>();
    /**
     * Parsed saved history, read only while initData builds the lists.
     */
    private SearchModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The layout must be set first because inject looks up the ids in the inflated view tree,
        // and initData uses toolbar and recyclerView, so it must run after inject.
        ButterKnife.inject(this);
        initData();
        initListener();
    }

    @Override
    public void initUI() {
    }

    @Override
    public void initData() {
        // 顶部工具栏
        toolbar.setTitle("");
        // setSupportActionBar must come before getSupportActionBar so that there is a bar to
        // configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // 内容区域
        mLinearLayoutManager = new LinearLayoutManager(this);
        // The layout manager is always set, but an adapter is attached only when saved history
        // exists, so with no history the list stays empty.
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // 判断是否有缓存
        if (!TextUtils.isEmpty(PreferenceUtils.getSearchClassroomHistory())) {
            // The same preference string is read again for parsing; it must be JSON for a
            // SearchModel whose data list holds the entries.
            try {
                model = JsonUtils.getModelByGson(
                        PreferenceUtils.getSearchClassroomHistory(), SearchModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Header row with status 0, which selects item_search_zero and the zeroText binding.
            // For example, saved entries A and B give mList = header, A, B, clear row: four rows.
            SearchData model = new SearchData();
            model.status = 0;
            model.title = "搜索历史";
            mList.add(model);
            // mHistory keeps its own copy of the entries so the next save can merge against them.
            mHistory.addAll(this.model.data);
            mList.addAll(this.model.data);
            // Footer row with status 3; tapping it clears the history.
            SearchData model2 = new SearchData();
            model2.status = 3;
            model2.title = "清除搜索历史";
            mList.add(model2);
            mAdapter = new SearchAdapter();
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        homeTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            /*判断是否是发送键或回车键*/
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only the IME send action or an Enter key event gets here, and event is null
                    // for plain IME actions, hence the null check. Text that is empty after
                    // trimming shows a toast and saves nothing.
                    if (!TextUtils.isEmpty(homeTitle.getText().toString().trim())) {
                        SearchData model = new SearchData();
                        model.status = 2;
                        model.title = homeTitle.getText().toString().trim();
                        mNewHistory.clear();
// 顶部新的历史
                        mNewHistory.add(model);
                        // Caps the merge at ten old entries: a size of 7 gives 7, and a size of 10
                        // or 11 gives 10. The saved list therefore holds the new title plus at
                        // most ten others.
                        int count = mHistory.size() < 11 ? mHistory.size() : 10;
                        // Old entries with the same title as the new one are skipped, so a
                        // repeated search moves that title to the top instead of duplicating it.
                        // For example, history A, B, C with a new search for B saves B, A, C.
                        for (int i = 0; i < count; i++) {
                            // 非重复
                            if (!TextUtils.equals(model.title, mHistory.get(i).title)) {
                                mNewHistory.add(mHistory.get(i));
                            }
                        }
                        SearchModel searchModel = new SearchModel();
                        searchModel.data = mNewHistory;
                        // Overwrites the whole saved history with the merged list before leaving
                        // the screen.
                        PreferenceUtils.saveSearchClassroomHistory(new Gson().toJson(searchModel));
                        Intent it = new Intent(ClassroomSearchActivity.this, ClassroomSearchResultActivity.class);
                        it.putExtra("search_text", homeTitle.getText().toString().trim());
                        startActivity(it);
                        // Finishing means back from the result screen does not return here.
                        finish();
                    } else {
                        ToastUtils.showTextToast("内容不能为空");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void bindData() {

    }

    /**
     * Renders mList, using each row's status directly as its view type.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout itemLayout;
            TextView zeroText;
            TextView twoText;
            TextView threeText;

            /**
             * Only types 0, 2 and 3 look up views, and each of those layouts must contain
             * item_layout, whose clicks come back to onClick. Any other type leaves every field
             * null.
             */
            public ViewHolder(View itemView, int type) {
                super(itemView);
                switch (type) {
                    case 0:
                        this.zeroText = (TextView) itemView.findViewById(R.id.zero_text);
                        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                        itemLayout.setOnClickListener(this);
                        break;
                    case 2:
                        this.twoText = (TextView) itemView.findViewById(R.id.two_text);
                        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                        itemLayout.setOnClickListener(this);
                        break;
                    case 3:
                        this.threeText = (TextView) itemView.findViewById(R.id.three_text);
                        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                        itemLayout.setOnClickListener(this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_layout:
                        // getLayoutPosition maps the clicked row back to its entry in mList.
                        SearchData model = mList.get(getLayoutPosition());
                        if (model.status == 2) {
                            // 顶部新的历史
                            mNewHistory.clear();
                            mNewHistory.add(model);
                            // Applies the same ten-entry cap as the editor path, moving the tapped
                            // title to the top.
                            int count = mHistory.size() < 11 ? mHistory.size() : 10;
                            for (int i = 0; i < count; i++) {
                                // 非重复
                                if (!TextUtils.equals(model.title, mHistory.get(i).title)) {
                                    mNewHistory.add(mHistory.get(i));
                                }
                            }
                            // Rebuilds the visible rows and mHistory from the merged list, so the
                            // list shows the new order before the screen closes.
                            mList.clear();
                            SearchData model4 = new SearchData();
                            model4.status = 0;
                            model4.title = "搜索历史";
                            mList.add(model4);
                            mList.addAll(mNewHistory);
                            SearchData model2 = new SearchData();
                            model2.status = 3;
                            model2.title = "清除搜索历史";
                            mList.add(model2);
                            mHistory.clear();
                            // mHistory copies the elements now, so clearing mNewHistory below does
                            // not empty it.
                            mHistory.addAll(mNewHistory);
                            SearchAdapter.this.notifyDataSetChanged();
                            // 保存
                            SearchData model3 = new SearchData();
                            // A second merge over the reordered mHistory also drops entries with
                            // empty titles before saving. For example, history A, B with B tapped
                            // shows B, A on screen and stores B, A.
                            model3.status = 2;
                            model3.title = model.title;
                            mNewHistory.clear();
                            mNewHistory.add(model3);
                            int count1 = mHistory.size() < 11 ? mHistory.size() : 10;
                            for (int i = 0; i < count1; i++) {
                                // 非重复
                                if (!TextUtils.equals(model3.title, mHistory.get(i).title) && !TextUtils.isEmpty(mHistory.get(i).title)) {
                                    mNewHistory.add(mHistory.get(i));
                                }
                            }
                            SearchModel searchModel = new SearchModel();
                            searchModel.data = mNewHistory;
                            PreferenceUtils.saveSearchClassroomHistory(new Gson().toJson(searchModel));
                            Intent it = new Intent(ClassroomSearchActivity.this, ClassroomSearchResultActivity.class);
                            it.putExtra("search_text", model.title);
                            startActivity(it);
                            // As in the editor path, opens the result screen with the tapped title
                            // and finishes.
                            finish();
                        } else if (model.status == 3) {
                            mList.clear();
                            mHistory.clear();
                            mNewHistory.clear();
                            // An empty string makes initData skip the history block on the next
                            // launch.
                            PreferenceUtils.saveSearchClassroomHistory("");
                            SearchAdapter.this.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            /** 传三个参数，分别为 加载布局的资源ｉｄ，父布局view和是否添加到父布局中*/
            View v = null;
            // Each status value in mList picks one layout; types 1 and 4 inflate layouts that
            // neither the holder nor onBindViewHolder fills.
            switch (viewType) {
                case 0:
                    v = getLayoutInflater().inflate(R.layout.item_search_zero, parent, false);
                    break;
                case 1:
                    v = getLayoutInflater().inflate(R.layout.item_search_one, parent, false);
                    break;
                case 2:
                    v = getLayoutInflater().inflate(R.layout.item_search_two, parent, false);
                    break;
                case 3:
                    v = getLayoutInflater().inflate(R.layout.item_search_three, parent, false);
                    break;
                case 4:
                    v = getLayoutInflater().inflate(R.layout.empty_layout, parent, false);
                    break;
                default:
                    break;

            }
            ViewHolder holder = new ViewHolder(v, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Writes the title into the text view that the matching holder type looked up; rows
            // with other statuses keep their layout unchanged.
            SearchData model = mList.get(position);
            switch (model.status) {
                case 0:
                    holder.zeroText.setText(model.title);
                    break;
                case 2:
                    holder.twoText.setText(model.title);
                    break;
                case 3:
                    holder.threeText.setText(model.title);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the status here means onCreateViewHolder and the holder constructor
            // receive the same value for a row.
            return mList.get(position).status;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }


}
