/*
 * Adapts the afinal AjaxCallBack to a one-method CallBack that receives a single string. When
 * showLoading is set and the context is a BaseActivity, onStart shows that activity's loading
 * view, and both onSuccess and onFailure hide it before handing over the result. A success passes
 * on the response body, which is also logged under PB_RESULT; a failure passes on strMsg.
 */
package com.calnotix.pinban.teacher.net;

import android.content.Context;

import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.utils.LogUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class NetCallback extends AjaxCallBack<String> {
    Context context;

    boolean showLoading = true;

    private CallBack callback;

    boolean showToast;

    /**
     *
     * @param context
     * @param showLoading 是否显示Loading
     * @param showToast 是否显示吐丝
     * @param callback
     */
    public NetCallback(Context context, boolean showLoading, boolean showToast, CallBack callback) {
        this.context = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
        this.callback = callback;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (showLoading){
            if (context instanceof BaseActivity){
                ((BaseActivity) context).showLoading();
            }
        }
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtils.i("PB_RESULT", t);
        if (showLoading){
            if (context instanceof BaseActivity){
                ((BaseActivity) context).hideLoading();
            }
        }
        // The callback must be non-null here; a null one throws a NullPointerException after the
        // loading view has already been hidden.
        callback.netCallback(t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        if (showLoading){
            if (context instanceof BaseActivity){
                ((BaseActivity) context).hideLoading();
            }
        }
        // The failure message goes to the same netCallback as a success body, so the receiver
        // cannot tell the two cases apart by which method is called.
        callback.netCallback(strMsg);
    }

    public interface CallBack{
        public void netCallback(String result);
    }
}
