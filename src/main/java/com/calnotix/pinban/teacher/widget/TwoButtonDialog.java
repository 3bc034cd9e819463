/*
 * Confirmation dialog with an optional title, a message, and left and right buttons whose labels
 * and listeners are fixed at construction. onCreate applies them to the inflated layout. Each
 * button dismisses the dialog and then calls its listener, if set, with this dialog and null.
 */
package com.calnotix.pinban.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.StringUtils;

public class TwoButtonDialog extends Dialog {
    TextView messageTV;
    TextView titleTV;
    Button cancelBtn;
    Button okBtn;
    Window window;
    String message;
    String title;
    String cancelMsg;
    String okMsg;
    MyDialogBtnClickListener cancelListener;
    MyDialogBtnClickListener rightListener;

    public TwoButtonDialog(Context context, String title, String message, String cancel, String ok, MyDialogBtnClickListener cancelListener, MyDialogBtnClickListener rightListener) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.title = title;
        this.message = message;
        this.cancelMsg = cancel;
        this.okMsg = ok;
        this.cancelListener = cancelListener;
        this.rightListener = rightListener;
    }

    public TwoButtonDialog(Context context, String title, String message, MyDialogBtnClickListener cancelListener, MyDialogBtnClickListener rightListener) {
        // Uses "取消" for the left button and "确定" for the right one.
        this(context, title, message, "取消", "确定", cancelListener, rightListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_button_dialog_layout);
        window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        cancelBtn = (Button) findViewById(R.id.left_btn);
        okBtn = (Button) findViewById(R.id.right_btn);
        titleTV = (TextView) findViewById(R.id.title);
        messageTV = (TextView) findViewById(R.id.message);

        // Only outside touches are ignored. A back press can still cancel the dialog, and that
        // calls neither listener.
        this.setCanceledOnTouchOutside(false);
        // When StringUtils.isEmpty reports the title empty, the title view is removed from the
        // layout rather than left blank.
        if (StringUtils.isEmpty(title))
            titleTV.setVisibility(View.GONE);
        else
            titleTV.setText(title);
        cancelBtn.setText(cancelMsg);
        okBtn.setText(okMsg);
        messageTV.setText(message);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null)
                    cancelListener.onClick(TwoButtonDialog.this, null);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the listener call, so the listener runs with the dialog
                // already closed.
                dismiss();
                if (rightListener != null)
                    rightListener.onClick(TwoButtonDialog.this, null);
            }
        });
    }
}
