/*
 * Shows one classroom, loaded by the id in the "classroom_id" extra: its fields, a photo pager
 * with a page counter, a facilities grid, and up to five day buttons whose time slots fill a
 * second grid. initMySelfView finds the views, attaches listeners and adapters, and starts the
 * first request. getClassroomDetail stores each parsed response in the shared detail field and, on
 * success, calls initData to fill the views and pick the first day. The map and order buttons hand
 * detail on to other screens and do nothing while it is null. A "com.wxpay.action" broadcast
 * closes the screen.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.ClassroomImgsPagerAdapter;
import com.calnotix.pinban.teacher.adapter.ClassroomSheshiAdapter;
import com.calnotix.pinban.teacher.adapter.ClassroomTimeAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.ClassroomDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;
import com.calnotix.pinban.teacher.utils.Utils;

/**
 * 教室详情
 */
public class ClassroomDetailActivity extends BaseActivity {
    private static final String TAG = ClassroomDetailActivity.class.getSimpleName();
    private ViewPager viewPager;
    private TextView pages;
    private TextView name;
    private TextView price;
    private TextView address;
    private TextView maxNum;
    private TextView tcNum;
    private TextView type;
    private TextView remark;
    private RadioGroup dateRg;

    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private GridView gridView1;
    private GridView gridView2;


    /**
     * Pull-to-refresh wrapper around the content; pulling reruns the request for the same
     * classroom_id.
     */
    PullToRefreshScrollView mPtrScrollView;

    private ClassroomSheshiAdapter sheshiAdapter;
    private ClassroomTimeAdapter timeAdapter;
    private ClassroomImgsPagerAdapter pagerAdapter;

    /**
     * Set once from the intent in initMySelfView and reused by every pull refresh.
     */
    private String classroom_id;

