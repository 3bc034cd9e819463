/*
 * Sends real requests through the app's INet implementation to the local TeacherServer held in the
 * inherited server field, and reads the answers back with ParserManager as the screens do. call()
 * turns the callback style into a plain return by waiting until NetCallback has delivered, so each
 * test reads as a row of synchronous calls. Steps within a test share app state: login stores the
 * session cookie, SplashActivity restores it, and MyApp's Volley queue holds the requests a screen
 * tags. One test stops the server and starts it again in a finally block, because the tests after
 * it rely on it.
 */
package com.calnotix.pinban.teacher.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.activity.CouponsActivity;
import com.calnotix.pinban.teacher.activity.SplashActivity;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.OrganizationTeachers;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.net.service.INet;
import com.calnotix.pinban.teacher.utils.Utils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.PreferencesCookieStore;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import server.TeacherServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network layer's own rules, through HttpRequestManager.create() and NetCallback as the screens call them. */
public class NetworkLayerTest extends AppTestCase {

    private final ParserManager parsers = ParserManager.getInstance();

    /**
     * Lets a test name one INet call inline, while call() supplies the INet and the callback.
     */
    interface Request {
        void send(INet net, AjaxCallBack<String> callBack);
    }

    /** Sends one request as the app does and returns the text that reached netCallback. */
    private String call(Request request) {
        // Slot 0 holds the answer and slot 1 a marker set only once the callback has run; the
        // answer itself may be null, so waiting on slot 0 alone could never end.
        final String[] result = {null, null};
        request.send(HttpRequestManager.create(), new NetCallback(app(), false, false, r -> {
            result[0] = r;
            result[1] = "done";
        }));
        waitFor(() -> result[1] != null);
        return result[0];
    }

    /**
     * Gives the value of the first cookie named PBSESSID, or null if there is none.
     */
    private String sessionCookie(Iterable<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals("PBSESSID")) return cookie.getValue();
        }
        return null;
    }

    @Test
    public void sessionCookieKeptAtLoginAndSentAgain() {
        // Before any login the server refuses the list with status 0.
        OrganizationTeachers refused = parsers.parseTeachers(call((net, cb) -> net.organizationTeacherList(app(), cb)));
        assertEquals(0, refused.status);
        assertEquals("请先登录", refused.message);

        login(ORGANIZATION_PHONE);
        // Login must have written the session cookie into the preference-backed store, which
        // outlives the in-memory one.
        String saved = sessionCookie(new PreferencesCookieStore(app()).getCookies());
        assertNotNull(saved);
        OrganizationTeachers teachers = parsers.parseTeachers(call((net, cb) -> net.organizationTeacherList(app(), cb)));
        assertEquals(1, teachers.status);
        assertEquals(2, teachers.list.size());

        // the app restarted: the in-memory store is gone and SplashActivity restores it from the preferences
        Utils.setCookies(null);
        start(SplashActivity.class);
        // The restored cookie must be the one saved at login, so the next request is accepted
        // without logging in again.
        assertEquals(saved, sessionCookie(Utils.getCookies().getCookies()));
        teachers = parsers.parseTeachers(call((net, cb) -> net.organizationTeacherList(app(), cb)));
        assertEquals(1, teachers.status);
        assertEquals(2, teachers.list.size());
    }

    @Test
    public void multipartUploadIsServedBack() throws Exception {
        File picture = new File(app().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseEntry entry = parsers.parseCommon(call((net, cb) -> net.teacherAddAlbum(app(), "12", picture.getPath(), cb)));
        assertEquals(1, entry.status);
        assertTrue(entry.media_url, entry.media_url.endsWith(".png"));
        // The server answers with a base path and a relative file name; joined, they fetch the
        // stored upload.
        try (InputStream in = new URL(entry.attachmentPath + entry.media_url).openStream()) {
            // The buffer is one byte longer than the file, so a response with extra bytes gives an
            // n above the file length and fails the comparison; the loop ends at end of stream, or
            // when the buffer is full and read returns 0.
            byte[] served = new byte[(int) picture.length() + 1];
            int n = 0;
            for (int r; (r = in.read(served, n, served.length - n)) > 0; ) n += r;
            assertArrayEquals(Files.readAllBytes(picture.toPath()), Arrays.copyOf(served, n));
        }
    }

    @Test
    public void refusalAndUnreachableServerReachTheParser() throws Exception {
        UserDetail refused = parsers.parseLogin(call((net, cb) -> net.login(app(), CERTIFIED_PHONE, "0000", cb)));
        assertEquals(0, refused.status);
        assertEquals("验证码错误", refused.message);

        // With the server stopped, the request fails to connect; the failure text still reaches
        // the callback, and the class-list parser turns it into null.
        server.stop();
        try {
            String failure = call((net, cb) -> net.classList(app(), "12", "1", "0", "10", "", cb));
            assertTrue(failure, failure.contains("refused"));
            assertNull(parsers.parseClassList(failure));
        } finally {
            // Restarted with the same port and data, so the tests after this one still find it.
            server = TeacherServer.start(Integer.parseInt(System.getProperty("app.test.port")), "stubs/server/data.json");
        }
    }

    /** Every INet method builds its URL on a NetConst base with a path the server serves: each gets a JSON answer. */
    @Test
    public void everyRequestReachesTheServer() {
        final Map<String, String> answers = new LinkedHashMap<>();
        String file = picture("1.jpg", 8, 8).getPath();
        for (final Method m : INet.class.getDeclaredMethods()) {
            // Every argument starts as the string "1"; the first becomes the context and the last
            // the callback, so each INet method must take a Context first and a callback last.
            Object[] args = new Object[m.getParameterTypes().length];
            Arrays.fill(args, "1");
            // the uploads send a file, named by the parameter before the callback
            if (m.getName().matches("teacherAttestation|teacherAddAlbum|teacherPortrait")) {
                args[args.length - 2] = file;
            }
            args[0] = app();
            args[args.length - 1] = new NetCallback(app(), false, false, r -> answers.put(m.getName(), r));
            assertEquals(Context.class, m.getParameterTypes()[0]);
            try {
                m.invoke(HttpRequestManager.create(), args);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Done when one answer has arrived per declared method; answers are keyed by method name.
        waitFor(() -> answers.size() == INet.class.getDeclaredMethods().length);
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            // A non-null parse shows the answer was JSON; on failure the message names the method
            // and its raw answer.
            assertNotNull(answer.getKey() + ": " + answer.getValue(), parsers.parseCommon(answer.getValue()));
        }
    }

    @Test
    public void screensRequestsAreCancelledWithTheScreen() {
        login(CERTIFIED_PHONE);
        ActivityController<CouponsActivity> controller = Robolectric.buildActivity(CouponsActivity.class).create();
        // Creating the screen queues exactly one request tagged with it; destroying the screen
        // must cancel that request.
        assertEquals(1, liveRequestsOf(controller.get()));
        controller.destroy();
        assertEquals(0, liveRequestsOf(controller.get()));
    }

    /** Requests of the screen still in the app's Volley queue and not cancelled. */
    private int liveRequestsOf(final Object screen) {
        final int[] live = {0};
        // cancelAll is used here only to visit the queue: the filter counts requests tagged with
        // this very screen object and not yet cancelled, and returns false so nothing is
        // cancelled.
        MyApp.getInstance().getRequestQueue().cancelAll(request -> {
            live[0] += request.getTag() == screen && !request.isCanceled() ? 1 : 0;
            return false;
        });
        return live[0];
    }
}
