/*
 * Lists the organization's teachers and, when started with the boolean extra "isSelect", also acts
 * as a picker that returns the tapped TeacherDetail. teacherList loads the whole list, with no
 * paging, into TeacherListAdapter together with the attachment path. It runs on creation, on
 * pull-down, and after AddTeacherActivity returns RESULT_OK for request 1001. delTeacher asks the
 * server to delete one teacher by adapter index and removes that row locally only after the server
 * reports success.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.TeacherListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.OrganizationTeachers;
import com.calnotix.pinban.teacher.net.mode.TeacherDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class TabTeacherActivity extends BaseActivity {

    PullToRefreshListView mPtrListView;
    ListView listView;
    TeacherListAdapter adapter;
    private TextView emptyView;
    /**
     * Read once in initMySelfView; decides whether a tap returns a result and whether the back
     * button is bound.
     */
    private boolean isSelect;
    private TextView titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_teacher);
        init();
    }

    @Override
    protected void initMySelfView() {
        isSelect = getIntent().getBooleanExtra("isSelect", false);

        titleTV = (TextView) findViewById(R.id.title);
        titleEdit = (TextView) findViewById(R.id.title_button);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        if (isSelect) {
            // backBtn is an inherited field and is bound only in picker mode.
            backBtn = (ImageButton) findViewById(R.id.title_back);
        }
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.setText("添加");
        titleEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, AddTeacherActivity.class);
                // Request code 1001 is matched in onActivityResult so that a successful add
                // reloads the list.
                startActivityForResult(in, 1001);
            }
        });
        emptyView = (TextView) findViewById(R.id.tip);
        mPtrListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pull-down is enabled: teacherList always fetches the full list, so there is no next
        // page to pull up for.
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = mPtrListView.getRefreshableView();
        listView.setEmptyView(emptyView);
        titleTV.setText("管理老师");
        adapter = new TeacherListAdapter(context);
        listView.setAdapter(adapter);
        teacherList(true, true);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                teacherList(false, true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count any header views while adapter indexes do not, so the
                // header count is subtracted to reach the right teacher.
                TeacherDetail itemInfo = adapter.getItem(position - listView.getHeaderViewsCount());
                // Outside picker mode a tap does nothing.
                if (isSelect) {
                    Intent in = new Intent();
                    in.putExtra("teacher", itemInfo);
                    // The chosen teacher travels back under the "teacher" extra, and the screen
                    // closes at once.
                    setResult(RESULT_OK, in);
                    finish();
                }
            }

        });
    }

    private void teacherList(boolean isLoading, boolean isToast) {
        HttpRequestManager.create().organizationTeacherList(
                context,
                new NetCallback(context, isLoading, isToast, new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        mPtrListView.onRefreshComplete();
                        OrganizationTeachers entry = ParserManager.getInstance().parseTeachers(resultStr);
                        try {
                            if (entry != null && entry.status == 1) {
                                // setData replaces all rows, so pull-down and reloads after an add
                                // never duplicate entries.
                                adapter.setData(entry.list, entry.attachmentPath);
                            } else {
                                Utils.toast(context, entry != null && !StringUtils.isEmpty(entry.message) ? entry.message : "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the list as it is.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            teacherList(true, true);
        }
    }

    /**
     * Deletes by the teacher id string; position is kept final so the callback removes the
     * matching row.
     */
    private void teacherDel(final int position, final String teacher_ids, boolean isLoading, boolean isToast) {
        HttpRequestManager.create().organizationTeacherDel(
                context,
                teacher_ids,
                new NetCallback(context, isLoading, isToast, new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        BaseEntry entry = ParserManager.getInstance().parseCommon(resultStr);
                        if (entry != null && entry.status == 1) {
                            // The row is removed locally by the same index instead of reloading;
                            // entry is known to be non-null here, so only its message is checked,
                            // with "deleted successfully" as the fallback.
                            adapter.delData(position);
                            Utils.toast(context, !StringUtils.isEmpty(entry.message) ? entry.message : "删除成功");
                        } else {
                            Utils.toast(context, entry != null && !StringUtils.isEmpty(entry.message) ? entry.message : "请求失败");
                        }
                    }
                })
        );
    }

    public void delTeacher(int position) {
        // position is used directly as an adapter index with no header offset, so callers must
        // pass adapter indexes; the id is looked up before the request is sent.
        teacherDel(position, adapter.getItem(position).id, true, true);
    }

}
