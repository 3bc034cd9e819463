/*
 * Shows a paged list of orders the teacher can grab and lets the teacher bid a per-lesson price on
 * one of them. initMySelfView wires the pull-to-refresh list to getReservationIndex.
 * getReservationIndex replaces the adapter's rows for page 0 and appends them for any later page,
 * so the inherited currentPage shared by both pull directions decides which happens.
 * showReservationDialog collects a price, then join and reqJoin post it and, on success, mark that
 * row as grabbed in place. Both requests send the logged-in user's id from app.getUserDetail().
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.OrderListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.OrderList;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.EditTextDialog;
import com.calnotix.pinban.teacher.widget.MyDialogBtnClickListener;

public class TabReservationActivity extends BaseActivity {

    PullToRefreshListView mPtrListView;
    ListView listView;
    OrderListAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_reservation);
        init();
    }

    @Override
    protected void initMySelfView() {
        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        emptyView = (TextView) findViewById(R.id.tip);
        mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH turns on pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = mPtrListView.getRefreshableView();
        // The tip view shows whenever the adapter holds no rows, including before the first
        // response arrives.
        listView.setEmptyView(emptyView);
        titleTV.setText("抢单");
        adapter = new OrderListAdapter(context);
        listView.setAdapter(adapter);
        // The first load runs only for a logged-in user, because getReservationIndex reads
        // app.getUserDetail().id; it also shows the loading layout, unlike the pull refreshes,
        // which rely on the pull header.
        if (app.isLogin()) {
            getReservationIndex("2", currentPage, PAGE_ROWS, "1", true, true);
        }
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the callback replace the rows instead of appending them.
                currentPage = 0;
                getReservationIndex("2", currentPage, PAGE_ROWS, "1", false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request: after the first page, currentPage goes
                // from 0 to 1, so the response is treated as a later page and appended.
                currentPage = currentPage + 1;
                getReservationIndex("2", currentPage, PAGE_ROWS, "1", false, true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
    }

    /**
     * Every caller passes promise "2" and sort "1"; page and rows are sent as strings, and page is
     * final so the callback can choose between setData and addData.
     */
    private void getReservationIndex(String promise, final int page, int rows, String sort, boolean isLoading, boolean isToast) {
        HttpRequestManager.create().orderList(
                context,
                app.getUserDetail().id,
                promise,
                String.valueOf(page),
                String.valueOf(rows),
                sort,
                new NetCallback(context, isLoading, isToast, new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        // Called before parsing so the pull header closes on success and on
                        // failure alike.
                        mPtrListView.onRefreshComplete();
                        OrderList entry = ParserManager.getInstance().parseOrderList(resultStr);
                        // An exception thrown while filling the adapter or showing the toast is
                        // printed and swallowed, leaving the current rows as they were.
                        try {
                            if (entry != null && entry.status == 1) {
                                if (page == 0) {
                                    adapter.setData(entry.list);
                                } else {
                                    adapter.addData(entry.list);
                                }
                            } else {
                                // The server's message is preferred; the generic "failed to get
                                // data" text is used when the response did not parse or carries no
                                // message.
                                Utils.toast(context, entry != null && !StringUtils.isEmpty(entry.message) ? entry.message : "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * 报名参加训练
     */
    public void showReservationDialog(final int position, final String id) {
        // Teacher type "1" stops here with a toast asking the teacher to complete their profile
        // and submit certification; no price dialog opens.
        if ("1".equals(app.getUserDetail().teacher_type)) {
            Utils.toast(context, "您还没有通过教师认证，请到个人中心完善资料并提交认证信息");
        } else {
            // The prompt asks for the fee per person per lesson, with the customers' budget in
            // mind; the second listener is the one that validates and submits.
            EditTextDialog dialog = new EditTextDialog(context, "请输入单人每节课所需费用，请注意他们的预算价格哦。", new MyDialogBtnClickListener() {

                @Override
                public void onClick(Dialog dialog, Object object) {

                }
            }, new MyDialogBtnClickListener() {

                @Override
                public void onClick(Dialog dialog, Object object) {
                    // Validation runs before dismiss, so the dialog stays open for correction on
                    // empty or non-positive input. The field takes digits only, read as a double
                    // so that no count of digits throws.
                    if (StringUtils.isEmpty(((EditTextDialog) dialog).getInputValue())) {
                        Utils.toast(context, "请填写课程价格");
                    } else if (Double.parseDouble(((EditTextDialog) dialog).getInputValue()) <= 0) {
                        Utils.toast(context, "价格必须大于0，请重新填写");
                    } else {
                        dialog.dismiss();
                        // The raw input string is sent as the price, not the parsed number.
                        join(position, id, ((EditTextDialog) dialog).getInputValue());
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Binds the current user as the teacher and sends empty latitude and longitude.
     */
    public void join(int position, String id, String price) {
        reqJoin(position, id, app.getUserDetail().id, "", "", price, true, true);
    }

    /**
     * Posts the grab with its price; position is final so the callback can update that adapter
     * row.
     */
    private void reqJoin(final int position, String id, String teacher_id, String latitude, String longitude, String price, boolean isLoading, boolean isToast) {
        HttpRequestManager.create().orderStatus(
                context,
                id,
                teacher_id,
                latitude,
                longitude,
                price,
                new NetCallback(context, isLoading, isToast, new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        BaseEntry entry = ParserManager.getInstance().parseCommon(resultStr);
                        if (entry != null && entry.status == 1) {
                            // On success, the row's grab_status becomes "1" and the list redraws,
                            // so the grabbed state shows without a reload; the toast tells the
                            // teacher to wait.
                            adapter.getItem(position).grab_status = "1";
                            adapter.notifyDataSetChanged();
                            Utils.toast(context, "已抢单，请耐心等待");
                        } else {
                            // On failure the row is left unchanged and the server message, or a
                            // generic "grab failed", is shown.
                            Utils.toast(context, entry != null && !StringUtils.isEmpty(entry.message) ? entry.message : "抢单失败");
                        }
                    }
                })
        );
    }

}
