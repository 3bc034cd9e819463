/*
 * Started service that asks the Baidu LocationClient for a position as soon as it is created,
 * stores latitude and longitude as strings through PreferenceUtils, then stops itself, and
 * onDestroy stops the client. onBind returns null, so the service works only through startService.
 */
package com.calnotix.pinban.teacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.calnotix.pinban.teacher.utils.PreferenceUtils;

/**
 * Finds the device's location once, keeps latitude and longitude in the preferences and stops.
 */
public class LocationService extends Service {

    private LocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    PreferenceUtils.saveLatitude(String.valueOf(location.getLatitude()));
                    PreferenceUtils.saveLongitude(String.valueOf(location.getLongitude()));
                }
                // Runs after the first callback even when location is null, so one answer ends the
                // service, and a null answer saves nothing.
                stopSelf();
            }
        });
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
