/*
 * Compound view wrapping a single phone-number EditText inflated from a layout. Callers validate
 * it with checkPhone and read the raw text with getPhone. All three constructors inflate the
 * layout and look up the field in the same way.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.PackageInfo;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class PhoneView extends LinearLayout {
    /**
     * 手机号
     */
    private EditText phoneET;

    public PhoneView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.teacher_phone_item, this, true);
        init(context);
    }
    public PhoneView(Context context, PackageInfo info){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.teacher_phone_item, this, true);
        init(context);
    }
    public PhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.teacher_phone_item, this, true);
        init(context);
    }

    private void init(Context context) {
        // Must run after the inflate, because findViewById searches the children that the inflate
        // added.
        phoneET = (EditText) findViewById(R.id.phone);
    }
    /**
     * An empty entry passes. A non-empty one passes only at exactly 11 characters, so "1381234567"
     * (10 characters) shows a toast and returns false.
     */
    public boolean checkPhone(){
        boolean isOk = true;
        String phone = phoneET.getText().toString();
        if(!StringUtils.isEmpty(phone)){
            if(phone.length() < 11 || phone.length() > 11){
                Utils.toast(getContext(), "手机号码格式不正确");
                isOk = false;
            }
        }

        return isOk;
    }
    public String getPhone(){
        return phoneET.getText().toString();
    }
}
