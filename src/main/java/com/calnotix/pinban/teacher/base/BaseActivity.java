/*
 * Abstract base over the activity package's BaseActivity. It caches the context and MyApp on
 * create and gives subclasses shared helpers: a back button, a loading overlay, paging fields,
 * overlay fragments, dialogs, session cookies and push alias registration. Views a subclass
 * assigns in initMySelfView are visible to initCommonView, because init calls the two in that
 * order. Cookies live in two places: a preference-backed store and the in-memory store held by
 * Utils. saveCookie fills both, and clearCookie empties both.
 */
package com.calnotix.pinban.teacher.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.utils.DialogUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.PreferencesCookieStore;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import java.util.List;

/**
 * 界面基类：标题栏、加载视图、分页、叠加的Fragment、对话框和登录cookie
 */
public abstract class BaseActivity extends com.calnotix.pinban.teacher.activity.BaseActivity {
    /**
     * Both fields are set in onCreate and are null before it runs.
     */
    protected Context context;
    protected MyApp app;

    protected TextView titleTV;
    protected ImageButton backBtn;
    protected RelativeLayout loading;

    // 分页：第0页替换列表，之后追加
    protected int currentPage = 0;
    /**
     * Number of rows requested per page.
     */
    protected int PAGE_ROWS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = MyApp.getInstance();
    }

    protected void init() {
        initMySelfView();
        initCommonView();
    }

    protected abstract void initMySelfView();

    protected void initCommonView() {
        // The null checks let screens without a back button or loading view skip these helpers
        // without errors.
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    protected void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 在内容之上显示Fragment，返回键可关闭
     *
     * @param x 所有调用处都传-1，未使用
     */
    public void showFragment(String tag, int x, Fragment fragment) {
        // The fragment is added over the content view rather than replacing it, so the screen
        // underneath keeps its state. The back stack entry is named by the tag, so the back key
        // pops it and closeFragment can find it.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void closeFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // An unknown or already removed tag is a no-op.
        if (fragment == null) {
            return;
        }
        // If the tag is on the back stack, an inclusive pop removes that entry and every entry
        // added after it.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (tag.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        // Reached when the fragment exists but has no back stack entry, so it is removed directly.
        fm.beginTransaction().remove(fragment).commit();
    }

    public void showCallPhoneDialog(String title, String phone) {
        DialogUtils.callUser(context, title, phone);
    }

    /**
     * 更新提示，两个按钮各自调用传入的监听（由监听关闭对话框）
     */
    public void showUpdateDialog(Context c, String title, String message, String url,
                                 DialogInterface.OnClickListener positive,
                                 DialogInterface.OnClickListener negative) {
        // Not cancelable, so neither the back key nor an outside tap dismisses it; only the two
        // buttons can.
        new AlertDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("立即更新", positive)
                .setNegativeButton("以后再说", negative)
                .show();
    }

    public void updateSetDefault() {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDefault();
    }

    /**
     * 登录成功后保存会话cookie
     */
    public void saveCookie() {
        // The preference store keeps cookies across launches. The BasicCookieStore is a fresh
        // in-memory copy, and every session cookie is added to both.
        PreferencesCookieStore store = new PreferencesCookieStore(context);
        BasicCookieStore cookies = new BasicCookieStore();
        for (Cookie cookie : FinalHttp.getSessionCookies().getCookies()) {
            store.addCookie(cookie);
            cookies.addCookie(cookie);
        }
        // Replaces whatever cookie store Utils held before.
        Utils.setCookies(cookies);
    }

    public List<Cookie> getCookie() {
        // Each call builds a new store over the saved preferences, so it reflects the last
        // saveCookie or clearCookie.
        return new PreferencesCookieStore(context).getCookies();
    }

    public void clearCookie() {
        new PreferencesCookieStore(context).clear();
        // The in-memory store may never have been set, hence the null check.
        if (Utils.getCookies() != null) {
            Utils.getCookies().clear();
        }
    }

    // 友盟推送的addAlias是阻塞调用，放到子线程
    public void addPushAlias(final String alias, final String type) {
        // Each call starts its own thread. A failure is only logged and not retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushAgent.getInstance(context).addAlias(alias, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
