/*
 * Shows a dialog with an optional title, a text input and two buttons from edittext_dialog. Texts
 * and listeners are stored at construction and bound to the views in onCreate, where an empty
 * title hides the title view. The left button dismisses the dialog and then notifies its listener.
 * The right button only notifies, so its listener reads getInputValue and decides whether to
 * dismiss; both listeners receive null as the object.
 */
package com.calnotix.pinban.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.StringUtils;

/**
 * 输入框类型dialog：title+输入框+Button*2
 */
public class EditTextDialog extends Dialog {
	Window window;
	//窗口内容
	String title,cancelMsg,okMsg;
	//监听
	MyDialogBtnClickListener cancelListener,rightListener;
	//左按钮，右按钮
	TextView cancelBtn,okBtn,titleTV;
	//消息内容
	String message;
	EditText inputText;

	/**
	 * Either listener may be null.
	 */
	public EditTextDialog(Context context,String title,String cancelMsg,String okMsg,MyDialogBtnClickListener cancelListener,MyDialogBtnClickListener rightListener) {
		super(context,R.style.Base_Theme_AppCompat_Dialog);
		this.title=title;
		this.cancelMsg=cancelMsg;
		this.okMsg=okMsg;
		this.cancelListener=cancelListener;
		this.rightListener=rightListener;
	}
	/**
	 * Uses the default cancel and confirm labels.
	 */
	public EditTextDialog(Context context,String title,MyDialogBtnClickListener cancelListener,MyDialogBtnClickListener rightListener) {
		this(context, title, "取消", "确定", cancelListener, rightListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittext_dialog);
		//去view背景，setview时调用
		window=getWindow();
		// A transparent window background, so only the layout's own drawing shows.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		cancelBtn=(TextView)findViewById(R.id.left_btn);
		okBtn=(TextView)findViewById(R.id.right_btn);
		titleTV=(TextView)findViewById(R.id.title);
		inputText=(EditText)findViewById(R.id.content);
		//设置点击空白不能关闭
		this.setCanceledOnTouchOutside(false);
		//判断窗口显示标题
		if(StringUtils.isEmpty(title))
			titleTV.setVisibility(View.GONE);
		else
			titleTV.setText(title);
		cancelBtn.setText(cancelMsg);
		okBtn.setText(okMsg);
		//左按钮监听
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before calling the listener, so the listener runs with the dialog
				// already closed.
				EditTextDialog.this.dismiss();
				if(cancelListener!=null)
					cancelListener.onClick(EditTextDialog.this,null);
			}
		});
		//右按钮监听
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open here; the listener must dismiss it.
				if(rightListener!=null)
					rightListener.onClick(EditTextDialog.this,null);
			}
		});
	}
	
	/**
	 * inputText is bound in onCreate, so before the dialog is first created this returns an empty
	 * string.
	 */
	public String getInputValue(){
		return inputText!=null ? inputText.getText().toString() : "";
	}
}
