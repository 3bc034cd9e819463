package com.calnotix.pinban.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calnotix.pinban.teacher.activity.LoginActivity;
import com.calnotix.pinban.teacher.activity.TabMainActivity;
import com.calnotix.pinban.teacher.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import server.TeacherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    }

    @After
    public void stopServer() {
        server.stop();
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
}
