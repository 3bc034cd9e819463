/*
 * Told when a wheel drag passes the touch slop and when it ends.
 */
package com.calnotix.pinban.teacher.widget.wheel;

/**
 * 滚轮拖动开始/结束的监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
