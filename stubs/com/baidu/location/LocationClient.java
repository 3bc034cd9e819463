/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no location device here:
 * start() delivers, on the main thread, one BDLocation to the registered listeners, taken from
 * the Java system properties baidu.location.latitude, baidu.location.longitude,
 * baidu.location.city, baidu.location.district, baidu.location.province and baidu.location.addr
 * (defaults: a point in Beijing's Dongcheng district). stop() ends the delivery.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "39.9087"));
        location.longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "116.3975"));
        location.city = System.getProperty("baidu.location.city", "北京市");
        location.district = System.getProperty("baidu.location.district", "东城区");
        location.province = System.getProperty("baidu.location.province", "北京市");
        location.addrStr = System.getProperty("baidu.location.addr", "北京市东城区");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
