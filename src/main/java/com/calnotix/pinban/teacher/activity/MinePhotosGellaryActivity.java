/*
 * Shows the album handed over by MinePhotosActivity as a full-screen pager, opening at the tapped
 * photo, with previous, next and delete buttons. mPosition is the shared cursor: swipes, button
 * clicks and deletes all change it, and then updateShowInfo and updatePreNextButtonEnable refresh
 * the "n/total" title and the button states. The header and bottom bar fade out one second after
 * opening, and showHideControl toggles them. After any successful delete, backRefresh makes both
 * the title back button and the system back return RESULT_OK, so the grid reloads.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.ImagePagerAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.BottomButtonDialog;
import com.calnotix.pinban.teacher.widget.MyDialogBtnClickListener;

public class MinePhotosGellaryActivity extends BaseActivity implements View.OnClickListener{
    private MinePhotos minePhotos;
    /**
     * Keeps mPosition in step with swipes. setCurrentItem from the buttons also triggers
     * onPageSelected when the item changes, with the value the buttons have already set.
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            updateShowInfo();
            updatePreNextButtonEnable();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Starts out false even though the controls are visible at first. Once the timed hide has run,
     * the first toggle shows them again.
     */
    private boolean mControlsShow = false;
    private ViewGroup mHeader;
    private ViewGroup mBottom;

    private ViewPager mViewPager;
    private ImagePagerAdapter mPagerAdapter;
    private ImageButton mPrevious;
    private ImageButton mNext;
    private ImageButton mDelete;

    private int mPosition;
    /**
     * Fade duration in milliseconds.
     */
    private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_photo_gellary);
        init();
    }
    @Override
    protected void initMySelfView() {
        // Defaults to the first photo when no position extra is present.
        mPosition = getIntent().getIntExtra("position",0);
        // The "photos" extra is required, because it is dereferenced below to build the adapter.
        minePhotos=(MinePhotos)getIntent().getSerializableExtra("photos");
        titleTV=(TextView)findViewById(R.id.title);
        backBtn=(ImageButton)findViewById(R.id.title_back);
        loading=(RelativeLayout)findViewById(R.id.loadingLayout);
        backBtn.setVisibility(View.VISIBLE);

        mViewPager =(ViewPager) findViewById(R.id.viewPager);
        mHeader = (ViewGroup) findViewById(R.id.title_ll);
        mBottom = (ViewGroup) findViewById(R.id.ll_bottom);

        mNext=(ImageButton)findViewById(R.id.btn_next);
        mNext.setOnClickListener(this);
        mPrevious=(ImageButton)findViewById(R.id.btn_pre);
        mPrevious.setOnClickListener(this);

        mDelete=(ImageButton)findViewById(R.id.btn_del);
        mDelete.setOnClickListener(this);

        // Loads all the images.
        mPagerAdapter = new ImagePagerAdapter(context,minePhotos.attachmentPath,minePhotos.list);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // false jumps straight to the starting photo without a scroll animation.
        mViewPager.setCurrentItem(mPosition, false);


        // When the pager stays on item 0, onPageSelected does not fire, so the title and buttons
        // are set directly here.
        updateShowInfo();
        updatePreNextButtonEnable();

        // Fades the controls out one second after the screen is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        }, 1000);
    }
    private void updateShowInfo() {
        if (mPagerAdapter.getCount() > 0) {
            // For example, the third of 8 photos shows "3/8". When the adapter is empty, the title
            // is left as it is.
            titleTV.setText(String.format("%d/%d", mPosition + 1, mPagerAdapter.getCount()));
        }
    }

    private void updatePreNextButtonEnable() {
        // With a single photo both buttons are disabled. With none, 0 < -1 is false, so Next is
        // disabled too.
        mPrevious.setEnabled(mPosition > 0);
        mNext.setEnabled(mPosition < (mPagerAdapter.getCount() - 1));
    }

    private void showControls() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        // setFillAfter keeps the final alpha once the fade ends.
        animation.setFillAfter(true);
        animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        mHeader.startAnimation(animation);
        mBottom.startAnimation(animation);
        mControlsShow = true;

        mHeader.setVisibility(View.VISIBLE);
        mBottom.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setFillAfter(true);
        animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        mHeader.startAnimation(animation);
        mBottom.startAnimation(animation);
        mControlsShow = false;

        mHeader.setVisibility(View.GONE);
        mBottom.setVisibility(View.GONE);
    }

    /**
     * Chooses the direction from mControlsShow, which both showControls and hideControls update.
     */
    public void showHideControl() {
        if (mControlsShow) {
            hideControls();
        } else {
            showControls();
        }
    }
    @Override
    protected void initCommonView() {
        // Sends the title back button through this class's onClick, so backRefresh can set
        // RESULT_OK before the screen finishes.
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_pre:
                // The guard keeps mPosition inside 0..count-1. The pre-decrement updates the
                // cursor before the pager moves.
                if (mPosition > 0) {
                    mViewPager.setCurrentItem(--mPosition);
                }
                updatePreNextButtonEnable();
                break;

            case R.id.btn_next:
                if (mPosition < mPagerAdapter.getCount() - 1) {
                    mViewPager.setCurrentItem(++mPosition);
                }
                updatePreNextButtonEnable();
                break;
            case R.id.btn_del:
                if(mPosition>=0){
                    // The id sent for deletion is the one the adapter reports for the current
                    // position.
                    showDelDialog(mPosition, mPagerAdapter.getItemId(mPosition));
                }
                break;
            case R.id.title_back:
                if (backRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }
    private void showDelDialog(final int position,final String id){
        // Only the confirm callback sends the delete request. The dialog's other outcomes do
        // nothing on this screen.
        BottomButtonDialog dialog=new BottomButtonDialog(context, "", null, new MyDialogBtnClickListener() {

            @Override
            public void onClick(Dialog dialog, Object obj) {
                delMedia(position, id, true, true);
            }
        });
        dialog.show();
    }
    private void delMedia(final int position,String id,boolean showLoading,boolean showToast){
        HttpRequestManager.create().teacherDelAlbum(context, app.getUserDetail().id, id,new NetCallback(context,showLoading,showToast,new NetCallback.CallBack() {
            @Override
            public void netCallback(String resultStr) {
                BaseEntry entry= ParserManager.getInstance().parseCommon(resultStr);
                if(entry!=null&&entry.status==1){
                    Utils.toast(context, !StringUtils.isEmpty(entry.message) ? entry.message : "删除成功");
                    // Once set, this is never cleared for the rest of the screen's life.
                    backRefresh=true;
                    // After the item is removed, the adapter is set on the pager again so it
                    // rebuilds its pages without the deleted photo.
                    mPagerAdapter.delItem(position);
                    // If the first photo was deleted, the pager stays at 0 while photos remain,
                    // and the screen closes with RESULT_OK when none are left. Otherwise it steps
                    // back one: deleting index 2 of 5 shows index 1 as "2/4".
                    if(mPosition==0){
                        if(mPagerAdapter.getCount()>0){
                            mViewPager.setAdapter(mPagerAdapter);
                            mViewPager.setCurrentItem(mPosition, false);
                            updateShowInfo();
                            updatePreNextButtonEnable();
                        }else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }else{
                        mViewPager.setAdapter(mPagerAdapter);
                        mViewPager.setCurrentItem(--mPosition, false);
                        updateShowInfo();
                        updatePreNextButtonEnable();
                    }
                }else{
                    Utils.toast(context, entry!=null&&!StringUtils.isEmpty(entry.message)?entry.message:"删除失败");
                }
            }
        }));
    }
    /**
     * Whether any delete has succeeded, which decides whether leaving the screen returns
     * RESULT_OK.
     */
    boolean backRefresh;
    @Override
    public void onBackPressed() {
        // The system back key applies the same result rule as the title back button.
        if (backRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
