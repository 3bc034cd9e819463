/*
 * Application subclass that publishes itself in a static field during onCreate, so getInstance
 * returns null before that runs. onCreate also records the screen width, creates the one Volley
 * queue, initialises Universal Image Loader with its default configuration and the Baidu map SDK,
 * and starts LocationService. The logged-in user is cached in memory and restored lazily from
 * preferences, while the login state is a separate boolean preference.
 */
package com.calnotix.pinban.teacher.application;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.service.LocationService;
import com.calnotix.pinban.teacher.utils.DataUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：登录用户、全局请求队列、图片加载和地图初始化
 */
public class MyApp extends Application {
    private static MyApp instance;

    // 屏幕宽度(px)
    public static int width;

    /**
     * Single request queue shared by every screen through getRequestQueue.
     */
    private RequestQueue mRequestQueue;

    private UserDetail userDetail;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read once at launch; the static value is not updated afterwards.
        width = getResources().getDisplayMetrics().widthPixels;
        mRequestQueue = Volley.newRequestQueue(this);
        // Must run before any adapter calls ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SDKInitializer.initialize(this);
        startService(new Intent(this, LocationService.class));
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 当前登录用户，内存中没有时从保存的JSON恢复；未保存过时为null
     */
    public UserDetail getUserDetail() {
        if (userDetail == null) {
            // Restores only when nothing is cached, so a value passed to setUserDetail takes
            // precedence until clearLogin resets the field.
            userDetail = UserDetail.json2Obj(DataUtils.getPreferences(DataUtils.KEY_USER_JSON, ""));
        }
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        // Changes only the in-memory copy and does not write KEY_USER_JSON. After a process
        // restart, getUserDetail returns whatever JSON was last saved.
        this.userDetail = userDetail;
    }

    public boolean isLogin() {
        // Reads only the flag; it does not check whether a user JSON is stored.
        return DataUtils.getPreferences(DataUtils.KEY_USER_ISLOGIN, false);
    }

    public void clearLogin() {
        // All three pieces are reset together, so the next getUserDetail reads preferences again
        // and finds the JSON removed.
        userDetail = null;
        DataUtils.removePreferences(DataUtils.KEY_USER_JSON);
        DataUtils.putPreferences(DataUtils.KEY_USER_ISLOGIN, false);
    }
}
