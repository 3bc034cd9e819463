/*
 * Shows a teacher's wallet: a list header with balance, ranking, month income and total income
 * sits above a pull-to-refresh list of wallet entries. getWallet fetches the data, stores it in
 * detail and renders it through showDetail. It runs on creation, on pull-down, after the
 * withdrawal screen returns RESULT_OK for request 1001, and when a new intent arrives. The
 * withdraw button reads detail, so it does nothing until the first load succeeds.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.MineWalletListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.WalletDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.Utils;

public class MineWalletActivity extends BaseActivity{

    private PullToRefreshListView mPtrListView;
    private ListView listview;
    private MineWalletListAdapter adapter;

    private TextView balanceMoney,curSort,monthMoney,totalMoney;

    /**
     * Last successfully parsed wallet response; null until the first load succeeds, and kept as it
     * is when a later request fails.
     */
    WalletDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        init();
    }

    @Override
    protected void initMySelfView() {
        mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        listview = mPtrListView.getRefreshableView();
        findViewById(R.id.tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detail != null){
                    // balance is a numeric string; zero or a negative value only shows a toast,
                    // and anything else opens the withdrawal screen with that same string as its
                    // balance extra.
                    if(Float.parseFloat(detail.balance)<=0){
                        Utils.toast(context,"余额为零，无法提现");
                    }else{
                        Intent in = new Intent(context,MineWithdrawDepositActivity.class);
                        in.putExtra("balance",detail.balance);
                        // Request code 1001 is matched in onActivityResult to reload the wallet
                        // after the withdrawal screen reports RESULT_OK.
                        startActivityForResult(in,1001);
                    }
                }
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        initHeaderView();
        adapter = new MineWalletListAdapter(context);
        listview.setAdapter(adapter);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads without the loading overlay, since the list shows its own
                // refresh indicator.
                getWallet(false,true);
            }
        });
        getWallet(true,true);
    }

    private void initHeaderView(){
        View headerView = LayoutInflater.from(context).inflate(R.layout.mine_wallet_header_layout,null);
        backBtn = (ImageButton) headerView.findViewById(R.id.title_back);
        balanceMoney = (TextView)headerView.findViewById(R.id.today_money);
        curSort = (TextView)headerView.findViewById(R.id.cur_sort_num);
        monthMoney = (TextView)headerView.findViewById(R.id.cur_month_money);
        totalMoney = (TextView)headerView.findViewById(R.id.total_money);
        listview.addHeaderView(headerView);
    }

    private void showDetail(){
        // Each money string goes through Float.parseFloat and back, so "12.50" shows as 12.5 and
        // "3" as 3.0; a null or non-numeric value throws here.
        balanceMoney.setText(String.valueOf(Float.parseFloat(detail.balance)));
        curSort.setText(detail.april_ranking);
        monthMoney.setText(String.valueOf(Float.parseFloat(detail.april_income)));
        totalMoney.setText(String.valueOf(Float.parseFloat(detail.income_sum)));
        adapter.setData(detail.list);
    }

    private void getWallet(boolean showLoading,boolean showToast){
        HttpRequestManager.create().teacherWallet(context, app.getUserDetail().id,
                new NetCallback(context, showLoading, showToast, new NetCallback.CallBack() {
                    @Override
                    public void netCallback(String resultStr) {
                        // Stops the pull-to-refresh indicator before parsing, so it stops whether
                        // or not the response is usable.
                        mPtrListView.onRefreshComplete();
                        WalletDetail entry = ParserManager.getInstance().parseWallet(resultStr);
                        // Only status 1 counts as success; any other status, or a response that
                        // parses to null, leaves the previous detail on screen.
                        if(entry!=null&&entry.status==1){
                            detail = entry;
                            showDetail();
                        }else{
                            Utils.toast(context,"获取数据失败");
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1001:
                    getWallet(true, true);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads when a new intent is delivered to an already running instance, as can happen
        // when the success screen starts this activity with CLEAR_TOP.
        getWallet(true, true);
    }
}
