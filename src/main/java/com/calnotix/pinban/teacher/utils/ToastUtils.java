/*
 * Shows toasts through the application context from MyApp; showTextToast keeps one shared Toast
 * and swaps its text, so repeated calls replace the visible message, while the long and short
 * variants make a new Toast each call.
 */
package com.calnotix.pinban.teacher.utils;

import android.widget.Toast;

import com.calnotix.pinban.teacher.application.MyApp;

public class ToastUtils {
    private static Toast toast = null;

    private ToastUtils() {
    }

    public static void showTextToast(CharSequence msg) {
        // Created lazily on the first call and reused afterwards, only its text changing.
        if (toast == null) {
            toast = Toast.makeText(MyApp.getInstance()
                    .getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    // 长Toast
    public static void showLongToast(String msg){
        Toast.makeText(MyApp.getInstance()
                .getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    // 短Toast
    public static void showShortToast(String msg){
        Toast.makeText(MyApp.getInstance()
                .getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
