/*
 * Covers the classroom side of the app: the classroom tab's list with day, area, type and sort
 * filters and paging, its map mode with pins and info windows, and search with history. It also
 * covers a classroom's detail screen with photos, facilities, time slots and its own map, the slot
 * booking rules, the filter, time and address wheel screens, and a list screen that is recreated.
 * Tests start activities under Robolectric, drive them with clicks, list item clicks and fake
 * wheel drags, and check view text, result intents and started intents. The static helpers layout,
 * turn and tapSlots are shared. layout measures and lays out a view at its current size so list
 * children exist to read, and turn fakes a vertical drag. Three tests first run LocationService so
 * that the saved position, which the list and map measure from, is set.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.AddressDetail;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.net.mode.TimeDetail;
import com.calnotix.pinban.teacher.service.LocationService;
import com.calnotix.pinban.teacher.utils.PreferenceUtils;
import com.calnotix.pinban.teacher.widget.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import server.TeacherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the stub server and login from AppTestCase. Its shared static helpers are also reachable
 * from other tests in the package.
 */
public class ClassroomJobsTest extends AppTestCase {

    @Test
    public void browseClassroomListWithFilters() throws Exception {
        // seven more rooms in Beijing, so that the list has a second page
        restartServer(data -> {
            JsonArray rooms = data.getAsJsonArray("classrooms");
            for (int i = 0; i < 7; i++) {
                // Each copy is the third room with its own id, "90" to "96", and a latitude of
                // "40.10" to "40.16", so the copies sit at different points.
                JsonObject copy = rooms.get(2).getAsJsonObject().deepCopy();
                copy.addProperty("id", "9" + i);
                copy.addProperty("latitude", "40.1" + i);
                rooms.add(copy);
            }
        });

        login(CERTIFIED_PHONE);
        // Creating and starting the location service saves the current position; idle lets that
        // finish before the latitude is read.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
        idle();
        assertEquals("39.9087", PreferenceUtils.getLatitude());

        final TabClassroomActivity tab = start(TabClassroomActivity.class);
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        // Ten rows is the first page; waitForRows counts one adapter item over the rows.
        waitForRows(list, 10);
        // nearest first, the distance computed by the server from the saved position
        assertEquals("东城区王府井大街88号", firstRowText(list, R.id.classroom_address));
        assertEquals("1.2km", firstRowText(list, R.id.distance));
        assertEquals("声乐教室", firstRowText(list, R.id.classroom_name));
        assertEquals("100", firstRowText(list, R.id.classroom_price));
        // the last row asks for the next page
        list.scrollToPosition(10);
        layout(list);
        // Moves the main looper's clock on a second so work posted with a delay in that time runs
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second page brings the list to twelve rows.
        waitForRows(list, 12);

        // day
        click(tab, R.id.search_1_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One item up on the year wheel picks another day. Its text is read before confirming
        // because it must become the filter label.
        turn(dialog.findViewById(R.id.year), 1);
        String picked = ((TextView) dialog.findViewById(R.id.time_text)).getText().toString();
        dialog.findViewById(R.id.sure_text).performClick();
        idle();
        assertEquals(picked, text(tab, R.id.search_1));
        waitForRows(list, 10);
        click(tab, R.id.search_1_layout);
        // whole_time clears the day filter and sets the all-time label.
        ShadowDialog.getLatestDialog().findViewById(R.id.whole_time).performClick();
        idle();
        assertEquals("全部时间", text(tab, R.id.search_1));
        waitForRows(list, 10);

        // area and district
        click(tab, R.id.search_2_layout);
        ListView areas = (ListView) tab.findViewById(R.id.listview1);
        layout(areas);
        // Area position 1 fills the district list. Its first entry is the whole-area choice, and
        // position 2 is a single district.
        areas.getChildAt(1).findViewById(R.id.big_course_layout).performClick();
        ListView districts = (ListView) tab.findViewById(R.id.listview2);
        layout(districts);
        assertEquals("朝阳区全部", itemText(districts, 0));
        assertEquals("国贸", itemText(districts, 2));
        // performItemClick takes the row view, its position and its id, here 2 for both.
        districts.performItemClick(districts.getChildAt(2), 2, 2);
        waitForRows(list, 1);
        assertEquals("国贸", text(tab, R.id.search_2));
        assertEquals("朝阳区建国门外大街1号", firstRowText(list, R.id.classroom_address));
        click(tab, R.id.search_2_layout);
        // all_district clears the area filter back to the full first page.
        click(tab, R.id.all_district);
        waitForRows(list, 10);

        // classroom type
        click(tab, R.id.search_3_layout);
        ListView types = (ListView) tab.findViewById(R.id.listview_type);
        layout(types);
        assertEquals("钢琴教室", itemText(types, 0));
        types.performItemClick(types.getChildAt(0), 0, 0);
        waitForRows(list, 1);
        assertEquals("钢琴教室", text(tab, R.id.search_3));
        assertEquals("海淀区中关村大街27号3层", firstRowText(list, R.id.classroom_address));
        click(tab, R.id.search_3_layout);
        click(tab, R.id.all_type);
        waitForRows(list, 10);

        // sort by price level and room size
        click(tab, R.id.search_4_layout);
        // The sort screen is reached through the started intent. The test starts it itself, and
        // receiveResult below feeds its result into the tab's onActivityResult, since the two were
        // started apart.
        Intent sortIntent = nextStarted();
        ClassroomSortActivity sort = start(ClassroomSortActivity.class, sortIntent);
        click(sort, R.id.layout3);
        dialog = ShadowDialog.getLatestDialog();
        // Two items up on the price wheel gives the 51 to 100 band shown below.
        turn(dialog.findViewById(R.id.classroom_price), 2);
        dialog.findViewById(R.id.sure_text).performClick();
        idle();
        assertEquals("51 ~ 100元", text(sort, R.id.layout3_content));
        click(sort, R.id.layout2);
        dialog = ShadowDialog.getLatestDialog();
        // Two items up on the size wheel gives the small-room band of 2 to 5.
        turn(dialog.findViewById(R.id.classroom_size), 2);
        dialog.findViewById(R.id.sure_text).performClick();
        idle();
        assertEquals("小型教室2-5", text(sort, R.id.layout2_content));
        click(sort, R.id.sure_btn);
        shadowOf(tab).receiveResult(sortIntent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        waitForRows(list, 1);
        assertEquals("东城区王府井大街88号", firstRowText(list, R.id.classroom_address));

        // a row opens the classroom's details
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first row after sorting is classroom 12, and its id goes to the detail screen as a
        // string extra.
        assertEquals("12", follow(ClassroomDetailActivity.class).getIntent().getStringExtra("classroom_id"));
    }

    @Test
    public void dayPickerAfterTenAtNightStartsTomorrow() {
        login(CERTIFIED_PHONE);
        TabClassroomActivity tab = start(TabClassroomActivity.class);
        // a zone where it is 22:30 now, so the picker opens after 21:59 whatever the hour here
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes from the UTC time now to 22:30, with +1440 and % 1440 keeping the value in 0 to
        // 1439. At 10:00 UTC this gives (1350 - 600 + 1440) % 1440 = 750.
        int minutes = (22 * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 1440) % 1440;
        TimeZone zone = TimeZone.getDefault();
        // Offsets over 720 minutes are taken the other way round so the zone stays within ±12
        // hours: 750 becomes -690, a zone of UTC-11:30 where it is 22:30.
        TimeZone.setDefault(new SimpleTimeZone((minutes > 720 ? minutes - 1440 : minutes) * 60000, "late"));
        try {
            click(tab, R.id.search_1_layout);
            // Tomorrow is computed while the new zone is still the default, so it matches the date
            // the picker computes.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.time_text)).getText().toString());
        } finally {
            // The old default zone comes back even if the check fails, so later tests do not run
            // at 22:30.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void browseClassroomsOnMap() {
        login(CERTIFIED_PHONE);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
        idle();
        TabClassroomActivity tab = start(TabClassroomActivity.class);
        // Map mode turns the same button into the list label.
        click(tab, R.id.classroom_map);
        assertEquals("列表", text(tab, R.id.classroom_map));
        final BaiduMap map = ((MapView) tab.findViewById(R.id.bmapView)).getMap();
        // The first pin must sit at the saved position's latitude, which shows the pins around the
        // start point have loaded.
        waitForMarkers(map, 39.9139);
        // a pin at each classroom of the city, nearest first
        assertEquals(5, map.getMarkers().size());
        Marker pin = map.getMarkers().get(0);
        assertEquals(116.4103, pin.getPosition().longitude, 1e-9);

        // The listener is called directly with the first pin, and the info window it opens is
        // anchored at that pin.
        map.getOnMarkerClickListener().onMarkerClick(pin);
        InfoWindow window = map.getInfoWindow();
        assertEquals(pin.getPosition(), window.getPosition());
        Fragment mapFragment = tab.getFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment's private price and title views are read by reflection; they show the
        // tapped classroom.
        assertEquals("100", ((TextView) ReflectionHelpers.getField(mapFragment, "priceClassroom")).getText().toString());
        assertEquals("声乐教室", ((TextView) ReflectionHelpers.getField(mapFragment, "titleClassroom")).getText().toString());
        // Tapping the window opens classroom 12 and closes the window.
        window.getOnInfoWindowClickListener().onInfoWindowClick();
        assertEquals("12", follow(ClassroomDetailActivity.class).getIntent().getStringExtra("classroom_id"));
        assertNull(map.getInfoWindow());

        // a move of 2 km keeps the pins; one of more than 3 km reloads them around the new centre
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9267, 116.3975)));
        // The same Marker object shows that no reload happened.
        assertSame(pin, map.getMarkers().get(0));
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9963, 116.4704)));
        // Waits until the first pin has the latitude of the farther point, which marks the
        // reloaded set.
        waitForMarkers(map, 39.9963);
        // the location button goes back to the saved position
        click(tab, R.id.location);
        waitForMarkers(map, 39.9139);
    }

    @Test
    public void listAndMapBearLoadsThatFail() throws Exception {
        login(CERTIFIED_PHONE);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
        idle();
        // a cleared filter empties the list at once, even when its new page fails
        TabClassroomActivity tab = start(TabClassroomActivity.class);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        waitForRows(list, 5);
        // From here on, every request fails until the server is restarted below.
        server.stop();
        click(tab, R.id.search_3_layout);
        click(tab, R.id.all_type);
        // Only the single item beyond the rows is left after the failed load, even after a scroll.
        list.scrollBy(0, 1000);
        layout(list);
        assertEquals(1, list.getChildCount());

        // no course list yet: the type panels open empty; a map drag measures from the start
        tab = start(TabClassroomActivity.class);
        click(tab, R.id.search_3_layout);
        // The tab was started while the server was down, so there are no courses and the type list
        // is empty.
        assertEquals(0, ((ListView) tab.findViewById(R.id.listview_type)).getCount());
        click(tab, R.id.classroom_map);
        View map = tab.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        map.findViewById(R.id.search_2_layout).performClick();
        // The map fragment has its own filter bar; its type panel opens even with no courses.
        assertEquals(View.VISIBLE, map.findViewById(R.id.type).getVisibility());
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // This move of about 2 km happens while the server is down.
        baidu.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9267, 116.3975)));
        server = TeacherServer.start(server.getPort(), "stubs/server/data.json");
        // This move is well over 3 km from the start centre, so a reload is asked for, and it
        // succeeds now that the server is back.
        baidu.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9963, 116.4704)));
        waitForMarkers(baidu, 39.9963);
    }

    @Test
    public void searchClassroomsWithHistory() {
        login(CERTIFIED_PHONE);
        TabClassroomActivity tab = start(TabClassroomActivity.class);
        click(tab, R.id.classroom_search);
        ClassroomSearchActivity search = follow(ClassroomSearchActivity.class);
        ((TextView) search.findViewById(R.id.home_title)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(search, R.id.home_title, "钢琴");
        ((TextView) search.findViewById(R.id.home_title)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A search that is sent closes the search screen and opens the result screen with the
        // text.
        assertTrue(search.isFinishing());
        ClassroomSearchResultActivity result = follow(ClassroomSearchResultActivity.class);
        assertEquals("钢琴", text(result, R.id.home_title));
        // The pull-to-refresh wrapper holds the real ListView, whose adapter and children are
        // read.
        final ListView found = ((PullToRefreshListView) result.findViewById(R.id.listview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than two adapter items means the results have arrived.
                return found.getAdapter() != null && found.getAdapter().getCount() > 2;
            }
        });
        layout(found);
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < found.getChildCount(); i++) {
            View address = found.getChildAt(i).findViewById(R.id.classroom_address);
            // Children without an address view are skipped, so only classroom rows are collected.
            if (address != null) {
                addresses.add(((TextView) address).getText().toString());
            }
        }
        assertEquals(Arrays.asList("海淀区中关村大街27号3层", "浦东新区世纪大道100号"), addresses);
        assertEquals(View.GONE, result.findViewById(R.id.notice).getVisibility());
        // Position 1 is the second result, classroom 8.
        found.performItemClick(found.getChildAt(1), 1, 0);
        assertEquals("8", follow(ClassroomDetailActivity.class).getIntent().getStringExtra("classroom_id"));

        // no result: the notice
        search = start(ClassroomSearchActivity.class);
        type(search, R.id.home_title, "火星");
        ((TextView) search.findViewById(R.id.home_title)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        final ClassroomSearchResultActivity none = follow(ClassroomSearchResultActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.findViewById(R.id.notice).getVisibility() == View.VISIBLE;
            }
        });

        // the history, newest first; a tap searches again, moving it to the top
        search = start(ClassroomSearchActivity.class);
        // The history shows a heading, the entries newest first and a clear row, so with two
        // searches there are four children.
        assertEquals(Arrays.asList("搜索历史", "火星", "钢琴", "清除搜索历史"), history(search));
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.recycler_view);
        // Child 2 is the older entry; searching it again makes it the newest.
        rows.getChildAt(2).performClick();
        assertEquals("钢琴", follow(ClassroomSearchResultActivity.class).getIntent().getStringExtra("search_text"));
        search = start(ClassroomSearchActivity.class);
        assertEquals(Arrays.asList("搜索历史", "钢琴", "火星", "清除搜索历史"), history(search));
        // cleared
        ((RecyclerView) search.findViewById(R.id.recycler_view)).getChildAt(3).performClick();
        idle();
        assertEquals(new ArrayList<String>(), history(search));
        // A fresh search screen shows no history either, so clearing removed the stored entries
        // and not only the rows on screen.
        assertEquals(new ArrayList<String>(), history(start(ClassroomSearchActivity.class)));
    }

    @Test
    public void classroomDetailShowsPhotosFacilitiesSlotsAndMap() throws Exception {
        login(CERTIFIED_PHONE);
        final ClassroomDetailActivity detail = openDetail("8");
        assertEquals("中关村钢琴教室", text(detail, R.id.name));
        assertEquals("60", text(detail, R.id.price));
        assertEquals("海淀区中关村大街27号3层", text(detail, R.id.address));
        assertEquals("1人", text(detail, R.id.max));
        assertEquals("2套", text(detail, R.id.tc_num));
        assertEquals("钢琴教室", text(detail, R.id.type));
        assertEquals("立式钢琴两台，可练琴", text(detail, R.id.remark));
        // The page counter shows the first of the classroom's two photos.
        assertEquals("1/2", text(detail, R.id.pages));
        GridView facilities = (GridView) detail.findViewById(R.id.gridview1);
        List<String> names = new ArrayList<>();
        // Facility names come from the adapter items, so cells not laid out are included as well.
        for (int i = 0; i < facilities.getAdapter().getCount(); i++) {
            names.add((String) facilities.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("黑板", "空调", "饮水机", "钢琴", "木地板", "灯光"), names);
        // five days from today, the first one chosen
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rb5).getVisibility());
        // Day buttons show the weekday and MM.dd on two lines in the Chinese locale, with the long
        // weekday prefix shortened.
        assertEquals(new SimpleDateFormat("E\nMM.dd", Locale.CHINA).format(new Date()).replace("星期", "周"), text(detail, R.id.rb1));
        assertTrue(((RadioButton) detail.findViewById(R.id.rb1)).isChecked());
        // Today's slots run hourly from 08:00; only the first four are compared.
        assertEquals(Arrays.asList("08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00"), slots(detail).subList(0, 4));
        // tomorrow 09:00 and 10:00 are booked
        click(detail, R.id.rb2);
        GridView grid = (GridView) detail.findViewById(R.id.gridview2);
        assertEquals("0", ((TimeDetail) grid.getAdapter().getItem(1)).status);
        assertEquals("1", ((TimeDetail) grid.getAdapter().getItem(3)).status);

        // the photo opens the gallery
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        pager.getChildAt(0).performClick();
        Intent gallery = nextStarted();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("room/8a.jpg", "room/8b.jpg"), gallery.getStringArrayListExtra("image_list"));
        assertEquals(2, ((ViewPager) start(GalleryActivity.class, gallery).findViewById(R.id.viewPager)).getAdapter().getCount());

        // the map screen: a pin at the classroom and its address
        click(detail, R.id.map);
        ClassroomMapActivity mapScreen = follow(ClassroomMapActivity.class);
        BaiduMap map = ((MapView) mapScreen.findViewById(R.id.mapview)).getMap();
        assertEquals(39.9834, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals("海淀区中关村大街27号3层", ((TextView) map.getInfoWindow().getView()).getText().toString());

        // a pull reloads and the spinner stops
        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) detail.findViewById(R.id.listview);
        // The pull starts a reload and the spinner turns on at once.
        pullDown(scroll);
        assertTrue(scroll.isRefreshing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper on 20 ms so the delayed end of the refresh can
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return !scroll.isRefreshing();
            }
        });
        assertEquals("中关村钢琴教室", text(detail, R.id.name));
    }

    @Test
    public void slotsMustBeChosenAndContiguous() {
        login(CERTIFIED_PHONE);
        ClassroomDetailActivity detail = openDetail("10");
        click(detail, R.id.rb2);
        // Booking with no slot chosen gives a toast and starts nothing.
        click(detail, R.id.order);
        assertEquals("请选择使用时间", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Slots 1 and 3 are not adjacent, so the second tap is refused with a dialog.
        tapSlots(detail, 1, 3);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("请按顺序选择使用的时间哦", ((TextView) refused.findViewById(R.id.message)).getText().toString());
        // The dialog's right button closes it, and slot 1 stays chosen.
        refused.findViewById(R.id.right_btn).performClick();
        // With slot 1 chosen, 2 and then 3 make a run of three adjacent slots.
        tapSlots(detail, 2, 3);
        // only an end of the run can be given back
        tapSlots(detail, 2, 1);
        click(detail, R.id.order);
        Intent order = nextStarted();
        assertEquals(ClassroomOrderActivity.class.getName(), order.getComponent().getClassName());
        List<String> times = new ArrayList<>();
        // The times extra is a JSON-like array of Unix seconds. Brackets and quotes are stripped
        // and the rest is split on commas. Each value is formatted as HH:mm in the default zone,
        // so in UTC "[\"36000\",\"46800\"]" would give 10:00 and 13:00.
        for (String s : order.getStringExtra("times").replaceAll("[\\[\\]\"]", "").split(",")) {
            times.add(new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(s) * 1000)));
        }
        assertEquals(Arrays.asList("10:00", "13:00"), times);
    }

    @Test
    public void filterScreenReturnsCourseSizeAndPrice() {
        login(CERTIFIED_PHONE);
        ClassroomSearchFilterActivity filter = start(ClassroomSearchFilterActivity.class);
        assertEquals("筛选", text(filter, R.id.title));
        pickOnWheel(filter, R.id.size, 2);
        assertEquals("小型教室2-5", text(filter, R.id.size));
        pickOnWheel(filter, R.id.price, 3);
        assertEquals("100元以上", text(filter, R.id.price));
        click(filter, R.id.course);
        Intent course = nextStarted();
        // The course button opens the category picker. The test starts it with the captured intent
        // and feeds its result back below.
        final ClassMarkerSelectActivity picker = start(ClassMarkerSelectActivity.class, course);
        final ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        int vocal = 0;
        // Finds the group by its name. The loop assumes the group exists and would run past the
        // last group otherwise.
        while (!"声乐".equals(((MarkerInfo) groups.getExpandableListAdapter().getGroup(vocal)).name)) {
            vocal++;
        }
        // A group click with no view picks a childless group at once and sets the picker's result.
        groups.performItemClick(null, vocal, 0);
        shadowOf(filter).receiveResult(course, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("声乐", text(filter, R.id.course));
        click(filter, R.id.filter_sort);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The result carries the wheel positions picked, size 2 and price 3, and the chosen course
        // with id 13.
        assertEquals(2, result.getIntExtra("size", -1));
        assertEquals(3, result.getIntExtra("price", -1));
        assertEquals("13", ((MarkerInfo) result.getSerializableExtra("marker")).id);

        // reset: nothing chosen, nothing returned
        filter = start(ClassroomSearchFilterActivity.class);
        pickOnWheel(filter, R.id.size, 1);
        // The reset button clears every choice, including the size picked just before.
        click(filter, R.id.title_button_no_bg);
        assertEquals("", text(filter, R.id.size));
        click(filter, R.id.filter_sort);
        // With nothing chosen, the sort button finishes without a result, so the code is
        // RESULT_CANCELED.
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
    }

    /**
     * Opens the wheel fragment, tagged "sgw", for the given row. It turns the wheel up by the
     * given number of items and confirms, then idles so the form shows the choice.
     */
    private void pickOnWheel(ClassroomSearchFilterActivity filter, int row, int items) {
        click(filter, row);
        View wheel = ClassJobsTest.fragment(filter, "sgw");
        turn(wheel.findViewById(R.id.wheel), items);
        wheel.findViewById(R.id.complete).performClick();
        idle();
    }

    @Test
    public void timeWheelReturnsThePickedTime() {
        Calendar now = Calendar.getInstance();
        ClassroomTimeActivity time = start(ClassroomTimeActivity.class);
        // One month ahead, or one back in December (MONTH 11), keeps the year unchanged.
        int month = now.get(Calendar.MONTH) < 11 ? 1 : -1;
        turn(time.findViewById(R.id.month), month);
        // Twenty items down takes the hour wheel to its first hour, 08:00.
        turn(time.findViewById(R.id.hour), -20);
        // One item up on the minute wheel gives 30.
        turn(time.findViewById(R.id.minute), 1);
        // another day: 08:30 stands
        ClassroomTimeActivity.TimeEntry entry = complete(time);
        // Calendar months start at 0, so March (2) plus 1 plus 1 gives "4".
        assertEquals(now.get(Calendar.MONTH) + 1 + month + "", entry.month);
        assertEquals("8", entry.hour);
        assertEquals("30", entry.minute);

        // today: an hour already past becomes the first half hour to come; before 08:00 and
        // from 21:00 today's wheel holds no past hour, so there is nothing to round
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour < 8 || hour >= 21) {
            return;
        }
        time = start(ClassroomTimeActivity.class);
        turn(time.findViewById(R.id.hour), -20);
        entry = complete(time);
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "", entry.day);
        // The minute is read again at check time. From half past, the next half hour is the next
        // hour at 00: 14:40 gives 15 and 00, while 14:10 gives 14 and 30.
        boolean late = Calendar.getInstance().get(Calendar.MINUTE) >= 30;
        assertEquals((late ? hour + 1 : hour) + "", entry.hour);
        assertEquals(late ? "00" : "30", entry.minute);
    }

    @Test
    public void timeWheelKeepsTheDayInsideFebruary() {
        // a picker opened on 31 January: February by the month wheel, then two years on by the year wheel; its last day is 28 or 29
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int years : new int[] {0, 2}) {
            ClassroomTimeActivity time = start(ClassroomTimeActivity.class);
            Calendar opened = Calendar.getInstance();
            opened.set(year, Calendar.JANUARY, 31);
            // Replaces the private start time so the picker opens on 31 January of this year.
            ReflectionHelpers.setField(time, "startTime", opened.getTimeInMillis());
            // Twelve down reaches the first month, and one up gives February.
            turn(time.findViewById(R.id.month), -12);
            turn(time.findViewById(R.id.month), 1);
            turn(time.findViewById(R.id.year), years);
            // Forty days up is past any month's end, so the day must stop at February's last day.
            turn(time.findViewById(R.id.day), 40);
            ClassroomTimeActivity.TimeEntry entry = complete(time);
            assertEquals("2", entry.month);
            // A leap target year gives 29, any other gives 28.
            assertEquals(new GregorianCalendar().isLeapYear(year + years) ? "29" : "28", entry.day);
        }
    }

    @Test
    public void classroomListKeepsOneContainerWhenRecreated() {
        ActivityController<ClassroomListActivity> list = Robolectric.buildActivity(ClassroomListActivity.class).setup();
        idle();
        list.recreate();
        idle();
        // After the activity is recreated, the container holds exactly one child, not one per
        // creation.
        assertEquals(1, ((ViewGroup) list.get().findViewById(R.id.replace_id)).getChildCount());
    }

    /**
     * Taps complete, requires RESULT_OK and returns the TimeEntry the activity put in its result
     * as "entry".
     */
    private ClassroomTimeActivity.TimeEntry complete(ClassroomTimeActivity time) {
        click(time, R.id.complete);
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        return (ClassroomTimeActivity.TimeEntry) shadowOf(time).getResultIntent().getSerializableExtra("entry");
    }

    @Test
    public void addressWheelReturnsTheDistrict() {
        ClassroomAddressActivity address = start(ClassroomAddressActivity.class);
        // Three items up on the district wheel picks the district checked below.
        turn(address.findViewById(R.id.district), 3);
        click(address, R.id.complete);
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        AddressDetail picked = (AddressDetail) shadowOf(address).getResultIntent().getSerializableExtra("address");
        assertEquals("北京市", picked.city);
        assertEquals("海淀", picked.district);

        address = start(ClassroomAddressActivity.class);
        // Cancel finishes without a result, so the code is RESULT_CANCELED.
        click(address, R.id.cancel);
        assertTrue(address.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(address).getResultCode());
    }

    private static List<String> slots(Activity detail) {
        GridView grid = (GridView) detail.findViewById(R.id.gridview2);
        // Lays the grid out so its cells exist. Only cells that are laid out are read.
        layout(grid);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static void tapSlots(Activity detail, int... positions) {
        GridView grid = (GridView) detail.findViewById(R.id.gridview2);
        for (int position : positions) {
            // The grid is laid out again before each tap, since the previous tap can rebind cells.
            // The idle after each tap runs its posted work before the next.
            layout(grid);
            grid.getChildAt(position).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> history(Activity search) {
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.recycler_view);
        layout(rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's first child is the text view read, for the heading, the entries and the
            // clear row alike.
            texts.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    private void waitForMarkers(final BaiduMap map, final double latitude) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latitude is compared exactly with ==, so the given value must be the one the
                // stub returns for the pin.
                return map.getMarkers().size() > 0 && map.getMarkers().get(0).getPosition().latitude == latitude;
            }
        });
    }

    static void layout(View view) {
        // Measures with EXACTLY at the view's current width and height, then lays it out at its
        // current bounds. A view of zero size gets no room for children.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static String itemText(ListView list, int position) {
        return text(list.getChildAt(position), R.id.big_course_text);
    }

    /** Drags a wheel up by the given number of items. */
    static void turn(View wheel, int items) {
        // One item's height is 40 dp on a WheelView, or a fifth of the view's height on other
        // wheels.
        float h = wheel instanceof WheelView ? 40 * wheel.getResources().getDisplayMetrics().density : wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // The drag starts five items down and moves up items × h. With h = 40 and items = 2 it
        // goes from 200 to 120, and negative items drag down.
        float y = 5 * h;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - items * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - items * h, 0));
        // Idling lets the wheel's posted scroll work finish before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForRows(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter holds one item more than the rows, so ten rows means eleven items.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1;
            }
        });
    }

    /** The text of the view with that id in the first row of the list. */
    private static String firstRowText(RecyclerView list, int id) {
        // Lays the list out so that its first child exists before the text is read.
        layout(list);
        return text(list.getChildAt(0), id);
    }
}
