/*
 * Lets the teacher pick one of four education levels and saves it as a profile change. Each of the
 * four rows sends the name, school, teacher number, honor and signature from the cached user
 * detail unchanged, and replaces only the education with that row's fixed label. If the reply has
 * status 1, the cached detail's education is updated, RESULT_OK is set for the caller and the
 * screen closes. Any other reply keeps the screen open and shows the server's message or a
 * fallback toast.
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

public class MineInfoEducationActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_education);
        init();
    }

    @Override
    protected void initMySelfView() {
        backBtn=(ImageButton)findViewById(R.id.title_back);
        titleTV=(TextView)findViewById(R.id.title);
        loading=(RelativeLayout)findViewById(R.id.loadingLayout);
        titleTV.setText("学历选择");

        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A second tap within a second of the one that sent the profile sends nothing.
        if (ButtonUtils.isFastClick()) {
            return;
        }
        // Any other view id falls through the switch and sends no request.
        switch(v.getId()) {
            case R.id.one:
                // teacher_num goes into setProfile's teaching_year parameter, and that value is
                // passed on to teacherChange in the same position.
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, app.getUserDetail().teacher_num, app.getUserDetail().honor_share, app.getUserDetail().signature,"专科", true, true);
                break;
            case R.id.two:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, app.getUserDetail().teacher_num, app.getUserDetail().honor_share, app.getUserDetail().signature,"本科", true, true);
                break;
            case R.id.three:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, app.getUserDetail().teacher_num, app.getUserDetail().honor_share, app.getUserDetail().signature,"研究生", true, true);
                break;
            case R.id.four:
                setProfile(app.getUserDetail().nick_name, app.getUserDetail().graduation_school, app.getUserDetail().teacher_num, app.getUserDetail().honor_share, app.getUserDetail().signature,"博士及以上", true, true);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Forwards the six text fields and the cached user id to teacherChange. showLoading and
     * showToast go unchanged into NetCallback, and every caller here passes true for both.
     */
    private void setProfile(String name,String graduation_school,String teaching_year,String honor,String signature,String education,boolean showLoading,boolean showToast){
        HttpRequestManager.create().teacherChange(context, app.getUserDetail().id, name,graduation_school,teaching_year,honor,signature,education,new NetCallback(context,showLoading,showToast,new NetCallback.CallBack() {
            @Override
            public void netCallback(String resultStr) {
                // A null entry means the reply could not be parsed. Status 1 is the only value
                // treated as success.
                BaseEntry entry=ParserManager.getInstance().parseCommon(resultStr);
                if(entry!=null&&entry.status==1){
                    Utils.toast(context, !StringUtils.isEmpty(entry.message) ? entry.message : "修改成功");
                    // The cached detail changes only after the server accepts the change, so a
                    // failed request leaves the old education in place.
                    app.getUserDetail().education=education;
                    // The result is set before finish so that the calling screen's
                    // onActivityResult receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // The null check is repeated here because this branch also runs when parsing
                    // returned null.
                    Utils.toast(context, entry != null && !StringUtils.isEmpty(entry.message) ? entry.message : "获取数据失败");
                }
            }
        }));
    }
}
