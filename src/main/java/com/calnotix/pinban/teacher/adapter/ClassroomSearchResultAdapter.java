/*
 * ListView adapter that shows classrooms as rows with price, address, distance and name, plus a
 * cover image loaded from the image server prefix and the room's relative url. Each getView call
 * inflates a fresh row and binds its widgets through ButterKnife in the ViewHolder. Both images
 * are sized to the screen width, measured once in the constructor, at a 720:405 ratio. The
 * background image is shown only after the cover bitmap has loaded. There is no footer, empty row,
 * load-more callback or click handling.
 */
package com.calnotix.pinban.teacher.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.model.submodel.ClassroomAllData;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.List;

public class ClassroomSearchResultAdapter extends BaseAdapter {
    private static final String TAG = ClassroomSearchResultAdapter.class.getSimpleName();
    List<ClassroomAllData.Classroom> mClassroomList;
    private Activity mActivity;
    private String mImgServer;
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;

    /**
     * Measured once at construction and reused for every row.
     */
    private int screenWidth;

    public ClassroomSearchResultAdapter(Activity activity, List<ClassroomAllData.Classroom> classroomList, String img_server) {
        mActivity = activity;
        mClassroomList = classroomList;
        mImgServer = img_server;
        screenWidth = Utils.getScreenWidth(mActivity);
    }

    @Override
    public int getCount() {
        // No extra position here: an empty list gives zero rows.
        return mClassroomList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClassroomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a given id refers to a different classroom after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are never recycled; a new view is inflated every time
        if (false) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            //得到一个LayoutInflater
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classroom, parent, false);
            // ButterKnife fills the holder's fields from the new row. The tag pairs the row with
            // its holder.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ClassroomAllData.Classroom model = mClassroomList.get(position);
        holder.classroomPrice.setText(model.price);
        holder.classroomAddress.setText(model.address);

        // Scale the images to the screen width, keeping the 720:405 ratio
        ViewGroup.LayoutParams params = holder.classroomBg.getLayoutParams();
        params.width = screenWidth;
        // Example: a screen width of 1080 gives 1080*405/720 = 607 after integer division.
        params.height = params.width * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
        holder.classroomBg.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = holder.classroomCover.getLayoutParams();
        params2.width = screenWidth;
        params2.height = params2.width * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
        holder.classroomCover.setLayoutParams(params2);
        // Clearing first means an empty room_url or a failed load leaves a blank cover with the
        // background hidden.
        holder.classroomCover.setImageDrawable(null);
        holder.classroomBg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.room_url)) {
            // The anonymous listener below can capture only a final local, so the holder is copied
            // into one.
            final ViewHolder finalHolder = holder;
            ImageLoader.getInstance().displayImage(mImgServer + model.room_url, holder.classroomCover, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only a completed load reveals the background view.
                    finalHolder.classroomCover.setImageBitmap(bitmap);
                    finalHolder.classroomBg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        holder.distance.setText(model.distance);
        // Course name with a fixed suffix appended.
        holder.classroomName.setText(model.course_name + "教室");

        return convertView;

    }


    /**
     * Fields are package-visible so the injector class in this package can assign them.
     */
    public class ViewHolder {


        @InjectView(R.id.classroom_cover)
        ImageView classroomCover;
        @InjectView(R.id.classroom_bg)
        ImageView classroomBg;
        @InjectView(R.id.classroom_name)
        TextView classroomName;
        @InjectView(R.id.classroom_price)
        TextView classroomPrice;
        @InjectView(R.id.classroom_time)
        TextView classroomTime;
        @InjectView(R.id.classroom_address)
        TextView classroomAddress;
        @InjectView(R.id.distance)
        TextView distance;
        @InjectView(R.id.layout)
        FrameLayout layout;

        ViewHolder(View v) {

            // Every annotated id must exist in the inflated row, because the injector uses
            // findRequiredView for each one.
            ButterKnife.inject(this, v);

        }


    }
}
