/*
 * Lets the user pick a date and time on three wheels: a day wheel of consecutive days that begins
 * on a start time passed in the arguments, a 24-entry hour wheel and a four-entry quarter-hour
 * minute wheel. onCreateView binds the wheels, builds the three lists from the start time and
 * computes the first indexes through setCurrentDate. initContent then attaches the adapters, the
 * button handlers and the wheel listeners, and moves the wheels. When the day changes, or the hour
 * or minute wheel stops scrolling, initValidHour or initValidMinute compare the selection with
 * startTime and push a choice that lies before it on the start day forward to a later quarter
 * hour. Confirm formats the selection as "yyyy-MM-dd HH:mm" and hands it to a PublishActivity
 * host, while cancel closes the fragment by its tag.
 */
package com.calnotix.pinban.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.PublishActivity;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheel;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheelTextAdapter;
import com.calnotix.pinban.teacher.widget.wheel.OnWheelChangedListener;
import com.calnotix.pinban.teacher.widget.wheel.OnWheelScrollListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：滚动日期控件
 */
@SuppressLint("ValidFragment")
public class DateWheelWidget extends Fragment {


    /**
     * DATE_2 and DATE_5 build and parse the selected date and time, and DATE_4 labels the day
     * entries with month, day and a weekday name in Locale.CHINA.
     */
    public static final String DATE_1 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_2 = "yyyy-MM-dd";
    public static final String DATE_3 = "yyyy-MM-dd HH";
    public static final String DATE_4 = "M月d日 E";
    public static final String DATE_5 = "yyyy-MM-dd HH:mm";

    /**
     * Passed to the host's closeFragment so the host can find this fragment.
     */
    private String tag = "date";

    /**
     * Computed by setCurrentDate, then applied to the wheels in initContent and by the today
     * button.
     */
    private int dayIndex = 0;// 日下标默认为0
    private int hourIndex = 0;// 小时默认为0
    private int minuteIndex = 0;// 分钟默认为0

    /**
     * Number of entries on the day wheel, about ten years from the start day.
     */
    private int dayRange = 3650;// 时间天数范围

    private Context context;

    private AbstractWheel day;// 日期选择控件
    private AbstractWheel hour;// 小时选择控件
    private AbstractWheel minute;// 分钟选择控件

    private DayArrayAdapter dayAdapter;

    private HourArrayAdapter hourAdapter;
    private MinuteArrayAdapter minuteAdapter;

    private View view;

    /**
     * Each dayArray entry is epoch milliseconds, one day apart, keeping the start's time of day.
     * The adapters keep these same list objects through setTimes.
     */
    private ArrayList<Long> dayArray;// 存放日期数据
    private ArrayList<String> hourArray;// 存放小时数据
    private ArrayList<String> minuteArray;// 存放分钟数据

    /**
     * Milliseconds, -1 until initTimeArray runs; the lower bound for selections made on the start
     * day.
     */
    private long startTime = -1;// 存放开始时间

