/*
 * Lets the teacher pick one of six teaching-year ranges and saves the choice right away. Each tap
 * sends the whole cached profile to teacherChange with only the years replaced. If the server
 * answers with status 1, only teacher_num is updated in the shared UserDetail, and the screen
 * finishes with RESULT_OK so MineInfoActivity can reread it. On failure a toast shows and the
 * screen stays open for another pick.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.view.View;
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
 * 教龄选择
 **/
public class MineInfoAgeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_ages);
        init();
    }

    @Override
    protected void initMySelfView() {

        backBtn = (ImageButton) findViewById(R.id.title_back);
        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);

        titleTV.setText("教龄选择");

        // The six choices map in order to "1", "2", "3", "6", "11" and "20" in onClick.
        findViewById(R.id.one).setOnClickListener(MineInfoAgeActivity.this);
        findViewById(R.id.two).setOnClickListener(MineInfoAgeActivity.this);
        findViewById(R.id.three).setOnClickListener(MineInfoAgeActivity.this);
        findViewById(R.id.four).setOnClickListener(MineInfoAgeActivity.this);
        findViewById(R.id.five).setOnClickListener(MineInfoAgeActivity.this);
        findViewById(R.id.six).setOnClickListener(MineInfoAgeActivity.this);
    }

    @Override
    public void onClick(View v) {
        // A second tap within a second of the one that sent the profile sends nothing.
        if (ButtonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Each choice sends the lower bound of its range as the years, for example "four"
            // sends "6", which MineInfoActivity.showAge shows as "6~10年". Every other field is
            // sent as read from the cache, because teacherChange takes the whole profile.
            case R.id.one:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, "1",
                        app.getUserDetail().honor_share, app.getUserDetail().signature,app.getUserDetail().education, true, true);
                break;
            case R.id.two:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, "2",
                        app.getUserDetail().honor_share, app.getUserDetail().signature,app.getUserDetail().education, true, true);
                break;
            case R.id.three:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, "3",
                        app.getUserDetail().honor_share, app.getUserDetail().signature,app.getUserDetail().education, true, true);

                break;
            case R.id.four:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, "6",
                        app.getUserDetail().honor_share, app.getUserDetail().signature,app.getUserDetail().education, true, true);

                break;
            case R.id.five:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, "11",
                        app.getUserDetail().honor_share, app.getUserDetail().signature,app.getUserDetail().education, true, true);

                break;
            case R.id.six:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, "20",
                        app.getUserDetail().honor_share, app.getUserDetail().signature,app.getUserDetail().education, true, true);

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * showLoading and showToast are passed straight to NetCallback. The reply is parsed with
     * parseCommon, and only status 1 counts as success. A null parse result or any other status
     * shows the server message, or "获取数据失败" when there is none.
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
                            // Only the years are written back, since every other field was sent
                            // unchanged. This happens before finish so the caller's
                            // onActivityResult reads the new value.
                            app.getUserDetail().teacher_num = teaching_year;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.toast(context, (baseEntry == null || StringUtils.isEmpty(baseEntry.message)) ? "获取数据失败" : baseEntry.message);
                        }
                    }
                }));
    }
}
