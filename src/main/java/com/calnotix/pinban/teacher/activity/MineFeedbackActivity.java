/*
 * Collects free-text feedback from the teacher and submits it together with the signed-in user's
 * id when the title-bar button is tapped. A submission is sent only if the text is non-empty, a
 * user detail is present and the tap is not a rapid repeat. A server status of 1 shows a success
 * toast and closes the screen. Any other status, or any exception while parsing, shows a failure
 * toast and keeps the entered text.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class MineFeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Button submitBtn;// 提交
	private EditText content;// 反馈内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_feedback);
		init();
	}

	@Override
	protected void initMySelfView() {
		submitBtn = (Button)findViewById(R.id.title_button_no_bg);
		backBtn = (ImageButton) findViewById(R.id.title_back);
		titleTV = (TextView) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
		titleTV.setText("意见反馈");
		submitBtn.setText("提交");
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(this);
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button_no_bg:// 提交
			// Hides the keyboard first, so it goes away even when validation fails.
			hideInputKeyboard();
			// A second tap within a second of the one that sent the feedback sends nothing.
			if (checkInput() && app.getUserDetail() != null && !ButtonUtils.isFastClick()) {
				// checkInput runs first and shows its own toast on empty text; a missing user
				// detail sends nothing and shows no message.
				reqFeedback(app.getUserDetail().id, content.getText().toString(), true, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects only an empty string; text that is only whitespace passes.
	 */
	private boolean checkInput() {
		boolean result = true;
		if (TextUtils.isEmpty(content.getText().toString())) {
			Utils.toast(context, "请输入您的宝贵意见");
			result = false;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The content parameter shadows the EditText field, so inside this method it is the submitted
	 * text.
	 */
	private void reqFeedback(String id, String content, final boolean isShow, boolean isShowToast) {
		HttpRequestManager.create().teacherFeedback(context, id, content, new NetCallback(context, isShow, isShowToast, new NetCallback.CallBack() {
			@Override
			public void netCallback(String result) {
				// Any exception from parsing or reading the entry falls through to the same
				// failure toast instead of propagating.
				try {
					BaseEntry entry = ParserManager.getInstance().parseCommon(result);
					if (entry != null && entry.status == 1) {
						Utils.toast(context, "反馈成功");
						// Closing only on success keeps the typed text available for another
						// attempt after a failure.
						finish();
					} else {
						Utils.toast(context, "请求失败");
					}
				} catch (Exception e) {
					Utils.toast(context, "请求失败");
				}
			}
		}));
	}
}
