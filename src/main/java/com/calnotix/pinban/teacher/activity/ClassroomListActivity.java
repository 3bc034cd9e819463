/*
 * Hosts the classroom fragment container inside a frame layout and records, in the shared
 * ConstantData.JUMP_TO_WHICH_LIST flag, whether the caller passed jump code 1001. Results of
 * activities started from here are forwarded to the container. A "com.wxpay.action" broadcast ends
 * the screen with RESULT_OK, and onDestroy resets the flag to 1.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.data.ConstantData;
import com.calnotix.pinban.teacher.fragment.ClassroomFragmentContainer;
import com.calnotix.pinban.teacher.utils.LogUtils;

public class ClassroomListActivity extends BaseActivity {
    private static final String TAG = ClassroomListActivity.class.getSimpleName();

    private FrameLayout replaceId;

    private ClassroomFragmentContainer fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_classroom);
        ButterKnife.inject(this);

        LogUtils.e(TAG, "onCreate");

        // 判断是从哪个 Activity 跳转过来
        int fromActivity = getIntent().getIntExtra("jump_from_activity", 0);
        // Only 1001 changes the flag; any other value, including the default 0, leaves it as it
        // is.
        switch (fromActivity) {
            case 1001:
                ConstantData.JUMP_TO_WHICH_LIST = 1001;
                break;
        }

        // 注册广播接收“微信支付”的信息
        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        // Only senders holding this permission can deliver to the receiver; it is unregistered in
        // onDestroy.
        registerReceiver(receiver, intentFilter, "com.calnotix.pinban.teacher.permission.PAY_RESULT", null);
        this.init();

    }

    @Override
    protected void initMySelfView() {
        replaceId = (FrameLayout) findViewById(R.id.replace_id);

        // A recreated activity gets its container back from the fragment manager.
        fragmentContainer = (ClassroomFragmentContainer) getFragmentManager().findFragmentById(R.id.replace_id);
        if (fragmentContainer != null) {
            // Returning here keeps a second container from being added on top of the restored one.
            return;
        }
        fragmentContainer = new ClassroomFragmentContainer();

        // commitAllowingStateLoss lets the add proceed even after the activity state has been
        // saved, at the cost of the change not being kept in that saved state.
        getFragmentManager().beginTransaction().add(R.id.replace_id, fragmentContainer).show(fragmentContainer).commitAllowingStateLoss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // The container only receives results if this activity passes them along explicitly.
        if (fragmentContainer != null)
            fragmentContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LogUtils.e(TAG, "ondestory");
        //  注销广播
        unregisterReceiver(receiver);
        // 重置跳转标记
        ConstantData.JUMP_TO_WHICH_LIST = 1;
        super.onDestroy();
    }



    /**
     * 微信支付完成广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.wxpay.action")) {
                //  支付成功 , 返回上一页
                ClassroomListActivity.this.setResult(RESULT_OK);
                ClassroomListActivity.this.finish();
            }
        }
    };

}
