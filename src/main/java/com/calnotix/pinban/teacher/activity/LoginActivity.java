/*
 * Logs a user in by phone number and SMS code. Text watchers enable the send-code button for a 1
 * to 11 character phone while no countdown runs, and the login button when both fields pass their
 * length checks. A successful code request starts a 60-second CountDownTimer that relabels the
 * send button and sets isDownTime. A successful login stores the user in preferences and MyApp,
 * registers a push alias, saves the cookie and opens TabMainActivity. Both requests parse the raw
 * response through ParserManager and treat status 1 as success.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.umeng.update.UmengUpdateAgent;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.DataUtils;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class LoginActivity extends com.calnotix.pinban.teacher.base.BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText phoneET;
    private EditText verifycodeET;
    private Button sendVerifycode, login;
    /**
     * True from the first timer tick until onFinish. While set, phone edits leave the send button
     * alone, so the countdown cannot be cut short.
     */
    private boolean isDownTime;
    /** The running countdown; cancelled when the screen is destroyed. */
    private CountDownTimer downTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);

        updateSetDefault();
        UmengUpdateAgent.update(context);
        init();
    }

    @Override
    protected void initMySelfView() {
        phoneET = (EditText) findViewById(R.id.login_phone);
        verifycodeET = (EditText) findViewById(R.id.login_code);

        sendVerifycode = (Button) findViewById(R.id.verify_code);
        login = (Button) findViewById(R.id.login_btn);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);

        findViewById(R.id.phone_btn).setOnClickListener(this);
        sendVerifycode.setOnClickListener(this);
        login.setOnClickListener(this);

        // Both buttons start disabled, and only the text watchers below enable them.
        sendVerifycode.setEnabled(false);
        login.setEnabled(false);

        phoneET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // During the countdown the button stays disabled whatever is typed; onFinish
                // enables it again.
                if (!isDownTime) {
                    if (checkPhone(s.toString())) {
                        sendVerifycode.setEnabled(true);

                    } else {
                        sendVerifycode.setEnabled(false);

                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        verifycodeET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button depends on both fields but is re-checked only on code edits, so
                // changing the phone alone leaves it as it was.
                if (checkPhone(phoneET.getText().toString()) && checkAuthcode(s.toString())) {
                    login.setEnabled(true);

                } else {
                    login.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only the length is checked, so any 1 to 11 characters pass. For example, "abc" passes and a
     * 12-digit number fails.
     */
    private boolean checkPhone(String phone) {
        if (!StringUtils.isEmpty(phone) && phone.length() > 0 && phone.length() <= 11) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same rule for the code with a limit of 6: "1234" passes and "1234567" fails.
     */
    private boolean checkAuthcode(String authcode) {
        if (!StringUtils.isEmpty(authcode) && authcode.length() > 0 && authcode.length() <= 6) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Unlike checkPhone, this accepts any non-empty phone and shows a toast when it is empty; it
     * guards the send-code click.
     */
    private boolean checkInput() {
        boolean result = true;
        if (StringUtils.isEmpty(phoneET.getText().toString())) {
            Utils.toast(context, "输入手机号码");
            result = false;

        }
        return result;
    }

    /**
     * The phone is checked first, so only one toast shows when both fields are empty.
     */
    private boolean checkLoginInput() {
        boolean result = true;
        if (StringUtils.isEmpty(phoneET.getText().toString())) {
            Utils.toast(context, "输入手机号码");
            result = false;
        } else if (StringUtils.isEmpty(verifycodeET.getText().toString())) {
            Utils.toast(context, "输入验证码");
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_code:
                if (checkInput()) {
                    sendVerifyCode(phoneET.getText().toString());
                }
                break;

            case R.id.login_btn:
                if (checkLoginInput()) {
                    login(phoneET.getText().toString(), verifycodeET.getText().toString());
                }
                break;
            case R.id.phone_btn:
                showCallPhoneDialog("是否拨打客服电话", "400-000-0000");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching the button after the screen is gone.
        // downTimer stays null until a code has been sent.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Requests an SMS code. On status 1 the send button is disabled and a 60-second timer ticks
     * once a second; any other outcome shows a toast.
     */
    private void sendVerifyCode(String phone) {
        LogUtils.e(TAG, "sendVerifyCode");
        // The two true flags are NetCallback's showLoading and showToast.
        HttpRequestManager.create().smsAuth(context, phone, new NetCallback(context, true, true,
                new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        BaseEntry entry = ParserManager.getInstance().parseCommon(resultStr);
                        if (entry != null && entry.status == 1) {
                            Utils.toast(context, "验证码已发送");
                            sendVerifycode.setEnabled(false);
                            // Example: with 45300 ms left, onTick shows "45秒" because the division
                            // truncates.
                            downTimer = new CountDownTimer(60000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // isDownTime is set on each tick rather than at start, so it
                                    // becomes true only once the first tick runs.
                                    isDownTime = true;
                                    long time = millisUntilFinished / 1000;
                                    String timeStr = String.valueOf(time) + "秒";
                                    sendVerifycode.setText(timeStr);
                                }

                                @Override
                                public void onFinish() {
                                    isDownTime = false;
                                    sendVerifycode.setEnabled(true);
                                    sendVerifycode.setText("再次获取");
                                }
                            }.start();

                        } else {
                            // A null entry or an empty message falls back to the fixed failure
                            // text.
                            Utils.toast(
                                    context,
                                    (entry != null
                                            && !StringUtils.isEmpty(entry.message) ? entry.message
                                            : "验证码获取失败"));
                        }

                    }
                }));
    }

    /**
     * Logs in with phone and code. On status 1 it saves the user and moves to the main tabs;
     * otherwise it shows the server message or a fallback.
     */
    private void login(String phone, String code) {
        HttpRequestManager.create().login(context, phone, code,
                new NetCallback(context, true, true, new NetCallback.CallBack() {

                    @Override
                    public void netCallback(String resultStr) {
                        UserDetail entry = ParserManager.getInstance().parseLogin(resultStr);
                        if (entry != null && entry.status == 1) {
                            Utils.toast(context, "登录成功");
                            // A failure here is only printed, so it cannot stop the login from
                            // completing.
                            try {
                                addPushAlias(entry.phone, "QQ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The raw user JSON and the login flag go to preferences, and the
                            // parsed entry goes to MyApp; other screens read it from there, as
                            // CouponsActivity does with getUserDetail().
                            DataUtils.putPreferences(DataUtils.KEY_USER_JSON, entry.data);
                            DataUtils.putPreferences(DataUtils.KEY_USER_ISLOGIN, true);
                            MyApp.getInstance().setUserDetail(entry);
                            saveCookie();

                            Intent in = new Intent(context, TabMainActivity.class);
                            startActivity(in);
                            // finish removes the login screen, so pressing back from the main tabs
                            // does not return to it.
                            finish();
                        } else {
                            Utils.toast(context, (entry != null && !StringUtils.isEmpty(entry.message) ? entry.message : "登录失败"));
                        }

                    }
                }));
    }

}
