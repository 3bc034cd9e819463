/*
 * Draws a month as a six-row, seven-column grid of day numbers. Days from the neighbouring months
 * are greyed, today's number is coloured, and a mark bitmap goes behind each day whose key is
 * present in the data map. onMeasure fixes a square whose side is the screen width, onLayout
 * builds the Surface paints and cell sizes from that size, and each onDraw recomputes the 42 cell
 * numbers with calculateDate before drawing them. A touch down maps the point to a cell and its
 * date, and the following touch up hands that date to the click listener and redraws.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.ClassDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CalendarView extends View implements View.OnTouchListener {
	private static final String TAG = "anCalendar";

	/**
	 * Holds paints, colours, cell sizes and the mark bitmap; its init must run (from onLayout)
	 * before onDraw uses boxPath and the paints.
	 */
	private Surface surface;
	/**
	 * Shared scratch calendar: each method re-seats it with setTime before use, so no method
	 * relies on the state another call left behind.
	 */
	private Calendar calendar = null;
	private Date curDate = null; // 当前日历显示的月
	private Date today = null; // 今天的日期
	private Date showFirstDate = null; // 当前显示的第一个日期 
	private Date showLastDate = null; // 当前显示的最后一个日期 
	
	private Date selectedEndDate = null; // 选中的结束的日期
	private Date selectedStartDate = null; // 选中的开始的日期

	private Date downDate = null; // 触摸的日期
	private int downIndex; // 触摸的格子

	/**
	 * Day numbers for six weeks of seven cells, rewritten on every onDraw; cells before
	 * curStartIndex and from curEndIndex on belong to the previous and next months.
	 */
	private int[] date = new int[42]; // 日历显示的数字
	private int curStartIndex; // 当月第一天索引
	/**
	 * One past the month's last day, so any index >= curEndIndex is a next-month cell.
	 */
	private int curEndIndex; // 当月最后一天索引

	private OnItemClickListener onItemClickListener;
	
	/**
	 * Any key present makes the matching cell get a mark; keys are compared with strings from
	 * Utils.getDateYMD, so callers must build them with the same formatter.
	 */
	private Map<String, List<ClassDetail>> dataMap;
	
	public Map<String, List<ClassDetail>> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<String, List<ClassDetail>> dataMap) {
		this.dataMap = dataMap;
		invalidate();
	}
	
	/**
	 * Returns the map's own list for the key, or a new empty list when the map is null or lacks
	 * the key; a key mapped to null yields null.
	 */
	public List<ClassDetail> getDataForKey(String key){
		List<ClassDetail> rtn = new ArrayList<ClassDetail>();
		if(dataMap != null && dataMap.containsKey(key)){
			rtn = dataMap.get(key);
		}
		return rtn;
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarView(Context context) {
		super(context);
		init();
	}

	private void init() {
		today = new Date();
		selectedEndDate = today;
		selectedStartDate = today;
		// Starts on today's month; the start and end selection both point to the same Date object.
		curDate = today;
		calendar = Calendar.getInstance();
		calendar.setTime(curDate);

		surface = new Surface();
		surface.density = getResources().getDisplayMetrics().density;
		setBackgroundColor(surface.bgColor);

		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints: the view is always a square whose side is the screen
		// width in pixels.
		surface.width = getResources().getDisplayMetrics().widthPixels;
		surface.height = surface.width;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(surface.width,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(surface.height,
				MeasureSpec.EXACTLY);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure resolves the final size from these EXACTLY specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.d(TAG, "[onLayout] changed:" + (changed ? "new size" : "not change")
				+ " left:" + left + " top:" + top + " right:" + right
				+ " bottom:" + bottom);
		// Cell sizes and the grid path depend on the view size, so Surface is rebuilt only when
		// the size changed.
		if (changed) {
			surface.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw");
		canvas.drawPath(surface.boxPath, surface.borderPaint);

		// Recomputes date[], curStartIndex, curEndIndex and showFirstDate, which drawCellText and
		// the touch code depend on.
		calculateDate();
		int todayIndex = -1;

		calendar.setTime(curDate);
		// Year and zero-based month joined as text, used only to test whether curDate is in
		// today's month.
		String curYearAndMonth = "" + calendar.get(Calendar.YEAR)
				+ calendar.get(Calendar.MONTH);

		calendar.setTime(today);
		String todayYearAndMonth = "" + calendar.get(Calendar.YEAR)
				+ calendar.get(Calendar.MONTH);

		if (curYearAndMonth.equals(todayYearAndMonth)) {
			int todayNumber = calendar.get(Calendar.DATE);
			// Day 1 sits at curStartIndex, so day 15 with curStartIndex 3 lands in cell 17.
			todayIndex = curStartIndex + todayNumber - 1;
		}

		int textColor = 0;
		int textAlpha = 0;

		for (int i = 0; i < 42; i++) {
			textColor = surface.textColor;
			textAlpha = 255;

			if (isLastMonth(i)) {
				textColor = surface.borderColor;
				textAlpha = 180;
			} else if (isNextMonth(i)) {
				textColor = surface.borderColor;
				textAlpha = 180;
			}

			// Today's colour overrides the dimmed colour, but todayIndex is set only when curDate
			// is in today's month.
			if (todayIndex != -1 && i == todayIndex) {
				textColor = surface.todayNumberColor;
			}

			drawCellText(canvas, i, date[i] + "", textColor, textAlpha);
		}

		super.onDraw(canvas);
	}

	/**
	 * Columns start on Sunday, but a Sunday first day is mapped to 8, so day 1 goes to index
	 * DAY_OF_WEEK-1 in 1..7 and there is at least one leading previous-month cell; a month
	 * starting on Wednesday puts day 1 at index 3, one starting on Sunday at index 7.
	 */
	private void calculateDate() {
		calendar.setTime(curDate);

		calendar.set(Calendar.DATE, 1);

		int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		Log.d(TAG, "day in week:" + dayInWeek);

		if (dayInWeek == Calendar.SUNDAY)
			dayInWeek = 8;
		int index = dayInWeek - 1;

		curStartIndex = index;

		date[index] = 1;

		if (index > 0) {
			// Day 0 makes the lenient Calendar roll back to the previous month's last day, whose
			// number is then counted down into the leading cells.
			calendar.set(Calendar.DATE, 0);

			int dayInMonth = calendar.get(Calendar.DATE);
			Log.d(TAG, "dayInMonth:" + dayInMonth);

			for (int i = index - 1; i >= 0; i--) {
				date[i] = dayInMonth;

				--dayInMonth;
				Log.d(TAG, "dayInMonth:" + dayInMonth);
			}

			// The calendar is now in the previous month, so this gives the first shown date,
			// carrying curDate's time of day.
			calendar.set(Calendar.DATE, date[0]);
		}
		showFirstDate = calendar.getTime();

		calendar.setTime(curDate);

		// Next month then day 0 gives the last day of curDate's month, so monthDay is the month
		// length, e.g. 30.
		calendar.add(Calendar.MONTH, 1);

		calendar.set(Calendar.DATE, 0);

		int monthDay = calendar.get(Calendar.DATE);

		int i = 1;
		// Starts at 1 because day 1 already sits at index; this fills days 2..monthDay.
		for (i = 1; i < monthDay; i++) {
			date[index + i] = i + 1;
		}

		// With index 3 and 30 days, curEndIndex is 33 and cells 33..41 get 1..9.
		curEndIndex = index + monthDay;

		i = index + monthDay;

		for (; i < 42; i++) {
			date[i] = i - (index + monthDay) + 1;
		}

		if (curEndIndex < 42) {
			// Steps from the month's last day into the next month so that setting DATE to date[41]
			// yields the last shown date.
			calendar.add(Calendar.DATE, 1);
		}

		calendar.set(Calendar.DATE, date[41]);
		showLastDate = calendar.getTime();
	}

	private void drawCellText(Canvas canvas, int i, String number, int color,
			int alpha) {
		int x = getXByIndex(i);
		int y = getYByIndex(i);

		surface.datePaint.setColor(color);

		// 测量绘制文字的宽度
		float numberWidth = surface.datePaint.measureText(number);
		// 计算文字的高度
		float numberHeight = getPaintHeight(surface.datePaint);

		// x and y are 1-based, so this is the cell centre, e.g. half a cell width for column 1.
		float cx = x * surface.cellWidth - surface.cellWidth / 2;
		float cy = y * surface.cellHeight - surface.cellHeight / 2;

		float px = cx - numberWidth / 2;
		// getPaintHeight is negative for usual fonts, so subtracting it moves the baseline below
		// the centre and centres the glyphs vertically.
		float py = cy - numberHeight;
		
		LogUtils.i("CALENDAR", "showFirstDate == " + Utils.getDateYMD(showFirstDate));
		
		// The cell's date is showFirstDate plus i days, which matches date[i] because the grid's
		// days are consecutive.
		calendar.setTime(showFirstDate);
		calendar.add(Calendar.DATE, i);
		
		LogUtils.i("CALENDAR",Utils.getDateYMD(calendar.getTime()));
		
		if(dataMap != null && dataMap.containsKey(Utils.getDateYMD(calendar.getTime()))){
			
			// The mark is drawn at its native pixel size, centred on the cell centre.
			canvas.drawBitmap(surface.markBitmap, null, new Rect((int) cx - surface.markBitmap.getWidth()/2, (int) cy - surface.markBitmap.getHeight()/2,
					(int) cx + surface.markBitmap.getWidth()/2, (int) cy + surface.markBitmap.getHeight()/2), null);
			
			// Marked cells get white text, and only here is the passed alpha applied; elsewhere
			// setColor leaves the colour's own alpha.
			surface.datePaint.setColor(Color.WHITE);
			surface.datePaint.setAlpha(alpha);
		}
		
		
		canvas.drawText(number, px, py, surface.datePaint);
	}

	// 计算绘制文字的高度
	private float getPaintHeight(Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics(); // 计算文字高度
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		// The midpoint of top and bottom relative to the baseline: top -40 and bottom 10 give -15.
		float textHeight = fontHeight / 2 + fontMetrics.top;
		return textHeight;
	}

	/**
	 * Fills one cell with the given colour, inset by borderWidth at top and left so the grid lines
	 * stay visible.
	 */
	private void drawCellBg(Canvas canvas, int i, int bgColor) {
		int x = getXByIndex(i);
		int y = getYByIndex(i);

		surface.cellBgPaint.setColor(bgColor);

		float left = (x - 1) * surface.cellWidth + surface.borderWidth;
		float top = (y - 1) * surface.cellHeight + surface.borderWidth;

		canvas.drawRect(left, top, left + surface.cellWidth
				- surface.borderWidth, top + surface.cellHeight
				- surface.borderWidth, surface.cellBgPaint);
	}

	/**
	 * Records in section[0] the cell whose date equals selectedStartDate and in section[1] the one
	 * equal to selectedEndDate, stopping at the end match. The caller must put calendar in those
	 * cells' month, and compareTo matches only identical instants, so the time of day must match
	 * too.
	 */
	private void findSelectedIndex(int from, int to, Calendar calendar,
			int[] section) {
		for (int i = from; i < to; i++) {
			calendar.set(Calendar.DATE, date[i]);
			Date temp = calendar.getTime();

			if (temp.compareTo(selectedStartDate) == 0) {
				section[0] = i;
			}

			if (temp.compareTo(selectedEndDate) == 0) {
				section[1] = i;
				break;
			}
		}
	}
	
	public Date getSelectedStartDate(){
		return selectedStartDate;
	}
	
	public Date getSelectedEndDate(){
		return selectedEndDate;
	}
	
	/**
	 * Both checks use the indices from the latest calculateDate.
	 */
	private boolean isLastMonth(int index) {
		return index < curStartIndex;
	}

	private boolean isNextMonth(int index) {
		return index >= curEndIndex;
	}

	/**
	 * 1-based column and row: index 10 gives column 4, row 2.
	 */
	private int getXByIndex(int index) {
		return index % 7 + 1;
	}

	private int getYByIndex(int index) {
		return index / 7 + 1;
	}

	public String getYearAndMonth() {
		calendar.setTime(curDate);
		int y = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence +1; there is no zero padding, so March ends in -3.
		int m = calendar.get(Calendar.MONTH) + 1;
		return y + "-" + m;
	}

	public String clickLeftMonth() {
		calendar.setTime(curDate);
		// add clamps the day, so the 31st moved into a 30-day month becomes the 30th.
		calendar.add(Calendar.MONTH, -1);
		curDate = calendar.getTime();
		invalidate();
		return getYearAndMonth();
	}

	public String clickRightMonth() {
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, 1);
		curDate = calendar.getTime();
		invalidate();
		return getYearAndMonth();
	}

	public void setCalendarData(Date date){
		curDate = date;
		invalidate();
	}
	
	public void getCalendarData(){
		calendar.getTime();
	}

	/**
	 * Maps a touch to a cell and its full date: x of 1.5 cell widths and y of 0.2 cell heights
	 * give column 2, row 1, index 1.
	 */
	private void setSelectedDateByCoor(float x, float y) {
		// Touches at or above the top edge leave downIndex and downDate unchanged.
		if (y > 0) {
			int m = (int) (Math.floor(x / surface.cellWidth) + 1);
			int n = (int) (Math.floor(y / surface.cellHeight) + 1);
			downIndex = (n - 1) * 7 + m - 1;

			Log.d(TAG, "downIndex:" + downIndex);

			// Greyed cells hold an adjacent month's day number, so the month is shifted before the
			// day is set.
			calendar.setTime(curDate);
			if (isLastMonth(downIndex)) {
				calendar.add(Calendar.MONTH, -1);
			} else if (isNextMonth(downIndex)) {
				calendar.add(Calendar.MONTH, 1);
			}
			calendar.set(Calendar.DATE, date[downIndex]);

			downDate = calendar.getTime();
		}
	}

	/**
	 * Returns true to consume every event, which lets ACTION_UP arrive here after ACTION_DOWN.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setSelectedDateByCoor(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// downDate keeps its last value, so an up after a top-edge down reports the previously
			// touched date.
			if (downDate != null) {
				onItemClickListener.OnItemClick(downDate);
				invalidate();
			}

			break;
		default:
			break;
		}

		return true;
	}

	public interface OnItemClickListener {
		public void OnItemClick(Date clickedDate);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private class Surface {
		public int bgColor = Color.WHITE;
		public float cellWidth;
		public float cellHeight;
		private int textColor = Color.BLACK;
		private int borderColor = Color.LTGRAY;
		public int todayNumberColor = Color.RED;
		public int cellSelectedColor = Color.parseColor("#99CCFF");
		public Paint borderPaint;
		public Path boxPath;
		public Paint datePaint;
		public Paint cellBgPaint;
		public Paint markPaint;
		private Bitmap markBitmap;
		public float borderWidth;
		public float density;
		public int width;
		public int height;

		public void init() {
			// 算出每个项目的高度
			cellHeight = height / 6.0f;
			// 算出每个项目的宽度
			cellWidth = width / 7.0f; 

			borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			 // Half a dp, but at least one pixel: density 1.5 gives 0.75, raised to 1, and density
			 // 3 gives 1.5.
			 borderWidth = (float) (0.5 * density);
			 borderWidth = borderWidth < 1 ? 1 : borderWidth;

			borderPaint.setStrokeWidth(borderWidth);

			datePaint = new Paint();
			datePaint.setColor(textColor);
			datePaint.setAntiAlias(true);
			// 14 dp converted to pixels.
			float dateFontSize = 14 * density;
			datePaint.setTextSize(dateFontSize);
			datePaint.setTypeface(Typeface.DEFAULT_BOLD);

			boxPath = new Path();
			// Five horizontal lines between the six rows; no vertical lines are drawn.
			for (int i = 1; i < 6; i++) {
				boxPath.moveTo(0, i * cellHeight);
				boxPath.rLineTo(width, 0);
			}

			cellBgPaint = new Paint(); // 填充格子的画笔
			cellBgPaint.setAntiAlias(true); // 抗锯齿
			cellBgPaint.setStyle(Paint.Style.FILL); // 设置画笔样式
			cellBgPaint.setColor(cellSelectedColor); // 设置颜色
			
			
			markPaint = new Paint(); // 标记的画笔
			markPaint.setAntiAlias(true); // 抗锯齿
			markPaint.setStyle(Paint.Style.FILL); // 设置画笔样式
			markPaint.setColor(Color.GREEN); // 设置颜色
			
			// Decoded on each size change; drawCellText uses its pixel size unscaled.
			markBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.date_mark);
			
		}
	}
}
