/*
 * Stores small string settings in two SharedPreferences files. The file named after the package
 * holds the last pay type and the latitude and longitude; TEACHER_PREFS holds the class times and
 * the classroom search history. Each setter writes one key with commit, and each getter returns a
 * fixed default when the key is missing. Both files are opened with MODE_MULTI_PROCESS on every
 * call.
 */
package com.calnotix.pinban.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnotix.pinban.teacher.application.MyApp;

/**
 * 其他不用存储到本地数据库的数据可直接存储到shared preference中
 *
 */
public class PreferenceUtils {
    /**
     * Evaluated when the class is first loaded, so MyApp.getInstance() must already return the
     * application by then.
     */
    private static final String PREFERENCE_NAME = MyApp.getInstance().getPackageName();

    private static final String ARTISAN_PREFS = "TEACHER_PREFS";
    private static final String CLASS_TIMES = "class_times";
    public static final String PAY_SELECT_KEY = "pay_select_key";
    /**
     * Public, but it is stored in the TEACHER_PREFS file, not in the one getNormalPrefs returns.
     */
    public static final String SEARCH_CLASSROOM_HISTORY = "search_classroom_history";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    // 保证构造函数不被外界调用
    private PreferenceUtils() {}

    public static SharedPreferences getNormalPrefs() {
        return MyApp.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences getSpecialPrefs() {
        return MyApp.getInstance().getSharedPreferences(ARTISAN_PREFS, Context.MODE_MULTI_PROCESS);
    }


    public static void saveClassTimes(String time) {
        SharedPreferences sp = getSpecialPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CLASS_TIMES, time);
        // commit writes synchronously and blocks the calling thread until the value is on disk;
        // its boolean result is ignored.
        editor.commit();
    }

    public static String getClassTimes() {
        // Returns an empty string until saveClassTimes has stored a value.
        return getSpecialPrefs().getString(CLASS_TIMES, "");
    }

    public static void setLastPayType(String payKey) {
        getNormalPrefs().edit().putString(PAY_SELECT_KEY, payKey).commit();
    }
    public static String getLastPayType() {
        return getNormalPrefs().getString(PAY_SELECT_KEY, "");
    }

    public static String getSearchClassroomHistory() {
        return getSpecialPrefs().getString(SEARCH_CLASSROOM_HISTORY, "");
    }

    public static void saveSearchClassroomHistory(String searchClassroomHistory) {
        SharedPreferences sp = getSpecialPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SEARCH_CLASSROOM_HISTORY, searchClassroomHistory);
        editor.commit();
    }


    public static void saveLatitude(String latitude) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LATITUDE, latitude);
        editor.commit();
    }

    public static String getLatitude() {
        // Coordinates are kept as strings, and "0.0" is returned until one is saved; callers parse
        // the text themselves.
        return getNormalPrefs().getString(LATITUDE, "0.0");
    }

    public static void saveLongitude(String longitude) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LONGITUDE, longitude);
        editor.commit();
    }

    public static String getLongitude() {
        return getNormalPrefs().getString(LONGITUDE, "0.0");
    }

}
