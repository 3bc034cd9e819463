/*
 * Shows the teacher's classes on a month calendar. initMySelfView sets up month navigation, the
 * pull-to-refresh wrapper and day taps, then loads once. getTrainingList fetches classes with
 * status "1", groups them into a map keyed by day, and hands that map to the CalendarView. Day
 * taps read back from the same map through getDataForKey, so a day offers classes only after a
 * load has filled it in, and each refresh replaces the whole map.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.ClassDetail;
import com.calnotix.pinban.teacher.net.mode.ClassList;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.CalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabScheduleActivity extends BaseActivity {

    private PullToRefreshScrollView mPtrScrollView;
    private CalendarView calendar;
    private TextView calendarCenter;
    private ImageButton calendarLeft;
    private ImageButton calendarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_schedule);
        init();
    }

    @Override
    protected void initMySelfView() {

        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        mPtrScrollView = (PullToRefreshScrollView) findViewById(R.id.listview);


        titleTV.setText("课程表");

        calendar = (CalendarView) findViewById(R.id.calendar);
        calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageButton) findViewById(R.id.calendarRight);
        // The year-month string splits on "-": index 0 is the year and index 1 the month, joined
        // with the 年 and 月 characters for the header.
        String[] ya = calendar.getYearAndMonth().split("-");
        calendarCenter.setText(ya[0] + "年" + ya[1] + "月");

        calendarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header is rebuilt from the string the calendar returns, so it always matches
                // the month the calendar reports rather than a separate counter; the right arrow
                // works the same way.
                String[] ya = calendar.clickLeftMonth().split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] ya = calendar.clickRightMonth().split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
            }
        });

        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date downDate) {
                // Keys come from Utils.getDateYMD, the same "yyyy-MM-dd" form as the grouping below.
                if (calendar.getDataForKey(Utils.getDateYMD(downDate)).size() > 0) {
                    ClassList data = new ClassList();
                    // Only days that have classes open the detail screen; the list is wrapped in a
                    // ClassList so it travels as a single extra.
                    data.list = calendar.getDataForKey(Utils.getDateYMD(downDate));
                    Intent in = new Intent(context, ScheduleOrderActivity.class);
                    in.putExtra("data", data);
                    startActivity(in);
                }
            }
        });

        // A pull reloads without the loading layout, and its result replaces the calendar's map.
        mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getTrainingList(app.getUserDetail().teacher_type, "1", false, true);
            }
        });


        // The first load shows the loading layout; app.getUserDetail() is read with no login
        // check, so user details must exist when this screen is built.
        getTrainingList(app.getUserDetail().teacher_type, "1", true, true);
    }


    /**
     * Sends the user id and the status filter; the three remaining arguments go out as empty
     * strings.
     */
    private void getTrainingList(String type, String status, boolean isLoading, boolean isToast) {
        HttpRequestManager.create().classList(
                context,
                app.getUserDetail().id,
                status,
                "",
                "",
                "",
                new NetCallback(context, isLoading, isToast, new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        // Closes the pull header before parsing, whatever the outcome.
                        mPtrScrollView.onRefreshComplete();
                        ClassList entry = ParserManager.getInstance().parseClassList(resultStr);
                        if (entry != null && entry.status == 1) {
                            // An empty list, which the parser leaves null, clears the calendar's map.
                            if (null != entry.list && entry.list.size() > 0) {
                                // group classes by the day of training_time (unix seconds)
                                Map<String, List<ClassDetail>> dateMap = new HashMap<>();
                                for (ClassDetail order : entry.list) {
                                    String time = order.training_time;
                                    if (!StringUtils.isEmpty(time)) {
                                        // The date part of "yyyy-MM-dd HH:mm" becomes the key;
                                        // values with no space are skipped.
                                        String[] array = Utils.getDateYMDHM(time).split(" ");
                                        if (null != array && array.length > 1) {
                                            // The first class on a day creates that day's list and
                                            // later ones append in response order, so two classes
                                            // on the same day share one list of two.
                                            if (dateMap.containsKey(array[0])) {
                                                dateMap.get(array[0]).add(order);
                                            } else {
                                                List<ClassDetail> list = new ArrayList<>();
                                                list.add(order);
                                                dateMap.put(array[0], list);
                                            }
                                        }
                                    }
                                }
                                // The new map replaces the old one entirely, so a day missing from
                                // this response loses its earlier entries.
                                calendar.setDataMap(dateMap);
                            } else {
                                calendar.setDataMap(new HashMap<String, List<ClassDetail>>());
                            }
                        } else {
                            // On failure the calendar keeps whatever map it had before.
                            Utils.toast(context, entry != null && !StringUtils.isEmpty(entry.message) ? entry.message : "获取数据失败");
                        }
                    }
                })
        );
    }
}
