package com.calnotix.pinban.teacher;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotix.pinban.teacher.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from SplashActivity against the server named by -Dapp.base.url and
 * -Dapp.base.url.student, doing the host's part: it starts each activity the app asks for and
 * prints what each screen shows. With -Dlauncher.phone it asks the server for an SMS code for that
 * phone; with -Dlauncher.phone and -Dlauncher.code it logs in with them, then starts the app again
 * from SplashActivity with the saved login. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Activity screen = follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        String phone = System.getProperty("launcher.phone");
        String code = System.getProperty("launcher.code");
        if (phone == null || !(screen.findViewById(R.id.login_phone) instanceof EditText)) {
            return;
        }
        ((TextView) screen.findViewById(R.id.login_phone)).setText(phone);
        if (code == null) {
            screen.findViewById(R.id.verify_code).performClick();
            settle();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        ((TextView) screen.findViewById(R.id.login_code)).setText(code);
        screen.findViewById(R.id.login_btn).performClick();
        settle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            follow(next);
            System.out.println("== the app started again, with the saved login ==");
            follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        }
    }

    /** Starts the intent's activity and every activity it starts in turn; returns the last one. */
    private Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            settle();
            show(activity);
            if (activity instanceof TabActivity) {
                // the tab host shows its current tab's activity
                Intent tab = shadowOf(shadowOf(((TabActivity) activity).getTabHost())
                        .getSpecByTag(((TabActivity) activity).getTabHost().getCurrentTabTag())).getContentAsIntent();
                show(Robolectric.buildActivity(
                        Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get());
                settle();
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    private void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== screen " + activity.getClass().getSimpleName() + " ==" + texts);
    }

    private void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append(view instanceof EditText ? "\n  [" : "\n  ").append(shown)
                        .append(view instanceof EditText ? "]" : "");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
