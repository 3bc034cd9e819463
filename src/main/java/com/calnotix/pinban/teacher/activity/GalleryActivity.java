/*
 * Reads the three extras, joins the host string in front of each relative path and hands the
 * resulting list to a TeacherImgsPagerAdapter on the pager, then jumps straight to the requested
 * page.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.TeacherImgsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen swipeable viewer. Extras: "image_list" (relative urls), "image_server" (the host they
 * are relative to) and "product_position" (the page to open on).
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ArrayList<String> imageList = getIntent().getStringArrayListExtra("image_list");
        String host = getIntent().getStringExtra("image_server");
        int position = getIntent().getIntExtra("product_position", 0);

        List<String> urls = new ArrayList<String>();
        // A missing "image_list" extra leaves urls empty, so the pager opens with no pages.
        if (imageList != null) {
            for (String url : imageList) {
                // This is plain string concatenation with no separator added, so the host text
                // must end exactly where each relative path begins.
                urls.add(host + url);
            }
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TeacherImgsPagerAdapter adapter = new TeacherImgsPagerAdapter(this);
        adapter.setData(urls);
        viewPager.setAdapter(adapter);
        // Passing false jumps without the smooth-scroll animation. The page defaults to 0 when
        // "product_position" is absent.
        viewPager.setCurrentItem(position, false);
    }
}
