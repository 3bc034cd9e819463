package com.calnotix.pinban.teacher.interfaces;

/**
 *
 * 请求数据回调处理
 *
 */
public interface OnHttpRequestCallback<T> {
    /**
     * 请求数据数据开始时调用
     */
    void onStart();

    /**
     * 成功请求数据后调用
     */
    void onSucceed(T data);

    /**
     * 用于接收错误信息
     */
    void onFail(String message);
}
