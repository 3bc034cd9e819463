package com.calnotix.pinban.teacher.utils;

/**
 * 防止按钮重复点击的工具类
 *
 */
public class ButtonUtils {

    private static long lastClickTime;

    /**
     * True for a click within a second of the last one let through; the caller then drops it.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