    /**
     * Replaced on every request callback, even when the result is not a success; the radio, map
     * and order listeners read whatever it currently holds.
     */
    ClassroomDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_detail);
        LogUtils.e(TAG, "onCreate");
        this.init();

        //注册广播接收“微信支付”的信息
        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        // Passing a broadcast permission means only senders that hold that permission can reach
        // this receiver; onDestroy unregisters it.
        registerReceiver(receiver, intentFilter, "com.calnotix.pinban.teacher.permission.PAY_RESULT", null);
    }

    @Override
    protected void initMySelfView() {
        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        backBtn = (ImageButton) findViewById(R.id.title_back);
        mPtrScrollView = (PullToRefreshScrollView) findViewById(R.id.listview);
        mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh passes false for showLoading and true for showToast, so the pull
                // indicator stands in for the loading overlay.
                getClassroomDetail(classroom_id, false, true);
            }
        });

        pages = (TextView) findViewById(R.id.pages);
        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        address = (TextView) findViewById(R.id.address);
        maxNum = (TextView) findViewById(R.id.max);
        tcNum = (TextView) findViewById(R.id.tc_num);
        type = (TextView) findViewById(R.id.type);
        remark = (TextView) findViewById(R.id.remark);
        dateRg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        rb5 = (RadioButton) findViewById(R.id.rb5);
        gridView1 = (GridView) findViewById(R.id.gridview1);
        gridView2 = (GridView) findViewById(R.id.gridview2);

        // Each button maps to the same index in timeList, e.g. rb3 loads the third day's slots
        // into the time grid; initData checks rb1 after a successful load, which fires this
        // listener for the first day.
        dateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (detail != null) {
                    switch (checkedId) {
                        case R.id.rb1:
                            timeAdapter.setData(detail.timeList.get(0));
                            break;
                        case R.id.rb2:
                            timeAdapter.setData(detail.timeList.get(1));
                            break;
                        case R.id.rb3:
                            timeAdapter.setData(detail.timeList.get(2));
                            break;
                        case R.id.rb4:
                            timeAdapter.setData(detail.timeList.get(3));
                            break;
                        case R.id.rb5:
                            timeAdapter.setData(detail.timeList.get(4));
                            break;
                    }
                }
            }
        });
        findViewById(R.id.map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    Intent in = new Intent(context, ClassroomMapActivity.class);
                    in.putExtra("detail", detail);
                    startActivity(in);
                }
            }
        });
        findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    // With no time chosen in the time grid, a toast is shown and no order screen
                    // opens.
                    if (!timeAdapter.check()) {
                        Utils.toast(context, "请选择使用时间");
                        return;
                    }
                    Intent in = new Intent(context, ClassroomOrderActivity.class);
                    in.putExtra("detail", detail);
                    // The order screen gets the classroom plus the adapter's selected times and
                    // time detail.
                    in.putExtra("times", timeAdapter.getTimes());
                    in.putExtra("timeDetail", timeAdapter.getTime());
                    startActivity(in);
                }
            }
        });

        sheshiAdapter = new ClassroomSheshiAdapter(context);
        timeAdapter = new ClassroomTimeAdapter(context);
        gridView1.setAdapter(sheshiAdapter);
        gridView2.setAdapter(timeAdapter);

        titleTV.setText("教室");

        classroom_id = getIntent().getStringExtra("classroom_id");
        // The first load shows the loading overlay, unlike later pull refreshes.
        getClassroomDetail(classroom_id, true, true);

        // 设置viewPager的高度为屏幕宽度的 350/640
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewGroup.LayoutParams pagerParams = viewPager.getLayoutParams();
        // Multiplying before dividing keeps integer precision, e.g. a 1080 px wide screen gives
        // 1080 * 350 / 640 = 590 px.
        pagerParams.height = Utils.getScreenWidthPixels(context) * 350 / 640;

        // The grids are kept out of focus; initData later gives focus to the pager.
        gridView1.setFocusable(false);
        gridView2.setFocusable(false);
        // The changed height takes effect only once the params are set back on the pager.
        viewPager.setLayoutParams(pagerParams);

        pagerAdapter = new ClassroomImgsPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);
    }

    /***
     * 复制或者赋值可能报空  需要放在主要UI元素根网络请求回调之后执行
     */
    private void initData() {
        // With a null detail the views keep their contents, but the pager still requests focus
        // below.
        if (detail != null) {
            name.setText(detail.title);
            price.setText(detail.price);
            address.setText(detail.address);
            maxNum.setText(detail.max_num + "人");
            tcNum.setText(detail.number + "套");
            type.setText(detail.course_name + "教室");
            // An empty remarks field shows "暂无" instead.
            remark.setText(StringUtils.isEmpty(detail.remarks) ? "暂无" : detail.remarks);

            sheshiAdapter.setData(detail.facilities);
            pagerAdapter.setData(detail.img_server, detail.mediaList);
            if (detail.timeList.size() > 0) {
                LogUtils.e(TAG, "gson: " + detail.timeList.get(0).toString());
            }

            // Declared final so the page listener below can capture the image count.
            final int max_size = detail.mediaList.size();
            if (max_size > 0) {
                pages.setText("1/" + max_size);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position is wrapped by the image count, e.g. with 3 images position 4
                    // gives 4 % 3 + 1, shown as "2/3".
                    pages.setText(((position % max_size) + 1) + "/" + max_size);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            if (detail.timeList.size() > 0) {

                // 注意 switch 中不能有 break 否则就只会执行一条 case
                switch (detail.timeList.size()) {

                    // Entry point depends on the day count, e.g. 3 days enters at case 3 and falls
                    // through to show rb3, rb2 and rb1; counts above five match no case.
                    case 5:
                        rb5.setVisibility(View.VISIBLE);
                        // Each label is the weekday, a newline, then the date string parsed to
                        // millis, formatted as month-day with every "-" replaced by ".".
                        rb5.setText(detail.timeList.get(4).week + "\n" + Utils.getDateMD(Utils.getTimeMillisFromYMD(detail.timeList.get(4).date)).replace("-", "."));
                    case 4:
                        rb4.setVisibility(View.VISIBLE);
                        rb4.setText(detail.timeList.get(3).week + "\n" + Utils.getDateMD(Utils.getTimeMillisFromYMD(detail.timeList.get(3).date)).replace("-", "."));
                    case 3:
                        rb3.setVisibility(View.VISIBLE);
                        rb3.setText(detail.timeList.get(2).week + "\n" + Utils.getDateMD(Utils.getTimeMillisFromYMD(detail.timeList.get(2).date)).replace("-", "."));
                    case 2:
                        rb2.setVisibility(View.VISIBLE);
                        rb2.setText(detail.timeList.get(1).week + "\n" + Utils.getDateMD(Utils.getTimeMillisFromYMD(detail.timeList.get(1).date)).replace("-", "."));
                    case 1:
                        rb1.setVisibility(View.VISIBLE);
                        rb1.setText(detail.timeList.get(0).week + "\n" + Utils.getDateMD(Utils.getTimeMillisFromYMD(detail.timeList.get(0).date)).replace("-", "."));
                        break;

                }
                // Selecting the first day triggers the group listener, which fills the time grid.
                rb1.setChecked(true);
            }
        }
        viewPager.requestFocus();
    }

    private void getClassroomDetail(String id, boolean showLoading, boolean showToast) {
        HttpRequestManager.create().classroomDetail(context, id, new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {
            @Override
            public void netCallback(String resultStr) {
                // The pull indicator is stopped first, so it ends whether the request succeeded or
                // not.
                mPtrScrollView.onRefreshComplete();
                detail = ParserManager.getInstance().parseClassroomDetail(resultStr);

                try {
                    // Success needs both a parsed object and a successful result flag; otherwise
                    // the server's message is toasted, or "获取数据失败" when there is none.
                    if ((detail != null) && (detail.isResultSuccess())) {
                        LogUtils.e(TAG, "detail != null");
                        initData();
                    } else {
                        ToastUtils.showTextToast((detail != null) && (!StringUtils.isEmpty(detail.message)) ? detail.message : "获取数据失败");
                    }
                } catch (Exception e) {
                    // Any exception while filling views or toasting is only printed, so the
                    // callback returns normally.
                    e.printStackTrace();
                }

            }

        }));
    }

    @Override
    protected void onDestroy() {
        // 注销广播
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 微信支付完成广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The payment-complete action closes this screen and returns to the previous one.
            if (action.equals("com.wxpay.action")) {
                //支付成功 , 返回上一页
                ClassroomDetailActivity.this.finish();
            }
        }
    };
}
