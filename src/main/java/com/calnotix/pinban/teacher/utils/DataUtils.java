/*
 * Names the keys for values kept in the normal preferences and wraps string and boolean reads,
 * writes and removals on them. Every write uses commit, so it reaches disk before returning, on
 * the calling thread.
 */
package com.calnotix.pinban.teacher.utils;

/**
 * 本地保存的键值数据（存放在PreferenceUtils的普通preferences中）
 */
public class DataUtils {
    public static final String KEY_FIRST = "key_first";
    public static final String KEY_USER_JSON = "key_user_json";
    public static final String KEY_USER_ISLOGIN = "key_user_islogin";

    // 发布课单的草稿，调用处在键后加 "_" + 手机号
    public static final String KEY_PUBLISH_CLASS = "key_publish_class";
    public static final String KEY_PUBLISH_TIME = "key_publish_time";
    public static final String KEY_PUBLISH_TIMES = "key_publish_times";
    public static final String KEY_PUBLISH_MARK = "key_publish_mark";
    public static final String KEY_PUBLISH_ADDRESS = "key_publish_address";
    public static final String KEY_PUBLISH_DESC = "key_publish_desc";
    public static final String KEY_PUBLISH_HOUR = "key_publish_hour";
    public static final String KEY_PUBLISH_PRICE = "key_publish_price";
    public static final String KEY_PUBLISH_PEOPLE = "key_publish_people";
    public static final String KEY_PUBLISH_PEOPLE_MAX = "key_publish_people_max";
    public static final String KEY_PUBLISH_TEACHER = "key_publish_teacher";
    public static final String KEY_CLASS_EXPLAIN = "key_class_explain";

    private DataUtils() {
    }

    public static void putPreferences(String key, String value) {
        PreferenceUtils.getNormalPrefs().edit().putString(key, value).commit();
    }

    public static void putPreferences(String key, boolean value) {
        PreferenceUtils.getNormalPrefs().edit().putBoolean(key, value).commit();
    }

    public static String getPreferences(String key, String def) {
        return PreferenceUtils.getNormalPrefs().getString(key, def);
    }

    /**
     * Reading a key stored as a String through this boolean getter throws ClassCastException, as
     * SharedPreferences does on any type mismatch; the same holds the other way round.
     */
    public static boolean getPreferences(String key, boolean def) {
        return PreferenceUtils.getNormalPrefs().getBoolean(key, def);
    }

    /**
     * Removing a key that is absent changes nothing.
     */
    public static void removePreferences(String key) {
        PreferenceUtils.getNormalPrefs().edit().remove(key).commit();
    }
}
