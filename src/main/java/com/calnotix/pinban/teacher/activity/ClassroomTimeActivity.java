/*
 * Shows a five-wheel year, month, day, hour and minute picker that starts at the earliest allowed
 * half-hour slot and hands the chosen values back to the caller. initMySelfView derives startTime
 * from the clock and fills the shared lists: months 1 to 12, hours 8 to 21, minutes 0 and 30,
 * yearRange years, and the start month's days. initContent then binds one adapter per list and
 * moves each wheel to the computed indices. Scroll listeners rebuild the day list after a month
 * change, or after a year change while February is selected. They also pull hour and minute
 * forward when the pick lands before startTime on the same day. Complete packs the selection into
 * a TimeEntry result, while cancel and the cover view finish without setting one.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheel;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheelTextAdapter;
import com.calnotix.pinban.teacher.widget.wheel.OnWheelChangedListener;
import com.calnotix.pinban.teacher.widget.wheel.OnWheelScrollListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClassroomTimeActivity extends BaseActivity {
	public static final String DATE_1 = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Day-only pattern; formatting a picked day with it and appending the hour and minute gives
	 * text for DATE_5 to parse.
	 */
	public static final String DATE_2 = "yyyy-MM-dd";
	public static final String DATE_3 = "yyyy-MM-dd HH";
	public static final String DATE_4 = "M月d日 E";
	/**
	 * Pattern for parsing the combined day, hour and minute text in the validity checks.
	 */
	public static final String DATE_5 = "yyyy-MM-dd HH:mm";

	/**
	 * Starting wheel positions, set by initYearDay and applied at the end of initContent;
	 * yearIndex stays 0, so the year wheel starts on the start year.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int hourIndex = 0;
	private int minuteIndex = 0;

	private AbstractWheel year;
	private AbstractWheel month;
	private AbstractWheel day;
	private AbstractWheel hour;
	private AbstractWheel minute;

	/**
	 * Day wheel position saved before a month or year change rebuilds the day list, so it can be
	 * clamped to the new month's length.
	 */
	private int daySelected = 0;

	/**
	 * Backing lists for the wheels; each adapter keeps a reference to one of them, and the wheel
	 * positions index straight into them.
	 */
	private ArrayList<Integer> minuteArray;
	private ArrayList<Integer> hourArray;
	private ArrayList<Integer> dayArray;
	private ArrayList<Integer> monthArray;
	private ArrayList<Integer> yearArray;

	private YearArrayAdapter yearAdapter;
	private MonthArrayAdapter monthAdapter;
	private DayArrayAdapter dayAdapter;
	private HourArrayAdapter hourAdapter;
	private MinuteArrayAdapter minuteAdapter;

	/**
	 * Number of consecutive years offered, counted from the start year.
	 */
	private int yearRange = 10;

	/**
	 * Earliest allowed time in epoch millis, -1 until initTimeArray sets it; the hour and minute
	 * checks compare against this raw value, not the rounded slot.
	 */
	private long startTime = -1;//开始时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_date_spinner_wheel_layout2);
		init();
	}

	@Override
	protected void initMySelfView() {
		year = (AbstractWheel) findViewById(R.id.year);
		year.setVisibleItems(5);
		month = (AbstractWheel) findViewById(R.id.month);
		month.setVisibleItems(5);
		day = (AbstractWheel) findViewById(R.id.day);
		day.setVisibleItems(5);
		hour = (AbstractWheel) findViewById(R.id.hour);
		hour.setVisibleItems(5);
		minute = (AbstractWheel) findViewById(R.id.minute);
		minute.setVisibleItems(5);

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeEntry entry = new TimeEntry();
				// A wheel's position indexes its backing list, so the stored strings are the shown
				// values, e.g. month position 2 gives "3".
				entry.year = yearArray.get(year.getCurrentItem()) + "";
				entry.month = monthArray.get(month.getCurrentItem()) + "";
				entry.day = dayArray.get(day.getCurrentItem()) + "";
				entry.hour = hourArray.get(hour.getCurrentItem()) + "";
				// The minute list holds only 0 and 30, so this yields "00" or "30".
				entry.minute = (minuteArray.get(minute.getCurrentItem()) > 10 ?
						"" + minuteArray.get(minute.getCurrentItem()) : "0" + minuteArray.get(minute.getCurrentItem()));
				Intent in = new Intent();
				// The caller reads the selection back from the "entry" extra as a serializable
				// TimeEntry.
				in.putExtra("entry", entry);
				setResult(RESULT_OK, in);
				finish();
			}
		});
		// Tapping the cover view closes the picker the same way cancel does.
		findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 计算当前的时间  分钟 小时 天 月 年
		initTimeArray(System.currentTimeMillis());
		// Must follow initTimeArray, since it hands the filled lists to the adapters and moves the
		// wheels to the indices computed there.
		initContent();
	}

	/**
	 * 初始化 时间数据
	 */
	private void initTimeArray(long time) {
		minuteArray = new ArrayList<Integer>();
		hourArray = new ArrayList<Integer>();
		dayArray = new ArrayList<Integer>();
		monthArray = new ArrayList<Integer>();
		yearArray = new ArrayList<Integer>();
		//传入时间晚于当前时间10分钟以上时才使用传入时间，否则使用当前时间
		if (time - System.currentTimeMillis() > 10 * 60 * 1000) {
			// A passed time counts only when it is more than ten minutes ahead; a time five
			// minutes ahead or in the past falls back to now.
			startTime = time;
		} else if (System.currentTimeMillis() > time) {
			startTime = System.currentTimeMillis();
		} else {
			startTime = System.currentTimeMillis();
		}
		// The fixed lists come first; initYearDay then fills the day and year lists and the start
		// indices from the start calendar.
		initMonth();
		initHour();
		initMinute();
		initYearDay(getCalendar(startTime));
	}

	private void initYearDay(Calendar startCalendar) {
		//分钟
		if (startCalendar.get(Calendar.MINUTE) < 30) {
			// Rounds up to the next half hour: 14:10 selects 30 on hour 14, while 14:45 rolls the
			// calendar to 15 and selects 00.
			minuteIndex = 1;
		} else {
			minuteIndex = 0;
			startCalendar.add(Calendar.HOUR_OF_DAY, 1);
		}
		//小时
		int hour = startCalendar.get(Calendar.HOUR_OF_DAY);
		// The hour wheel covers 8 to 21. Before 8 it selects 8 on the same day, and from 22 it
		// selects 8 on the next day; e.g. 22:40 rolls to 23 above and then to 8:00 the next day.
		if (hour < 8) {
			hourIndex = 0;
		} else if (hour >= 8 && hour < 22) {
			hourIndex = hour - 8;
		} else {
			hourIndex = 0;
			startCalendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		//月  日
		monthIndex = startCalendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, matching positions in the 1-to-12 month list. Both indices
		// are read before initDay moves the calendar to the month's last day.
		dayIndex = startCalendar.get(Calendar.DAY_OF_MONTH) - 1;
		initDay(startCalendar);
		// initDay leaves the calendar on the last day of the same month, so the year used here is
		// still the start year.
		initYear(startCalendar, yearRange);

	}

	/**
	 * 初始化年
	 */
	private void initYear(Calendar startCalendar, int range) {
		// Adds 0 on the first pass and 1 after, so a start year Y with range 10 gives Y to Y+9.
		// The passed calendar is moved forward in place.
		yearArray.clear();
		for (int i = 0; i < range; i++) {
			startCalendar.add(Calendar.YEAR, i == 0 ? i : 1);
			LogUtils.i("DAY", " day == " + startCalendar.get(Calendar.DAY_OF_YEAR));
			yearArray.add(startCalendar.get(Calendar.YEAR));
		}
	}

	/**
	 * 初始化月
	 */
	private void initMonth() {
		// Values 1 to 12 sit at positions 0 to 11, lining up with Calendar.MONTH.
		for (int i = 1; i <= 12; i++) {
			monthArray.add(i);
		}
	}

	/**
	 * 初始化天
	 */
	private void initDay(Calendar startCalendar) {
		dayArray.clear();
		// Steps to the next month, sets day 1, then goes back one day to the last day of the
		// original month; e.g. February of a leap year gives 29 entries. The calendar is left on
		// that day.
		startCalendar.add(Calendar.MONTH, 1);
		startCalendar.set(Calendar.DATE, 1);
		startCalendar.add(Calendar.DATE, -1);
		for (int i = 1; i <= startCalendar.get(Calendar.DATE); i++) {
			dayArray.add(i);
		}
	}

	/**
	 * 初始化小时
	 */
	private void initHour() {
		// Fourteen hours, so hour h sits at position h - 8; initYearDay, setCurrentDate and
		// initValidHour all rely on this offset.
		for (int i = 8; i <= 21; i++) {
			hourArray.add(i);
		}
	}

	/**
	 * 初始化分钟
	 */
	private void initMinute() {
		// Two half-hour slots; the rounding loops pick the first entry greater than the current
		// minute.
		minuteArray.add(0);
		minuteArray.add(30);
	}

	/**
	 * 根据时间戳 获取当前时间
	 */
	private Calendar getCalendar(long timeMillis) {
		// Uses the default time zone, the same one the SimpleDateFormat helpers below use.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		return cal;
	}

	/**
	 * Converts the Date to a Calendar and defers to the Calendar overload.
	 */
	public void setCurrentDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		setCurrentDate(c);
	}

	/**
	 * Updates only minuteIndex and hourIndex, not the wheels. Minute 10 picks slot 30; minute 45
	 * finds no larger slot, so the passed Calendar is advanced an hour and slot 0 chosen. Hours
	 * outside 8 to 21 give an index outside 0 to 13.
	 */
	public void setCurrentDate(Calendar cal) {
		int minute = cal.get(Calendar.MINUTE);
		for (int i = 0; i < minuteArray.size(); i++) {
			if (minute < minuteArray.get(i)) {
				minuteIndex = i;
				break;
			} else if (i == minuteArray.size() - 1) {
				cal.add(Calendar.HOUR_OF_DAY, 1);
				minuteIndex = 0;
				break;
			}
		}
		hourIndex = cal.get(Calendar.HOUR_OF_DAY) - 8;
	}

	/**
	 * 初始化当前有效时
	 */
	private void initValidHour() {
		// Rebuilds the selected day at midnight, formats it as yyyy-MM-dd and appends the hour
		// with minute 00, so the minute compared below is always 0.
		String dateF = dateFormatString(DATE_2, dayAdapter.getItemTime(day.getCurrentItem()));
		Date time = stringFormatDate(DATE_5, dateF + " " + hourAdapter.getItemTime(hour.getCurrentItem()) + ":00");
		LogUtils.i("DATE", "curDate == " + dateFormatString(DATE_5, new Date(startTime)));
		Calendar curCal = getCalendar(startTime);
		Calendar cal = getCalendar(time.getTime());
		// When the picked day is the start day and the picked hour is at or before the start hour,
		// the hour wheel jumps to the start hour; e.g. start 14:40 with 10 picked gives 14.
		if (cal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR)
				&& cal.get(Calendar.HOUR_OF_DAY) <= curCal.get(Calendar.HOUR_OF_DAY)) {
			//刷新 小时数据
			hour.setCurrentItem(curCal.get(Calendar.HOUR_OF_DAY) - 8, true);
			// With minute 00 built in, this holds whenever startTime's minute is above 0. 14:40
			// finds no slot above 40, so the hour moves on to 15 with minute 00, while 14:20 keeps
			// 14 and selects 30.
			if (cal.get(Calendar.MINUTE) < curCal.get(Calendar.MINUTE)) {
				int vi = curCal.get(Calendar.MINUTE);
				for (int i = 0; i < minuteArray.size(); i++) {
					if (vi < minuteArray.get(i)) {
						minuteIndex = i;
						break;
					} else if (i == minuteArray.size() - 1) {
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
	 * 初始化当前有效分
	 */
	private void initValidMinute() {
		//刷新 分钟数据
		String dateF = dateFormatString(DATE_2, dayAdapter.getItemTime(day.getCurrentItem()));
		// Uses the selected minute, so it acts only when the day and hour equal the start and the
		// minute is earlier; e.g. start 14:20 with 14:00 picked moves the minute to 30.
		Date time = stringFormatDate(DATE_5, dateF + " " + hourAdapter.getItemTime(hour.getCurrentItem()) + ":" + minuteAdapter.getItemTime(minute.getCurrentItem()));
		Calendar curCal = getCalendar(startTime);
		Calendar cal = getCalendar(time.getTime());
		if (cal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR)
				&& cal.get(Calendar.HOUR_OF_DAY) == curCal.get(Calendar.HOUR_OF_DAY)
				&& cal.get(Calendar.MINUTE) < curCal.get(Calendar.MINUTE)) {
			int vi = curCal.get(Calendar.MINUTE);
			for (int i = 0; i < minuteArray.size(); i++) {
				if (vi < minuteArray.get(i)) {
					minuteIndex = i;
					break;
				} else if (i == minuteArray.size() - 1) {
					hour.setCurrentItem(hour.getCurrentItem() + 1);
					minuteIndex = 0;
					break;
				}
			}
			minute.setCurrentItem(minuteIndex, true);
		} else {
			return;
		}
	}


	/**
	 * 初始化界面内容
	 */
	private void initContent() {
		// Each adapter receives its backing list before the wheel positions are applied at the
		// end.
		yearAdapter = new YearArrayAdapter(context);
		yearAdapter.setTimes(yearArray);
		year.setViewAdapter(yearAdapter);

		monthAdapter = new MonthArrayAdapter(context);
		monthAdapter.setTimes(monthArray);
		month.setViewAdapter(monthAdapter);

		dayAdapter = new DayArrayAdapter(context);
		dayAdapter.setTimes(dayArray);
		day.setViewAdapter(dayAdapter);

		hourAdapter = new HourArrayAdapter(context);
		hourAdapter.setTimes(hourArray);
		hour.setViewAdapter(hourAdapter);

		minuteAdapter = new MinuteArrayAdapter(context);
		minuteAdapter.setTimes(minuteArray);
		minute.setViewAdapter(minuteAdapter);

		// Registered with an empty body, so day changes trigger nothing here.
		day.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

			}
		});

		//年的监听 当改变年的时候  对应的 2月的天数 会出现大小月的情况
		year.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Only February's length depends on the year, so for other months the day list is
				// left as it is.
				int selectMonth = monthArray.get(month.getCurrentItem());
				if (selectMonth == 2) {
					daySelected = day.getCurrentItem();
					int selectYear = yearArray.get(year.getCurrentItem());
					Calendar calendar = getCalendar(startTime);
					// Day 1, so that a start day of 29 to 31 cannot roll past February.
					calendar.set(Calendar.DATE, 1);
					// The year and month come from the wheels; startTime only seeds the calendar,
					// and initDay reads just the year and month.
					calendar.set(Calendar.YEAR, selectYear);
					calendar.set(Calendar.MONTH, selectMonth - 1);
					// initDay clears and refills the shared dayArray, and a new adapter is set on
					// the wheel for the new count.
					initDay(calendar);
					dayAdapter = new DayArrayAdapter(context);
					dayAdapter.setTimes(dayArray);
					day.setViewAdapter(dayAdapter);
					// Clamps a day past the month's end: day 29 (position 28) moving to a non-leap
					// February selects 28.
					if (daySelected + 1 > dayArray.size()) {
						day.setCurrentItem(dayArray.size() - 1, true);
					}
				}
			}
		});

		//月的监听 当改变月的时候  对应的天数 会出现大小月的情况
		month.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Saved before the rebuild so the old position can be checked against the new
				// length.
				daySelected = day.getCurrentItem();
				int selectMonth = monthArray.get(month.getCurrentItem());
				int selectYear = yearArray.get(year.getCurrentItem());
				Calendar calendar = getCalendar(startTime);
				// Day 1, so that a start day of 29 to 31 cannot roll into the next month.
				calendar.set(Calendar.DATE, 1);
				calendar.set(Calendar.YEAR, selectYear);
				calendar.set(Calendar.MONTH, selectMonth - 1);
				initDay(calendar);
				dayAdapter = new DayArrayAdapter(context);
				dayAdapter.setTimes(dayArray);
				day.setViewAdapter(dayAdapter);
				// E.g. day 31 (position 30) moving to a 30-day month selects 30.
				if (daySelected + 1 > dayArray.size()) {
					day.setCurrentItem(dayArray.size() - 1, true);
				}
			}
		});

		//日的监听
		day.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {

			}
		});

		//小时的监听 当改变小时的时候  对应的分钟会出现不是快结束的时间的情况  实时刷新数据
		hour.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Pulls the hour, and the minute if needed, forward to startTime after the hour
				// wheel stops.
				initValidHour();
			}
		});
		//分钟的监听 当改变分钟的时候  对应的分钟会出现不是快结束的时间的情况  实时刷新数据
		minute.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Checks the minute against startTime; the hour moves only when no later minute
				// slot exists.
				initValidMinute();
			}
		});

		// Moves each wheel to the positions initYearDay computed, after adapters and listeners are
		// in place.
		year.setCurrentItem(yearIndex);
		month.setCurrentItem(monthIndex);
		day.setCurrentItem(dayIndex);
		hour.setCurrentItem(hourIndex);
		minute.setCurrentItem(minuteIndex);
	}

	private String dateFormatString(String pattern, Date date) {
		SimpleDateFormat sformat = new SimpleDateFormat(pattern, Locale.CHINA);
		return sformat.format(date);
	}

	/**
	 * Returns null when the text does not parse, after printing the stack trace. Month, day and
	 * hour written with one digit still parse, since numeric fields accept fewer digits than the
	 * pattern shows.
	 */
	private Date stringFormatDate(String pattern, String str) {

		LogUtils.i("DATE", "str == " + str);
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
	 * Year items show the year followed by 年; the other adapters have the same shape with their
	 * own suffix or padding.
	 */
	private class YearArrayAdapter extends AbstractWheelTextAdapter {

		private ArrayList<Integer> timeList = new ArrayList<Integer>();

		protected YearArrayAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time, R.id.time_value);
		}

		/**
		 * Stores the list reference, not a copy, so later changes to the list appear on the next
		 * redraw.
		 */
		public void setTimes(ArrayList<Integer> timeList) {
			this.timeList = timeList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView date = (TextView) view.findViewById(R.id.time_value);
			date.setText(timeList.get(index) + "年");
			return view;
		}

		@Override
		public int getItemsCount() {
			return timeList.size();
		}

		/**
		 * The label is written in getItem, so no text is supplied here.
		 */
		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}

	}

	private class MonthArrayAdapter extends AbstractWheelTextAdapter {

		private ArrayList<Integer> timeList = new ArrayList<Integer>();


		protected MonthArrayAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time, R.id.time_value);
		}

		public void setTimes(ArrayList<Integer> timeList) {
			this.timeList = timeList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView date = (TextView) view.findViewById(R.id.time_value);
			date.setText(timeList.get(index) + "月");
			return view;
		}

		@Override
		public int getItemsCount() {
			return timeList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}

	}

	private class DayArrayAdapter extends AbstractWheelTextAdapter {

		private ArrayList<Integer> timeList = new ArrayList<Integer>();

		protected DayArrayAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time, R.id.time_value);
		}

		public void setTimes(ArrayList<Integer> timeList) {
			this.timeList = timeList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView date = (TextView) view.findViewById(R.id.time_value);
			date.setText(timeList.get(index) + "日");
			return view;
		}

		@Override
		public int getItemsCount() {
			return timeList.size();
		}

		/**
		 * Builds a midnight Date from the selected year and month wheels plus the day at index.
		 */
		public Date getItemTime(int index) {
			return stringFormatDate(DATE_2, yearArray.get(year.getCurrentItem()) + "-" + monthArray.get(month.getCurrentItem()) + "-" + timeList.get(index));
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}

	}

	private class HourArrayAdapter extends AbstractWheelTextAdapter {

		private ArrayList<Integer> timeList = new ArrayList<Integer>();

		protected HourArrayAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time, R.id.time_value);
		}

		public void setTimes(ArrayList<Integer> timeList) {
			this.timeList = timeList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView date = (TextView) view.findViewById(R.id.time_value);
			int i = timeList.get(index);
			// Pads to two digits, e.g. 8 shows as 08.
			if (i < 10) {
				date.setText("0" + i);
			} else {
				date.setText("" + i);
			}
			return view;
		}

		@Override
		public int getItemsCount() {
			return timeList.size();
		}

		/**
		 * Returns the hour value, not the position; e.g. position 6 gives 14.
		 */
		public Integer getItemTime(int index) {
			return timeList.get(index);

		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}

	}

	private class MinuteArrayAdapter extends AbstractWheelTextAdapter {

		private ArrayList<Integer> timeList = new ArrayList<Integer>();

		protected MinuteArrayAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time, R.id.time_value);
		}

		public void setTimes(ArrayList<Integer> timeList) {
			this.timeList = timeList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView date = (TextView) view.findViewById(R.id.time_value);
			// Minutes show unpadded, so 0 shows as 0.
			date.setText(timeList.get(index) + "");
			return view;
		}

		@Override
		public int getItemsCount() {
			return timeList.size();
		}

		public Integer getItemTime(int index) {
			return timeList.get(index);

		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}

	}

	/**
	 * Result carried back in the intent; every field is a string and package-private, so only
	 * classes in this package can read it directly.
	 */
	public static class TimeEntry implements Serializable {
		String year;
		String month;
		String day;
		String hour;
		String minute;
	}
}
