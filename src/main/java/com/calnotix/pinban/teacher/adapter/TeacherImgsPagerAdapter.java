/*
 * Pages through a list of image URLs, one full-page image per page, loading each image with
 * Universal Image Loader. instantiateItem inflates a page, starts the load with options that show
 * a transparent stub and cache in memory and on disk, and toggles the page's progress bar from the
 * load callbacks. The page view itself is the key returned to ViewPager, and isViewFromObject and
 * destroyItem rely on that.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.List;

public class TeacherImgsPagerAdapter extends PagerAdapter {

    private List<String> imgList;
    private DisplayImageOptions options;
    private LayoutInflater inflater;

    public TeacherImgsPagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Built once and shared by every page load.
        options = new DisplayImageOptions.Builder().showStubImage(android.R.color.transparent).cacheInMemory().cacheOnDisc().build();
    }

    public void setData(List<String> imgList) {
        this.imgList = imgList;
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
        // There are zero pages until setData gives a non-null list.
        return imgList != null ? imgList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        // Inflated with the pager as parent for its layout params but not attached here; the
        // addView call below attaches it.
        View itemView = inflater.inflate(R.layout.mine_img_pager_item, view, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        final ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final String mediaUrl = imgList.get(position);
        // A null or empty URL starts no load, and the page is added with only the image and
        // progress state from its layout.
        if (mediaUrl != null) {
            if (!StringUtils.isEmpty(mediaUrl)) {
                ImageLoader.getInstance().displayImage(mediaUrl, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View loadView) {

                        // The bar shows while loading, and each of the failed, complete and
                        // cancelled callbacks hides it again.
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View loadView, FailReason failReason) {

                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View loadView, Bitmap loadedImage) {

                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View loadView) {

                        progress.setVisibility(View.GONE);
                    }
                });
            }
        }
        ((ViewPager) view).addView(itemView, 0);
        return itemView;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read back.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
