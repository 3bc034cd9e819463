/*
 * Dialog anchored to the bottom of the screen, with a title, a camera button, an album button and
 * a cancel button, built in onCreate. Each button dismisses the dialog first and then calls its
 * listener, if one is set, with this dialog and null. Listeners come from the four-argument
 * constructor or from the setters. The setters and setTitle use views that exist only after
 * onCreate, which the dialog's first show triggers, so they must be called after that.
 */
package com.calnotix.pinban.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;

public class SelectPhotoDialog extends Dialog {
    Context context;
    Window window;
    MyDialogBtnClickListener cancelListener;
    MyDialogBtnClickListener cameraListener;
    MyDialogBtnClickListener photoListener;

    TextView cameraBtn;//拍照
    TextView photoBtn;//相册
    TextView cancelBtn;//取消
    TextView titleTv;// 标题

    public SelectPhotoDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
    }

    public SelectPhotoDialog(Context context, MyDialogBtnClickListener cancelListener, MyDialogBtnClickListener cameraListener, MyDialogBtnClickListener photoListener) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        this.context = context;
        this.cancelListener = cancelListener;
        this.cameraListener = cameraListener;
        this.photoListener = photoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_picture_layout);
        window = getWindow();
        // A transparent window background lets only the layout's own drawing show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);//设置对话框显示在底部
        titleTv = (TextView) findViewById(R.id.title);
        cancelBtn = (TextView) findViewById(R.id.cancel);
        cameraBtn = (TextView) findViewById(R.id.camera);
        photoBtn = (TextView) findViewById(R.id.photo);

        // Outside touches do not cancel the dialog. The cover view below handles taps on its area
        // instead.
        this.setCanceledOnTouchOutside(false);

        // Tapping the cover closes the dialog without calling any of the three listeners.
        findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs.
                dismiss();
                if (cancelListener != null)
                    cancelListener.onClick(SelectPhotoDialog.this, null);
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cameraListener != null)
                    cameraListener.onClick(SelectPhotoDialog.this, null);
            }
        });
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (photoListener != null)
                    photoListener.onClick(SelectPhotoDialog.this, null);
            }
        });
    }

    /**
     * Sets the title view's text; titleTv is null until onCreate has run.
     */
    public void setTitle(String text) {
        titleTv.setText(text);
    }

    /**
     * Replaces the album button's listener and label. setTwoButton does the same for the camera
     * button.
     */
    public void setOneButton(String text, MyDialogBtnClickListener listener) {
        photoListener = listener;
        photoBtn.setText(text);
    }

    public void setTwoButton(String text, MyDialogBtnClickListener listener) {
        cameraListener = listener;
        cameraBtn.setText(text);
    }

    public void setCancelButton(String text, MyDialogBtnClickListener listener) {
        cancelListener = listener;
        cancelBtn.setText(text);
    }
}
