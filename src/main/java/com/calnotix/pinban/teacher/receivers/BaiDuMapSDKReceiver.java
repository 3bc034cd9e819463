/*
 * Compares a received broadcast's action string with two fixed texts, one reporting a key check
 * error and one a network error, and shows a matching toast for each; any other action shows
 * nothing.
 */
package com.calnotix.pinban.teacher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnotix.pinban.teacher.utils.ToastUtils;

/**
 * 基础功能监听百度地图SDK注册后返回消息
 *
 */
public class BaiDuMapSDKReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (s.equals("permission check error")) {
            ToastUtils.showTextToast("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
        } else if (s.equals("network error")) {
            ToastUtils.showTextToast("网络出错");
        }
    }
}
