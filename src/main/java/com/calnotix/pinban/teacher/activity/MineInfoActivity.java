/*
 * Shows the cached teacher profile from app.getUserDetail() in six read-only rows and opens an
 * editor screen for whichever row is tapped. Each editor starts with startActivityForResult, and
 * its request code is also sent as the "type" extra. The editors shown here write the saved values
 * into the same shared UserDetail before they finish with RESULT_OK. So onActivityResult does not
 * read the returned Intent: it rereads the matching field from the cache and redisplays it.
 * Leaving this screen always reports RESULT_OK to whatever started it.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

/**
 * 个人资料界面
 **/
public class MineInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each code serves as both the request code and the "type" extra, so MineInfoEditActivity's
     * switch and onActivityResult here match on the same values.
     */
    public static final int REQUESTCODE_NAME = 1001;
    public static final int REQUESTCODE_SCHOOL = 1002;
    public static final int REQUESTCODE_AGE = 1003;
    public static final int REQUESTCODE_SHARE = 1004;
    public static final int REQUESTCODE_SIGN = 1005;
    public static final int REQUESTCODE_EDUCATION = 1006;
    /**
     * Display-only views; they change only through setData, onActivityResult or showAge.
     */
    private TextView teacherNameEt;//老师名字
    private TextView schoolEt;//毕业学校
    private TextView ageEt;//教龄
    private TextView educationEt;//学历
    private TextView shareEt;//获得奖励介绍
    private TextView signEt;//一句话签名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        init();
    }

    @Override
    protected void initMySelfView() {
        // backBtn, titleTV and loading are not declared in this class; they are assigned here for
        // the base class to use.
        backBtn = (ImageButton) findViewById(R.id.title_back);
        titleTV = (TextView) findViewById(R.id.title);
        teacherNameEt = (TextView) findViewById(R.id.teacher_name);
        schoolEt = (TextView) findViewById(R.id.school);
        ageEt = (TextView) findViewById(R.id.age);
        educationEt = (TextView) findViewById(R.id.education);
        shareEt = (TextView) findViewById(R.id.share);
        signEt = (TextView) findViewById(R.id.sign);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);

        // The whole row is the tap target, not the text view inside it; onClick tells the rows
        // apart by these ids.
        findViewById(R.id.teacher_name_row).setOnClickListener(this);
        findViewById(R.id.school_row).setOnClickListener(this);
        findViewById(R.id.education_row).setOnClickListener(this);
        findViewById(R.id.age_row).setOnClickListener(this);
        findViewById(R.id.sign_row).setOnClickListener(this);
        findViewById(R.id.share_row).setOnClickListener(this);

        titleTV.setText("个人资料");

        // Fills the views once from the cache; after that each field is refreshed one at a time in
        // onActivityResult.
        setData(app.getUserDetail());
    }

    /**
     * A null detail leaves every view as the layout set it. Name and school show blank when empty,
     * while education, award and signature show "无". Teaching years go through showAge.
     */
    private void setData(UserDetail detail) {
        if (detail != null) {
            teacherNameEt.setText(StringUtils.isEmpty(detail.nick_name) ? "" : detail.nick_name);
            schoolEt.setText(StringUtils.isEmpty(detail.graduation_school) ? "" : detail.graduation_school);
            showAge(detail.teacher_num);
            educationEt.setText(StringUtils.isEmpty(detail.education) ? "无" : detail.education);
            shareEt.setText(StringUtils.isEmpty(detail.honor_share) ? "无" : detail.honor_share);
            signEt.setText(StringUtils.isEmpty(detail.signature) ? "无" : detail.signature);
        }
    }

    @Override
    protected void initCommonView() {
        super.initCommonView();
        // Routes the title back button through back(), the same path as the system back key, so
        // both return RESULT_OK.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The return value is not used here, so each tap opens its editor.
        ButtonUtils.isFastClick();
        switch (v.getId()) {
            case R.id.teacher_name_row:
                //老师姓名
                Intent in = new Intent(context, MineInfoEditActivity.class);
                in.putExtra("type", REQUESTCODE_NAME);
                startActivityForResult(in, REQUESTCODE_NAME);
                break;
            case R.id.school_row:
                //毕业院校
                in = new Intent(context, MineInfoEditActivity.class);
                in.putExtra("type", REQUESTCODE_SCHOOL);
                startActivityForResult(in, REQUESTCODE_SCHOOL);

                break;
            case R.id.education_row:
                //学历
                in = new Intent(context, MineInfoEducationActivity.class);
                in.putExtra("type", REQUESTCODE_EDUCATION);
                startActivityForResult(in, REQUESTCODE_EDUCATION);
                break;
            case R.id.age_row:
                //教龄
                in = new Intent(context, MineInfoAgeActivity.class);
                in.putExtra("type", REQUESTCODE_AGE);
                startActivityForResult(in, REQUESTCODE_AGE);
                break;
            case R.id.share_row:
                //获奖奖励
                in = new Intent(context, MineInfoEditActivity.class);
                in.putExtra("type", REQUESTCODE_SHARE);
                startActivityForResult(in, REQUESTCODE_SHARE);
                break;
            case R.id.sign_row:
                //签名
                in = new Intent(context, MineInfoDescEditActivity.class);
                in.putExtra("type", REQUESTCODE_SIGN);
                startActivityForResult(in, REQUESTCODE_SIGN);

                break;
            default:

                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the shown value unchanged. Unlike setData, these branches
        // do not check app.getUserDetail() for null.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUESTCODE_NAME) {
                String nickName = app.getUserDetail().nick_name;
                teacherNameEt.setText(StringUtils.isEmpty(nickName) ? "" : nickName);
            } else if (requestCode == REQUESTCODE_SCHOOL) {
                String school = app.getUserDetail().graduation_school;
                schoolEt.setText(StringUtils.isEmpty(school) ? "" : school);
            } else if (requestCode == REQUESTCODE_AGE) {
                String teacherNum = app.getUserDetail().teacher_num;

                // Years go through the same bucketing as on first display, so a saved "11" shows
                // "11~20年".
                showAge(teacherNum);
            } else if (requestCode == REQUESTCODE_SIGN) {
                String signature = app.getUserDetail().signature;
                signEt.setText(StringUtils.isEmpty(signature) ? "无" : signature);
            } else if (requestCode == REQUESTCODE_SHARE) {
                String honorShare = app.getUserDetail().honor_share;
                shareEt.setText(StringUtils.isEmpty(honorShare) ? "无" : honorShare);
            } else if (requestCode == REQUESTCODE_EDUCATION) {
                String education = app.getUserDetail().education;
                educationEt.setText(StringUtils.isEmpty(education) ? "无" : education);
            }
        }
    }

    /**
     * Maps a year count held as a string to a range label. Examples: "7" gives "6~10年", "2" gives
     * "2年", and "0", negative or empty gives "1年". The lower bounds 1, 2, 3, 6, 11 and 20 are the
     * exact values MineInfoAgeActivity sends. Integer.parseInt throws NumberFormatException on
     * text that is not an int.
     */
    private void showAge(String age) {
        if (!StringUtils.isEmpty(age)) {
            int years = Integer.parseInt(age);
            if (years >= 20) {
                ageEt.setText("20年以上");
            } else if (years >= 11) {
                ageEt.setText("11~20年");
            } else if (years >= 6) {
                ageEt.setText("6~10年");
            } else if (years >= 3) {
                ageEt.setText("3~5年");
            } else if (years >= 2) {
                ageEt.setText("2年");
            } else if (years >= 1) {
                ageEt.setText("1年");
            } else {
                //这里是0年的情况了
                ageEt.setText("1年");
            }
        } else {
            ageEt.setText("1年");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Sets RESULT_OK whether or not anything was edited, then closes.
     */
    private void back() {
        setResult(RESULT_OK);
        finish();
    }
}
