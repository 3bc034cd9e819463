/*
 * Callbacks for a payment flow, with payment failure and notify failure kept apart, plus start,
 * start-pay and completion hooks.
 */
package com.calnotix.pinban.teacher.interfaces;

public interface OnPayListener {
    void onSucceed(String message);
    void onPayFail(String message);
    void onNotifyFail(String message);

    void onStart();

    void onComplete();

    //开始支付
    void onStartPay();
}
