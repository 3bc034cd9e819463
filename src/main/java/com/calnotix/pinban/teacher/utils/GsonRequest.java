/*
 * Builds a Volley GET request that parses the response body as JSON into the given class and
 * reports through the callback. sendGet fires onStart and returns the request; the caller must add
 * it to a queue. Volley runs parseNetworkResponse off the main thread, then deliverResponse reads
 * the parsed object as a BaseModel and treats status 1 as success. Network errors and parse
 * failures both reach onErrorResponse, because this object is passed as the request's error
 * listener.
 */
package com.calnotix.pinban.teacher.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.interfaces.OnHttpRequestCallback;
import com.calnotix.pinban.teacher.model.BaseModel;

import java.util.Map;

/**
 * 手写构造Request  把它转换成相应的javaBean
 */
public class GsonRequest<T> implements Response.ErrorListener {
    private static final String TAG = GsonRequest.class.getSimpleName();

    private Context mContext;
    private Class<T> mClass;
    private OnHttpRequestCallback<T> mCallback;
    private String mUrl;
    private Map<String, String> gsonMap;

    public GsonRequest(Context context, String url, Class<T> responseClazz, OnHttpRequestCallback<T> callback) {
        this.mContext = context;
        this.mUrl = url;
        this.mClass = responseClazz;
        this.mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Ignores the error's details and always reports the generic operation_failed text.
        mCallback.onFail(mContext.getString(R.string.operation_failed));
    }


    public Request<T> sendGet() {
        if (!TextUtils.isEmpty(this.mUrl)) {
            LogUtils.e(TAG, this.mUrl);
        }
        mCallback.onStart();
        // Anonymous raw subclass, since Request is abstract and needs both overrides below.
        Request<T> request = new Request(Request.Method.GET, this.mUrl, this) { // 创建了不能直接被实例化的类的实例

            @Override
            protected void deliverResponse(Object response) {
                // The cast means T must extend BaseModel. For example, status 1 calls onSucceed,
                // while status 0 with message "x" calls onFail("x").
                if (response != null && ((BaseModel) response).status == 1) {
                    mCallback.onSucceed((T) response);
                } else {
                    mCallback.onFail(response != null ? ((BaseModel) response).message : mContext.getString(R.string.operation_failed));
                }
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) { // 解析原生的response
                Response<T> dataResponse = null;
                try {
                    if (response != null) {
                        String parsed;
                        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        if (!TextUtils.isEmpty(parsed)) {
                            LogUtils.e(TAG, "response is: " + parsed);
                            T data = new Gson().fromJson(parsed, mClass);
                            dataResponse = Response.success(data, HttpHeaderParser
                                    .parseCacheHeaders(response));
                        } else {
                            // An empty body counts as an error, so the callback gets the generic
                            // failure through onErrorResponse.
                            dataResponse = Response.error(new VolleyError());
                        }
                    } else {
                        dataResponse = Response.error(new VolleyError());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataResponse = Response.error(new VolleyError(e));
                } finally {
                    // Returning from finally hands Volley an error response whenever parsing or
                    // Gson throws.
                    return dataResponse;
                }
            }
        };

        // One attempt with a 15 s timeout: zero retries and no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15 * 1000,
                0,
                0.0f
        ));
        // Tagged with the screen, so the screen's cancelAll(this) on destroy reaches it.
        request.setTag(mContext);
        return request;
    }

}
