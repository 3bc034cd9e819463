/*
 * Shows a title, a message and one button from one_button_dialog_layout. Constructor arguments are
 * stored and applied to the views in onCreate; an empty title hides the title view. Pressing the
 * button dismisses the dialog and then calls the listener, if any, with null as the object.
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

/**
 * 一键类型dialog：title+消息+一个Button
 */
public class OneButtonDialog extends Dialog {
	Window window;
	//窗口内容
	String title,message;
	//确定按钮
	String btn;
	//监听
	MyDialogBtnClickListener okListener;
	//消息，标题
	TextView messageTV,titleTV;
	Button okBtn;
	
	public OneButtonDialog(Context context,String title,String message,MyDialogBtnClickListener okListener) {
		// Uses the default confirm label.
		this(context, title, message, "确定", okListener);
		this.title=title;
		this.message=message;
		this.okListener=okListener;
	}
	public OneButtonDialog(Context context,String title,String message,String btn,MyDialogBtnClickListener okListener) {
		super(context,R.style.Base_Theme_AppCompat_Dialog);
		this.title=title;
		this.message=message;
		this.btn=btn;
		this.okListener=okListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_button_dialog_layout);
		//去view背景，setview时调用
		window=getWindow();
		// A transparent window background, so only the layout's own drawing shows.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		okBtn=(Button)findViewById(R.id.right_btn);
		titleTV=(TextView)findViewById(R.id.title);
		messageTV=(TextView)findViewById(R.id.message);
		//设置点击空白不能关闭
		this.setCanceledOnTouchOutside(false);
		//判断窗口显示标题
		if(StringUtils.isEmpty(title))
			titleTV.setVisibility(View.GONE);
		else
			titleTV.setText(title);
		messageTV.setText(message);
		okBtn.setText(btn);
		//右按钮监听
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the listener runs with the dialog already closed.
				OneButtonDialog.this.dismiss();
				if(okListener!=null)
					okListener.onClick(OneButtonDialog.this,null);
			}
		});
	}
	
	/**
	 * okBtn exists only after onCreate, so earlier calls do nothing and the constructor's label is
	 * shown instead.
	 */
	public void setButtonText(String btnText){
		if(okBtn != null){
			okBtn.setText(btnText);
		}
	}
}
