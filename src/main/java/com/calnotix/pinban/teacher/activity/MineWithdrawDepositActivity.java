/*
 * Collects a cardholder name and card number and submits a withdrawal of the full balance passed
 * in by the wallet screen. A tap on the withdraw button hides the keyboard, checks that both
 * fields are filled, and calls cash, which posts the request. On status 1, cash opens the success
 * screen with the card number and amount, sets RESULT_OK so the wallet screen reloads, and
 * finishes. checkBankNum computes a Luhn check digit from the leading digits of a card number and
 * compares it with the last digit.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.WithdrawDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MineWithdrawDepositActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEt,cardEt;
    /**
     * Withdrawal amount exactly as received in the "balance" extra; sent unchanged as the cash
     * parameter.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_withdraw_deposit);
        init();
    }

    @Override
    protected void initMySelfView() {
        balance = getIntent().getStringExtra("balance");
        backBtn = (ImageButton)findViewById(R.id.title_back);
        titleTV = (TextView) findViewById(R.id.title);
        nameEt = (EditText)findViewById(R.id.name);
        cardEt = (EditText)findViewById(R.id.card_num);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        findViewById(R.id.tixian).setOnClickListener(this);
        // For teacher_type "2" the fields are prefilled from the stored account and name, and
        // locked only when both are non-empty, so a missing value can still be typed in.
        if("2".equals(app.getUserDetail().teacher_type)){
            cardEt.setText(app.getUserDetail().account);
            nameEt.setText(app.getUserDetail().name);
            if(!TextUtils.isEmpty(app.getUserDetail().name)&&!TextUtils.isEmpty(app.getUserDetail().account)){
                nameEt.setEnabled(false);
                cardEt.setEnabled(false);
            }
        }
        titleTV.setText("提现");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixian:
                hideInputKeyboard();
                // A second tap within a second of the one that sent the request sends nothing.
                if(checkInput() && !ButtonUtils.isFastClick()){
                    // The whole balance is withdrawn and the bank name is sent empty.
                    cash(app.getUserDetail().id, app.getUserDetail().phone, cardEt.getText().toString(),
                            nameEt.getText().toString(), balance, "", true, true);
                }
            break;
        }
    }

    private boolean checkInput(){
        // Checks the name first, so at most one toast appears and it names the first empty field;
        // input made only of spaces passes.
        boolean result = false;
        if(TextUtils.isEmpty(nameEt.getText().toString())){
          Utils.toast(context,"请输入持卡人姓名");
        } else if(TextUtils.isEmpty(cardEt.getText().toString())){
            Utils.toast(context,"请输入银行卡号");
        } else
            result = true;
        return result;
    }

    /**
     * 银行卡号的 Luhm 校验：由前面各位算出校验码，与卡号最后一位比较。
     */
    private boolean checkBankNum(String bankno){
        // bankno must be non-empty and all digits: substring(length-1) throws on an empty string
        // and parseInt throws on a non-digit.
        boolean result = false;
        String lastNum = bankno.substring(bankno.length()-1);//取出最后一位（与luhm进行比较）
        String first15Num = bankno.substring(0,bankno.length()-1);//除最后一位外的前几位
        List<String> newArr = new ArrayList<>(); //前几位倒序存进数组
        // Digits before the check digit are stored right to left, so index 0 is the digit next to
        // the check digit and is the first one doubled.
        for (int i=first15Num.length()-1;i>-1;i--){
            newArr.add(first15Num.substring(i, i+1));
        }
        List<String> arrJishu = new ArrayList<>(); //奇数位*2的积 <9
        List<String> arrJishu2 = new ArrayList<>(); //奇数位*2的积 >9
        List<String> arrOushu = new ArrayList<>(); //偶数位数组

        for (int j=0;j<newArr.size();j++){
            // Odd j+1 picks every other digit starting next to the check digit; these are doubled,
            // and the others are summed as they are.
            if((j+1)%2==1){//奇数位
                String jishu =  newArr.get(j);
                if(Integer.parseInt(jishu)*2 < 9)
                {
                    arrJishu.add(String.format("%s",Integer.parseInt(jishu)*2));
                }
                else
                {
                    arrJishu2.add(String.format("%s",Integer.parseInt(jishu)*2));
                }
            }
            else //偶数位
                arrOushu.add(newArr.get(j));
        }
        List<String> jishu_child1 = new ArrayList<>();//奇数位*2 >9 的分割之后的数组个位数
        List<String> jishu_child2 = new ArrayList<>();//奇数位*2 >9 的分割之后的数组十位数
        // A doubled digit of 10 or more contributes the sum of its two digits, e.g. 16 adds 6 and
        // 1.
        for (int h=0;h<arrJishu2.size();h++){
            String jishu = arrJishu2.get(h);
            String gewei = String.format("%s",Integer.parseInt(jishu)%10);
            String shiwei = String.format("%s",Integer.parseInt(jishu)/10);
            jishu_child1.add(gewei);
            jishu_child2.add(shiwei);
        }
        //每一数组的和
        int sumJiShu = 0; //奇数位*2 < 9 的数组之和
        int sumOuShu = 0; //偶数位数组之和
        int sumJiShuChild1 = 0; //奇数位*2 > 9 的分割之后的数组个位数之和
        int sumJiShuChild2 = 0; //奇数位*2 > 9 的分割之后的数组十位数之和
        for (int m=0;m<arrJishu.size();m++) sumJiShu += Integer.parseInt(arrJishu.get(m));
        for (int n=0;n<arrOushu.size();n++) sumOuShu += Integer.parseInt(arrOushu.get(n));
        for (int p=0;p<jishu_child1.size();p++){
            sumJiShuChild1 += Integer.parseInt(jishu_child1.get(p));
            sumJiShuChild2 += Integer.parseInt(jishu_child2.get(p));
        }
        int sumTotal = sumJiShu + sumOuShu + sumJiShuChild1 +sumJiShuChild2;
        int k = 0;
        // k is sumTotal mod 10 with 10 in place of 0, so luhm stays within 0..9 and a total ending
        // in 0 needs check digit 0.
        if(sumTotal%10==0)
            k = 10;
        else
            k = sumTotal%10;
        int luhm = 10 - k;
        // For 79927398713 the digits before 3, reversed, are 1,7,8,9,3,7,2,9,9,7; doubling
        // 1,8,3,2,9 gives 2,16,6,4,18, contributing 12 plus 14 plus 2, the other digits add 39,
        // the total 67 gives k 7 and luhm 3, which matches.
        if(Integer.parseInt(lastNum)==luhm) {
            result = true;
            Log.d("bank","Luhm验证通过");
        }
        else {
            Log.d("bank", "银行卡号必须符合Luhm校验");
            result = false;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void cash(String teacher_id, String phone,
                      final String cash_id, String name, final String cash,String bank_name,boolean showLoading,boolean showToast){
        // cash_id and cash are final because the callback copies them into the success screen's
        // detail.
        HttpRequestManager.create().teacherWithdraw(context,teacher_id,phone,cash_id,name,cash,bank_name,
                 new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {
                     @Override
                     public void netCallback(String resultStr) {
                         BaseEntry entry = ParserManager.getInstance().parseCommon(resultStr);
                         if(entry!=null&&entry.status==1){
                             Intent in = new Intent(context,MineWithdrawSuccessActivity.class);
                             WithdrawDetail detail = new WithdrawDetail();
                             detail.cash_id_withdraw = cash_id;
                             detail.cash_withdraw = cash;
                             in.putExtra("detail",detail);
                             startActivity(in);
                             // Set before finish so the wallet screen's onActivityResult sees
                             // RESULT_OK for request 1001 and reloads.
                             setResult(RESULT_OK);
                             finish();
                         }else{
                             // Shows the server's message when there is one, otherwise a generic
                             // failure text; the form stays open for another try.
                             Utils.toast(context,(entry==null||StringUtils.isEmpty(entry.message))?"请求失败":entry.message);
                         }
                     }
                 }));
    }
}
