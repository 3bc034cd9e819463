/*
 * Lets the user pick a classroom size and a price band from bottom dialogs, then returns both to
 * the caller as the room_size and price_level extras. The caller's current values arrive in the
 * same extras and are parsed into indexes of two label lists, whose order matches the codes in the
 * field comments. Each dialog's confirm stores the chosen index in a field and posts a message to
 * a handler, which updates the matching label. The reset control sets both codes back to 0. The
 * confirm button turns 0 into an empty string, returns the result and finishes.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.interfaces.CustomActivityMethod;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.widget.BottomClassroomPriceDialog;
import com.calnotix.pinban.teacher.widget.BottomClassroomSizeDialog;

import java.util.ArrayList;

/**
 * 排序筛选页面
 */
public class ClassroomSortActivity extends BaseActivity implements CustomActivityMethod ,View.OnClickListener{

    private static final String TAG = ClassroomSortActivity.class.getSimpleName();
    /**
     * The message code that both handlers switch on; any other value is ignored.
     */
    private static final int EMPTY_MESSAGE = 0;

    @InjectView(R.id.home_title)
    TextView homeTitle;
    @InjectView(R.id.reset)
    TextView reset;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.course_time_image)
    ImageView courseTimeImage;
    @InjectView(R.id.layout2_title)
    TextView layout2Title;
    @InjectView(R.id.layout2_content)
    TextView layout2Content;
    @InjectView(R.id.layout2)
    RelativeLayout layout2;
    @InjectView(R.id.course_limit_image)
    ImageView courseLimitImage;
    @InjectView(R.id.layout3_title)
    TextView layout3Title;
    @InjectView(R.id.layout3_content)
    TextView layout3Content;
    @InjectView(R.id.layout3)
    RelativeLayout layout3;
    @InjectView(R.id.sure_btn)
    Button sureBtn;




    /**
     * Labels indexed by classroomSize, so index i must stay the text for code i; for example,
     * index 2 is the small room for 2 to 5 people.
     */
    private ArrayList<String> classroomSizeList = new ArrayList<>();
    /**
     * Labels indexed by classroomPrice in the same way, with four entries for codes 0 to 3.
     */
    private ArrayList<String> classroomPriceList = new ArrayList<>();
    /**
     * 教室规模 0、不限 1-一对一 2-小型教室（2-5人）3-中型教室（6-10人）4-大型教室（11-30人）
     */
    private int classroomSize;
    /**
     * 教室费用 0-不限 1-小于50元 2-51~100元 3-100元以上
     */
    private int classroomPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_sort);
        ButterKnife.inject(this);

        initData();
        initListener();
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {
        String price_level = getIntent().getStringExtra("price_level");
        String room_size = getIntent().getStringExtra("room_size");

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        classroomSizeList.add("不限");
        classroomSizeList.add("一对一");
        classroomSizeList.add("小型教室2-5");
        classroomSizeList.add("中型教室6-10");
        classroomSizeList.add("大型教室11-30");

        classroomPriceList.add("不限");
        classroomPriceList.add("小于50元");
        classroomPriceList.add("51 ~ 100元");
        classroomPriceList.add("100元以上");

        // An empty or absent extra means no restriction: the code stays 0, and the label stays
        // blank instead of showing the first entry.
        if (TextUtils.isEmpty(room_size)) {
            classroomSize = 0;
        } else {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and get throws on
            // an index outside 0 to 4, so the caller must pass a valid code as a decimal string.
            classroomSize = Integer.parseInt(room_size);
            layout2Content.setText(classroomSizeList.get(classroomSize));
        }

        if (TextUtils.isEmpty(price_level)) {
            classroomPrice = 0;
        } else {
            // The same precondition applies to price_level, with a valid range of 0 to 3.
            classroomPrice = Integer.parseInt(price_level);
            layout3Content.setText(classroomPriceList.get(classroomPrice));
        }
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sureBtn.setOnClickListener(this);
        reset.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        // Ids other than the four registered in initListener fall through and do nothing.
        switch (v.getId()) {
            case R.id.reset:
                //重置
                resetDataAndUI();
                break;
            case R.id.layout2:
                //上课规模
                showClassroomSizeDialog();
                break;
            case R.id.layout3:
                //教室费用
                showClassroomPriceDialog();
                break;
            case R.id.sure_btn:
                LogUtils.e(TAG, "setResult");
                Intent intent = new Intent();
                // 0 is sent as an empty string, the same form initData reads as no restriction, so
                // the values round-trip; for example, price 3 and size 0 give price_level "3" and
                // an empty room_size.
                intent.putExtra("price_level", classroomPrice > 0 ? classroomPrice + "" : "");
                intent.putExtra("room_size", classroomSize > 0 ? classroomSize + "" : "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 重置UI和数据
     */
    private void resetDataAndUI() {
        // Returns both codes and labels to the state initData sets up for empty extras; nothing
        // goes back to the caller until the confirm button is pressed.
        classroomSize = 0;
        classroomPrice = 0;
        layout2Content.setText("");
        layout3Content.setText("");
    }

    /**
     * 展示教室规模dialog
     */
    private void showClassroomSizeDialog() {
        final BottomClassroomSizeDialog dialog = new BottomClassroomSizeDialog(this);
        final Dialog customDialog = new Dialog(this, R.style.BottomDialog);
        final WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        // Anchors the dialog window to the bottom-left with an x offset of MyApp.width, and the
        // dialog content gets at least that width.
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        localLayoutParams.x = MyApp.width;
        localLayoutParams.y = 0;
        dialog.setMinimumWidth(MyApp.width);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        // This later call is the one that takes effect, so a tap outside, like the back key,
        // closes the dialog without changing the selection.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialog);
        customDialog.show();
        dialog.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认按钮点击事件
                customDialog.dismiss();
                // The dialog is dismissed first, then its selected index is stored and the label
                // refresh is handed to the handler.
                classroomSize = dialog.getClassroomSize();
                classroomSizeHandler.sendEmptyMessage(EMPTY_MESSAGE);
            }
        });
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });


    }

    /**
     * 教室规模handler
     */
    private Handler classroomSizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is bound to the looper of the thread that built the
            // activity, so the label update runs on that thread.
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    // A negative size leaves the label as it was while classroomSize keeps that
                    // value, and the result then sends it as empty; values 0 to 4 show the
                    // matching label.
                    if (classroomSize >= 0) {
                        layout2Content.setText(classroomSizeList.get(classroomSize));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 展示教室费用dialog
     */
    private void showClassroomPriceDialog() {
        // Built the same way as the size dialog, with the same window placement and cancel rules;
        // confirm stores the price index instead.
        final BottomClassroomPriceDialog dialog = new BottomClassroomPriceDialog(this);
        final Dialog customDialog = new Dialog(this, R.style.BottomDialog);
        final WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        localLayoutParams.x = MyApp.width;
        localLayoutParams.y = 0;
        dialog.setMinimumWidth(MyApp.width);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialog);
        customDialog.show();
        dialog.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认按钮点击事件
                customDialog.dismiss();
                classroomPrice = dialog.getClassroomPrice();
                classroomPriceHandler.sendEmptyMessage(EMPTY_MESSAGE);
            }
        });
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

    }

    /**
     * 教室费用handler
     */
    private Handler classroomPriceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    // Same guard as the size handler: a negative price leaves layout3Content
                    // unchanged, and values 0 to 3 take their label from classroomPriceList.
                    if (classroomPrice >= 0) {
                        layout3Content.setText(classroomPriceList.get(classroomPrice));
                    }
                    break;
                default:
                    break;
            }
        }
    };



}
