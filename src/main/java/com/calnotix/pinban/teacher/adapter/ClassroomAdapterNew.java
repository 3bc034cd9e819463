/*
 * RecyclerView adapter that shows a list of classrooms followed by one extra trailing position.
 * That position is a load-more footer or an empty layout; when the list is empty it is the only
 * row. Item rows show price, address, distance and name, and load a cover image from the image
 * server prefix plus the room's relative url. The background view is revealed only once that image
 * arrives. Binding the last position when there are at least ten classrooms calls the registered
 * PinBanListener to ask for more, and tapping an item opens the classroom detail screen with its
 * id.
 */
package com.calnotix.pinban.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.ClassroomDetailActivity;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.model.submodel.ClassroomAllData;
import com.calnotix.pinban.teacher.utils.LogUtils;

import java.util.List;

public class ClassroomAdapterNew extends RecyclerView.Adapter<ClassroomAdapterNew.ViewHolder> {

    private static final String TAG = ClassroomAdapterNew.class.getSimpleName();
    private List<ClassroomAllData.Classroom> mClassroomList;
    private Activity mActivity;
    private String mImgServer;
    /**
     * Aspect ratio for both row images: height = width * 405 / 720.
     */
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;
    /**
     * View types: a classroom row, the load-more footer, and the empty layout. The empty layout is
     * used both for an empty list and for the trailing row once loading is hidden.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    /**
     * The list is kept by reference, so items the caller adds to it appear here once the
     * RecyclerView is notified.
     */
    public ClassroomAdapterNew(Activity activity, List<ClassroomAllData.Classroom> classroomList, String img_server) {
        mActivity = activity;
        mClassroomList = classroomList;
        mImgServer = img_server;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        switch (viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classroom, parent, false);
                break;
            case TYPE_FOOTER:        //加载更多
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_foot_view, parent, false);
                break;
            case TYPE_EMPTY:        //没有数据
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                break;
        }
        // viewType is passed on so the holder looks up row widgets only for item rows.
        return new ViewHolder(v, viewType);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Only item rows are filled in; footer and empty rows skip the switch but still reach the
        // load-more check below.
        switch (getItemViewType(position)) {

            case TYPE_ITEM:
                // position is a valid list index here because getItemViewType returns TYPE_ITEM
                // only for positions before the trailing extra row.
                final ClassroomAllData.Classroom model = mClassroomList.get(position);
                holder.classroomPrice.setText(model.price);
                holder.classroomAddress.setText(model.address);

                // Scale the images to the screen width, keeping the 720:405 ratio
                ViewGroup.LayoutParams params = holder.classroomBg.getLayoutParams();
                params.width = MyApp.width;
                // Example: a width of 720 gives height 405, and a width of 1080 gives 1080*405/720
                // = 607 after integer division.
                params.height = params.width * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
                holder.classroomBg.setLayoutParams(params);

                ViewGroup.LayoutParams params2 = holder.classroomCover.getLayoutParams();
                params2.width = MyApp.width;
                params2.height = params2.width * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
                holder.classroomCover.setLayoutParams(params2);
                // Clearing the cover and hiding the background first keeps a reused holder from
                // showing the previous classroom's picture while loading, or when room_url is
                // empty.
                holder.classroomCover.setImageDrawable(null);
                holder.classroomBg.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.room_url)) {
                    // Only onLoadingComplete acts, so a failed or cancelled load leaves the cover
                    // blank and the background hidden.
                    ImageLoader.getInstance().displayImage(mImgServer + model.room_url, holder.classroomCover, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            holder.classroomCover.setImageBitmap(bitmap);
                            // The background becomes visible only here, once a bitmap has arrived.
                            holder.classroomBg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                holder.distance.setText(model.distance);
                // Course name with a fixed suffix appended.
                holder.classroomName.setText(model.course_name + "教室");

                break;
        }

        // 教室加载更多
        if (position + 1 == getItemCount() && getItemCount() > 10) {
            // Runs on every bind of the last position when the item count is above 10, that is, at
            // least ten classrooms. pinBanListener must be set before the adapter is bound.
            pinBanListener.onLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        // The extra position always follows the classrooms, so an empty list still reports a count
        // of 1.
        return mClassroomList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {

        int t;
        if (getItemCount() == 1) {   //只有一项时显示空布局
            t = TYPE_EMPTY;
        } else if (position + 1 == getItemCount()) {
            t = isHiddenProgress ? TYPE_EMPTY : TYPE_FOOTER;
        } else {
            t = TYPE_ITEM;
        }
        return t;

    }


    /**
     * 加载更多监听器
     */
    private PinBanListener pinBanListener;

    /**
     * 设置加载更多的监听器
     *
     * @param listener
     */
    public void setPinBanListener(PinBanListener listener) {
        LogUtils.e(TAG, "setPinBanListener");
        pinBanListener = listener;
    }

    /**
     * 加载更多监听接口
     */
    public interface PinBanListener {
        void onLoadMore();
    }

    /**
     * Chooses the trailing row's type. Neither setter notifies the RecyclerView, so the change
     * shows when that row is next bound.
     */
    private boolean isHiddenProgress = false;

    /**
     * 隐藏进度条
     */
    public void dismissLoading() {
        isHiddenProgress = true;
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        isHiddenProgress = false;
    }

    /**
     * Serves all three view types. Widget fields are filled only for item rows and stay null for
     * footer and empty rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {


        @InjectView(R.id.classroom_bg)
        ImageView classroomBg;
        @InjectView(R.id.classroom_cover)
        ImageView classroomCover;
        @InjectView(R.id.classroom_price)
        TextView classroomPrice;
        @InjectView(R.id.classroom_time)
        TextView classroomTime;
        @InjectView(R.id.classroom_name)
        TextView classroomName;
        @InjectView(R.id.classroom_address)
        TextView classroomAddress;
        @InjectView(R.id.layout)
        FrameLayout layout;
        @InjectView(R.id.distance)
        TextView distance;


        public ViewHolder(View v, final int viewType) {
            super(v);

            switch (viewType) {
                case TYPE_ITEM:
                    // The views are looked up directly here; the injection annotations on the
                    // fields are not applied by this constructor.
                    classroomBg = (ImageView) v.findViewById(R.id.classroom_bg);
                    classroomCover = (ImageView) v.findViewById(R.id.classroom_cover);
                    classroomPrice = (TextView) v.findViewById(R.id.classroom_price);
                    classroomTime = (TextView) v.findViewById(R.id.classroom_time);
                    classroomName = (TextView) v.findViewById(R.id.classroom_name);
                    classroomAddress = (TextView) v.findViewById(R.id.classroom_address);
                    layout = (FrameLayout) v.findViewById(R.id.layout);
                    distance = (TextView) v.findViewById(R.id.distance);

                    // Only the layout frame reacts to taps, through onClick below.
                    layout.setOnClickListener(this);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onClick(View v) {
            Intent in;

            switch (v.getId()) {
                case R.id.layout:
                    in = new Intent(mActivity, ClassroomDetailActivity.class);
                    // getLayoutPosition maps the tap to the classroom index. Only item rows have
                    // this listener, so the index is inside the list.
                    in.putExtra("classroom_id", mClassroomList.get(getLayoutPosition()).id);
                    mActivity.startActivity(in);
                    break;
                default:
                    break;
            }
        }
    }
}
