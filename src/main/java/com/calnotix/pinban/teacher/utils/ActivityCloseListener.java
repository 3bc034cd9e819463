/*
 * Declares a single no-argument callback, onFinish, that implementers supply.
 */
package com.calnotix.pinban.teacher.utils;

public interface ActivityCloseListener {
    void onFinish();
}
