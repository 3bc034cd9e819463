package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.List;

/**
 * The teacher's booked classrooms: title, status, address and total price of each order.
 */
public class ClassroomOrderListAdapter extends BasicAdapter {

    List<ClassroomOrderDetail> list;

    public ClassroomOrderListAdapter(Context context) {
        super(context);
    }

    public void setData(List<ClassroomOrderDetail> l) {
        this.list = l;
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored. When nothing is held yet, the given list becomes the backing list.
     */
    public void addData(List<ClassroomOrderDetail> l) {
        if (l != null) {
            if (this.list == null) {
                this.list = l;
            } else {
                this.list.addAll(l);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public ClassroomOrderDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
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
        if (item != null) {
            mHolder.title.setText(item.title);
            mHolder.status.setText(StringUtils.getOrderStatus(item.order_status));
            mHolder.address.setText(item.address);
            mHolder.price.setText(item.total_price);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView status;
        TextView address;
        TextView price;
    }
}
