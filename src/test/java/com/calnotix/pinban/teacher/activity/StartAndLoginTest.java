/*
 * Startup routing: with no saved login the splash starts the login screen. After a login the tab
 * host opens on TAB_1, whose content is the home screen, and a second splash goes straight to the
 * tabs.
 */
package com.calnotix.pinban.teacher.activity;

import com.calnotix.pinban.teacher.AppTestCase;
import com.calnotix.pinban.teacher.application.MyApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestCase {

    @Test
    public void firstStartShowsLoginAndLoginOpensTheTabs() {
        start(SplashActivity.class);
        // The splash's next started intent names LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login(CERTIFIED_PHONE);
        TabMainActivity tabs = start(TabMainActivity.class);
        assertTrue(MyApp.getInstance().isLogin());
        assertEquals(CERTIFIED_PHONE, MyApp.getInstance().getUserDetail().phone);
        assertEquals("TAB_1", tabs.getTabHost().getCurrentTabTag());
        assertEquals(TabHomeActivity.class.getName(), shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("TAB_1"))
                .getContentAsIntent().getComponent().getClassName());

        // a saved login goes straight to the tabs
        start(SplashActivity.class);
        follow(TabMainActivity.class);
    }
}
