/*
 * Keeps at most one ProgressDialog in static fields: showing a new one first dismisses the old
 * one, and owner remembers the Activity so that dismissal is skipped once it is destroyed.
 */
package com.calnotix.pinban.teacher.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局共用的一个无文字进度框
 */
public class ProgressDialogUtils {
    private static ProgressDialog dialog;
    private static Activity owner;

    private ProgressDialogUtils() {
    }

    public static void showEmptyDialog(Context context) {
        dismissDialog();
        // A finishing Activity gets no dialog, and the fields stay null from the dismiss above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        owner = context instanceof Activity ? (Activity) context : null;
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 没有显示或所属界面已关闭时什么也不做
     */
    public static void dismissDialog() {
        // 界面已销毁时窗口已不在，不能再dismiss
        if (dialog != null && dialog.isShowing() && !(owner != null && owner.isDestroyed())) {
            dialog.dismiss();
        }
        // Cleared even when the dismiss was skipped, so the next call starts fresh.
        dialog = null;
        owner = null;
    }
}
