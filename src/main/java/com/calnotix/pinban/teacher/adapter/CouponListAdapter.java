/*
 * Extends the base list adapter with an image host that setData stores together with the list.
 * getView binds the text fields of each ClassroomDetail and starts a Universal Image Loader
 * request for the room picture. The host comes only from this two-argument setData; the inherited
 * one-argument setData replaces the list but leaves imgServer unchanged.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.ClassroomDetail;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Classrooms found for a coupon: picture (imgServer + room_url), title, address, price and
 * distance.
 */
public class CouponListAdapter extends BasicListAdapter<ClassroomDetail> {

    /**
     * Prefix joined directly in front of each room_url, with no separator added.
     */
    String imgServer;

    public CouponListAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list reference. Later addData pages from the base class therefore append
     * to that same list.
     */
    public void setData(String imgServer, List<ClassroomDetail> l) {
        this.imgServer = imgServer;
        this.list = l;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a new row inflates and looks up its views. A recycled row takes them from the
        // tagged holder.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_coupon_list, parent, false);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img);
            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.address = (TextView) convertView.findViewById(R.id.address);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ClassroomDetail item = getItem(position);
        // A null entry skips binding entirely, so a recycled row keeps its previous texts and
        // picture.
        if (item != null) {
            mHolder.title.setText(item.title);
            mHolder.address.setText(item.address);
            mHolder.price.setText(item.price);
            mHolder.distance.setText(item.distance);
            // A recycled row must not keep the previous row's picture.
            mHolder.img.setImageDrawable(null);
            // When room_url is empty, the cleared ImageView stays empty and no placeholder is set.
            if (!StringUtils.isEmpty(item.room_url)) {
                ImageLoader.getInstance().displayImage(imgServer + item.room_url, mHolder.img);
            }
        }
        return convertView;
    }

    /**
     * Per-row cache of the five views found at inflate time.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView address;
        TextView price;
        TextView distance;
    }
}
