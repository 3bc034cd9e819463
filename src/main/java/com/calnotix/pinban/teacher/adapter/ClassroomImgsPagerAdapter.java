/*
 * ViewPager adapter that shows one page per MediaInfo, loading each image from the host prefix
 * plus its relative media_url with memory and disk caching and a transparent placeholder. setData
 * replaces the host and list and refreshes the pager. Because every page reports POSITION_NONE,
 * all pages are rebuilt. Tapping a page opens the gallery with the relative urls, the host and the
 * tapped index.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.GalleryActivity;
import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassroomImgsPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private List<MediaInfo> mediaList;
    private Context context;
    String host;

    public ClassroomImgsPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        options = new DisplayImageOptions.Builder().showStubImage(android.R.color.transparent).cacheInMemory().cacheOnDisc().build();
    }

    public void setData(String host, List<MediaInfo> mediaList) {
        this.host = host;
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // Before setData, or with a null list, the pager has no pages.
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.classroom_img_pager_item, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);
        // A null entry still gets a page, but with no image and no click handler.
        final MediaInfo media = mediaList.get(position);
        if (media != null) {
            if (!StringUtils.isEmpty(media.media_url)) {
                ImageLoader.getInstance().displayImage(host + media.media_url, imageView, options);
            }

            imageLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArrayList<String> urlList = new ArrayList<String>();
                    for (int i = 0; i < mediaList.size(); i++) {
                        // The gallery gets the relative urls and the host separately. A null entry
                        // gives a null url, so the start index still matches.
                        urlList.add(mediaList.get(i) != null ? mediaList.get(i).media_url : null);
                    }
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("image_list", urlList);
                    intent.putExtra("image_server", host);
                    // position is always below the list size, so the modulo leaves it unchanged;
                    // for example, page 2 of 5 stays 2.
                    intent.putExtra("product_position", position % mediaList.size());
                    context.startActivity(intent);
                }
            });
        }
        ((ViewPager) view).addView(imageLayout, 0);
        return imageLayout;
    }

    /**
     * Pages are made again after setData, so a new list shows its own images and click data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so key and view are the same
        // object.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it receives.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
