/*
 * Binds student order records to rows that show a status image, the creation time, the name, the
 * order code, the remark and a price section, along with call and price-change actions. Each bind
 * sets every view, including visibility and click listeners, because rows are recycled across
 * positions. A tap on price change is reported through a PriceEditListener set by the caller, and
 * a tap on the call icon goes to the hosting BaseActivity's call dialog.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.interfaces.PriceEditListener;
import com.calnotix.pinban.teacher.net.mode.StudentsDetail;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.List;

public class StudentsListAdapter extends BasicAdapter {

    List<StudentsDetail> list;

    /**
     * Optional. Taps on the change-price text are ignored while it is null.
     */
    private PriceEditListener priceEditListener;

    public StudentsListAdapter(Context context) {
        super(context);
    }

    public void setPriceEditListener(PriceEditListener l){
        this.priceEditListener = l;
    }

    /**
     * The adapter keeps the given list itself, and addData later appends into it.
     */
    public void setData(List<StudentsDetail> l) {
        this.list = l;
        notifyDataSetChanged();
    }

    public void addData(List<StudentsDetail> l) {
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
    public StudentsDetail getItem(int position) {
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
            // Views are looked up once per inflated row and kept in the holder, which is set as
            // the row's tag.
            convertView = mInflater.inflate(R.layout.students_item_layout, null);
            mHolder.payStatus = (ImageView) convertView.findViewById(R.id.status);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.num = (TextView) convertView.findViewById(R.id.num);
            mHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            mHolder.callImg = (ImageView) convertView.findViewById(R.id.call_phone);

            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.change_price = (TextView) convertView.findViewById(R.id.change_price);
            mHolder.price_layout = (LinearLayout) convertView.findViewById(R.id.price_layout);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final StudentsDetail item = getItem(position);
        if (item != null) {
            // order_status codes "1" to "5" pick status1, status2, status4, status5 and status6.
            // Any other code, null included, picks status8. For example, "3" shows status4.
            int statusMarkId;
            if ("1".equals(item.order_status)) {
                statusMarkId = R.drawable.status1;
            } else if ("2".equals(item.order_status)) {
                statusMarkId = R.drawable.status2;
            }else if ("3".equals(item.order_status)) {
                statusMarkId = R.drawable.status4;
            }else if ("4".equals(item.order_status)) {
                statusMarkId = R.drawable.status5;
            }else if ("5".equals(item.order_status)) {
                statusMarkId = R.drawable.status6;
            } else {
                statusMarkId = R.drawable.status8;
            }
            // Only orders with status "1" show the price section and its change button. The
            // visibility is set in both branches so a recycled row does not keep the previous
            // state.
            if (TextUtils.equals("1",item.order_status)){
                mHolder.price_layout.setVisibility(View.VISIBLE);
            }else{
                mHolder.price_layout.setVisibility(View.GONE);
            }
            mHolder.price.setText(item.total_price);
            // A new listener is created on each bind and captures this row's item, so the
            // order_code and teacher_id passed on belong to the row now shown.
            mHolder.change_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (priceEditListener != null){
                        priceEditListener.changePrice(item.order_code,item.teacher_id);
                    }
                }
            });
            mHolder.payStatus.setImageResource(statusMarkId);
            mHolder.time.setText(Utils.getDateYMDHM(item.create_time));
            // A name that StringUtils.isEmpty reports as empty is shown as blank text instead.
            mHolder.name.setText(StringUtils.isEmpty(item.name) ? "" : item.name);
            mHolder.num.setText(item.order_code);
            mHolder.remark.setText(StringUtils.isEmpty(item.remark) ? "" : item.remark);
            // The context must be a BaseActivity, since the tap casts it to that type. The dialog
            // text puts the student's name into the format, and the number to call comes from
            // phone.
            mHolder.callImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).showCallPhoneDialog(String.format("是否拨打%s的电话", item.name), item.phone);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {

        ImageView payStatus;

        TextView time;

        TextView name;

        TextView remark;

        TextView num;

        ImageView callImg;

        TextView price;

        TextView change_price;

        LinearLayout price_layout;
    }
}
