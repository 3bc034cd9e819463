/*
 * Receives the old and new index when a wheel's current item changes.
 */
package com.calnotix.pinban.teacher.widget.wheel;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
