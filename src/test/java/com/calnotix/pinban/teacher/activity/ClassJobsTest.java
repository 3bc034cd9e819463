/*
 * Runs the teacher app's class screens end to end under Robolectric against the stub server from
 * AppTestCase. It covers the Home tab list of the teacher's classes, the publish form with its
 * category, time and place pickers, drafts, editing, deleting, a class's student list, price
 * changes and ending a class. Every test logs in as the certified phone, then starts an activity,
 * or gets one through the home() helper. It then acts through clicks and typed text, and waits for
 * server-backed views to settle before checking row texts, toasts and dialogs. Some tests reshape
 * the stub data with restartServer before logging in. Others add classes to the running server
 * with release and then need a pull refresh to see them.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.TeacherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My classes on the Home tab, publish, edit, delete, students, price change, end of class. */
public class ClassJobsTest extends AppTestCase {

    // ---- helpers

    static View fragment(Activity a, String tag) {
        // Finds the support fragment by its tag and returns its root view. The activity must be a
        // FragmentActivity or the cast fails, and an unknown tag makes findFragmentByTag return
        // null so the call throws. ClassroomJobsTest reuses this for its wheel fragment.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A class of teacher 12 published straight on the server (test data). */
    static void release(String name) throws Exception {
        // Sends a GET to the server's release endpoint by opening and closing the URL's stream;
        // the reply body is never read. The base comes from the app.base.url system property, and
        // the name is URL-encoded as UTF-8 so Chinese names survive the query. The training time
        // is now in Unix seconds plus 86400, for example 1000000 becomes 1086400, one day ahead.
        new URL(System.getProperty("app.base.url") + "Class/release?teacher_id=12&course_id=11&name="
                + URLEncoder.encode(name, "UTF-8") + "&training_address=x&price=100&most_num=1&max_num=5"
                + "&each_minute=60&teaching_num=4&training_time=" + (System.currentTimeMillis() / 1000 + 86400)).openStream().close();
    }

    /**
     * Logs in and opens the Home tab, then waits until the stub data's three classes are listed.
     * Later tests count on those three rows, for example deleting one leaves two.
     */
    private TabHomeActivity home() {
        login(CERTIFIED_PHONE);
        TabHomeActivity home = start(TabHomeActivity.class);
        waitFor(() -> rows(list(home)) == 3);
        return home;
    }

    /**
     * flatRows are positions in the picker's list as shown, tapped in the given order. 0 then 1
     * opens the first group and taps the child row below it, while a single group with no children
     * is picked at once. Going back hands the picker's result to the form.
     */
    private void pickCategory(PublishActivity publish, int... flatRows) {
        click(publish, R.id.course_marker);
        ClassMarkerSelectActivity picker = follow(ClassMarkerSelectActivity.class);
        ListView groups = picker.findViewById(R.id.listView);
        waitFor(() -> groups.getCount() > 0);
        for (int r : flatRows) {
            tapRow(groups, r);
        }
        back(publish, picker);
    }

    /** Opens the time picker, turns its wheels to the day (from today), hour and minute, and completes. */
    private void pickTime(PublishActivity publish, int day, int hour, int minute) {
        click(publish, R.id.class_start_time);
        // The picker fragment is found by the tag "date". The day index counts days from the
        // wheel's first day, which the day(n) checks below take to be today on a fresh form.
        View picker = fragment(publish, "date");
        ((AbstractWheel) picker.findViewById(R.id.day)).setCurrentItem(day);
        ((AbstractWheel) picker.findViewById(R.id.hour)).setCurrentItem(hour);
        ((AbstractWheel) picker.findViewById(R.id.minute)).setCurrentItem(minute / 15);
        picker.findViewById(R.id.complete).performClick();
        // Lets the picker's result reach the form before the caller reads class_start_time.
        idle();
    }

    static String day(int days) {
        // Formats today plus the given number of whole 24-hour days as yyyy-MM-dd in the default
        // zone. The L suffix keeps the product in long: 3 days is 259200000 ms.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Adds n copies of the first entry of the data's array, each with its own key. */
    private static void copies(JsonObject data, String array, String key, int n) {
        JsonArray a = data.getAsJsonArray(array);
        for (int i = 0; i < n; i++) {
            // deepCopy keeps each added entry independent of the first one, so setting the key
            // touches only the copy. The array must not be empty, or get(0) throws.
            JsonObject copy = a.get(0).getAsJsonObject().deepCopy();
            // Keys run "90", "91", … so they stay apart from the stub's own. For example, 15
            // copies of classroom_orders give the 16 rows waited for below.
            copy.addProperty(key, "9" + i);
            a.add(copy);
        }
    }

    private void send(PublishActivity publish, String toast) {
        // The title button sends the form, which checks its fields in order. The toast of the
        // first failing check is read at once, so it must be shown on the tap itself rather than
        // after a server reply.
        click(publish, R.id.title_button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    // ---- jobs

    @Test
    public void homeListsClassesByStatusWithPaging() throws Exception {
        TabHomeActivity home = home();
        ListView l = list(home);
        // only the two statuses that the tab asks for are shown
        assertEquals(View.GONE, home.findViewById(R.id.quxiao).getVisibility());
        // the first load already holds every in-progress status, the started class 7 too
        assertEquals("小学数学提高班", rowText(l, 2, R.id.title));
        // Row 2 is the class that has already started, and it shows the in-progress status.
        assertEquals("开课中", rowText(l, 2, R.id.status));
        for (int i = 0; i < 8; i++) {
            // Eight classes for teacher 12 on top of the three in the stub make eleven, one more
            // than a first page of ten.
            release("新班" + i);
        }
        // A pull from the top reloads the first page, which holds ten rows. The pull from the
        // bottom that follows loads the second page and brings the eleventh.
        drag(home.findViewById(R.id.listview), false);
        waitFor(() -> rows(l) == 10);
        drag(home.findViewById(R.id.listview), true);
        waitFor(() -> rows(l) == 11);
        // The started class ends up last, at position 10, after the new ones.
        assertEquals("小学数学提高班", rowText(l, 10, R.id.title));

        // The second status tab lists ended classes, and the stub holds one. Its row hides the
        // edit layout.
        click(home, R.id.wancheng);
        waitFor(() -> rows(l) == 1);
        assertEquals("素描入门班", rowText(l, 0, R.id.title));
        assertEquals(View.GONE, row(l, 0).findViewById(R.id.edit_layout).getVisibility());
    }

    @Test
    public void failedRefreshKeepsTheListTappable() throws Exception {
        TabHomeActivity home = home();
        ListView l = list(home);
        // With the server down, the refresh fails and shows the data-failure toast. The rows
        // already loaded stay.
        server.stop();
        drag(home.findViewById(R.id.listview), false);
        waitForToast("获取数据失败");
        // The server restarts on the same port from the same stub file, so the app's base URL
        // still reaches it for the rest of the test.
        server = TeacherServer.start(server.getPort(), "stubs/server/data.json");
        tapRow(l, 0);
        // The tap is checked through the started intent without following it: the row still opens
        // the student list after the failed load.
        assertEquals(ClassStudentsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void publishClassAppearsOnHome() {
        TabHomeActivity home = home();
        click(home, R.id.title_button);
        PublishActivity publish = follow(PublishActivity.class);
        type(publish, R.id.class_name, "钢琴周末班");
        // Row 0 opens the first group and row 1 is its first child.
        pickCategory(publish, 0, 1);
        assertEquals("钢琴", text(publish, R.id.course_marker));
        pickTime(publish, 3, 18, 0);
        assertEquals(day(3) + " 18:00", text(publish, R.id.class_start_time));

        // my booked classroom C20240001001 holds the class time
        click(publish, R.id.course_address);
        View place = fragment(publish, "address");
        ListView rooms = place.findViewById(R.id.room_list);
        // The booked classroom list is loaded for the chosen time, and the stub has exactly one
        // order that holds it. Its price cell is blank.
        waitFor(() -> rooms.getCount() == 1);
        assertEquals("", rowText(rooms, 0, R.id.price));
        // Tapping the row's image checks that room, and ok then writes its address into the form.
        tapIn(rooms, 0, R.id.img);
        place.findViewById(R.id.ok).performClick();
        idle();
        assertEquals("海淀区中关村大街27号3层", text(publish, R.id.course_address));

        type(publish, R.id.class_price, "800");
        type(publish, R.id.start_num, "2");
        type(publish, R.id.max_num, "6");
        type(publish, R.id.every_time, "60");
        type(publish, R.id.course_num, "8");
        type(publish, R.id.class_explain, "周末上午");
        // a double tap sends one publish
        click(publish, R.id.title_button);
        // Twenty milliseconds between the taps is well inside the guard's window, so only the
        // first tap sends.
        pause(20);
        click(publish, R.id.title_button);
        waitForToast("发布成功");
        back(home, publish);
        ListView l = list(home);
        // Four rows: the stub's three plus the new class, which is listed first.
        waitFor(() -> rows(l) == 4);
        assertEquals("钢琴周末班", rowText(l, 0, R.id.title));
        assertEquals("周末上午", rowText(l, 0, R.id.class_intro));
        assertEquals(day(3) + " 18:00", rowText(l, 0, R.id.course_time));
        // The lesson count shows with a leading slash and a unit after the typed 8.
        assertEquals("/8节课", rowText(l, 0, R.id.course_num));
    }

    @Test
    public void publishChecksEachFieldAndThePlacePicker() {
        login(CERTIFIED_PHONE);
        PublishActivity publish = start(PublishActivity.class);
        // An empty form fails on the class name first; each later send moves one check further as
        // fields are filled.
        send(publish, "请输入班级名称");
        type(publish, R.id.class_name, "英语口语班");
        send(publish, "请选择课程类别");
        pickCategory(publish, 1); // 声乐: a group without children is picked at once
        assertEquals("声乐", text(publish, R.id.course_marker));
        send(publish, "请选择上课地址");

        click(publish, R.id.course_address);
        View place = fragment(publish, "address");
        // With no start time set yet, the room tab shows the set-time tip instead of rooms, so ok
        // without a room gives the choose-classroom toast.
        assertEquals("请设置开课时间", ((TextView) place.findViewById(R.id.room_tip)).getText().toString());
        place.findViewById(R.id.ok).performClick();
        assertEquals("请选择教室", ShadowToast.getTextOfLatestToast());
        // rb2 switches the place tab to the option that needs a full address before ok is
        // accepted.
        place.findViewById(R.id.rb2).performClick();
        place.findViewById(R.id.ok).performClick();
        assertEquals("学生上门必须填写完整地址信息", ShadowToast.getTextOfLatestToast());
        place.findViewById(R.id.selectAddress).performClick();
        SearchAddressActivity search = follow(SearchAddressActivity.class);
        click(search, R.id.search);
        assertEquals("请输入搜索地址", ShadowToast.getTextOfLatestToast());
        type(search, R.id.keyword, "火星");
        // A keyword with no match in the stub gives the not-found toast and an empty list.
        waitForToast("未找到结果");
        type(search, R.id.keyword, "图书大厦");
        ListView found = search.findViewById(R.id.listview);
        waitFor(() -> found.getCount() == 1);
        tapRow(found, 0);
        back(publish, search);
        ((TextView) place.findViewById(R.id.selectAddress2)).setText("5层");
        place.findViewById(R.id.ok).performClick();
        idle();
        assertEquals("北京市海淀区北四环西路68号5层", text(publish, R.id.course_address));

        // The three arrays are read side by side. Typing values[i] into ids[i] and sending must
        // show toasts[i], the first check still unmet after that entry. Price "0" fails its own
        // check. "3000000000" passes the price check, so the next unmet field, the minimum count,
        // is reported. Max "2" under min "3" gives the max-below-min toast. The final "6" lessons
        // leave only the time missing.
        int[] ids = {R.id.class_price, R.id.class_price, R.id.class_price, R.id.start_num, R.id.start_num, R.id.max_num, R.id.max_num,
                R.id.max_num, R.id.every_time, R.id.every_time, R.id.course_num, R.id.course_num};
        String[] values = {"0", "3000000000", "500", "0", "3", "0", "2", "5", "0", "45", "0", "6"};
        String[] toasts = {"课程价格必须大于0", "请设置班级最少上课人数", "请设置班级最少上课人数", "班级最少上课人数必须大于0", "请设置班级最大上课人数",
                "班级最大上课人数必须大于0", "班级最大上课人数不能小于班级最少上课人数", "请设置每节课上课时间", "每节课上课时间必须大于0",
                "请设置上课次数", "请设置上课次数", "请设置上课时间"};
        // Before the loop the price is empty, which gives the set-total-price toast.
        send(publish, "请设置课程总价");
        for (int i = 0; i < ids.length; i++) {
            type(publish, ids[i], values[i]);
            send(publish, toasts[i]);
        }
        // Day 2 at 09:30, minute index 2.
        pickTime(publish, 2, 9, 30);
        // the tap on the found place started the double-tap guard's second too; a user filling in the
        // form takes longer than that
        pause(1000);
        click(publish, R.id.title_button);
        waitForToast("发布成功");
    }

    @Test
    public void pickedRoomStaysCheckedInARecycledRow() throws Exception {
        // Fifteen copies of the first order give 16 rooms, more than fit on screen, so row views
        // get reused.
        restartServer(d -> copies(d, "classroom_orders", "order_code", 15));
        login(CERTIFIED_PHONE);
        PublishActivity publish = start(PublishActivity.class);
        pickTime(publish, 3, 18, 0);
        click(publish, R.id.course_address);
        ListView rooms = fragment(publish, "address").findViewById(R.id.room_list);
        waitFor(() -> rooms.getCount() == 16);
        // Keeps the first row's image view itself so it can be tapped again after it is reused for
        // another room.
        View img = row(rooms, 0).findViewById(R.id.img);
        img.performClick();
        // scrolled down, the first row's view shows another room, which is then tapped
        rooms.scrollListBy(rooms.getHeight());
        // The tag holds the room position the view is now bound to; a value above 0 shows the view
        // was rebound after the scroll.
        assertTrue((Integer) img.getTag() > 0);
        img.performClick();
        // The room tapped last must show the checked drawable in the reused view.
        assertEquals(R.drawable.rb_checked, shadowOf(img.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pickedCategoryStaysCheckedAfterScrolling() throws Exception {
        // Sixteen copies of the first course bring the picker to the 20 rows waited for below.
        restartServer(d -> copies(d, "courses", "id", 16));
        login(CERTIFIED_PHONE);
        ClassMarkerSelectActivity picker = start(ClassMarkerSelectActivity.class);
        ListView l = picker.findViewById(R.id.listview);
        waitFor(() -> l.getCount() == 20);
        row(l, 2).performClick();
        // The returned view is unused; the call reaches the last of the 20 rows before the colours
        // are read.
        row(l, 19);
        // text_shen is the colour of the checked row. Row 0 must not have it and row 2, the one
        // tapped, must.
        int checked = picker.getResources().getColor(R.color.text_shen);
        assertTrue(checked != ((TextView) row(l, 0)).getCurrentTextColor());
        assertEquals(checked, ((TextView) row(l, 2)).getCurrentTextColor());
    }

    @Test
    public void timePickerNeverGoesBeforeItsStartTime() {
        login(CERTIFIED_PHONE);
        PublishActivity publish = start(PublishActivity.class);
        // the picker starts at the time set before (18:15 from 18:00): 09 on a later day, back to the start day
        pickTime(publish, 3, 18, 0);
        click(publish, R.id.class_start_time);
        View picker = fragment(publish, "date");
        AbstractWheel day = picker.findViewById(R.id.day);
        // Day 1 is the day after the start day. Hour 9 is set there, then the day goes back to the
        // start day, where 09:00 would lie before the start.
        day.setCurrentItem(1);
        ((AbstractWheel) picker.findViewById(R.id.hour)).setCurrentItem(9);
        day.setCurrentItem(0);
        picker.findViewById(R.id.complete).performClick();
        // On the start day the picker moves hour 9 back up to its start, 18:15, instead of keeping
        // the earlier hour.
        assertEquals(day(3) + " 18:15", text(publish, R.id.class_start_time));
        // from 23:45 the first quarter to come is 00:00 of the next day
        pickTime(publish, 0, 23, 45);
        click(publish, R.id.class_start_time);
        fragment(publish, "date").findViewById(R.id.complete).performClick();
        assertEquals(day(4) + " 00:00", text(publish, R.id.class_start_time));
    }

    @Test
    public void publishDraftIsKeptOnBackAndRestored() {
        login(CERTIFIED_PHONE);
        PublishActivity publish = start(PublishActivity.class);
        type(publish, R.id.class_name, "素描提高班");
        type(publish, R.id.class_price, "300");
        type(publish, R.id.class_explain, "自带画板");
        click(publish, R.id.course_address);
        View place = fragment(publish, "address");
        // rb3 is the option that fills the place with its negotiated text, with no address or room
        // needed.
        place.findViewById(R.id.rb3).performClick();
        place.findViewById(R.id.ok).performClick();
        idle();
        // Going back finishes the form and keeps what was typed as a draft, which the next fresh
        // PublishActivity fills in again.
        click(publish, R.id.title_back);
        assertTrue(publish.isFinishing());

        PublishActivity again = start(PublishActivity.class);
        assertEquals("素描提高班", text(again, R.id.class_name));
        assertEquals("300", text(again, R.id.class_price));
        assertEquals("自带画板", text(again, R.id.class_explain));
        assertEquals("双方协商", text(again, R.id.course_address));
    }

    @Test
    public void draftOutlivesAnEditAndACopy() {
        TabHomeActivity home = home();
        // The draft is started on its own while Home stays open, so the edit below still comes
        // from the Home list.
        PublishActivity draft = start(PublishActivity.class);
        type(draft, R.id.class_name, "尤克里里班");
        click(draft, R.id.title_back);
        tapIn(list(home), 0, R.id.edit_order);
        PublishActivity edit = follow(PublishActivity.class);
        waitFor(() -> text(edit, R.id.class_name).length() > 0);
        // Saving an edit of an existing class must not overwrite or clear the draft, as the next
        // fresh form shows.
        click(edit, R.id.title_button);
        waitForToast("修改成功");
        assertEquals("尤克里里班", text(start(PublishActivity.class), R.id.class_name));

        // These extras open a copy of class 5 of teacher 12, prefilled from the server, with the
        // lesson count and time left to fill.
        PublishActivity copy = start(PublishActivity.class,
                new Intent().putExtra("class_id", "5").putExtra("teacher_id", "12").putExtra("is_re_publish", true));
        waitFor(() -> text(copy, R.id.class_name).length() > 0);
        type(copy, R.id.course_num, "4");
        pickTime(copy, 5, 10, 0);
        // sent more than a second after the edit, as a user would
        pause(1000);
        click(copy, R.id.title_button);
        waitForToast("发布成功");
        // Publishing the copy also leaves the draft as it was.
        assertEquals("尤克里里班", text(start(PublishActivity.class), R.id.class_name));
    }

    @Test
    public void editClassIsPrefilledAndSaved() {
        TabHomeActivity home = home();
        ListView l = list(home);
        tapIn(l, 0, R.id.edit_order);
        PublishActivity edit = follow(PublishActivity.class);
        // Waits for the server prefill of the first row's class before typing over it.
        waitFor(() -> text(edit, R.id.class_name).equals("少儿拉丁舞启蒙"));
        assertEquals("拉丁舞", text(edit, R.id.course_marker));
        assertEquals("600", text(edit, R.id.class_price));
        assertEquals("6", text(edit, R.id.course_num));
        type(edit, R.id.class_name, "少儿拉丁舞进阶");
        type(edit, R.id.class_price, "650");
        click(edit, R.id.title_button);
        waitForToast("修改成功");
        back(home, edit);
        // Back on Home the list reloads, and the first row takes the new name and price.
        waitFor(() -> rowText(l, 0, R.id.title).equals("少儿拉丁舞进阶"));
        assertEquals("650", rowText(l, 0, R.id.course_price));
    }

    @Test
    public void deleteClassAfterConfirm() {
        TabHomeActivity home = home();
        ListView l = list(home);
        tapIn(l, 0, R.id.delete_order);
        // Deleting asks first; the class goes only after the positive button.
        assertEquals("您确定要删除该班级？", shadowOf(latestDialog()).getMessage().toString());
        positive(latestDialog());
        waitFor(() -> rows(l) == 2);
        // The row below moves up once the first class is gone.
        assertEquals("初级钢琴体验班", rowText(l, 0, R.id.title));
    }

    @Test
    public void editAndDeleteAreRefusedAfterSignUp() {
        ListView l = list(home());
        // Row 1 has two students signed up, so both its buttons are disabled.
        assertEquals("2", rowText(l, 1, R.id.cur_person));
        assertTrue(!row(l, 1).findViewById(R.id.edit_order).isEnabled() && !row(l, 1).findViewById(R.id.delete_order).isEnabled());
        tapIn(l, 1, R.id.edit_order);
        assertEquals("已有学生报名，不可修改!", ShadowToast.getTextOfLatestToast());
        tapIn(l, 1, R.id.delete_order);
        assertEquals("已有学生报名，不可删除!", ShadowToast.getTextOfLatestToast());
        // The taps give refusal toasts only: neither an edit screen nor anything else is started.
        assertNull(nextStarted());
    }

    /**
     * Taps the given Home row and follows the student list it opens. Row 1 is the class with two
     * students and row 2 is the started class.
     */
    private ClassStudentsActivity students(TabHomeActivity home, int row) {
        tapRow(list(home), row);
        ClassStudentsActivity students = follow(ClassStudentsActivity.class);
        return students;
    }

    @Test
    public void classStudentsAreListed() {
        ClassStudentsActivity students = students(home(), 1);
        ListView l = list(students);
        waitFor(() -> rows(l) == 2);
        assertEquals("小红", rowText(l, 0, R.id.name));
        assertEquals("D20240001", rowText(l, 1, R.id.num));
        assertEquals("周末方便", rowText(l, 1, R.id.remark));
        // only the unpaid order offers a price change
        assertEquals(View.GONE, row(l, 0).findViewById(R.id.price_layout).getVisibility());
        assertEquals(View.VISIBLE, row(l, 1).findViewById(R.id.price_layout).getVisibility());
        // the next page holds nobody more: the list stays as it is
        PullToRefreshListView ptr = students.findViewById(R.id.listview);
        // A pull from the bottom asks for the next page. The test waits for the spinner to stop,
        // then checks that the page added no rows.
        drag(ptr, true);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(2, rows(l));
    }

    @Test
    public void phoneStudentOpensTheDialer() {
        ClassStudentsActivity students = students(home(), 1);
        ListView l = list(students);
        waitFor(() -> rows(l) == 2);
        tapIn(l, 1, R.id.call_phone);
        // The dialog title names the student of row 1.
        assertEquals("是否拨打小明的电话", shadowOf(latestDialog()).getTitle().toString());
        // The AppTestCase dial helper is given the expected number.
        dialFromLatestDialog("13900000001");
    }

    @Test
    public void changePriceShowsTheNewPrice() {
        ClassStudentsActivity students = students(home(), 1);
        ListView l = list(students);
        waitFor(() -> rows(l) == 2);
        assertEquals("800", rowText(l, 1, R.id.price));
        tapIn(l, 1, R.id.change_price);
        AlertDialog dialog = latestDialog();
        assertEquals("修改价格", shadowOf(dialog).getTitle().toString());
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("700");
        positive(dialog);
        // The row shows the new price only after the server accepts it, so the test waits for the
        // text.
        waitFor(() -> rowText(l, 1, R.id.price).equals("700"));
    }

    @Test
    public void endClassThenRepublish() {
        TabHomeActivity home = home();
        ClassStudentsActivity students = students(home, 2);
        // Only a class whose time has come shows the end-class button; the next test checks the
        // hidden case.
        assertEquals(View.VISIBLE, students.findViewById(R.id.title_button).getVisibility());
        click(students, R.id.title_button);
        assertEquals("请在课程结束后确认结课操作，以免人财两空", shadowOf(latestDialog()).getMessage().toString());
        positive(latestDialog());
        // After the server confirms the end, a second dialog offers to publish the class again.
        waitFor(() -> "班级已结课成功, 是否重新发课".equals(shadowOf(latestDialog()).getMessage().toString()));
        positive(latestDialog());
        PublishActivity again = follow(PublishActivity.class);
        // The republish form is prefilled with the class name, but its lesson count and start time
        // are left empty.
        waitFor(() -> text(again, R.id.class_name).equals("小学数学提高班"));
        assertEquals("", text(again, R.id.course_num));
        assertEquals("", text(again, R.id.class_start_time));
        type(again, R.id.course_num, "4");
        pickTime(again, 5, 10, 0);
        click(again, R.id.title_button);
        waitForToast("发布成功");
        back(students, again);
        back(home, students);
        ListView l = list(home);
        // Home still has three rows: the ended class left the list and the republished one came in
        // first, with the sign-up status.
        waitFor(() -> rows(l) == 3 && rowText(l, 0, R.id.title).equals("小学数学提高班"));
        assertEquals("报名中", rowText(l, 0, R.id.status));
        click(home, R.id.wancheng);
        // The ended tab now has two rows, the stub's ended class and this one.
        waitFor(() -> rows(l) == 2);
    }

    @Test
    public void endClassOnlyAfterItsTimeAndWithoutRepublish() {
        TabHomeActivity home = home();
        ClassStudentsActivity future = students(home, 1);
        waitFor(() -> rows(list(future)) == 2);
        // The class in row 1 has not started, so its screen hides the end-class button.
        assertEquals(View.GONE, future.findViewById(R.id.title_button).getVisibility());

        ClassStudentsActivity started = students(home, 2);
        click(started, R.id.title_button);
        positive(latestDialog());
        waitFor(() -> "班级已结课成功, 是否重新发课".equals(shadowOf(latestDialog()).getMessage().toString()));
        // The negative button declines the republish offer, so no form opens.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        back(home, started);
        ListView l = list(home);
        // The ended class leaves the in-progress list, which drops from three rows to two.
        waitFor(() -> rows(l) == 2);
        click(home, R.id.wancheng);
        // the in-progress list has two rows as well: wait for the ended list itself
        waitFor(() -> rows(l) == 2 && "小学数学提高班".equals(rowText(l, 0, R.id.title)));
    }
}
