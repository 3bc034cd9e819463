/*
 * Pays one order in three steps: pay() reports onStart, asks the server for pay parameters, and on
 * a status of 1 hands them to aliPay or weChatPay, each of which reports onStartPay. The Builder
 * fixes the context, order code, body and pay type. setOnPayListener must be called before pay,
 * because every path calls the listener without a null check. The Alipay answer is parsed here and
 * ends in onSucceed plus onComplete, or in onPayFail; the WeChat answer is not handled here.
 */
package com.calnotix.pinban.teacher.pays;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.calnotix.pinban.teacher.interfaces.OnPayListener;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.AppPay;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays one order: fetches the pay parameters from the server (AppPay), then hands them to WeChat
 * ("pay_wechat") or Alipay ("pay_ali"). onComplete is called only for a finished payment.
 */
public class PayTools {

    // The same app id as utils/ShareUtils.
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private final Context context;
    private final String orderCode;
    private final String body;
    private final String payType;
    private OnPayListener listener;

    private PayTools(Builder builder) {
        this.context = builder.context;
        this.orderCode = builder.orderCode;
        this.body = builder.body;
        this.payType = builder.payType;
    }

    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }

    public void pay() {
        listener.onStart();
        HttpRequestManager.create().appPay(context, orderCode, body, new NetCallback(context, false, false, new NetCallback.CallBack() {
            @Override
            public void netCallback(String result) {
                AppPay appPay = ParserManager.getInstance().parseAppPay(result);
                // A missing parse result, or any status other than 1, fails with the server's
                // message when it has one and otherwise with the fixed text.
                if (appPay == null || appPay.status != 1) {
                    listener.onPayFail(appPay != null && !StringUtils.isEmpty(appPay.message) ? appPay.message : "获取支付信息失败");
                } else if ("pay_ali".equals(payType)) {
                    aliPay(appPay);
                } else {
                    weChatPay(appPay);
                }
            }
        }));
    }

    /**
     * The result of a WeChat payment arrives later, outside this class.
     */
    private void weChatPay(AppPay appPay) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            listener.onPayFail("未安装微信");
            return;
        }
        api.registerApp(WECHAT_APP_ID);
        PayReq req = new PayReq();
        req.appId = appPay.appid;
        req.partnerId = appPay.partnerid;
        req.prepayId = appPay.prepayid;
        req.packageValue = appPay.packages;
        req.nonceStr = appPay.noncestr;
        req.timeStamp = appPay.timestamp;
        req.sign = appPay.sign;
        api.sendReq(req);
        // Here onStartPay only means the request was handed to WeChat, not that the payment
        // finished.
        listener.onStartPay();
    }

    /**
     * PayTask.pay blocks, so it runs on a worker thread; its answer is handled on the main thread.
     * The context must be an Activity.
     */
    private void aliPay(AppPay appPay) {
        final String orderInfo = "out_trade_no=" + orderCode + "&subject=" + body + "&sign=" + appPay.sign;
        // The handler is bound to the main looper, so the posted result runs on the main thread
        // whichever thread created it.
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onStartPay();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask((Activity) context).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String memo = getResultValue(result, "memo");
                        // Only a resultStatus of "9000" counts as success, and a missing status,
                        // as for a null result, goes to onPayFail. A memo of "{}" yields "", which
                        // is empty, so the fixed text is used instead.
                        if ("9000".equals(getResultValue(result, "resultStatus"))) {
                            listener.onSucceed(memo);
                            listener.onComplete();
                        } else {
                            listener.onPayFail(!StringUtils.isEmpty(memo) ? memo : "支付未完成");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads key={value} out of an Alipay answer such as "resultStatus={9000};memo={};result={...}".
     */
    private static String getResultValue(String result, String key) {
        if (result != null) {
            for (String part : result.split(";")) {
                // For "resultStatus={9000}", the key length 12 plus the two characters "={" gives
                // a start of 14, and the end index drops the closing brace, leaving "9000". Parts
                // are split on ";", so a value that itself contains ";" does not match and null is
                // returned.
                if (part.startsWith(key + "={") && part.endsWith("}")) {
                    return part.substring(key.length() + 2, part.length() - 1);
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private final String orderCode;
        private final String body;
        private final String payType;

        public Builder(Context context, String orderCode, String body, String payType) {
            this.context = context;
            this.orderCode = orderCode;
            this.body = body;
            this.payType = payType;
        }

        public PayTools build() {
            return new PayTools(this);
        }
    }
}
