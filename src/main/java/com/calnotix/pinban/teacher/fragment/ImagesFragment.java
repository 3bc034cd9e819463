/*
 * Shows the images of a MinePhotos object in a swipeable pager, opening at a position given by the
 * caller. initView reads "index" (default 0) and "photos" from the fragment arguments, builds an
 * ImagePagerAdapter from the object's attachmentPath and list, and then moves the pager to that
 * index.
 */
package com.calnotix.pinban.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.ImagePagerAdapter;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;

/**
 * 评价图片展示
 *
 */
public class ImagesFragment extends Fragment {
    private View view;
    private int mPosition;
    private MinePhotos minePhotos;


    private ViewPager mViewPager;
    private ImagePagerAdapter mPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment_img_layout, null);
        initView();
        return view;
    }

    private void initView() {
        mPosition = getArguments().getInt("index", 0);
        // The caller must put a MinePhotos under "photos", because the next lines read its fields
        // directly.
        minePhotos = (MinePhotos) getArguments().getSerializable("photos");

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mPagerAdapter = new ImagePagerAdapter(getActivity(), minePhotos.attachmentPath, minePhotos.list);
        mViewPager.setAdapter(mPagerAdapter);
        // Passing false jumps straight to the chosen page instead of animating a scroll from page
        // 0.
        mViewPager.setCurrentItem(mPosition, false);

    }
}
