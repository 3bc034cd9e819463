/*
 * Lets a user enter one or more phone numbers in a growing list of PhoneView rows and submit them
 * together in one request. initMySelfView wires the title bar and starts the list with one row.
 * Each tap on the add button appends another row to both phoneViewList and the phoneLL container,
 * and these two must stay in step. Tapping the title button validates every row, joins the
 * non-empty numbers into one comma-separated string and passes it to teacherAdd, which sets
 * RESULT_OK and closes the screen when the server reports status 1.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.PhoneView;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构老师添加
 *
 */
public class AddTeacherActivity extends com.calnotix.pinban.teacher.base.BaseActivity implements View.OnClickListener {


    private Button addBtn;
    private LinearLayout phoneLL;
    private TextView okBtn;
    /**
     * Holds the same PhoneView rows, in the same order, as phoneLL; validation and submission read
     * this list rather than the layout.
     */
    private List<PhoneView> phoneViewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_addteacher);
        init();
    }

    /**
     * Looks up views by id in the layout set in onCreate, so it only works after setContentView
     * has run.
     */
    @Override
    protected void initMySelfView() {

        okBtn = (TextView) findViewById(R.id.title_button);
        backBtn = (ImageButton) findViewById(R.id.title_back);
        titleTV = (TextView) findViewById(R.id.title);

        phoneLL = (LinearLayout) findViewById(R.id.phone_ll);
        addBtn = (Button) findViewById(R.id.add);
        titleTV.setText("添加老师");
        okBtn.setText("确定");
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        // The list must exist before the first addItemView call below, which adds to it.
        phoneViewList = new ArrayList<PhoneView>();
        addItemView();
    }

    /**
     * Adds one new row to the list and to the container together, so index i in phoneViewList
     * matches the i-th row on screen.
     */
    private void addItemView() {
        PhoneView view = new PhoneView(context);
        phoneViewList.add(view);
        phoneLL.addView(view);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_button:
                hideInputKeyboard();
                // A second tap within a second of the one that sent the numbers sends nothing.
                if (checkInput() && !ButtonUtils.isFastClick()) {
                    String phoneArray = getPhoneArray(phoneViewList);
                    if(!StringUtils.isEmpty(phoneArray)){
                        teacherAdd(phoneArray, true, true);
                    } else {
                        Utils.toast(context, "至少输入一位老师的手机号码");
                    }
                }
                break;
            case R.id.add:
                hideInputKeyboard();
                addItemView();
                break;


        }
    }

    /**
     * Joins the non-empty numbers in row order: each one is prefixed with a space, the result is
     * trimmed, and the remaining spaces become commas. Rows "111", "" and "222" give " 111 222"
     * and then "111,222". With no numbers the result is the empty string.
     */
    private String getPhoneArray(List<PhoneView> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if(!StringUtils.isEmpty(list.get(i).getPhone())){
                sb.append(" ").append(list.get(i).getPhone());
            }
        }
        return sb.toString().trim().replace(" ",",");
    }

    /**
     * Returns false at the first row whose checkPhone fails and leaves later rows unchecked; a
     * null or empty list passes.
     */
    private boolean checkInput() {
        if (phoneViewList != null && phoneViewList.size() > 0) {
            for (int i = 0; i < phoneViewList.size(); i++) {
                if (!phoneViewList.get(i).checkPhone()) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 老师添加
     */
    private void teacherAdd(String phones, boolean showLoading, boolean showToast) {
        // showLoading and showToast go to NetCallback. On status 1 the reply's message, or a
        // default success text, is shown, and RESULT_OK is set before finish so the caller
        // receives it. Any other status, or a null parse result, shows the message or a default
        // failure text and keeps the screen open.
        HttpRequestManager.create().organizationTeacherAdd(context, phones, new NetCallback(context, showLoading, showToast,
                new NetCallback.CallBack() {
                    @Override
                    public void netCallback(String resultStr) {
                        BaseEntry entry = ParserManager.getInstance().parseCommon(resultStr);
                        if (entry != null && entry.status == 1) {
                            Utils.toast(context,
                                    !StringUtils.isEmpty(entry.message) ? entry.message : "添加成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.toast(context,
                                    entry != null && !StringUtils.isEmpty(entry.message) ? entry.message
                                            : "获取数据失败");
                        }
                    }
                }));
    }

}
