/*
 * Builds and immediately shows Material-style dialogs with agree and disagree buttons. Two
 * variants pass the caller's button callback straight through and differ only in whether the
 * dialog can be dismissed. The calling pair shows a phone number and opens the dialer when the
 * user agrees. Each method returns nothing, so callers react only through callbacks.
 */
package com.calnotix.pinban.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calnotix.pinban.teacher.R;

/**
 * 对某些dialog的封装
 *
 */
public class DialogUtils {
    /**
     * Private constructor keeps this static helper from being instantiated.
     */
    private DialogUtils(){

    }
    /**
     * Light theme, with both button labels in text_qian; cancelability is left at the builder
     * default.
     */
    public static void defaultMaterialDialog(Context context, String title, String content, MaterialDialog.ButtonCallback callback){
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(title)
                .content(content)
                .positiveText(R.string.agree)
                .positiveColor(context.getResources().getColor(R.color.text_qian))
                .negativeText(R.string.disagree)
                .negativeColor(context.getResources().getColor(R.color.text_qian))
                .callback(callback)
                .show();
    }

    /**
     * Same as defaultMaterialDialog, except cancelable(false) stops back presses and outside taps
     * from closing it, so the user must choose a button.
     */
    public static void defaultMaterialDialogCannotCancel(Context context, String title, String content, MaterialDialog.ButtonCallback callback){
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(title)
                .content(content)
                .cancelable(false)
                .positiveText(R.string.agree)
                .positiveColor(context.getResources().getColor(R.color.text_qian))
                .negativeText(R.string.disagree)
                .negativeColor(context.getResources().getColor(R.color.text_qian))
                .callback(callback)
                .show();
    }

    /**
     * Uses the fixed title 拨打电话 and delegates to the three-argument overload.
     */
    public static void callUser(final Context context, final String no) {
        callUser(context, "拨打电话", no);
    }

    /**
     * Sets no theme and colours both buttons with basic_text_color; only the positive button has
     * an action, so disagreeing simply closes the dialog.
     */
    public static void callUser(final Context context, String title, final String no) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(no)
                .positiveText(R.string.agree)
                .positiveColor(context.getResources().getColor(R.color.basic_text_color))
                .negativeText(R.string.disagree)
                .negativeColor(context.getResources().getColor(R.color.basic_text_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; the number is appended to tel: without encoding.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + no));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
