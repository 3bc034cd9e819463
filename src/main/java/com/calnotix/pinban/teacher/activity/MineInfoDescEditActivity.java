/*
 * Edits the one-line signature in a box capped at totalWords characters, with a live counter of
 * how many are left. Saving sends the whole cached profile to teacherChange with only the
 * signature taken from the box. If the server answers with status 1, the values sent are written
 * back into the shared UserDetail, and the screen finishes with RESULT_OK. On failure a toast
 * shows and the text stays in the box.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

/**
 * 修改个人介绍
 **/
public class MineInfoDescEditActivity extends BaseActivity implements View.OnClickListener {
    private Button saveBtn;
    private EditText editContent;
    private TextView watchWords;

    //最大字数限制
    private int totalWords = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info_desc_edit);
        init();
    }

    @Override
    protected void initMySelfView() {
        saveBtn = (Button) findViewById(R.id.title_button_no_bg);
        backBtn = (ImageButton) findViewById(R.id.title_back);
        titleTV = (TextView) findViewById(R.id.title);
        editContent = (EditText) findViewById(R.id.edit_content);
        watchWords = (TextView) findViewById(R.id.watchWords);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);

        saveBtn.setText("保存");
        saveBtn.setTextColor(context.getResources().getColor(R.color.text_shen));
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(MineInfoDescEditActivity.this);
        titleTV.setText("编辑资料");
        // Sets the counter before any text is loaded; the watcher overwrites it as soon as the
        // signature is filled in below.
        watchWords.setText(String.format("还可以输入%s字", totalWords));

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //显示字数，并且要限制最大长度
                int nowWords = editContent.getText().length();

                // Cuts any overflow, for example a paste that brings the text to 23 chars keeps
                // the first 20. The setText call fires afterTextChanged again, but then the length
                // equals totalWords, so it does not cut again.
                if (nowWords > totalWords) {
                    //这里需要处理，超过的部分删除，而且要让编辑框里面只显示限制的字数
                    String str = editContent.getText().toString();
                    String newStr = str.substring(0, totalWords);
                    editContent.setText(newStr);

                    nowWords = totalWords;
                }
                // Remaining allowance, for example 15 typed chars gives 20 - 15 = 5 and shows
                // "还可以输入5字".
                int show = totalWords - nowWords;//剩余字数
                watchWords.setText(String.format("还可以输入%s字", show));
            }
        });
        //加载数据
        editContent.setText(StringUtils.isEmpty(app.getUserDetail().signature) ? "" : app.getUserDetail().signature);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_button_no_bg:
                //保存，需要先进行校验
                //需要判断可不可以提交
                hideInputKeyboard();

                // Only the signature comes from the edit box. Name, school, years, award and
                // education are resent as cached, because teacherChange takes the whole profile. A
                // second tap within a second of the one that sent the profile sends nothing.
                if (checkInput() && !ButtonUtils.isFastClick()) {
                    String name = app.getUserDetail().nick_name;
                    String graduation_school = app.getUserDetail().graduation_school;
                    String teaching_year = app.getUserDetail().teacher_num;
                    String honor = app.getUserDetail().honor_share;
                    String signature = editContent.getText().toString();
                    String education = app.getUserDetail().education;

                    setProfile(name, graduation_school, teaching_year, honor, signature,education, true, true);
                }
                break;
        }
    }

    private boolean checkInput() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * On status 1 it writes name, school, years, award and signature back into the cache;
     * education is not reassigned, as it was sent just as the cache held it. A null parse result
     * or any other status shows the server message, or "获取数据失败" when there is none.
     */
    private void setProfile(final String name, final String graduation_school, final String teaching_year, final String honor, final String signature,
                            final String education,
                            boolean showLoading, boolean showToast) {
        HttpRequestManager.create().teacherChange(context, app.getUserDetail().id, name, graduation_school, teaching_year, honor,
                signature, education, new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {
                    @Override
                    public void netCallback(String netResult) {
                        BaseEntry baseEntry = ParserManager.getInstance().parseCommon(netResult);
                        if (baseEntry != null && baseEntry.status == 1) {
                            Utils.toast(context, StringUtils.isEmpty(baseEntry.message) ? "修改成功" : baseEntry.message);
                            app.getUserDetail().nick_name = name;
                            app.getUserDetail().graduation_school =graduation_school;
                            app.getUserDetail().teacher_num = teaching_year;
                            app.getUserDetail().honor_share = honor;
                            app.getUserDetail().signature = signature;

                            // The cache is updated before this, so MineInfoActivity's
                            // onActivityResult reads the saved signature.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.toast(context, (baseEntry == null || StringUtils.isEmpty(baseEntry.message)) ? "获取数据失败" : baseEntry.message);
                        }
                    }
                }));
    }

}
