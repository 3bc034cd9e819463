/*
 * Turns a JSON string into an instance of the given class, using a new Gson for each call and
 * catching every Exception, so callers see null instead of a parse error.
 */
package com.calnotix.pinban.teacher.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Gson解析
 */
public class JsonUtils {
    private JsonUtils() {
    }

    /**
     * 空串或无法解析时返回null
     */
    public static <T> T getModelByGson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
