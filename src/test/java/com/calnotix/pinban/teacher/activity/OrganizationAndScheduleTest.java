/*
 * Robolectric tests of an organization account's teacher list and the schedule calendar, run
 * against the test server. The teacher tests cover listing, adding by phone number, deleting,
 * checking the numbers on the add screen, and, in select mode, handing a tapped teacher back as
 * the screen's result. The schedule tests find the days that hold classes in the calendar's data
 * and tap a day's cell to open its classes and then a class's students. They also delete a class
 * straight on the server and check that a pull to refresh drops it. Each test logs in with one of
 * the base class's phone numbers before it starts a screen.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.TeacherDetail;
import com.calnotix.pinban.teacher.widget.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

import static com.calnotix.pinban.teacher.activity.ClassJobsTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organization's teachers, started by the host, and the schedule calendar. */
public class OrganizationAndScheduleTest extends AppTestCase {

    /**
     * Passing null gives the plain list, and an "isSelect" extra gives picking mode. Every caller
     * gets the screen only after its list shows the server's two teachers.
     */
    private TabTeacherActivity teachers(Intent intent) {
        login(ORGANIZATION_PHONE);
        TabTeacherActivity teachers = start(TabTeacherActivity.class, intent);
        waitFor(() -> rows(list(teachers)) == 2);
        return teachers;
    }

    /**
     * Writes into the phone field of the row-th child of phone_ll. Row 1 exists only after
     * R.id.add has added a second row, which is why callers click add before they fill it.
     */
    private static void phone(Activity add, int row, String phone) {
        ViewGroup rows = add.findViewById(R.id.phone_ll);
        ((TextView) rows.getChildAt(row).findViewById(R.id.phone)).setText(phone);
    }

    @Test
    public void organizationTeachersAreListedAddedAndDeleted() {
        TabTeacherActivity teachers = teachers(null);
        ListView l = list(teachers);
        assertEquals("陈老师", rowText(l, 0, R.id.name));
        assertEquals("声乐十年", rowText(l, 1, R.id.sign));
        waitFor(() -> ((ImageView) row(l, 1).findViewById(R.id.img)).getDrawable() != null);
        click(teachers, R.id.title_button);
        AddTeacherActivity add = follow(AddTeacherActivity.class);
        // The first row takes the uncertified teacher's number. The add button then makes a second
        // row for a plain number.
        phone(add, 0, UNCERTIFIED_PHONE);
        click(add, R.id.add);
        phone(add, 1, "13900000123");
        click(add, R.id.title_button);
        waitForToast("添加成功");
        // Back on the list it reloads to four rows: the two numbers just added plus the two it
        // had.
        back(teachers, add);
        waitFor(() -> rows(l) == 4);
        // Newest first: the plain number heads the list and shows in the name field, followed by
        // the uncertified teacher.
        assertEquals("13900000123", rowText(l, 0, R.id.name));
        assertEquals("王老师", rowText(l, 1, R.id.name));

        // Deleting row 0 shrinks this list to three. A fresh screen reloads from the server and
        // also shows three, so the delete was not only local.
        tapIn(l, 0, R.id.delete);
        waitForToast("删除成功");
        assertEquals(3, rows(l));
        TabTeacherActivity again = start(TabTeacherActivity.class);
        waitFor(() -> rows(list(again)) == 3);
        assertEquals("王老师", rowText(list(again), 0, R.id.name));
    }