    boolean minuteAfter = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_date_spinner_wheel_layout,
                null);
        Bundle bundle = getArguments();
        // Falls back to false when "isDef" is absent.
        minuteAfter = bundle.getBoolean("isDef", false);
        initView();
        // The "time" argument is in seconds and is scaled to milliseconds; if it is absent,
        // getLong gives 0, the epoch.
        initTimeArray(bundle.getLong("time") * 1000);

        // Needs the wheels from initView plus the lists and indexes from initTimeArray, so it must
        // run after both.
        initContent();

        return view;
    }

    private void initTimeArray(long time) {
        minuteArray = new ArrayList<>();
        hourArray = new ArrayList<>();
        dayArray = new ArrayList<>();
        this.startTime = time;// 设置参数
        Calendar cal = getCalendar(startTime);
        // initDay moves cal forward by range-1 days. setCurrentDate only reads the hour and
        // minute and whether they roll past midnight, so that shift leaves the indexes unchanged.
        initDay(cal, dayRange);
        initHour();
        initMinute();
        setCurrentDate(cal);
    }

    /**
     * 描述： 初始化日期列表
     *
     * @param startCalendar 开始时间
     * @param range         时间范围(天数)
     */
    private void initDay(Calendar startCalendar, int range) {
        dayArray.clear();
        // The first pass adds 0 so entry 0 is the start itself; range 3 from Mar 1 10:00 gives Mar
        // 1, 2 and 3, all at 10:00. Calendar.add carries across year ends.
        for (int i = 0; i < range; i++) {
            startCalendar.add(Calendar.DAY_OF_YEAR, i == 0 ? i : 1);
            LogUtils.i("DAY", " day == " + startCalendar.get(Calendar.DAY_OF_YEAR));
            dayArray.add(startCalendar.getTimeInMillis());
        }
    }

    private void initHour() {
        // Two digits and in order, so an hour's index equals its HOUR_OF_DAY, which setCurrentDate
        // relies on when it uses the hour as hourIndex.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourArray.add("0" + i);
            } else {
                hourArray.add("" + i);
            }
        }
    }

    /**
     * Quarter hours as strings; the searches parse them back to ints to compare with a minute.
     */
    private void initMinute() {
        minuteArray.add("00");
        minuteArray.add("15");
        minuteArray.add("30");
        minuteArray.add("45");
    }

    /**
     * Uses the default time zone and locale.
     */
    private Calendar getCalendar(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return cal;
    }

    /**
     * 描述：设置当前日期
     *
     * @param date
     */
    public void setCurrentDate(Date date) {
        // A fresh Calendar, so the rollover in the Calendar overload never touches the caller's
        // Date.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        setCurrentDate(c);
    }

    /**
     * 描述：设置当前日期
     *
     * @param cal
     */
    public void setCurrentDate(Calendar cal) {
        int minute = cal.get(Calendar.MINUTE);
        // Takes the first quarter strictly greater than the minute: 10 gives index 1 (15), 0 gives
        // index 1 (15), and 30 gives index 3 (45). Minutes 45 to 59 match none and reach the
        // rollover branch.
        for (int i = 0; i < minuteArray.size(); i++) {
            if (minute < Integer.parseInt(minuteArray.get(i))) {
                this.minuteIndex = i;
                break;
            }
            if (i == minuteArray.size() - 1) {
                // Changes the caller's Calendar, so the caller sees the added hour.
                cal.add(Calendar.HOUR_OF_DAY, 1);
                this.minuteIndex = 0;
                break;
            }
        }
        // Read after any rollover, so 23:50 gives hourIndex 0 and dayIndex 1, the day after the
        // first entry.
        this.hourIndex = cal.get(Calendar.HOUR_OF_DAY);
        // Always relative to the day wheel's first entry, so this is only 0 or 1.
        this.dayIndex = (minute >= 45 && hourIndex == 0) ? 1 : 0;
    }

    /**
     * 描述：校正所选小时，使其不早于开始时间
     */
    private void initValidHour() {
        // Joins the selected day and hour with minute 00 and parses the text back with DATE_5;
        // stringFormatDate returns null if the text does not parse.
        final String dateF = dateFormatString(DATE_2,
                dayAdapter.getItemTime(day.getCurrentItem()));// 当前所选日期
        Date time = stringFormatDate(DATE_5,
                dateF
                        + " "
                        + hourAdapter.getItemTime(hour.getCurrentItem())
                        + ":00");// (选中日期)转变为calender

        LogUtils.i("DATE", "curDate == " + dateFormatString(DATE_5, new Date(startTime)));

        Calendar curCal = getCalendar(startTime);// 开始时间日历
        Calendar cal = getCalendar(time.getTime());// 所选日期日历

        // 如果选中的日期和开始日期相同而且所选时间不晚于开始时间,更新所选小时、分钟
        if (cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR)
                && cal.get(Calendar.HOUR_OF_DAY) <= curCal
                .get(Calendar.HOUR_OF_DAY)) {
            // Moves the hour wheel to the start hour. For start 14:20 with 10 chosen on the start
            // day, the hour becomes 14 and the minute search below picks 30 (index 2). For start
            // 14:50, no quarter follows 50, so the hour steps to 15 and the minute to 00.
            int vi = curCal.get(Calendar.HOUR_OF_DAY);
            hour.setCurrentItem(vi, true);
            // The parsed time always carries minute 0, so this holds whenever the start minute is
            // above 0.
            if (cal.get(Calendar.MINUTE) < curCal.get(Calendar.MINUTE)) {
                vi = curCal.get(Calendar.MINUTE);
                for (int i = 0; i < minuteArray.size(); i++) {
                    if (vi < Integer.parseInt(minuteArray.get(i))) {
                        minuteIndex = i;
                        break;
                    }
                    if (i == minuteArray.size() - 1) {
                        // No quarter lies after the start minute, so the hour wheel moves one step
                        // and the minute wheel goes to 00.
                        hour.setCurrentItem(hour.getCurrentItem() + 1);
                        minuteIndex = 0;
                        break;
                    }
                }
                minute.setCurrentItem(minuteIndex, true);
            }
        }
    }

    /**
     * 描述：校正所选分钟，使其不早于开始时间
     */
    private void initValidMinute() {
        // Unlike initValidHour, this reads all three wheels, so the comparison uses the full
        // selected time.
        final String dateF = dateFormatString(DATE_2,
                dayAdapter.getItemTime(day.getCurrentItem()));// 当前所选日期
        Date time = stringFormatDate(DATE_5,
                dateF
                        + " "
                        + hourAdapter.getItemTime(hour.getCurrentItem())
                        + ":"
                        + minuteAdapter.getItemTime(minute.getCurrentItem()));// (选中日期)转变为calender

        Calendar curCal = getCalendar(startTime);// 开始时间日历
        Calendar cal = getCalendar(time.getTime());// 所选日期日历

        // 如果选中的日期和开始日期相同而且所选时间小于开始时间,更新所选小时、分钟
        if (cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR)
                && cal.get(Calendar.HOUR_OF_DAY) == curCal
                .get(Calendar.HOUR_OF_DAY)) {
            // Acts only on the start day and start hour. With start 14:20, a choice of 14:15 moves
            // the minute wheel to 30, while 14:45 is left alone. An earlier hour is handled by
            // initValidHour when the hour wheel stops.
            if (cal.get(Calendar.MINUTE) < curCal.get(Calendar.MINUTE)) {
                int vi = curCal.get(Calendar.MINUTE);

                for (int i = 0; i < minuteArray.size(); i++) {
                    if (vi < Integer.parseInt(minuteArray.get(i))) {
                        minuteIndex = i;
                        break;
                    }
                    if (i == minuteArray.size() - 1) {
                        hour.setCurrentItem(hour.getCurrentItem() + 1);
                        minuteIndex = 0;
                        break;
                    }
                }
                minute.setCurrentItem(minuteIndex, true);
            }
        }
    }

    /**
     * 描述：初始化数据
     */
    private void initContent() {
        // The adapters are set before any listener is registered, because every listener reads the
        // selection back through dayAdapter, hourAdapter and minuteAdapter.
        dayAdapter = new DayArrayAdapter(getActivity());
        dayAdapter.setTimes(dayArray);
        day.setViewAdapter(dayAdapter);

        hourAdapter = new HourArrayAdapter(getActivity());
        hourAdapter.setTimes(hourArray);
        hour.setViewAdapter(hourAdapter);

        minuteAdapter = new MinuteArrayAdapter(getActivity());
        minuteAdapter.setTimes(minuteArray);
        minute.setViewAdapter(minuteAdapter);

        view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recomputes the indexes from the current clock. dayIndex is 0 unless the time
                // rolls past midnight, so the day wheel goes back to the first entry, the start day.
                setCurrentDate(new Date(System.currentTimeMillis()));
                day.setCurrentItem(dayIndex);
                hour.setCurrentItem(hourIndex);
                minute.setCurrentItem(minuteIndex);
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a BaseActivity host is asked to close the fragment; with any other host the
                // click does nothing.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment(tag);
                }
            }
        });

        view.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the same "yyyy-MM-dd HH:mm" shape as DATE_5 from the three wheels; only
                // the date part of the day entry is kept.
                String dateF = dateFormatString(DATE_2,
                        dayAdapter.getItemTime(day.getCurrentItem()));
                String datetime = dateF + " "
                        + hourAdapter.getItemTime(hour.getCurrentItem())
                        + ":"
                        + minuteAdapter.getItemTime(minute.getCurrentItem());
                // Only a PublishActivity host gets the result; any other host leaves the fragment
                // open.
                if (getActivity() instanceof PublishActivity) {
                    ((PublishActivity) getActivity()).closeFragment(tag);
                    ((PublishActivity) getActivity()).setTime(datetime);
                }
            }
        });

        // A click that reaches the root view closes the fragment the same way cancel does.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment(tag);
                }
            }
        });

        // The day wheel is checked on every change, while the hour and minute wheels are checked
        // only when their scrolling finishes.
        day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
                // Back on the start day, the hour and minute kept from a later day may lie before
                // the start time.
                initValidHour();
            }
        });

        hour.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                initValidHour();
            }
        });

        minute.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                initValidMinute();
            }
        });

        // The first positions are applied last, after the adapters and listeners are in place.
        day.setCurrentItem(dayIndex);
        hour.setCurrentItem(hourIndex);
        minute.setCurrentItem(minuteIndex);
    }

    private void initView() {
        day = (AbstractWheel) view.findViewById(R.id.day);
        // The day wheel is not cyclic, so it stops at its first and last entries; the hour and
        // minute wheels wrap around.
        day.setVisibleItems(7);

        hour = (AbstractWheel) view.findViewById(R.id.hour);
        hour.setVisibleItems(7);
        hour.setCyclic(true);

        minute = (AbstractWheel) view.findViewById(R.id.minute);
        minute.setVisibleItems(7);
        minute.setCyclic(true);
    }

    /**
     * 线程安全的日期转换方法
     *
     * @param pattern 格式
     * @param date    日期
     * @return
     */
    private String dateFormatString(String pattern, Date date) {
        // Each call builds its own formatter, so no formatter state is shared between calls.
        SimpleDateFormat sformat = new SimpleDateFormat(pattern, Locale.CHINA);
        return sformat.format(date);
    }

    /**
     * 线程安全的字符串转日期方法
     *
     * @param pattern 格式
     * @param str     字符串
     * @return
     */
    private Date stringFormatDate(String pattern, String str) {
        LogUtils.i("DATE", "str == " + str);
        // Stays null when parsing fails; the stack trace is printed and null is returned.
        Date rtn = null;
        SimpleDateFormat sformat = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            rtn = sformat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rtn;
    }

    /**
     * 日期数据适配器
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {

        /**
         * Replaced by setTimes with the fragment's list itself, not a copy.
         */
        private ArrayList<Long> timeList = new ArrayList<>();

        protected DayArrayAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time,
                    R.id.time_value);
        }

        public void setTimes(ArrayList<Long> timeList) {
            this.timeList = timeList;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The label text is set here from the stored millis, since getItemText returns an
            // empty string.
            View view = super.getItem(index, cachedView, parent);

            TextView date = (TextView) view.findViewById(R.id.time_value);

            long s = timeList.get(index);
            Date d = new Date(s);

            date.setText(dateFormatString(DATE_4, d));
            return view;
        }

        @Override
        public int getItemsCount() {
            return timeList.size();
        }

        /**
         * Callers format only the date part of this with DATE_2, so the stored time of day is
         * dropped.
         */
        public Date getItemTime(int index) {
            long s = timeList.get(index);
            return new Date(s);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }
    }


    /**
     * 小时数据适配器
     */
    private class HourArrayAdapter extends AbstractWheelTextAdapter {

        /**
         * Holds the fragment's hourArray once setTimes is called.
         */
        private ArrayList<String> timeList = new ArrayList<>();

        protected HourArrayAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time,
                    R.id.time_value);
        }

        public void setTimes(ArrayList<String> timeList) {
            this.timeList = timeList;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            TextView date = (TextView) view.findViewById(R.id.time_value);

            // Shows the stored two-digit text as is.
            date.setText(timeList.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return timeList.size();
        }

        /**
         * Returns the two-digit text that callers join into "HH:mm".
         */
        public String getItemTime(int index) {
            return timeList.get(index);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }
    }

    /**
     * 分钟数据适配器
     */
    private class MinuteArrayAdapter extends AbstractWheelTextAdapter {

        /**
         * Holds the fragment's minuteArray of four quarter-hour strings once setTimes is called.
         */
        private ArrayList<String> timeList = new ArrayList<>();

        protected MinuteArrayAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time,
                    R.id.time_value);
        }

        public void setTimes(ArrayList<String> timeList) {
            this.timeList = timeList;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            TextView date = (TextView) view.findViewById(R.id.time_value);

            date.setText(timeList.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return timeList.size();
        }

        /**
         * Returns "00", "15", "30" or "45" for the given index.
         */
        public String getItemTime(int index) {
            return timeList.get(index);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }
    }
}
