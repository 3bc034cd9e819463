package com.calnotix.pinban.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.activity.ClassroomDetailActivity;
import com.calnotix.pinban.teacher.activity.LoginActivity;
import com.calnotix.pinban.teacher.activity.TabMainActivity;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import server.TeacherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh replacement server per test (on one port for the whole run, the
 * port that the app's NetConst reads from the system properties) and the host's part: starting the
 * activities the app asks for, running the main looper while answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Known teachers of stubs/server/data.json. */
    protected static final String CERTIFIED_PHONE = "13800000001";
    protected static final String UNCERTIFIED_PHONE = "13800000003";
    protected static final String ORGANIZATION_PHONE = "13800000002";

    protected TeacherServer server;

    @Before
    public void startServer() throws Exception {
        String port = System.getProperty("app.test.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty("app.test.port", port);
            System.setProperty("app.base.url", "http://127.0.0.1:" + port + "/teacher/TeacherApi/");
            System.setProperty("app.base.url.student", "http://127.0.0.1:" + port + "/student/Home/");
        }
        server = TeacherServer.start(Integer.parseInt(port), "stubs/server/data.json");
        Utils.setCookies(null);
        // each test starts the app afresh, so no earlier test's tap is within the double-tap guard's second
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the server on a copy of data.json changed by edit (test data that the file lacks). */
    protected void restartServer(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = TeacherServer.start(Integer.parseInt(System.getProperty("app.test.port")), file.getPath());
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the host would, through its whole start-up. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(app(), cls);
        }
        intent.setClass(app(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** The next activity that the app asked to start; it must be of the given class; it is started. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertNotNull("no activity was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Logs in through the login screen with the code the server issued; the main tabs are asked for. */
    protected void login(String phone) {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        click(login, R.id.verify_code);
        waitForToast("验证码已发送");
        type(login, R.id.login_code, server.lastSmsCode(phone));
        click(login, R.id.login_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    protected Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on it). */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Lets real time pass, as between a user's taps (the double-tap guard reads the wall clock). */
    protected static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of the TextView with that id inside the view (a row, a dialog's content). */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the positive button of the dialog. */
    protected void positive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks the view of the latest dialog, the app's own dialogs (widget/*Dialog) too. */
    protected void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Confirms the latest (call) dialog: the dialer is asked for with the number. */
    protected void dialFromLatestDialog(String number) {
        positive(latestDialog());
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    protected void back(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Starts the detail screen of the classroom and waits until it shows the room. */
    protected ClassroomDetailActivity openDetail(String id) {
        ClassroomDetailActivity detail = start(ClassroomDetailActivity.class, new Intent().putExtra("classroom_id", id));
        waitFor(() -> text(detail, R.id.name).length() > 0);
        return detail;
    }

    /** A small real JPEG picture of that size in the app's cache folder, as the gallery would hand it over. */
    protected File picture(String name, int width, int height) {
        return picture(new File(app().getCacheDir(), name), width, height);
    }

    /** Writes a small real JPEG picture of that size into the file (where a camera would) and returns the file. */
    protected static File picture(File file, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The list inside the screen's pull-to-refresh list R.id.listview. */
    protected static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The adapter rows of the list, without its header and footer views. */
    protected static int rows(ListView l) {
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** The laid-out row of an adapter position, scrolled into view. */
    protected View row(ListView l, int position) {
        int p = position + l.getHeaderViewsCount();
        l.setSelection(p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < l.getChildCount(); i++) {
            if (l.getPositionForView(l.getChildAt(i)) == p) {
                return l.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + position);
    }

    /** The text of the view with that id in the laid-out row of an adapter position. */
    protected String rowText(ListView l, int position, int id) {
        return text(row(l, position), id);
    }

    /** Taps the row of an adapter position. */
    protected void tapRow(ListView l, int position) {
        l.performItemClick(row(l, position), position + l.getHeaderViewsCount(), 0);
        idle();
    }

    /** Clicks the view with that id in the row of an adapter position. */
    protected void tapIn(ListView l, int position, int id) {
        row(l, position).findViewById(id).performClick();
        idle();
    }

    /** A finger drag over a pull-to-refresh list or grid: up (at its end) loads the next page, down (at its top) reloads. */
    protected static void drag(View view, boolean up) {
        AbsListView l = ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView();
        l.setSelection(up ? l.getCount() - 1 - (l instanceof ListView ? ((ListView) l).getFooterViewsCount() : 0) : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float from = up ? view.getHeight() * 0.8f : view.getHeight() * 0.2f, to = up ? 10 : view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A finger pull down over a pull-to-refresh scroll view at its top: it reloads. */
    protected static void pullDown(View scroll) {
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int y = 70; y <= 800; y += 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 800, 0));
    }
}
