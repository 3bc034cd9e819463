/*
 * Shown after a booking succeeds. It reads order_code from the launching intent, asks the coupon
 * service for the reward tied to that order and, on success, fills in the reward text and reveals
 * a share button. A receiver registered in initData and removed in onDestroy listens for the
 * "com.wxshare.action" broadcast. That broadcast and the save button both open
 * MineClassroomOrderActivity without closing this screen, and back presses are ignored.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.interfaces.CustomActivityMethod;
import com.calnotix.pinban.teacher.interfaces.OnHttpRequestCallback;
import com.calnotix.pinban.teacher.model.CouponInfoModel;
import com.calnotix.pinban.teacher.model.submodel.CouponInfoData;
import com.calnotix.pinban.teacher.net.NetConst;
import com.calnotix.pinban.teacher.utils.GsonRequest;
import com.calnotix.pinban.teacher.utils.ShareUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BookOrder2SuccessActivity extends BaseActivity implements CustomActivityMethod {
    @InjectView(R.id.book_success_header_layout)
    LinearLayout bookSuccessHeaderLayout;
    @InjectView(R.id.bird)
    ImageView bird;
    @InjectView(R.id.baseline)
    View baseline;
    @InjectView(R.id.share)
    Button share;
    @InjectView(R.id.save)
    TextView save;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.coupon_content)
    TextView couponContent;
    @InjectView(R.id.coupon_extra)
    TextView couponExtra;
    private String order_code;
    /**
     * Reacts only to the action it is registered for; jumpToList starts the order list but leaves
     * this screen in place.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.wxshare.action")) {
                jumpToList();
            }
        }
    };
    /**
     * Query parameters for getRed; as a single field, repeated calls overwrite the same two keys.
     */
    private Map<String, String> maps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_order_success);
        ButterKnife.inject(this);
        initData();
        initListener();
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {
        // order_code is null when the intent carries no such extra.
        order_code = getIntent().getStringExtra("order_code");
        getRed();
        IntentFilter intentFilter = new IntentFilter("com.wxshare.action");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initListener() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToList();
            }
        });
    }

    private void jumpToList() {
        Intent intent = new Intent(this, MineClassroomOrderActivity.class);
        startActivity(intent);
    }

    @Override
    public void bindData() {

    }

    /**
     * Empty body, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initData and runs before the base class cancels
        // this activity's requests.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 获取红包信息
     */
    private void getRed() {
        // order_type is fixed at "2"; the map is turned into the query string placed after
        // "Coupon/getRed?".
        maps.put("order_code", order_code);
        maps.put("order_type", "2");
        GsonRequest<CouponInfoModel> gsonRequest = new GsonRequest<CouponInfoModel>(this,
                NetConst.BASE_URL_STUDENT + "Coupon/getRed?" + StringUtils.getStringByMap(maps),
                CouponInfoModel.class, new OnHttpRequestCallback<CouponInfoModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(CouponInfoModel result) {
                final CouponInfoData data = result.data;

                String noteString;
                // For coupon type "1" the amount is the price times five, truncated to int and
                // shown in green HTML: a price of "12.5" gives 62.5 and shows 62. Any other type
                // shows a fixed text with no amount.
                if (TextUtils.equals(data.coupon_type, "1")) {
                    noteString = "恭喜您获得 " + "<font color=\"#51cc34\">" + ((int) (Double.parseDouble(data.price) * 5)) + "元</font>" + " 大礼包";
                } else {
                    noteString = "恭喜您获得分享大礼包";
                }

                couponContent.setText(Html.fromHtml(noteString));
                couponExtra.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share dialog receives the same truncated amount computed from price,
                        // plus the class id, coupon code and coupon type from the reply.
                        ShareUtils.showShareClassroomRedDialog(BookOrder2SuccessActivity.this, data.class_id, data.coupon_code,
                                (int) (Double.parseDouble(data.price) * 5), data.coupon_type);
                    }
                });
            }

            @Override
            public void onFail(String error) {

            }
        });
        // Queues the GET and starts the queue's dispatchers. onFail is empty, so after a failure
        // the reward text, extra line and share button stay as the layout set them.
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }

}
