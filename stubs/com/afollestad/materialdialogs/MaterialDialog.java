/*
 * Stand-in for the material-dialogs library's MaterialDialog (old ButtonCallback API): a small
 * replacement built on android.app.AlertDialog. Builder.show() builds and shows the dialog with
 * its title, content or custom view and up to two buttons; a button calls the callback's
 * onPositive/onNegative with the dialog and then closes it.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

/**
 * Built on the platform AlertDialog with its layout and buttons, unlike the library's
 * MaterialDialog, which inflates its own dialog layout.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(final Builder builder) {
        super(builder.context, builder.theme == null ? 0
                : builder.theme == Theme.LIGHT ? android.R.style.Theme_Material_Light_Dialog_Alert
                : android.R.style.Theme_Material_Dialog_Alert);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.customView != null) {
            View view = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(view);
                view = scrollView;
            }
            setView(view);
        }
        setCancelable(builder.cancelable);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback here has only onPositive and onNegative; the library's
                // ButtonCallback also has onNeutral and onAny, which this stub never calls.
                if (builder.callback != null) {
                    if (which == BUTTON_POSITIVE) {
                        builder.callback.onPositive(MaterialDialog.this);
                    } else {
                        builder.callback.onNegative(MaterialDialog.this);
                    }
                }
                // Always dismisses after the callback; the library does so only while autoDismiss
                // is on, its default, and this stub has no way to turn that off.
                dismiss();
            }
        };
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, listener);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, listener);
        }
    }

    public static class Builder {
        private final Context context;
        private Theme theme;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private boolean cancelable = true;
        private ButtonCallback callback;
        private View customView;
        private boolean wrapInScrollView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            Button positive = dialog.getButton(BUTTON_POSITIVE);
            if (positiveColor != null && positive != null) {
                positive.setTextColor(positiveColor);
            }
            Button negative = dialog.getButton(BUTTON_NEGATIVE);
            if (negativeColor != null && negative != null) {
                negative.setTextColor(negativeColor);
            }
            return dialog;
        }
    }

    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }
}
