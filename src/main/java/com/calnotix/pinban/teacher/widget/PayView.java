/*
 * Compound payment selector that inflates a WeChat/Alipay radio group, preselects the pay type
 * stored from the previous payment, and keeps the current choice in mPayType. doPay turns the
 * order code and body from setInitData plus mPayType into a PayTools request. setInitData must be
 * called before doPay, or the empty-value check shows an error toast instead of paying. The
 * attached listener shows a progress dialog while the payment starts, hides it once payment
 * begins, succeeds or fails, and sends a broadcast when the payment completes.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.interfaces.OnPayListener;
import com.calnotix.pinban.teacher.pays.PayTools;
import com.calnotix.pinban.teacher.utils.PreferenceUtils;
import com.calnotix.pinban.teacher.utils.ProgressDialogUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;

public class PayView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private String mOrderCode;
    private String mBody;
    /**
     * Code sets "pay_wechat" or "pay_ali" here. Until the radio group reports a change, it holds
     * whatever getLastPayType returned.
     */
    private String mPayType;// 支付类型
    private Context mContext;
    @InjectView(R.id.cb_wechat)
    RadioButton cbWechat;
    @InjectView(R.id.cb_alipay)
    RadioButton cbAlipay;
    @InjectView(R.id.rg_pay)
    RadioGroup rgPay;

    public PayView(Context context) {
        this(context, null);
    }

    public void setInitData(String order_code, String body) {
        this.mOrderCode = order_code;
        this.mBody = body;
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pay_type_item, this);
        // Injection must follow the inflate so the ids exist. The listener is attached before
        // initPay so the setChecked calls there can update mPayType through onCheckedChanged.
        ButterKnife.inject(this);
        this.mContext = context;
        rgPay.setOnCheckedChangeListener(this);
        initPay();
    }

    private void initPay() {
        //默认使用上次的支付方式，否则使用微信支付
        mPayType = PreferenceUtils.getLastPayType();
        switch (mPayType) {
            case "pay_ali":
                cbAlipay.setChecked(true);
                break;
            case "pay_wechat":
                cbWechat.setChecked(true);
                break;
            // Any stored value other than the two known ones falls back to WeChat. If checking the
            // button changes the group's state, onCheckedChanged then overwrites mPayType with
            // "pay_wechat".
            default:
                cbWechat.setChecked(true);
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.cb_wechat:
                this.mPayType = "pay_wechat";
                break;
            case R.id.cb_alipay:
                this.mPayType = "pay_ali";
                break;
        }
    }

    /**
     * 第三方支付
     */
    public void doPay() {
        // TextUtils.isEmpty treats null and "" alike, so a view whose setInitData was never called
        // goes to the else branch.
        if (!TextUtils.isEmpty(mOrderCode) && !TextUtils.isEmpty(mBody) && !TextUtils.isEmpty(mPayType)) {
            final PayTools payTools = new PayTools.Builder(mContext, mOrderCode, mBody, mPayType)
                    .build();
            //记录支付方式
            PreferenceUtils.setLastPayType(mPayType);
            payTools.setOnPayListener(new OnPayListener() {

                @Override
                public void onStart() {
                    ProgressDialogUtils.showEmptyDialog(mContext);
                }

                @Override
                public void onStartPay() {
                    ProgressDialogUtils.dismissDialog();
                }

                @Override
                public void onSucceed(String red_url) {
                    ProgressDialogUtils.dismissDialog();

                }

                @Override
                public void onPayFail(String err_msg) {
                    ProgressDialogUtils.dismissDialog();
                    ToastUtils.showTextToast(err_msg);

                }

                @Override
                public void onNotifyFail(String err_msg) {


                }

                @Override
                public void onComplete() {
                    // Receivers registered for this action learn that the payment flow has
                    // finished.
                    mContext.sendBroadcast(new Intent("com.wxpay.action"));

                }
            });
            // Called only after the listener is attached, so onStart can show the dialog.
            payTools.pay();
        } else {
            ToastUtils.showTextToast("数据有误！");
        }
    }
}
