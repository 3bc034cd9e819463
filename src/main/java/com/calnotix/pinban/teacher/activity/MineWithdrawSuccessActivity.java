/*
 * Shows the outcome of a withdrawal: the last four characters of the card number and the amount,
 * both read from the WithdrawDetail in the "detail" extra. The finish button returns to the wallet
 * screen with CLEAR_TOP. The back key's down event is held back, so the finish button is the way
 * out.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.mode.WithdrawDetail;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

public class MineWithdrawSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView cardNum,withdrawMoney;WithdrawDetail entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_withdraw_success);
        init();
    }

    @Override
    protected void initMySelfView() {
        entry = (WithdrawDetail)getIntent().getSerializableExtra("detail");
        titleTV = (TextView) findViewById(R.id.title);
        cardNum = (TextView) findViewById(R.id.card);
        withdrawMoney = (TextView)findViewById(R.id.money);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        findViewById(R.id.finish).setOnClickListener(this);
        titleTV.setText("提现详情");
        if(entry!=null){
            // A card number of fewer than four characters leaves the card TextView with its layout
            // text; 6222021234567890 would show its last four, 7890.
            int cardLength = StringUtils.isEmpty(entry.cash_id_withdraw)?0:entry.cash_id_withdraw.length();
            if(cardLength>3){
                cardNum.setText(String.format("尾号    %s",entry.cash_id_withdraw.substring(cardLength-4)));
            }
            // A null or empty amount shows the currency sign alone.
            withdrawMoney.setText(String.format("%s%s",getString(R.string.rmb),StringUtils.isEmpty(entry.cash_withdraw)?"":entry.cash_withdraw));
        }
    }

    @Override
    public void onClick(View v) {
        ButtonUtils.isFastClick();
        switch (v.getId()) {
            case R.id.finish:
                Intent intent = new Intent(this, MineWalletActivity.class);
                // CLEAR_TOP returns to the wallet instance already in the task and closes the
                // screens above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's down event is not passed to super, so the default back handling it would
        // start does not run; returning false leaves the event otherwise unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //什么也不做
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
