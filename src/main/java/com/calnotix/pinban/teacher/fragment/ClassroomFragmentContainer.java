/*
 * Hosts two cached child fragments, a classroom list and a classroom map, in one container and
 * toggles between them by hiding one and showing the other. onCreateView binds the views, builds
 * the cache and shows the list, then switches to the map if the saved state recorded it.
 * onSaveInstanceState writes the current key for that restore. Clicks either toggle the mode or
 * open the search screen, and activity results go to whichever child is current.
 */
package com.calnotix.pinban.teacher.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.ClassroomSearchActivity;
import com.calnotix.pinban.teacher.interfaces.CustomActivityMethod;
import com.calnotix.pinban.teacher.utils.LogUtils;

public class ClassroomFragmentContainer extends BaseFragment implements View.OnClickListener, CustomActivityMethod {
    private static final String TAG = ClassroomFragmentContainer.class.getSimpleName();


    @InjectView(R.id.classroom_map)
    TextView classroomMap;

    @InjectView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @InjectView(R.id.classroom_title)
    TextView classroomTitle;

    private static final int CLASSROOM_LIST = 10;
    private static final int CLASSROOM_MAP = 11;
    private static final int TAB_INDEX_FIRST = 0;
    private static final int TAB_INDEX_SECOND = 1;
    @InjectView(R.id.classroom_search)
    ImageView classroomSearch;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds a key of mFragmentsMap (10 for the list, 11 for the map), not a tab index;
     * switchFragment and onActivityResult look up the current child with it.
     */
    private int mCurrentFragmentIndex;//Cache the current fragment Index

    private SparseArray<Fragment> mFragmentsMap = new SparseArray<>(2);//缓存当前的Fragment列表
    private SparseIntArray mTabIndexMap = new SparseIntArray();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_container, container, false);
        ButterKnife.inject(this, rootView);
        // This must run after injection, because a restored map mode calls switchFragment, which
        // sets classroomMap's text.
        setupFragments(savedInstanceState);
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view references; the next onCreateView injects them again.
        ButterKnife.reset(this);
    }

    /**
     * 配置Fragment的缓存
     */
    private void setupFragments(Bundle savedInstanceState) {
        //Cache the fragments
        if (mFragmentsMap.size() != 2) {
            // This only runs while the cache is incomplete, so a recreated view reuses the same
            // child instances rather than creating new ones.
            mFragmentsMap.put(CLASSROOM_LIST, Fragment.instantiate(getActivity(), ClassRoomFragmentNew.class.getName()));
            mFragmentsMap.put(CLASSROOM_MAP, Fragment.instantiate(getActivity(), ClassroomMapFragment.class.getName()));

            mTabIndexMap.put(TAB_INDEX_FIRST, CLASSROOM_LIST);
            mTabIndexMap.put(TAB_INDEX_SECOND, CLASSROOM_MAP);
        }

        //Setup fragments and display the first fragment
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // A recreated view finds the cached list fragment already added, and adding it again
        // throws IllegalStateException.
        if (!mFragmentsMap.get(CLASSROOM_LIST).isAdded()) {
            ft.add(R.id.fragment_container, mFragmentsMap.get(CLASSROOM_LIST));
        }
        // The list is shown even if an earlier switch hid it, so every view creation starts in
        // list mode before any restore.
        ft.show(mFragmentsMap.get(CLASSROOM_LIST))
                .commitAllowingStateLoss();

        // The restored key must match the key written in onSaveInstanceState. The list fragment is
        // the one added and shown above, so a saved map key switches to the map again.
        if (savedInstanceState == null) {
            mCurrentFragmentIndex = CLASSROOM_LIST;
        } else {
            //which fragment is currently being viewed
            mCurrentFragmentIndex = CLASSROOM_LIST;
            if (savedInstanceState.getInt("classroom_type") == CLASSROOM_MAP) {
                // For example, a saved 11 makes switchFragment hide the list, show the map and set
                // the key to 11, while a saved 10 leaves list mode unchanged.
                switchFragment();
            }

            // Clear the back stack. popBackStack runs later, so one call pops every entry.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * 保存列表的模式
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the current key, 10 or 11, under the same name that setupFragments reads back.
        outState.putInt("classroom_type", mCurrentFragmentIndex);
        super.onSaveInstanceState(outState);
    }

    private void switchFragment() {

        int nextIndex;

        // The button label is set to the mode the next click would switch to, so it always names
        // the child that is not shown.
        if (mCurrentFragmentIndex == CLASSROOM_LIST) {
            nextIndex = CLASSROOM_MAP;
            classroomMap.setText("列表");
        } else {
            nextIndex = CLASSROOM_LIST;
            classroomMap.setText("地图");
        }

        Fragment addFragment = mFragmentsMap.get(nextIndex);
        Fragment curFragment = mFragmentsMap.get(mCurrentFragmentIndex);

        FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        // The pop animations reuse the enter and exit animations.
        ft.setCustomAnimations(R.anim.scalex_enter, R.anim.scalex_exit, R.anim.scalex_enter, R.anim.scalex_exit);

        // The target is added only on first use; later switches just hide and show the added
        // instances, so each child keeps its state.
        if (!addFragment.isAdded()) {
            ft.add(R.id.fragment_container, addFragment);
        }

        // Allowing state loss lets a switch after onSaveInstanceState go through instead of
        // throwing, though the saved key may then be stale.
        ft.hide(curFragment)
                .show(addFragment)
                .commitAllowingStateLoss();

        // The key is updated after the commit so that it names the child now shown.
        mCurrentFragmentIndex = nextIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.classroom_map:
                switchFragment();
                break;
            case R.id.classroom_search:
                Intent searchIntent=new Intent(getActivity(), ClassroomSearchActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Both views share this fragment as their listener, and onClick dispatches on the view id.
        classroomMap.setOnClickListener(this);
        classroomSearch.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // The result is forwarded only to the child currently selected by mCurrentFragmentIndex.
        mFragmentsMap.get(mCurrentFragmentIndex).onActivityResult(requestCode, resultCode, data);

    }


}
