/*
 * Routes the app at launch to either the main tab screen or the login screen, and offers update
 * dialogs that resume or end that launch. onCreate enables push and sets the update-check config,
 * then init leads to start(). For a logged-in user with stored details, start() copies the saved
 * cookies into a new BasicCookieStore given to Utils.setCookies, registers a push alias from the
 * phone number and opens TabMainActivity; otherwise it opens LoginActivity. In both cases the
 * splash then finishes. The optional-update dialog calls start() after either button, while the
 * forced one finishes the splash instead.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.service.DownLoadService;
import com.calnotix.pinban.teacher.utils.DataUtils;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PushAgent.getInstance(context).enable();
        UmengUpdateAgent.setUpdateCheckConfig(false);
        init();
    }
    @Override
    protected void initMySelfView() {
        start();
    }
    void start() {
        // Routing runs only when the stored KEY_FIRST value is false or missing. The write below
        // stores false again, so every later launch routes too.
        if(!DataUtils.getPreferences(DataUtils.KEY_FIRST, false)){
            if (MyApp.getInstance().isLogin() && MyApp.getInstance().getUserDetail() != null) {
                BasicCookieStore cs = new BasicCookieStore();
                // Each cookie from getCookie is logged by name and added to the new store, which
                // is then passed to Utils.setCookies.
                List<Cookie> cookieList= getCookie();
                for(int i=0;i<cookieList.size();i++){
                    LogUtils.i("START_SAVED","name = "+cookieList.get(i).getName());
                    cs.addCookie(cookieList.get(i));
                }
                Utils.setCookies(cs);
                UserDetail info = MyApp.getInstance().getUserDetail();
                // A failure while registering the alias is caught and printed, so it cannot stop
                // the jump to the main screen.
                try {
                    addPushAlias(info.phone, "QQ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent in = new Intent(context, TabMainActivity.class);
                startActivity(in);
            } else {
                Intent in = new Intent(context, LoginActivity.class);
                startActivity(in);
            }
            // finish only schedules the close, so the preference write after it still runs.
            finish();
            DataUtils.putPreferences(DataUtils.KEY_FIRST, false);
        }

    }
    /**
     * Both buttons cancel the dialog and continue the normal launch through start(). The confirm
     * button also starts DownLoadService with the url extra.
     */
    public void showUpdateDialog(Context context,String title,String message,final String url){
        showUpdateDialog(context, title, message, url,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                Intent intent =new Intent(context, DownLoadService.class);
                intent.putExtra("url",url);
                context.startService(intent);
                start();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                start();
            }
        });
    }
    /**
     * Both buttons finish the splash without calling start(), so the app goes no further whether
     * or not the download was started.
     */
    public void showForceUpdateDialog(Context context,String title,String message,final String url){
        showUpdateDialog(context, title, message, url,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                Intent intent =new Intent(context, DownLoadService.class);
                intent.putExtra("url",url);
                context.startService(intent);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Back presses skip super.onKeyDown and report the key as unhandled, so this method runs
        // none of Activity's default back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }
}
