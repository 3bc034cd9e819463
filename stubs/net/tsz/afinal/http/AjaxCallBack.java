/*
 * Stand-in for the afinal library's AjaxCallBack: the callback of a FinalHttp request.
 * FinalHttp calls onStart before the request and then onSuccess(body) or onFailure(...),
 * all on the main thread. Every method does nothing here; subclasses override them.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status (>= 400), or 0 when no response came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
