package com.calnotix.pinban.teacher.utils;

/**
 * 防止按钮重复点击的工具类
 *
 */
public class ButtonUtils {

    private static long lastClickTime;

    public static void isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return;
        }
        lastClickTime = time;
    }

}
