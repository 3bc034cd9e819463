/*
 * Robolectric tests that drive the teacher app's account screens against its network layer and the
 * shared test server: restoring a saved login, the login form's button rules and send-code
 * countdown, refusals from the server, dialing customer service, logging out, the update check and
 * the download service. Each test builds on helpers inherited from AppTestCase: `login` prepares a
 * logged-in state, `start` and `follow` open activities, `type` and `click` act on views, and
 * `waitForToast` and `waitFor` poll until asynchronous replies arrive. The two download tests
 * share `downloadCompletes`, which starts the service, waits for it to stop itself, and checks the
 * finished notification and the saved file.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.service.DownLoadService;
import com.calnotix.pinban.teacher.utils.DataUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, customer service, log out and the update check. */
public class AccountJobsTest extends AppTestCase {

    @Test
    public void savedLoginRestoresUserAndCookiesIntoFourTabs() {
        // Logging in first leaves a saved login behind; the in-memory user and cookies are then
        // cleared, so SplashActivity can only rebuild them from what was stored.
        login(CERTIFIED_PHONE);
        // started anew: only the saved login is left
        MyApp.getInstance().setUserDetail(null);
        Utils.setCookies(null);
        start(SplashActivity.class);
        // `follow` takes the activity the splash screen started, so this also checks that a saved
        // login leads to the tabs and not to the login screen.
        TabMainActivity tabs = follow(TabMainActivity.class);
        assertEquals("张老师", MyApp.getInstance().getUserDetail().nick_name);
        assertEquals("PBSESSID", Utils.getCookies().getCookies().get(0).getName());
        // The content intent behind the tag TAB_4 must name TabMineActivity, which shows that the
        // tab host was built.
        assertEquals(TabMineActivity.class.getName(), shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("TAB_4"))
                .getContentAsIntent().getComponent().getClassName());
        // Nothing else was started after the tabs, for example no login screen.
        assertNull(nextStarted());
    }

    @Test
    public void sendCodeCountsDownAndLoginButtonFollowsInput() {
        LoginActivity login = start(LoginActivity.class);
        View send = login.findViewById(R.id.verify_code);
        View loginBtn = login.findViewById(R.id.login_btn);
        // With both fields empty, neither button is enabled.
        assertFalse(send.isEnabled());
        assertFalse(loginBtn.isEnabled());
        type(login, R.id.login_phone, CERTIFIED_PHONE);
        assertTrue(send.isEnabled());
        assertFalse(loginBtn.isEnabled());
        // A seven-character code keeps login off, and the six-character one below turns it on.
        type(login, R.id.login_code, "1234567");
        assertFalse(loginBtn.isEnabled());
        type(login, R.id.login_code, "123456");
        assertTrue(loginBtn.isEnabled());
        // phone edits re-check the send button only
        type(login, R.id.login_phone, "");
        assertFalse(send.isEnabled());
        assertTrue(loginBtn.isEnabled());
        type(login, R.id.login_code, "");
        assertFalse(loginBtn.isEnabled());
        type(login, R.id.login_phone, CERTIFIED_PHONE);

        // A valid phone is filled in again first; the toast comes from the server's reply, so it
        // is polled for rather than read at once.
        click(login, R.id.verify_code);
        waitForToast("验证码已发送");
        assertFalse(send.isEnabled());
        assertEquals("60秒", text(login, R.id.verify_code));
        // `idleFor` moves the main looper's clock forward by one second, which is enough for one
        // countdown tick: "60秒" becomes "59秒".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", text(login, R.id.verify_code));
        // Changing the phone during the countdown must not re-enable the send button.
        type(login, R.id.login_phone, "13800000003");
        assertFalse(send.isEnabled());
        // After 59 more seconds, 60 in total, the countdown is over: the label resets and sending
        // is allowed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("再次获取", text(login, R.id.verify_code));
        assertTrue(send.isEnabled());
    }

    @Test
    public void emptyFieldsAndRefusedCodeShowToasts() {
        LoginActivity login = start(LoginActivity.class);
        // These checks happen locally before any request is made, so the latest toast is read
        // directly without waiting.
        click(login, R.id.verify_code);
        assertEquals("输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, CERTIFIED_PHONE);
        type(login, R.id.login_code, "1234");
        type(login, R.id.login_phone, "");
        // The code is filled but the phone was emptied, and the phone toast appears, so the phone
        // field is checked before the code.
        click(login, R.id.login_btn);
        assertEquals("输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, CERTIFIED_PHONE);
        type(login, R.id.login_code, "");
        click(login, R.id.login_btn);
        assertEquals("输入验证码", ShadowToast.getTextOfLatestToast());

        // the server refuses a malformed phone and a wrong code with its message
        type(login, R.id.login_phone, "138");
        click(login, R.id.verify_code);
        waitForToast("手机号码格式不正确");
        type(login, R.id.login_phone, CERTIFIED_PHONE);
        click(login, R.id.verify_code);
        waitForToast("验证码已发送");
        type(login, R.id.login_code, "00000");
        click(login, R.id.login_btn);
        waitForToast("验证码错误");
        // A refused login keeps the screen open, leaves the user logged out and starts nothing.
        assertFalse(login.isFinishing());
        assertFalse(MyApp.getInstance().isLogin());
        assertNull(nextStarted());
    }

    @Test
    public void customerServiceDialsFromLoginAndMineTab() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.phone_btn);
        // The same number is expected both before login and, below, on the logged-in mine tab.
        dialFromLatestDialog("400-000-0000");
        login(CERTIFIED_PHONE);
        TabMineActivity mine = start(TabMineActivity.class);
        assertEquals("400-000-0000", text(mine, R.id.phone));
        click(mine, R.id.mine_service);
        dialFromLatestDialog("400-000-0000");
    }

    @Test
    public void logoutClearsLoginAndDraftsAndLeavesTheTabs() {
        login(CERTIFIED_PHONE);
        // Drafts are stored per teacher under the key, an underscore and the phone, and each is
        // given a value so the clearing below can be seen.
        String[] drafts = {DataUtils.KEY_PUBLISH_CLASS, DataUtils.KEY_PUBLISH_TIMES, DataUtils.KEY_PUBLISH_PEOPLE_MAX,
                DataUtils.KEY_CLASS_EXPLAIN, DataUtils.KEY_PUBLISH_PRICE};
        for (String key : drafts) {
            DataUtils.putPreferences(key + "_" + CERTIFIED_PHONE, "draft");
        }
        TabMineActivity mine = start(TabMineActivity.class);
        click(mine, R.id.mine_logout);
        // Logout only happens after it is confirmed in the dialog.
        clickInDialog(R.id.ok_btn);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the tab host goes too, so Back from the login screen does not return into it
        assertTrue(mine.isFinishing());
        assertFalse(MyApp.getInstance().isLogin());
        assertNull(MyApp.getInstance().getUserDetail());
        assertTrue(Utils.getCookies().getCookies().isEmpty());
        for (String key : drafts) {
            // Each draft reads back as the default "", which holds whether logout removed the key
            // or emptied it.
            assertEquals("", DataUtils.getPreferences(key + "_" + CERTIFIED_PHONE, ""));
        }
    }

    @Test
    public void updateCheckAnswersLatestOrOffersTheNewerVersion() {
        login(CERTIFIED_PHONE);
        TabMineActivity mine = start(TabMineActivity.class);
        click(mine, R.id.mine_update);
        // With neither property set, the check reports that the installed version is the latest.
        waitForToast("当前为最新版本");
        // With these properties set, the check sees version 99.0, and the dialog offering it must
        // name that version.
        System.setProperty("umeng.update.version", "99.0");
        System.setProperty("umeng.update.url", "http://127.0.0.1/files/app.apk");
        // The `finally` clears both properties so later tests in the same JVM see no newer
        // version.
        try {
            click(mine, R.id.mine_update);
            assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("99.0"));
            // the automatic check at start shows it as well
            latestDialog().dismiss();
            start(TabMainActivity.class);
            assertTrue(latestDialog().isShowing());
        } finally {
            System.clearProperty("umeng.update.version");
            System.clearProperty("umeng.update.url");
        }
    }

    @Test
    public void downloadServiceSavesTheFileWithItsNotification() throws Exception {
        // Random(1) gives the same 300000 bytes on every run; they are written into the server's
        // files directory so that /files/app.apk serves them.
        byte[] apk = new byte[300000];
        new Random(1).nextBytes(apk);
        Files.write(new File(server.getFilesDir(), "app.apk").toPath(), apk);
        downloadCompletes("http://127.0.0.1:" + server.getPort() + "/files/app.apk", apk);
    }

    @Test
    public void downloadWithoutContentLengthCompletes() throws Exception {
        final byte[] apk = new byte[100000];
        new Random(2).nextBytes(apk);
        // a host that sends the file in chunks, with no Content-Length
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/app.apk", x -> {
            // With the com.sun HttpServer, a response length of 0 means chunked transfer, so the
            // body arrives with no Content-Length.
            x.sendResponseHeaders(200, 0);
            try (OutputStream out = x.getResponseBody()) {
                out.write(apk);
            }
        });
        host.start();
        try {
            downloadCompletes("http://127.0.0.1:" + host.getAddress().getPort() + "/app.apk", apk);
        } finally {
            // `stop(0)` closes the host at once, even if the assertions failed.
            host.stop(0);
        }
    }

    /**
     * Starts DownLoadService for the URL, waits until the service stops itself, then checks the
     * completed notification with id 0: its layout text, an install intent typed as an Android
     * package, and a saved file whose bytes equal `apk`.
     */
    private void downloadCompletes(String url, byte[] apk) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app(), DownLoadService.class);
        intent.putExtra("url", url);
        final ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, intent);
        // `startCommand(0, 1)` passes no flags and start id 1, like a first start of the service.
        service.create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service calling stopSelf is the only sign of completion that is polled for; the
        // notification is checked after that.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        Notification n = shadowOf(nm).getNotification(0);
        FrameLayout parent = new FrameLayout(app());
        // The RemoteViews are inflated into a throwaway parent so that the TextView's real text
        // can be read.
        View shown = n.contentView.apply(app(), parent);
        assertEquals("下载完成,点击安装。", ((TextView) shown.findViewById(R.id.name)).getText().toString());
        Intent install = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the install intent's data path is compared byte for byte with what was
        // served.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
