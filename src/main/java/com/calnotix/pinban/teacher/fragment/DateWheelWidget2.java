/*
 * A fragment with five wheels (year, month, day, hour and minute) offers times in half-hour slots
 * from 08:00 to 21:30. onCreateView binds the wheels and builds the value lists and start indexes
 * from the clock, then initContent attaches adapters and listeners and moves each wheel to its
 * start index. When scrolling stops, the year and month listeners rebuild the day list for the
 * chosen month. The hour and minute listeners pull a selection that falls before startTime on the
 * same day of year forward to the next slot. Cancel, complete and a click on the root view close
 * the fragment through the host activity when the host has the matching type.
 */
package com.calnotix.pinban.teacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.TabClassroomActivity;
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

public class DateWheelWidget2 extends Fragment {
	private Context context;
	private View view;
	/**
	 * Key handed to the host's closeFragment by each close path.
	 */
	private String tag = "date";
	private AbstractWheel year;
	private AbstractWheel month;
	private AbstractWheel day;
	private AbstractWheel hour;
	private AbstractWheel minute;
	private YearArrayAdapter yearAdapter;
	private MonthArrayAdapter monthAdapter;
	private DayArrayAdapter dayAdapter;
	private HourArrayAdapter hourAdapter;
	private MinuteArrayAdapter minuteAdapter;
	private ArrayList<Integer> yearArray;
	private ArrayList<Integer> monthArray;
	private ArrayList<Integer> dayArray;
	private ArrayList<Integer> hourArray;
	private ArrayList<Integer> minuteArray;
	/**
	 * The five indexes are written by initYearDay or setCurrentDate and reach the wheels only
	 * through the setCurrentItem calls at the end of initContent.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int hourIndex = 0;
	private int minuteIndex = 0;
	/**
	 * The day index saved before the day list is rebuilt, so it can be clamped to the new month's
	 * length.
	 */
	private int daySelected = 0;
	private int dayRange = 3650;
	/**
	 * How many consecutive years the year wheel lists, counting from the start year.
	 */
	private int yearRange = 10;
	/**
	 * Stays -1 until initTimeArray runs; the hour and minute checks compare the selection against
	 * this moment.
	 */
	private long startTime = -1;
	public static final String DATE_1 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_2 = "yyyy-MM-dd";
	public static final String DATE_3 = "yyyy-MM-dd HH";
	public static final String DATE_4 = "M月d日 E";
	public static final String DATE_5 = "yyyy-MM-dd HH:mm";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the layout is not attached here and gets no layout params from the
		// container.
		view = inflater.inflate(R.layout.fragment_date_spinner_wheel_layout2,
				null);
		// The order matters: initContent needs the wheels from initView, and it needs the lists
		// and indexes from initTimeArray.
		initView();
		initTimeArray(System.currentTimeMillis());
		initContent();
		return view;
	}

	/**
	 * Each call replaces all five lists with new ones.
	 */
	private void initTimeArray(long time) {
		minuteArray = new ArrayList<Integer>();
		hourArray = new ArrayList<Integer>();
		dayArray = new ArrayList<Integer>();
		monthArray = new ArrayList<Integer>();
		yearArray = new ArrayList<Integer>();
		// Only a time more than ten minutes (600000 ms) ahead is kept; any other time, past or
		// near, leaves the current clock as startTime.
		if (time - System.currentTimeMillis() > 10 * 60 * 1000) {
			startTime = time;
		} else {
			if (System.currentTimeMillis() > time) {
				startTime = System.currentTimeMillis();
			} else {
				startTime = System.currentTimeMillis();
			}
		}
		// Month, hour and minute lists are fixed. Year and day lists depend on the start calendar,
		// which initYearDay also changes, so it runs last.
		initMonth();
		initHour();
		initMinute();
		initYearDay(getCalendar(startTime));
	}

	private void initYearDay(Calendar startCalendar) {
		// Minute
		if (startCalendar.get(Calendar.MINUTE) < 30) {
			// Before :30 the next slot is :30 of the same hour, index 1.
			minuteIndex = 1;
		} else {
			minuteIndex = 0;
			// At :30 or later the next slot is the top of the next hour, and Calendar carries into
			// the next day, month or year as needed.
			startCalendar.add(Calendar.HOUR_OF_DAY, 1);
		}
		// Hour
		int hour = startCalendar.get(Calendar.HOUR_OF_DAY);
		// Before 08 the first slot of the same day is used; minuteIndex keeps its value, so 06:10
		// gives 08:30.
		if (hour < 8) {
			hourIndex = 0;
		} else if (hour >= 8 && hour < 22) {
			hourIndex = hour - 8;
		} else {
			hourIndex = 0;
			// From 22:00 on, the next slot is 08 of the next day. minuteIndex is left as set
			// above, so 22:10 gives 08:30 and 23:40, carried to 00 of the next day, gives 08:00.
			startCalendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Both indexes are 0-based: Calendar.MONTH already is, and the day of month is shifted
		// down by one.
		monthIndex = startCalendar.get(Calendar.MONTH);
		dayIndex = startCalendar.get(Calendar.DAY_OF_MONTH) - 1;
		// initDay leaves the calendar on the last day of the same month, so initYear still sees
		// the start year.
		initDay(startCalendar);
		initYear(startCalendar, yearRange);
	}

	/**
	 * The first pass adds 0 and each later pass adds 1, so the list holds Y, Y+1 and so on up to
	 * Y+range-1. A range of 0 or less leaves it empty. The caller's calendar is advanced in place.
	 */
	private void initYear(Calendar startCalendar, int range) {
		yearArray.clear();
		for (int i = 0; i < range; i++) {
			startCalendar.add(Calendar.YEAR, i == 0 ? i : 1);
			LogUtils.i("DAY", " day == " + startCalendar.get(Calendar.DAY_OF_YEAR));
			yearArray.add(startCalendar.get(Calendar.YEAR));
		}
	}

	private void initMonth() {
		for (int i = 1; i <= 12; i++) {
			monthArray.add(i);
		}
	}

	/**
	 * Gets the month's length by going to the 1st of the next month and stepping back one day. In
	 * a leap-year February this lands on the 29th, so the list becomes 1 to 29. The caller's
	 * calendar is left on that last day.
	 */
	private void initDay(Calendar startCalendar) {
		dayArray.clear();
		startCalendar.add(Calendar.MONTH, 1);
		startCalendar.set(Calendar.DATE, 1);
		startCalendar.add(Calendar.DATE, -1);
		for (int i = 1; i <= startCalendar.get(Calendar.DATE); i++) {
			dayArray.add(i);
		}
	}

	private void initHour() {
		// Fourteen hours, 8 to 21, so an hour's index is the hour less 8.
		for (int i = 8; i <= 21; i++) {
			hourArray.add(i);
		}
	}

	private void initMinute() {
		// Only two slots per hour, so index 0 is :00 and index 1 is :30.
		minuteArray.add(0);
		minuteArray.add(30);
	}

	private Calendar getCalendar(long timeMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		return cal;
	}

	/**
	 * The date is read in the device's default time zone and locale.
	 */
	public void setCurrentDate(java.util.Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		setCurrentDate(c);
	}

	/**
	 * Rounds up to the first slot strictly later than the minute. A minute of 0 or 10 gives :30,
	 * index 1. A minute of 30 or more finds no later slot, so the hour is advanced and :00 chosen.
	 * Only the fields change, so a call after initContent does not move the wheels.
	 */
	public void setCurrentDate(java.util.Calendar cal) {
		int minute = cal.get(Calendar.MINUTE);
		for (int i = 0; i < minuteArray.size(); i++) {
			if (minute < minuteArray.get(i)) {
				minuteIndex = i;
				break;
			}
			if (i == minuteArray.size() - 1) {
				cal.add(Calendar.HOUR_OF_DAY, 1);
				minuteIndex = 0;
				break;
			}
		}
		hourIndex = cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Builds the selection from the day adapter's date and the selected hour at :00, parsed with
	 * DATE_5. If it is on startTime's day of year at or before startTime's hour, the wheels move
	 * forward. Example: with start 14:20 and 10 picked, the hour wheel moves to 14 (index 6); 0 <
	 * 20, and 20 < 30 gives 14:30. With start 14:40 no slot is later, so the result is 15:00.
	 */
	private void initValidHour() {
		String dateF = dateFormatString(DATE_2,
				dayAdapter.getItemTime(day.getCurrentItem()));
		Date time = stringFormatDate(DATE_5, dateF + " "
				+ hourAdapter.getItemTime(hour.getCurrentItem()) + ":" + "00");
		LogUtils.i("DATE",
				"curDate == "
						+ dateFormatString(DATE_5, new Date(startTime)));
		Calendar curCal = getCalendar(startTime);
		Calendar cal = getCalendar(time.getTime());
		if (cal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR)
				&& cal.get(Calendar.HOUR_OF_DAY) <= curCal
						.get(Calendar.HOUR_OF_DAY)) {
			int vi = curCal.get(Calendar.HOUR_OF_DAY);
			// The hour wheel starts at 08, so the index is the hour less 8.
			hour.setCurrentItem(vi - 8, true);
			if (cal.get(Calendar.MINUTE) < curCal.get(Calendar.MINUTE)) {
				int vi2 = curCal.get(Calendar.MINUTE);
				for (int i = 0; i < minuteArray.size(); i++) {
					if (vi2 < minuteArray.get(i)) {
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
	 * Acts only when the selection has startTime's day of year and hour but an earlier minute.
	 * Example: with start 14:20, a pick of 14:00 moves the minute wheel to :30; with start 14:40
	 * the hour wheel steps to 15 and minute goes to :00.
	 */
	private void initValidMinute() {
		String dateF = dateFormatString(DATE_2,
				dayAdapter.getItemTime(day.getCurrentItem()));
		Date time = stringFormatDate(DATE_5, dateF + " "
				+ hourAdapter.getItemTime(hour.getCurrentItem()) + ":"
				+ minuteAdapter.getItemTime(minute.getCurrentItem()));
		Calendar curCal = getCalendar(startTime);
		Calendar cal = getCalendar(time.getTime());
		if (cal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR)
				&& cal.get(Calendar.HOUR_OF_DAY) == curCal
						.get(Calendar.HOUR_OF_DAY)
				&& cal.get(Calendar.MINUTE) < curCal.get(Calendar.MINUTE)) {
			int vi = curCal.get(Calendar.MINUTE);
			for (int i = 0; i < minuteArray.size(); i++) {
				if (vi < minuteArray.get(i)) {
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

	/**
	 * setTimes keeps a reference to the list passed in, so each adapter reads the same list object
	 * that this class later clears and refills.
	 */
	private void initContent() {
		yearAdapter = new YearArrayAdapter(getActivity());
		yearAdapter.setTimes(yearArray);
		year.setViewAdapter(yearAdapter);

		monthAdapter = new MonthArrayAdapter(getActivity());
		monthAdapter.setTimes(monthArray);
		month.setViewAdapter(monthAdapter);

		dayAdapter = new DayArrayAdapter(getActivity());
		dayAdapter.setTimes(dayArray);
		day.setViewAdapter(dayAdapter);

		hourAdapter = new HourArrayAdapter(getActivity());
		hourAdapter.setTimes(hourArray);
		hour.setViewAdapter(hourAdapter);

		minuteAdapter = new MinuteArrayAdapter(getActivity());
		minuteAdapter.setTimes(minuteArray);
		minute.setViewAdapter(minuteAdapter);

		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getActivity() instanceof BaseActivity)
							((BaseActivity) getActivity()).closeFragment(tag);
					}
				});
		// Assembles the day adapter's date with the selected hour and minute as text, then closes
		// only when the host is TabClassroomActivity.
		view.findViewById(R.id.complete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String dateF = dateFormatString(DATE_2,
								dayAdapter.getItemTime(day.getCurrentItem()));
						String s = dateF
								+ " "
								+ hourAdapter.getItemTime(hour
										.getCurrentItem())
								+ ":"
								+ minuteAdapter.getItemTime(minute
										.getCurrentItem());
						if (getActivity() instanceof TabClassroomActivity)
							((TabClassroomActivity) getActivity())
									.closeFragment(tag);
						
					}
				});
		// A click on the root view itself closes the picker just as cancel does.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof BaseActivity)
					((BaseActivity) getActivity()).closeFragment(tag);
			}
		});
		day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			}
		});
		year.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Only February changes length from year to year, so other months keep their day
				// list.
				int selectMonth = monthArray.get(month.getCurrentItem());
				if (selectMonth == 2) {
					daySelected = day.getCurrentItem();
					int selectYear = yearArray.get(year.getCurrentItem());
					Calendar calendar = getCalendar(startTime);
					// The 1st, so that a start day of 29 to 31 cannot roll February into March.
					calendar.set(Calendar.DATE, 1);
					calendar.set(Calendar.YEAR, selectYear);
					calendar.set(Calendar.MONTH, selectMonth - 1);
					initDay(calendar);
					dayAdapter = new DayArrayAdapter(getActivity());
					dayAdapter.setTimes(dayArray);
					day.setViewAdapter(dayAdapter);
					// Example: day 29 selected (index 28) and a move to a non-leap year: 28 + 1 >
					// 28, so the day wheel goes to index 27, the 28th.
					if (daySelected + 1 > dayArray.size()) {
						day.setCurrentItem(dayArray.size() - 1, true);
					}
				}
			}
		});

		month.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Saved before initDay clears the day list.
				daySelected = day.getCurrentItem();
				int selectMonth = monthArray.get(month.getCurrentItem());
				int selectYear = yearArray.get(year.getCurrentItem());
				Calendar calendar = getCalendar(startTime);
				// The 1st, so that a start day of 29 to 31 cannot roll a shorter month into the next.
				calendar.set(Calendar.DATE, 1);
				calendar.set(Calendar.YEAR, selectYear);
				calendar.set(Calendar.MONTH, selectMonth - 1);
				initDay(calendar);
				dayAdapter = new DayArrayAdapter(getActivity());
				dayAdapter.setTimes(dayArray);
				day.setViewAdapter(dayAdapter);
				// Example: the 31st (index 30) then April: 31 > 30, so the day wheel goes to index
				// 29, the 30th.
				if (daySelected + 1 > dayArray.size()) {
					day.setCurrentItem(dayArray.size() - 1, true);
				}
			}
		});
		day.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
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
		// Runs after every adapter is set, so each index refers to an existing item.
		year.setCurrentItem(yearIndex);
		month.setCurrentItem(monthIndex);
		day.setCurrentItem(dayIndex);
		hour.setCurrentItem(hourIndex);
		minute.setCurrentItem(minuteIndex);
	}

	/**
	 * Each year adapter label is the year followed by the year character. getItem writes the label
	 * itself after the base class builds the view, so getItemText only returns an empty string.
	 */
	private class YearArrayAdapter extends AbstractWheelTextAdapter {
		private ArrayList<Integer> timeList = new ArrayList<Integer>();

		protected YearArrayAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time, R.id.time_value);
		}

		public void setTimes(ArrayList<Integer> timeList) {
			this.timeList = timeList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView date = (TextView) view.findViewById(R.id.time_value);
			date.setText(String.valueOf(timeList.get(index)) + "年");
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

	/**
	 * Shows the 1-based month number followed by the month character.
	 */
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
			date.setText(String.valueOf(timeList.get(index)) + "月");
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

	/**
	 * Shows the day of month followed by the day character.
	 */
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
			date.setText(String.valueOf(timeList.get(index)) + "日");
			return view;
		}

		@Override
		public int getItemsCount() {
			return timeList.size();
		}

		/**
		 * Returns a new Date of the current moment; the index is not read, and callers format only
		 * its date part with DATE_2.
		 */
		public Date getItemTime(int index) {
			return new Date();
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
			// Pads single-digit hours, so 8 and 9 show as 08 and 09.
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
		 * Returns the raw hour, such as 8. DATE_5 parsing still accepts a one-digit hour because a
		 * colon follows it.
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
			// Minutes are shown unpadded, so the first slot reads 0.
			date.setText(String.valueOf(timeList.get(index)));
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
	 * Every wheel shows five rows at once.
	 */
	private void initView() {
		year = (AbstractWheel) view.findViewById(R.id.year);
		year.setVisibleItems(5);
		month = (AbstractWheel) view.findViewById(R.id.month);
		month.setVisibleItems(5);
		day = (AbstractWheel) view.findViewById(R.id.day);
		day.setVisibleItems(5);
		hour = (AbstractWheel) view.findViewById(R.id.hour);
		hour.setVisibleItems(5);
		minute = (AbstractWheel) view.findViewById(R.id.minute);
		minute.setVisibleItems(5);
	}

	private String dateFormatString(String pattern, Date date) {
		// The locale is fixed to Locale.CHINA, so names such as those from the E field in DATE_4
		// do not follow the device locale.
		SimpleDateFormat sformat = new SimpleDateFormat(pattern, Locale.CHINA);
		return sformat.format(date);
	}

	/**
	 * Returns null when the text does not match the pattern; the ParseException is only printed.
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
}
