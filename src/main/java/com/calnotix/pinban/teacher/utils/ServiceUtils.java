/*
 * Reports whether the LocationService class appears among at most 30 running services listed by
 * ActivityManager. It returns true only when that service is found with a restarting value of 0.
 */
package com.calnotix.pinban.teacher.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务工具类
 *
 */
public class ServiceUtils {
    private static final String TAG = ServiceUtils.class.getSimpleName();

    // 保证构造函数不被外界调用
    private ServiceUtils(){

    }

    // 判断定位服务是否在运行
    public static boolean isServiceRunning (Context context) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得RunningServiceInfo，最多30个
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);

        if (serviceList.size() <= 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            // restarting为0时表示服务正在运行
            if(serviceInfo.service.getClassName().equals("com.calnotix.pinban.teacher.service.LocationService")) {
                isRunning = serviceInfo.restarting == 0;
                // The first entry with a matching class name decides the result.
                break;
            }
        }
        return isRunning;
    }
}
