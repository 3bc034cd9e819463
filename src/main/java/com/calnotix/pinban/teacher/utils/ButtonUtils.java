package com.calnotix.pinban.teacher.utils;

/**
 * 防止按钮重复点击的工具类
 *
 */
public class ButtonUtils {

    private static long lastClickTime;

    // 距上次（未被忽略的）点击不到1秒时返回true，调用处应忽略这次点击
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
