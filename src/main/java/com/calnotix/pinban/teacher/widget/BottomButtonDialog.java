/*
 * Shows a dialog pinned to the bottom of the screen with an optional message and two buttons. The
 * constructor stores the message and both callbacks, and onCreate inflates the layout and wires
 * the buttons to them. Each button dismisses the dialog first and then calls its listener, if one
 * was given, with this dialog and null.
 */
package com.calnotix.pinban.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.StringUtils;

public class BottomButtonDialog extends Dialog {
    Window window;
    Button cancelBtn;
    Button okBtn;
    TextView messageTV;

    MyDialogBtnClickListener cancelListener, rightListener;
    String msg;

    public BottomButtonDialog(Context context, String msg, MyDialogBtnClickListener cancelListener, MyDialogBtnClickListener rightListener) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.msg = msg;
        this.cancelListener = cancelListener;
        this.rightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_button_dialog_layout);
        window = getWindow();
        // Clears the window's own background, so only the inflated layout draws one.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        okBtn = (Button) findViewById(R.id.ok_btn);
        messageTV = (TextView) findViewById(R.id.message);
        // Only taps outside the dialog are blocked; the back key can still cancel it, and then
        // neither listener runs.
        setCanceledOnTouchOutside(false);

        // With no message, the message view and its divider are both hidden, leaving only the
        // buttons.
        if (StringUtils.isEmpty(msg)) {
            messageTV.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            messageTV.setText(msg);
        }

        window.setGravity(Gravity.BOTTOM);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener sees it already
                // closed.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(BottomButtonDialog.this,null);
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dismiss();

                if (rightListener != null) {
                    rightListener.onClick(BottomButtonDialog.this,null);
                }
            }
        });


    }
}
