/*
 * Wraps android.util.Log so that messages are written only while DEBUG is true.
 */
package com.calnotix.pinban.teacher.utils;

import android.util.Log;

// 日志开关：发布时关闭
public class LogUtils {

    /**
     * True only when the system property "app.log" is "true", ignoring case; the field is public
     * and can be changed at run time.
     */
    public static boolean DEBUG = Boolean.getBoolean("app.log");

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }
}