    @Test
    public void addTeacherChecksThePhoneNumbers() {
        login(ORGANIZATION_PHONE);
        AddTeacherActivity add = start(AddTeacherActivity.class);
        // The first row is still empty, so submitting nothing gives the "at least one number"
        // toast.
        click(add, R.id.title_button);
        assertEquals("至少输入一位老师的手机号码", ShadowToast.getTextOfLatestToast());
        click(add, R.id.add);
        // A seven-digit and a twelve-digit number are both refused with the format toast, and the
        // screen stays open after each.
        phone(add, 1, "1390000");
        click(add, R.id.title_button);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        phone(add, 1, "139000001234");
        click(add, R.id.title_button);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void selectModeReturnsTheTappedTeacher() {
        TabTeacherActivity teachers = teachers(new Intent().putExtra("isSelect", true));
        // Tapping row 1 in select mode finishes the screen with RESULT_OK. The tapped row's
        // TeacherDetail goes back as the serializable extra "teacher".
        tapRow(list(teachers), 1);
        assertTrue(teachers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(teachers).getResultCode());
        TeacherDetail picked = (TeacherDetail) shadowOf(teachers).getResultIntent().getSerializableExtra("teacher");
        assertEquals("刘老师", picked.name);
        assertEquals("13800000021", picked.phone);
    }

    @Test
    public void scheduleMarksClassDaysAndOpensTheDay() {
        login(CERTIFIED_PHONE);
        TabScheduleActivity schedule = start(TabScheduleActivity.class);
        CalendarView calendar = schedule.findViewById(R.id.calendar);
        // The keys come from ClassJobsTest.day. Days 3 and 5 hold one class each and day 4 none,
        // so only those two cells are marked.
        waitFor(() -> calendar.getDataForKey(day(3)).size() == 1);
        assertEquals(1, calendar.getDataForKey(day(5)).size());
        assertEquals(0, calendar.getDataForKey(day(4)).size());

        // the month of the class in 3 days, then a tap on its cell
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);
        // If the date three days ahead falls in the next month, calendarRight moves the calendar
        // forward so that day's cell is on screen.
        if (c.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(schedule, R.id.calendarRight);
        }
        // The header reads year, 年, month, 月. One is added because Calendar.MONTH counts from
        // zero.
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", text(schedule, R.id.calendarCenter));
        int dayOfMonth = c.get(Calendar.DATE);
        c.set(Calendar.DATE, 1);
        // The lead cells come from the weekday of the 1st. Calendar's Sunday (1) maps to 7, and
        // Monday to Saturday (2–7) map to 1–6, so column 0 is Sunday and a month starting on
        // Sunday begins on the second row. Example: the 1st is a Wednesday (4) gives a lead of 3,
        // so the 10th is cell 3 + 10 − 1 = 12.
        int cell = (c.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1) + dayOfMonth - 1;
        // Takes the centre of the cell in a 7-column, 6-row grid. For cell 12 that is column 12 %
        // 7 = 5 and row 12 / 7 = 1, so x = 5.5·width/7 and y = 1.5·height/6.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 0.5f) * calendar.getHeight() / 6;
        // the host draws the month before the user can tap it (the cells' dates are worked out in onDraw)
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        // A down and an up at the same point, 50 ms apart, make a tap. idle() then lets the
        // click's work run.
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();

        // The tapped day opens its list of that day's classes, and tapping the one class opens its
        // two students.
        ScheduleOrderActivity day = follow(ScheduleOrderActivity.class);
        ListView l = list(day);
        assertEquals(1, rows(l));
        assertEquals("初级钢琴体验班", rowText(l, 0, R.id.title));
        tapRow(l, 0);
        ClassStudentsActivity students = follow(ClassStudentsActivity.class);
        waitFor(() -> rows(list(students)) == 2);
    }

    @Test
    public void scheduleDropsAClassDeletedSinceTheLastLoad() throws Exception {
        login(ORGANIZATION_PHONE);
        TabScheduleActivity schedule = start(TabScheduleActivity.class);
        CalendarView calendar = schedule.findViewById(R.id.calendar);
        // The organization's class on day 7 has to be loaded before it can be deleted and watched
        // disappear.
        waitFor(() -> calendar.getDataForKey(day(7)).size() == 1);
        // its only class goes, so a pull to refresh gets an empty list
        new URL(System.getProperty("app.base.url") + "class/del?class_id=16&teacher_id=20").openStream().close();
        PullToRefreshScrollView scroll = schedule.findViewById(R.id.listview);
        pullDown(scroll);
        // Each check moves the main looper's clock on by 20 ms. This lets delayed main-thread
        // work, such as the end of the refresh, run before isRefreshing is read again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !scroll.isRefreshing();
        });
        // After the empty reload, day 7 no longer holds the deleted class.
        assertEquals(0, calendar.getDataForKey(day(7)).size());
    }
}
