/*
 * Shows a classroom booking order and takes it through coupon choice and payment. The view setup
 * reads the classroom detail and the booked slot start times from the intent extras, shows them,
 * and then requests the student's usable coupons. When coupons exist it picks the one with the
 * highest price and asks the server for the discounted order price; otherwise the bottom bar shows
 * unit price times slot count. The pay button submits the booking with the chosen coupon and hands
 * the returned order code to PayView. A permission-guarded broadcast then opens the success
 * screen. The fields couponInfo, checkOrderPriceData, slotCount and order_code are shared by these
 * steps.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.data.ConstantData;
import com.calnotix.pinban.teacher.interfaces.OnHttpRequestCallback;
import com.calnotix.pinban.teacher.model.CheckOrderPriceModel;
import com.calnotix.pinban.teacher.model.CouponListModel;
import com.calnotix.pinban.teacher.model.submodel.CouponListData;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.NetConst;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.ClassroomDetail;
import com.calnotix.pinban.teacher.net.mode.TimeDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.GsonRequest;
import com.calnotix.pinban.teacher.utils.JsonUtils;
import com.calnotix.pinban.teacher.utils.ProgressDialogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.PayView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ClassroomOrderActivity extends BaseActivity {

    private TextView titleDesc;

    private TextView addressTv;

    private TextView timeTv;

    private TextView usedCouponTv;

    private TextView hasCouponTv;

    private TextView nowPrice;

    private TextView minusPrice;

    private TextView normalPrice;

    private LinearLayout couponLayout;

    /**
     * Read from the "detail" intent extra; its id, price and title feed every request, the price
     * display and the payment description.
     */
    ClassroomDetail detail;

    TimeDetail time;

    /**
     * Raw JSON array string of slot start times in seconds from the "times" extra, sent unchanged
     * to the booking request.
     */
    String timeArray;

    private PayView payView;

    TextView rmbFlag;

    /**
     * Set from a successful booking response and later forwarded to the success screen by the
     * payment receiver.
     */
    private String order_code;

    /**
     * Currently selected coupon, or null for none; its id goes into both the price check and the
     * booking request.
     */
    private CouponListData couponInfo;

    /**
     * Server-computed price for the selected coupon; null makes resetBottomPrice show the
     * undiscounted total instead.
     */
    private CheckOrderPriceModel.CheckOrderPrice checkOrderPriceData;

    /**
     * Number of booked slots, used as the multiplier for the unit price and as use_num; stays 0
     * when "times" is empty or is not a JSON array.
     */
    int slotCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_order);
        init();

        // Registered with a permission so only senders holding that permission can deliver the
        // payment result; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        registerReceiver(receiver, intentFilter, "com.calnotix.pinban.teacher.permission.PAY_RESULT", null);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast is treated as a finished payment: open the success screen for
            // the stored order code and close this order page.
            if (intent.getAction().equals("com.wxpay.action")) {
                Intent toIntent = new Intent(ClassroomOrderActivity.this, BookOrderSuccessActivity.class);
                // The value 1001 is passed through as-is; any other value of the shared flag sends
                // 1.
                if(ConstantData.JUMP_TO_WHICH_LIST == 1001) {
                    toIntent.putExtra("jump_from_activity", 1001);
                } else {
                    toIntent.putExtra("jump_from_activity", 1);
                }
                toIntent.putExtra("order_code", order_code);
                startActivity(toIntent);

                finish();
            }
        }
    };

    @Override
    protected void initMySelfView() {

        titleDesc = (TextView) findViewById(R.id.title_value);
        titleDesc.setVisibility(View.VISIBLE);

        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        backBtn = (ImageButton) findViewById(R.id.title_back);

        addressTv = (TextView) findViewById(R.id.address);
        timeTv = (TextView) findViewById(R.id.time);
        usedCouponTv = (TextView) findViewById(R.id.useCoupon);
        hasCouponTv = (TextView) findViewById(R.id.hasCoupon);
        rmbFlag = (TextView) findViewById(R.id.rmb_flag);
        nowPrice = (TextView) findViewById(R.id.now_price);
        minusPrice = (TextView) findViewById(R.id.minus_price);
        normalPrice = (TextView) findViewById(R.id.normal_price);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        payView = (PayView) findViewById(R.id.pay_view);

        // Initial handler opens the coupon screen without asking for a result; getCouponsList
        // replaces it once coupons are known.
        findViewById(R.id.coupon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponActivity.class);

                startActivity(intent);
            }
        });

        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty coupon id is sent when no coupon is selected.
                String coupon_id = "";
                if (couponInfo != null) {
                    coupon_id = couponInfo.id;
                }
                classroomBuy(detail.id, timeArray, coupon_id, true, true);
            }
        });

        detail = (ClassroomDetail) getIntent().getSerializableExtra("detail");
        time = (TimeDetail) getIntent().getSerializableExtra("timeDetail");
        timeArray = getIntent().getStringExtra("times");


        // Placeholder title, replaced by the classroom title below when detail is present.
        titleTV.setText("预定教室");

        if (!StringUtils.isEmpty(timeArray)) {
            JSONArray array;
            try {
                array = new JSONArray(timeArray);

                StringBuffer bf = new StringBuffer();
                slotCount = array.length();
                for (int i = 0; i < slotCount; i++) {
                    // Each entry is seconds, so it is scaled to milliseconds before formatting;
                    // one line per slot, and trim drops the final newline. For example, three
                    // entries give slotCount 3 and three lines.
                    bf.append(Utils.getDateHMAfter(Long.parseLong(array.getString(i)) * 1000, 60)).append("\n");
                }
                timeTv.setText(bf.toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (detail != null) {
            titleTV.setText(detail.title);
            titleDesc.setText(detail.course_name + "·" + getString(R.string.rmb) + detail.price + "/60分钟");
            addressTv.setText(detail.address);
        }

        // Runs after detail is read because the coupon query uses detail.id.
        getCouponsList();
    }

    // 预定教室并发起支付
    private void classroomBuy(String classroom_id, String time_json, String coupon_id, final boolean showLoading, final boolean showToast) {

        // Sends the classroom id, the logged-in user's id, the slot JSON and the coupon id; the
        // response is parsed as a common entry where status 1 means the order was created.
        HttpRequestManager.create().classroomBuy(context, classroom_id, app.getUserDetail().id, time_json, coupon_id, new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {

            @Override
            public void netCallback(String result) {
                BaseEntry entry = ParserManager.getInstance().parseCommon(result);
                try {
                    if (entry != null && entry.status == 1) {
                        order_code = entry.order_code;
                        // order_code is saved before doPay so the payment broadcast can carry it
                        // to the success screen.
                        payView.setInitData(entry.order_code, detail.title);
                        payView.doPay();

                    } else {
                        // The server message is shown when present, else a generic failure text.
                        Utils.toast(context, entry != null && !StringUtils.isEmpty(entry.message)
                                ? entry.message : "获取数据失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; 1004 is the request code used by jumpToGetCoupon.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004 : //优惠券的请求码为1004
                    // A result with no data means the user chose no coupon: clear the coupon and
                    // computed price, then show the undiscounted total.
                    if(data == null) {
                        couponInfo = null;
                        usedCouponTv.setText("暂不使用优惠券");
                        hasCouponTv.setVisibility(View.VISIBLE);
                        couponLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToGetCoupon();
                            }
                        });
                        checkOrderPriceData = null;
                        resetBottomPrice();
                    } else {
                        try {
                            // The chosen coupon arrives as a JSON string in the "coupon" extra.
                            couponInfo = JsonUtils.getModelByGson(data.getStringExtra("coupon"), CouponListData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String useCouponStr;
                        // A common coupon is shown by its amount in yuan; any other coupon by its
                        // discount ratio.
                        if(couponInfo.isCommonCoupon()) {
                            useCouponStr = "使用一张￥<font color=\"#fcae48\">" + couponInfo.price + "</font>元优惠券";
                        } else {
                            useCouponStr = "使用一张<font color=\"#fcae48\">" + couponInfo.ratio + "折</font>优惠券";
                        }
                        usedCouponTv.setText(Html.fromHtml(useCouponStr));
                        // coupon_amount comes from the last list fetch and is not changed by
                        // picking a coupon.
                        String hasCoupon = "(还有<font color=\"#fcae48\">" + coupon_amount + "</font>张优惠券可用)";
                        hasCouponTv.setText(Html.fromHtml(hasCoupon));
                        checkOrderPrice();
                    }

                    break;
                default :
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Only set when the coupon list is non-empty; otherwise it keeps its previous value.
     */
    private int coupon_amount; //优惠券数量

    /**
     * Query parameters are reused, so later put calls overwrite the same keys.
     */
    private Map<String, String> maps = new HashMap<String, String>();

    private void getCouponsList() {
        maps.put("student_phone", MyApp.getInstance().getUserDetail().phone);
        maps.put("classroom_id", detail.id);
        // Asks for coupons of the current student for this classroom with status 1 and type 2.
        maps.put("coupon_status", 1 + "");
        maps.put("type", 2 + "");
        GsonRequest<CouponListModel> request = new GsonRequest<CouponListModel>(this, NetConst.BASE_URL_STUDENT + "Coupon/getList?"
                + StringUtils.getStringByMap(maps), CouponListModel.class, new OnHttpRequestCallback<CouponListModel>() {
            @Override
            public void onStart() {
                ProgressDialogUtils.showEmptyDialog(ClassroomOrderActivity.this);
            }

            @Override
            public void onSucceed(CouponListModel model) {
                ProgressDialogUtils.dismissDialog();
                List<CouponListData> datas = model.data;
                // A non-empty list preselects the coupon with the highest price; strict comparison
                // keeps the earliest of equal prices. For example, prices "5", "10", "10" select
                // the second entry.
                if(datas.size() > 0) {
                    coupon_amount = datas.size();
                    couponInfo = model.data.get(0);
                    for(int i = 0; i < datas.size(); i++) {
                        CouponListData tempData = datas.get(i);
                        if(Float.parseFloat(tempData.price) > Float.parseFloat(couponInfo.price)) {
                            couponInfo = datas.get(i);
                        }
                    }
                    String useCouponStr;
                    if(couponInfo.isCommonCoupon()) {
                        useCouponStr = "使用一张￥<font color=\"#fcae48\">" + couponInfo.price + "</font>元优惠券";
                    } else {
                        useCouponStr = "使用一张<font color=\"#fcae48\">" + couponInfo.ratio + "折</font>优惠券";
                    }
                    usedCouponTv.setText(Html.fromHtml(useCouponStr));
                    String hasCoupon = "(还有<font color=\"#fcae48\">" + coupon_amount + "</font>张优惠券可用)";
                    hasCouponTv.setText(Html.fromHtml(hasCoupon));
                    // With coupons available, tapping the row opens the selector that returns a
                    // result under 1004.
                    couponLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToGetCoupon();
                        }
                    });
                    //获取到数据后，计算订单金额并重置底部的价格显示
                    checkOrderPrice();
                } else {
                    // No coupons: the row is not clickable and the bottom bar shows the plain
                    // total.
                    usedCouponTv.setText("暂无可用优惠券");
                    hasCouponTv.setVisibility(View.INVISIBLE);
                    couponLayout.setOnClickListener(null);
                    resetBottomPrice();
                }
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                if(!TextUtils.isEmpty(error)) {
                    ToastUtils.showTextToast(error);
                }
                // On failure the row still lets the user open the coupon selector, and the
                // undiscounted total is shown.
                usedCouponTv.setText("点击获取优惠券");
                hasCouponTv.setVisibility(View.VISIBLE);
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToGetCoupon();
                    }
                });
                resetBottomPrice();
            }
        });
        // The GET request is queued and the queue started; results arrive through the callback
        // above.
        mQueue.add(request.sendGet());
        mQueue.start();
    }

    private Map<String, String> checkPriceParams = new HashMap<>();

    /**
     * Does nothing when no coupon is selected. On a failed request checkOrderPriceData keeps its
     * previous value and the bottom bar is not refreshed.
     */
    private void checkOrderPrice() {
        if(couponInfo != null) {
            checkPriceParams.put("classroom_id", detail.id);
            checkPriceParams.put("coupon_id", couponInfo.id);
            checkPriceParams.put("use_num", slotCount + "");
            // The endpoint path is sent exactly as spelled here.
            GsonRequest<CheckOrderPriceModel> request = new GsonRequest<>(this, NetConst.BASE_URL_STUDENT + "Classroom/clacOrder?"
                    + StringUtils.getStringByMap(checkPriceParams), CheckOrderPriceModel.class, new OnHttpRequestCallback<CheckOrderPriceModel>() {
                @Override
                public void onStart() {
                    ProgressDialogUtils.showEmptyDialog(ClassroomOrderActivity.this);
                }

                @Override
                public void onSucceed(CheckOrderPriceModel model) {
                    ProgressDialogUtils.dismissDialog();
                    checkOrderPriceData = model.data;
                    resetBottomPrice();
                }

                @Override
                public void onFail(String error) {
                    ProgressDialogUtils.dismissDialog();
                    if(!TextUtils.isEmpty(error)) {
                        ToastUtils.showTextToast(error);
                    }
                }
            });
            mQueue.add(request.sendGet());
            mQueue.start();
        }
    }

    /**
     * 跳转到获取优惠券界面
     */
    private void jumpToGetCoupon() {
        Intent intent = new Intent(this, CouponsActivity.class);
        intent.putExtra("classroom_id", detail.id);
        intent.putExtra("jump_from", 1);
        // Passes the undiscounted total as a string, computed exactly with BigDecimal: for example
        // "80.5" times 3 slots gives "241.5".
        intent.putExtra("price", new BigDecimal(detail.price).multiply(new BigDecimal(slotCount)).toString());
        startActivityForResult(intent, 1004);
    }

    /**
     * 根据订单价格重置下面的价格显示
     */
    private void resetBottomPrice() {
        // Server-computed amounts are shown as returned: pay price, original sum and coupon
        // reduction, in the highlight color.
        if(checkOrderPriceData != null) {
            nowPrice.setText(checkOrderPriceData.pay_price);
            normalPrice.setText("￥" + checkOrderPriceData.sum_price);
            minusPrice.setText("已减￥" + checkOrderPriceData.coupon_price);
            rmbFlag.setText("￥");
            rmbFlag.setTextColor(getResources().getColor(R.color.home_orange));
            nowPrice.setTextColor(getResources().getColor(R.color.home_orange));
            normalPrice.setBackgroundColor(getResources().getColor(R.color.white));


        } else {
            // The undiscounted total is unit price times slot count, shown as a float: for
            // example, price "80" with 3 slots displays "240.0".
            BigDecimal b1 = new BigDecimal(Double.parseDouble(detail.price));
            BigDecimal b2 = new BigDecimal(slotCount);
            float oriPrice = b1.multiply(b2).floatValue();

            rmbFlag.setText("￥");
            rmbFlag.setTextColor(getResources().getColor(R.color.action_bar_title_color));
            nowPrice.setText("" + oriPrice);
            normalPrice.setText("");
            // The original-price and reduction fields are cleared because there is no discount to
            // show.
            normalPrice.setBackgroundColor(getResources().getColor(R.color.home_orange));
            minusPrice.setText("");
            rmbFlag.setTextColor(getResources().getColor(R.color.action_bar_title_color));
            nowPrice.setTextColor(getResources().getColor(R.color.action_bar_title_color));
        }

    }

}
