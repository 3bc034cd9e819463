/*
 * Hosts a single ClassroomFragmentContainer in the replace_id frame and passes activity results on
 * to it. initMySelfView reuses a container the fragment manager already holds, or else adds a new
 * one. The other lifecycle overrides only log.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.fragment.ClassroomFragmentContainer;
import com.calnotix.pinban.teacher.utils.LogUtils;

public class TabClassroomActivity extends BaseActivity {
    private static final String TAG = TabClassroomActivity.class.getSimpleName();
    private ClassroomFragmentContainer fragmentContainer;
    private FrameLayout replaceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_classroom);
        ButterKnife.inject(TabClassroomActivity.this);
        LogUtils.e(TAG, "onCreate");
        init();
    }

    @Override
    protected void initMySelfView() {
        replaceId = (FrameLayout) findViewById(R.id.replace_id);

        // A recreated activity gets its container back from the fragment manager.
        fragmentContainer = (ClassroomFragmentContainer) getFragmentManager().findFragmentById(R.id.replace_id);
        // Returning here keeps a second container from being added on top of the restored one.
        if (fragmentContainer != null) {
            return;
        }
        // 创建兵设置了默认的fragment
        fragmentContainer = new ClassroomFragmentContainer();
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the add may not survive a later restore.
        getFragmentManager().beginTransaction()
                .add(R.id.replace_id, fragmentContainer)
                .show(fragmentContainer)
                .commitAllowingStateLoss();

    }

    @Override
    protected void onResume() {
        LogUtils.e(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtils.e(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this activity are passed on explicitly so the container can handle
        // them; nothing is forwarded while no container is held.
        if (fragmentContainer != null) {
            fragmentContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.e(TAG, "ondestory");
        super.onDestroy();
    }
}
