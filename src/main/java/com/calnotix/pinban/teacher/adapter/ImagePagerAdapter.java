/*
 * Pager adapter that inflates one page view per MediaInfo, loads its picture with shared display
 * options, and removes the view when the pager discards the page. The list given to the
 * constructor is held by reference and changed by delItem, so the caller and the pager share it.
 * getItemId and delItem let the host screen map the shown page to a server id and drop that photo
 * afterwards.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.MinePhotosGellaryActivity;
import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Full-screen pages of host + media_url, one per MediaInfo of the caller's list. A tap on a page
 * toggles the controls of MinePhotosGellaryActivity when that is the host screen.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Kept for the tap handler, which checks whether the host screen is a
     * MinePhotosGellaryActivity.
     */
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private String host;
    private List<MediaInfo> list;

    public ImagePagerAdapter(Context context, String host, List<MediaInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.host = host;
        this.list = list;
        // Built once and reused by every page. A transparent stub shows while loading, and memory
        // and disk caching let a page swiped back into view reuse its bitmap.
        options = new DisplayImageOptions.Builder().showStubImage(android.R.color.transparent).cacheInMemory().cacheOnDisc().build();
    }

    @Override
    public int getCount() {
        // A null list yields no pages instead of failing.
        return list != null ? list.size() : 0;
    }

    /**
     * The server id of the photo at this position.
     */
    public String getItemId(int position) {
        // Indexes straight into the list, so a position outside 0..count-1 throws
        // IndexOutOfBoundsException.
        return list.get(position).id;
    }

    /**
     * Removes the photo from the list and refreshes the pages.
     */
    public void delItem(int position) {
        // Because the list is shared, this also removes the entry from the caller's list.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly further
        // down.
        View itemView = inflater.inflate(R.layout.mine_img_pager_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        final ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        // FIT_CENTER shows the whole picture at its own aspect ratio inside the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        MediaInfo info = list.get(position);
        // A null entry or an empty media_url hides the progress bar at once and leaves the page
        // blank.
        if (info != null && !StringUtils.isEmpty(info.media_url)) {
            // The progress bar shows while loading and hides on completion, failure or cancellation.
            ImageLoader.getInstance().displayImage(host + info.media_url, imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            progress.setVisibility(View.GONE);
        }
        // The context type is checked on every tap, so taps do nothing when another screen hosts
        // the pager.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MinePhotosGellaryActivity) {
                    ((MinePhotosGellaryActivity) context).showHideControl();
                }
            }
        });
        // The pager's key object is this view itself; isViewFromObject depends on that.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned from instantiateItem for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, which matches because instantiateItem returns the page view as its
        // key.
        return view == object;
    }
}
