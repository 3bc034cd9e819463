/*
 * Stand-in for the Alipay SDK's PayTask (billing). It takes no payment and answers at once that
 * the user cancelled: "resultStatus={6001};memo={用户取消};result={}". Only a test may set another
 * status, with setResultStatusForTest (e.g. "9000"; then memo is empty).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String testStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer (null = cancelled again). */
    public static void setResultStatusForTest(String status) {
        testStatus = status;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String status = testStatus;
        if (status == null) {
            return "resultStatus={6001};memo={用户取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
