/*
 * Binds each OrderDetail to a row showing course, time, place, price, head count and description,
 * and sets the grab button from grab_status. The button passes the row position and order id to
 * the hosting activity. That activity must be a TabReservationActivity, because the context is
 * cast to that type when the button is tapped.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.TabReservationActivity;
import com.calnotix.pinban.teacher.net.mode.OrderDetail;
import com.calnotix.pinban.teacher.utils.Utils;

/**
 * Reservations teachers can grab. The grab button asks TabReservationActivity for the price
 * dialog; a row whose grab_status is "1" is already grabbed and its button is disabled.
 */
public class OrderListAdapter extends BasicListAdapter<OrderDetail> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a new row inflates and looks up its seven views; a recycled row reuses the tagged
        // holder.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_list, parent, false);
            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.address = (TextView) convertView.findViewById(R.id.address);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.num = (TextView) convertView.findViewById(R.id.num);
            mHolder.content = (TextView) convertView.findViewById(R.id.content);
            mHolder.grab = (Button) convertView.findViewById(R.id.grab);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final because the grab listener below captures it.
        final OrderDetail item = getItem(position);
        if (item != null) {
            // Course and grade names are joined with a single space.
            mHolder.title.setText(item.course_name + " " + item.grade_name);
            mHolder.time.setText(Utils.getDateYMDHM(item.training_time));
            mHolder.address.setText(item.training_address);
            mHolder.price.setText(item.price);
            // The head count reads joined/maximum followed by 人. For example, join_num 3 and
            // max_num 10 shows "3/10人".
            mHolder.num.setText(item.join_num + "/" + item.max_num + "人");
            mHolder.content.setText(item.explain);
            // Both branches set the text and the enabled state. Without this, a recycled row that
            // showed a grabbed order would leave the button disabled on an open one.
            if ("1".equals(item.grab_status)) {
                mHolder.grab.setText("已抢单");
                mHolder.grab.setEnabled(false);
            } else {
                mHolder.grab.setText("抢单");
                mHolder.grab.setEnabled(true);
            }
            // Set on every bind so the listener captures this row and not a recycled one.
            mHolder.grab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TabReservationActivity) context).showReservationDialog(position, item.id);
                }
            });
        }
        return convertView;
    }

    /**
     * Per-row cache of the views found at inflate time.
     */
    class ViewHolder {
        TextView title;
        TextView time;
        TextView address;
        TextView price;
        TextView num;
        TextView content;
        Button grab;
    }
}
