/*
 * Three-wheel date picker for year, month and day whose choices start from today, or from tomorrow
 * after 21:59. Each wheel's end-of-scroll callback stores its position in mYear, mMonth or mDay.
 * These positions index the value lists that getYear, getMonthByYear and getDayByMonth append to.
 * A year change rebuilds the month and day wheels, and a month change rebuilds the day wheel.
 * Every change posts EMPTY_MESSAGE so the handler writes the chosen date into timeText as
 * yyyy-MM-dd. The host wires the cancel, confirm and whole-time taps through the setters and reads
 * the choice with getTime.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class BottomDatePickerDialog extends LinearLayout {

    private static final String TAG = BottomDatePickerDialog.class.getSimpleName();
    private WheelView year;
    private WheelView month;
    private WheelView day;
    TextView cancelText;
    TextView timeText;
    TextView sureText;
    TextView wholeTime;
    /**
     * True on 31 December after 21:59, when the earliest day offered already falls in the next
     * year. It must be set before getYear runs, because getYear reads it.
     */
    private boolean yearEnd = false;
    /**
     * These hold wheel positions, not calendar values; each one indexes the matching Integer list.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;


    /**
     * The only message code the handler acts on.
     */
    private static final int EMPTY_MESSAGE = 0x00;

    public BottomDatePickerDialog(Context context) {
        super(context);
        initData();
    }

    public BottomDatePickerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    /**
     * Parallel to the wheel labels: entry i holds the value behind label i. The builders append to
     * these lists, so a list is cleared before its wheel is rebuilt.
     */
    private ArrayList<Integer> mYearInteger = new ArrayList<>();
    private ArrayList<Integer> mMonthInteger = new ArrayList<>();
    private ArrayList<Integer> mDayInteger = new ArrayList<>();

    private void initData() {
        inflate(getContext(), R.layout.bottom_date_picker_view, this);
        year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        timeText = (TextView) findViewById(R.id.time_text);
        sureText = (TextView) findViewById(R.id.sure_text);
        wholeTime = (TextView) findViewById(R.id.whole_time);
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        // For example, 31 December at 22:00 sets yearEnd, because tomorrow is 1 January.
        if (currentMonth == Calendar.DECEMBER && currentDay == 31 && currentHour > 21) {
            yearEnd = true;
        }
        year.setData(getYear());
        month.setData(getMonthByYear(0));
        // mYear and mMonth are still 0 here, so getDayByMonth takes either its January branch or
        // its today branch, and this argument is not used.
        day.setData(getDayByMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        year.setDefault(0);
        month.setDefault(0);
        day.setDefault(0);
        // The message is posted, not handled inline. The handler runs later on the looper of the
        // constructing thread and then shows the default date.
        mHandler.sendEmptyMessage(EMPTY_MESSAGE);
        //滚动选中监听
        year.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (TextUtils.isEmpty(text))
                    return;
                LogUtils.e(TAG, "id: " + id);
                // mYear is updated and mMonth reset before the rebuild, because getMonthByYear and
                // getDayByMonth read them. Returning to position 0 therefore restarts the months
                // at the current month.
                if (mYear != id) {
                    mYear = id;
                    mMonth = 0;
                    mDay = 0;

                    // getMonthByYear appends, so without this clear the old values would stay
                    // ahead of the new ones and positions would map to the wrong months.
                    mMonthInteger.clear();
                    ArrayList<String> monthList = getMonthByYear(id);
                    month.setData(monthList);
                    month.setDefault(0);

                    mDayInteger.clear();
                    // The day wheel is rebuilt for the first month listed, which is now the
                    // selected one.
                    ArrayList<String> dayList = getDayByMonth(mMonthInteger.get(0));
                    day.setData(dayList);
                    day.setDefault(0);

                    mHandler.sendEmptyMessage(EMPTY_MESSAGE);
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        month.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (TextUtils.isEmpty(text))
                    return;

                if (mMonth != id) {
                    mMonth = id;
                    mDay = 0;

                    mDayInteger.clear();
                    // This maps the position to a 0-based month. If the list starts at April (3),
                    // position 2 gives 5, which is June.
                    ArrayList<String> dayList = getDayByMonth(mMonthInteger.get(id));
                    day.setData(dayList);
                    day.setDefault(0);

                    mHandler.sendEmptyMessage(EMPTY_MESSAGE);
                }

            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        day.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (TextUtils.isEmpty(text))
                    return;

                // A day change only refreshes the label; no other wheel depends on the day.
                if (mDay != id) {
                    mDay = id;
                    mHandler.sendEmptyMessage(EMPTY_MESSAGE);
                }

            }

            @Override
            public void selecting(int id, String text) {


            }
        });
    }

    public void setWholeTimeClick(View.OnClickListener onClickListener) {
        wholeTime.setOnClickListener(onClickListener);
    }

    public void setPositiveClick(View.OnClickListener onClickListener) {
        sureText.setOnClickListener(onClickListener);
    }

    public void setCancelClick(View.OnClickListener onClickListener) {
        cancelText.setOnClickListener(onClickListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Months are stored 0-based, so 1 is added. Month index 2 with day 7 renders as "03" and "07".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    int yearValue = mYearInteger.get(mYear);
                    int monthValue = mMonthInteger.get(mMonth) + 1;
                    int dayValue = mDayInteger.get(mDay);
                    timeText.setText(encodeTime(yearValue) + "-" + encodeTime(monthValue) + "-" + encodeTime(dayValue));
                    break;
            }

        }
    };

    /**
     * Builds the same date string as the handler, set to midnight, and returns what
     * StringUtils.timeToLong makes of it.
     */
    public long getTime() {
        int yearValue = mYearInteger.get(mYear);
        int monthValue = mMonthInteger.get(mMonth) + 1;
        int dayValue = mDayInteger.get(mDay);
        return StringUtils.timeToLong(encodeTime(yearValue) + "-" + encodeTime(monthValue) + "-" + encodeTime(dayValue) + " 00:00:00");
    }

    /**
     * Lists two consecutive years; in the year-end window it skips the current year. It appends to
     * mYearInteger and runs once, from initData.
     */
    private ArrayList<String> getYear() {
        Calendar calendar = Calendar.getInstance();
        ArrayList<String> list = new ArrayList<>();
        if (yearEnd) {
            int current = calendar.get(Calendar.YEAR);
            list.add(current + 1 + "年");
            mYearInteger.add(current + 1);
            list.add(current + 2 + "年");
            mYearInteger.add(current + 2);
        } else {
            int current = calendar.get(Calendar.YEAR);
            list.add(current + "年");
            mYearInteger.add(current);
            list.add(current + 1 + "年");
            mYearInteger.add(current + 1);
        }
        return list;
    }

    /**
     * The argument is a wheel position. Labels run from start to December, and their 0-based
     * indices are appended to mMonthInteger. Only the first year outside the year-end window
     * starts at the current month, or after 21:59 at the month of tomorrow.
     */
    private ArrayList<String> getMonthByYear(int year) {
        ArrayList<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int start = 0;
        // In the year-end window this is skipped, so every year starts at January, because the
        // earliest day is 1 January.
        if (!yearEnd) {
            switch (year) {
                case 0:
                    if (mYear <= 0) {
                        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        if (currentHour > 21) {
                            // after 21:59 the first day offered is tomorrow
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            // For example, at 22:30 on 30 April tomorrow is 1 May, so start is 4
                            // and the first label is "5月".
                            start = calendar.get(Calendar.MONTH);
                        } else {
                            start = calendar.get(Calendar.MONTH);
                        }
                    }
                    break;
                // A later year lists all twelve months.
                default:

                    break;
            }
        }

        // With start 3, the labels run from "4月" to "12月" and mMonthInteger receives the values 3
        // to 11.
        for (int i = start; i < 12; i++) {
            list.add(i + 1 + "月");
            mMonthInteger.add(i);
        }

        return list;
    }

    /**
     * month is 0-based. For the first year and month outside the year-end window, days run from
     * today (tomorrow after 21:59) to the end of its month; otherwise the whole month of the
     * selected year is listed. In the year-end window the first month is January. Values are
     * appended to mDayInteger, so callers clear it first.
     */
    private ArrayList<String> getDayByMonth(int month) {
        ArrayList<String> list = new ArrayList<>();
        Calendar current = Calendar.getInstance();
        int start = 1;
        if (yearEnd) {
            // move to the 1st so changing the month cannot overflow into the next one
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(Calendar.YEAR, mYearInteger.get(mYear));
            // For the first month this uses January, which is also mMonthInteger's first value in
            // this window.
            if (mYear > 0 || mMonth > 0) {
                current.set(Calendar.MONTH, month);
            } else {
                current.set(Calendar.MONTH, Calendar.JANUARY);
            }
        } else {
            if (mYear > 0 || mMonth > 0) {
                current.set(Calendar.DAY_OF_MONTH, 1);
                current.set(Calendar.YEAR, mYearInteger.get(mYear));
                current.set(Calendar.MONTH, month);
            } else {
                // For example, at 22:30 on 15 March, start becomes 16 and the list runs from 16 to
                // 31.
                if (current.get(Calendar.HOUR_OF_DAY) > 21) {
                    current.add(Calendar.DAY_OF_MONTH, 1);
                }
                start = current.get(Calendar.DAY_OF_MONTH);
            }
        }
        // This gives the length of the month set above, such as 29 for February in a leap year.
        int days = current.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = start; i <= days; i++) {
            mDayInteger.add(i);
            list.add(i + "日");
        }

        return list;
    }


    /**
     * Pads the value to two digits: 5 becomes "05" and 12 stays "12". Years are left unchanged.
     */
    private String encodeTime(int number) {
        return number < 10 ? "0" + number : number + "";
    }
}
