/*
 * Course-publishing form section that reads a price and a head-count from two EditTexts in its
 * inflated layout. checkInput confirms both are filled in and shows a toast for the first empty
 * one. Callers then read getNum or the JSON from getPrice.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布课程-价格-人数
 */
public class PublishPriceView extends LinearLayout {
    /**
     * 价格
     */
    private EditText price;
    /**
     * 人数
     */
    private EditText num;

    private Context context;

    public PublishPriceView(Context context) {
        this(context, null);
    }

    public PublishPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.publish_price_view, this, true);
        init(context);
    }

    private void init(Context context) {
        price = (EditText) findViewById(R.id.price);
        num = (EditText) findViewById(R.id.num);

    }
    /**
     * The count is checked before the price, so when both are empty only the count message
     * appears. Returns true only when both fields are non-empty.
     */
    public boolean checkInput(){
        boolean isOk = false;
        if(TextUtils.isEmpty(num.getText().toString())){
            Utils.toast(context, "请输入上课人数");
        }else if(TextUtils.isEmpty(price.getText().toString())){
            Utils.toast(context, "请输入课程价格");
        }else{
            isOk = true;
        }
        return isOk;
    }
    /**
     * parseInt throws NumberFormatException unless the text is an integer within int range.
     * checkInput only ensures the field is not empty.
     */
    public int getNum(){
        return Integer.parseInt(num.getText().toString());
    }
    /**
     * Both values go in as the raw strings under "nop" and "price", so 5 people at 99 gives
     * {"nop":"5","price":"99"}.
     */
    public JSONObject getPrice(){
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("nop", num.getText().toString());
            json.put("price", price.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
