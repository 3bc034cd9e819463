/*
 * Shows the teacher's classes in a pull-to-refresh list, filtered by a three-tab status RadioGroup
 * with an animated cursor under it. The first tab requests status "1,2,3", other tabs request "4"
 * on refresh, and checking the third tab only moves the cursor. getTrainingList sends a classList
 * request for a page of PAGE_ROWS rows, and its callback replaces the adapter data on page 0 or
 * appends later pages. Publishing, opening a class and editing a class all start activities with
 * request code 1001, and a RESULT_OK return reloads page 0 of the checked tab, as does a
 * successful delete. currentPage and entry are shared across these callbacks.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.HomeListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.interfaces.OrderEditListener;
import com.calnotix.pinban.teacher.model.BaseModel;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.ClassDetail;
import com.calnotix.pinban.teacher.net.mode.ClassList;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.JsonUtils;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class TabHomeActivity extends BaseActivity {
    private static final String TAG = TabHomeActivity.class.getSimpleName();
    private TextView titlePublish;
    private RadioGroup statusGroup;
    private ImageView cursor;
    /**
     * Pixel width of the cuser drawable, decoded once and used with cursorOffset to place and move
     * the cursor.
     */
    private int cursorImgWidth;
    /**
     * Left margin that centers the cursor within half the screen width.
     */
    private int cursorOffset;
    /**
     * Index 0, 1 or 2 of the tab the cursor sits under. It starts at 0 and is updated by initNav.
     */
    private int currIndex;        //当前导航的位置

    private PullToRefreshListView mPtrListView;
    private ListView listView;
    private HomeListAdapter adapter;
    private View emptyView;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_home);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        init();
    }

    @Override
    protected void initMySelfView() {
        titleTV = (TextView) findViewById(R.id.title);
        titlePublish = (TextView) findViewById(R.id.title_button);
        statusGroup = (RadioGroup) findViewById(R.id.nav);
        cursor = (ImageView) findViewById(R.id.nav_cursor);
        titleTV.setText("我的拼班");
        titlePublish.setText("发布");
        titlePublish.setVisibility(View.VISIBLE);
        titlePublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, PublishActivity.class);
                startActivityForResult(in, 1001);
            }
        });
        // 初始化滑动条/ 获取滑动条的宽度
        cursorImgWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.cuser).getWidth();
        int screenW = Utils.getScreenWidthPixels(context);
        // 设置滑动条初始位置
        cursorOffset = ((screenW / 2) - cursorImgWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);  //设置光标的初始位置

        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = mPtrListView.getRefreshableView();
        // BOTH enables both pulls: pulling down reloads page 0, and pulling up asks for the next
        // page.
        mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
        initAdapter();
        // 设置刷新的监听
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets to page 0 and refetches the checked tab's statuses without
                // the loading view. Any tab other than the first, the third included, asks for
                // status 4.
                currentPage = 0;
                if (statusGroup.getCheckedRadioButtonId() == R.id.jingxingzhong) {
                    getTrainingList("1,2,3", currentPage, PAGE_ROWS, "", false, true);
                } else {
                    getTrainingList("4", currentPage, PAGE_ROWS, "", false, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, so the reply takes the append branch
                // because its page is not 0.
                currentPage = currentPage + 1;
                if (statusGroup.getCheckedRadioButtonId() == R.id.jingxingzhong) {
                    getTrainingList("1,2,3", currentPage, PAGE_ROWS, "", false, true);
                } else {
                    getTrainingList("4", currentPage, PAGE_ROWS, "", false, true);
                }
            }
        });
        //默认是执行中
        statusGroup.check(R.id.jingxingzhong);
        // 为RadioGroup设置选中监听
        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.jingxingzhong:
                        currentPage = 0;
                        getTrainingList("1,2,3", currentPage, PAGE_ROWS, "", true, true);
                        initNav(0);
                        break;
                    case R.id.wancheng:
                        currentPage = 0;
                        getTrainingList("4", currentPage, PAGE_ROWS, "", true, true);
                        initNav(1);
                        break;
                    // The third tab resets the page and moves the cursor but sends no request, so
                    // the list keeps the previous tab's rows.
                    case R.id.quxiao:
                        currentPage = 0;
                        initNav(2);
                        break;
                    default:
                        break;
                }
            }
        });
        // Listview的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted to reach the adapter index. The server time from
                // the last loaded page is copied onto the tapped class before it is passed to
                // ClassStudentsActivity.
                ClassDetail item = adapter.getItem(position - listView.getHeaderViewsCount());
                item.nowTime = entry.nowTime;
                Intent in = new Intent(context, ClassStudentsActivity.class);
                in.putExtra("order", item);
                startActivityForResult(in, 1001);
            }
        });
        // Initial load of the first tab with the loading view, needed because the default check
        // above triggered no listener.
        getTrainingList("1,2,3", currentPage, PAGE_ROWS, "", true, true);
        mOrderEditListener = new OrderEditListener() {
            @Override
            public void editOrder(String class_id, String teacher_id) {
                Intent in = new Intent(context, PublishActivity.class);
                in.putExtra("class_id",class_id);
                in.putExtra("teacher_id",teacher_id);
                startActivityForResult(in, 1001);
            }

            @Override
            public void deleteOrder(String class_id, String teacher_id) {
                deleteClass(class_id,teacher_id,true,false);
            }
        };
        // The adapter's rows report edit and delete taps through this listener: edit opens
        // PublishActivity with the class and teacher ids, and delete calls deleteClass.
        adapter.setOrderEditListener(mOrderEditListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK triggers a reload. Page 0 of the checked tab is fetched
        // with the loading view.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            //重新刷新
            if (statusGroup.getCheckedRadioButtonId() == R.id.jingxingzhong) {
                currentPage = 0;
                getTrainingList("1,2,3", currentPage, PAGE_ROWS, "", true, true);
            } else {
                currentPage = 0;
                getTrainingList("4", currentPage, PAGE_ROWS, "", true, true);
            }
        }
    }

    private void initNav(int newPage) {
        // One tab step equals the cursor width plus both margins. For example, 100 + 2 * 220 =
        // 540, so tab 1 is 540px and tab 2 is 1080px from tab 0.
        int one = cursorImgWidth + cursorOffset * 2;// 页卡1 -> 页卡2 偏移量
        Animation animation = null;
        // Each case builds a translation from the old tab's x to the new tab's x. Choosing the tab
        // the cursor is already on leaves the animation null, so nothing moves.
        switch (newPage) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(one * 2, 0, 0, 0);
                }
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(cursorOffset, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(one * 2, one, 0, 0);
                }
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(cursorOffset, one * 2, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, one * 2, 0, 0);
                }
                break;
            default:
                break;
        }
        currIndex = newPage;/*将当前的页卡索引设置为最新索引 */
        if (animation != null) {
            // fillAfter is needed because the animation moves only the drawing and not the view
            // itself.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);// 设置动画时间
            cursor.startAnimation(animation);
        }
    }

    private void initAdapter() {
        adapter = new HomeListAdapter(context);
        emptyView = LayoutInflater.from(context).inflate(R.layout.home_empty_layout, null);
        tip = (TextView) emptyView.findViewById(R.id.tip);
        String str = "快点击右上角的发布";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // The span runs from the first index of the publish word to that index plus the word's
        // length, so only that word is tinted.
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)),
                str.indexOf("发布"),
                str.indexOf("发布") + "发布".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(ssb);
        // The pull-to-refresh list shows this view while the adapter has no rows.
        mPtrListView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

    }
    /**
     * Built in initMySelfView and handed to the adapter.
     */
    private OrderEditListener mOrderEditListener;
    ClassList entry;

    /**
     * 获取培训列表
     */
    private void getTrainingList(String status, final int page, int rows, String sort,
                                 boolean showLoading, boolean showToast) {
        // Requests the logged-in teacher's classes; page and rows are sent as strings.
        HttpRequestManager.create()
                .classList(context, app.getUserDetail().id, status,
                        String.valueOf(page), String.valueOf(rows), sort,
                        new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {

                            @Override
                            public void netCallback(String resultStr) {
                                // The pull indicator is stopped first, so it stops on every reply
                                // that reaches this callback, including failures.
                                mPtrListView.onRefreshComplete();
                                // entry keeps the last list shown, whose nowTime the item taps use
                                ClassList result = ParserManager.getInstance().parseClassList(resultStr);
                                if (result != null && result.status == 1) {
                                    entry = result;
                                    // Page 0 replaces the rows and scrolls to the top; later pages
                                    // are appended after the current rows.
                                    if (page == 0) {
                                        adapter.setData(entry.list);
                                        listView.setSelection(0);
                                    } else {
                                        adapter.addData(entry.list);
                                    }
                                } else {
                                    // On failure, the server's message is shown when one is
                                    // present, otherwise a generic failure text.
                                    Utils.toast(context, result != null && !StringUtils.isEmpty(result.message) ?
                                            result.message : "获取数据失败");
                                }
                            }
                        }
                        )
                );
    }
    // 删除拼班
    private void deleteClass(String class_id,String teacher_id,boolean showLoading, boolean showToast){
        HttpRequestManager.create()
                .deleteClass(this, class_id, teacher_id,
                        new NetCallback(this, showLoading, showToast, new NetCallback.CallBack() {
                            @Override
                            public void netCallback(String resultStr) {
                                // An empty body or a model that does not parse gives no feedback
                                // here.
                                if (!TextUtils.isEmpty(resultStr)) {
                                    BaseModel model = JsonUtils.getModelByGson(resultStr, BaseModel.class);
                                    if (model != null) {
                                        if (model.status == 1) {
                                            currentPage = 0;
                                            // After a delete, page 0 of the checked tab is reloaded.
                                            if (statusGroup.getCheckedRadioButtonId() == R.id.jingxingzhong) {
                                                getTrainingList("1,2,3", currentPage, PAGE_ROWS, "", true, true);
                                            } else {
                                                getTrainingList("4", currentPage, PAGE_ROWS, "", true, true);
                                            }

                                        } else {
                                            // A failed delete shows the server's message only when
                                            // it is non-empty.
                                            if (!TextUtils.isEmpty(model.message)) {
                                                ToastUtils.showTextToast(model.message);
                                            }
                                        }
                                    }
                                }
                            }
                        }));
    }
}
