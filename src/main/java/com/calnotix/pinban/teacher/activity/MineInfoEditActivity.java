/*
 * Serves as one text editor for several profile fields, choosing the field from the "type" extra,
 * which holds one of MineInfoActivity's request codes. The box is prefilled from the shared cached
 * UserDetail for that field. On save, only that field is swapped into an otherwise cached copy of
 * the profile, and all of it is sent to teacherChange. If the server answers with status 1, the
 * sent values are written back into the cache and the screen finishes with RESULT_OK, which the
 * caller then rereads.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.text.InputType;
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
 * 编辑自己的资料
 **/
public class MineInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private Button saveBtn;
    private EditText editContent;
    /**
     * Holds one of MineInfoActivity's REQUESTCODE_* values, or 0 when the extra is absent; it is
     * set once in initMySelfView and read again in onClick.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_info_edit);
        init();
    }

    @Override
    protected void initMySelfView() {
        // Read first, since the switch below and the save in onClick both depend on it.
        type = getIntent().getIntExtra("type", 0);

        saveBtn = (Button) findViewById(R.id.title_button_no_bg);
        backBtn = (ImageButton) findViewById(R.id.title_back);
        titleTV = (TextView) findViewById(R.id.title);
        editContent = (EditText) findViewById(R.id.edit_content);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);

        saveBtn.setText("保存");
        saveBtn.setTextColor(context.getResources().getColor(R.color.text_shen));
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(MineInfoEditActivity.this);
        titleTV.setText("编辑资料");

        // With a type not listed here, such as 0, the box stays empty. Cached empty values are
        // shown as blank, not as "无".
        switch (type) {
            case MineInfoActivity.REQUESTCODE_NAME:
                //修改老师名字
                editContent.setText(StringUtils.isEmpty(app.getUserDetail().nick_name) ? "" : app.getUserDetail().nick_name);
                break;
            case MineInfoActivity.REQUESTCODE_SCHOOL:
                //修改学校
                editContent.setText(StringUtils.isEmpty(app.getUserDetail().graduation_school) ? "" : app.getUserDetail().graduation_school);

                break;
            case MineInfoActivity.REQUESTCODE_AGE:
                //修改教龄
                editContent.setText(StringUtils.isEmpty(app.getUserDetail().teacher_num) ? "" : app.getUserDetail().teacher_num);
                //设置可以输入数字
                editContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case MineInfoActivity.REQUESTCODE_SHARE:
                //获奖奖励
                editContent.setText(StringUtils.isEmpty(app.getUserDetail().honor_share) ? "" : app.getUserDetail().honor_share);
                break;
            case MineInfoActivity.REQUESTCODE_SIGN:
                //一句话签名
                editContent.setText(StringUtils.isEmpty(app.getUserDetail().signature) ? "" : app.getUserDetail().signature);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_button_no_bg:
                //保存，需要先进行校验
                //需要判断可不可以提交
                hideInputKeyboard();

                // Starts from the cached values and replaces only the field for this type, because
                // teacherChange sends every field at once. With an unhandled type nothing is
                // replaced, and saving resubmits the cached profile unchanged. A second tap within a
                // second of the one that sent the profile sends nothing.
                if (checkInput() && !ButtonUtils.isFastClick()) {
                    String name = app.getUserDetail().nick_name;
                    String graduation_school = app.getUserDetail().graduation_school;
                    String teaching_year = app.getUserDetail().teacher_num;
                    String honor = app.getUserDetail().honor_share;
                    String signature = app.getUserDetail().signature;
                    String education = app.getUserDetail().education;
                    switch (type) {
                        case MineInfoActivity.REQUESTCODE_NAME:
                            //修改老师名字
                            name = editContent.getText().toString();
                            break;
                        case MineInfoActivity.REQUESTCODE_SCHOOL:
                            //修改学校
                            graduation_school = editContent.getText().toString();
                            break;
                        case MineInfoActivity.REQUESTCODE_AGE:
                            //修改教龄
                            teaching_year = editContent.getText().toString();
                            break;
                        case MineInfoActivity.REQUESTCODE_SHARE:
                            //获奖奖励
                            honor = editContent.getText().toString();
                            break;
                        case MineInfoActivity.REQUESTCODE_SIGN:
                            //一句话签名
                            signature = editContent.getText().toString();
                            break;
                        default:
                            break;
                    }
                    // Education is always passed as cached, since no type here edits it.
                    setProfile(name, graduation_school, teaching_year, honor, signature,education, true, true);
                }
                break;
            default:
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
     * showLoading and showToast are passed straight to NetCallback. Only status 1 from parseCommon
     * counts as success; otherwise the server message, or "获取数据失败", is shown and the screen stays
     * open.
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
                            // All five fields are written back, but only the one for this type
                            // differs from the cache; for example, with REQUESTCODE_NAME only
                            // nick_name changes. Education is not reassigned, as it was sent
                            // unchanged.
                            app.getUserDetail().nick_name = name;
                            app.getUserDetail().graduation_school =graduation_school;
                            app.getUserDetail().teacher_num = teaching_year;
                            app.getUserDetail().honor_share = honor;
                            app.getUserDetail().signature = signature;

                            // Runs after the cache is updated, so MineInfoActivity's RESULT_OK
                            // branch reads the saved value.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.toast(context, (baseEntry == null || StringUtils.isEmpty(baseEntry.message)) ? "获取数据失败" : baseEntry.message);
                        }
                    }
                }));
    }

}
