/*
 * Binds each ClassroomOrderDetail of the inherited list to a recycled row. The four TextViews are
 * inflated and looked up only when no view is recycled, and are cached in a ViewHolder. The
 * numeric order_status is turned into display text by StringUtils.getOrderStatus rather than shown
 * raw.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;
import com.calnotix.pinban.teacher.utils.StringUtils;

/**
 * The teacher's booked classrooms: title, status, address and total price of each order.
 */
public class ClassroomOrderListAdapter extends BasicListAdapter<ClassroomOrderDetail> {

    public ClassroomOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a brand-new row inflates the layout and runs findViewById. The holder is stored as
        // the view's tag, so later binds of a recycled row reuse the cached views.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_classroom_order_list, parent, false);
            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.status = (TextView) convertView.findViewById(R.id.status);
            mHolder.address = (TextView) convertView.findViewById(R.id.address);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ClassroomOrderDetail item = getItem(position);
        // A null entry skips binding, so a recycled row keeps showing the texts of the order it
        // last held.
        if (item != null) {
            mHolder.title.setText(item.title);
            mHolder.status.setText(StringUtils.getOrderStatus(item.order_status));
            mHolder.address.setText(item.address);
            mHolder.price.setText(item.total_price);
        }
        return convertView;
    }

    /**
     * Per-row cache of the views found when the row was inflated.
     */
    class ViewHolder {
        TextView title;
        TextView status;
        TextView address;
        TextView price;
    }
}
