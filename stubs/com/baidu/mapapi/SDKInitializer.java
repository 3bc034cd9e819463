/*
 * Stand-in for the Baidu map SDK's SDKInitializer. There is no map engine to start; it only keeps
 * the application context, which BitmapDescriptorFactory.fromResource uses to read drawables.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    /** The context given to initialize (null before it). */
    public static Context getContext() {
        return context;
    }
}
