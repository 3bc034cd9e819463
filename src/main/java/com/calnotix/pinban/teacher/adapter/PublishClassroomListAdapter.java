/*
 * Lists classroom orders with a round check image on each row and lets the user keep at most one
 * checked. The checked state lives in each item's isSelected flag, and the adapter mirrors it in
 * two fields: selected holds the position and selectedView holds the image last drawn as checked.
 * Data changes go through the overridden notifyDataSetChanged, which finds the checked position
 * again. Binding a checked row and tapping an image also update both fields.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;

import java.util.List;

public class PublishClassroomListAdapter extends BasicAdapter {

    /**
     * Position of the checked item, or -1 for none. It is public so callers can read which row was
     * chosen.
     */
    public int selected = -1;

    /**
     * The image drawn as checked, kept so that a tap on another row can redraw it unchecked.
     */
    ImageView selectedView;

    List<ClassroomOrderDetail> list;

    public PublishClassroomListAdapter(Context context) {
        super(context);
    }

    public void setData(List<ClassroomOrderDetail> l) {
        this.list = l;
        notifyDataSetChanged();
    }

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

    /**
     * Every data change tracks again the position of the item whose isSelected flag is true, or
     * none.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Reset first so that a list with no checked item leaves -1. If several items are flagged,
        // the loop keeps the last one.
        selected = -1;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) != null && getItem(i).isSelected) {
                selected = i;
            }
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
            convertView = mInflater.inflate(R.layout.publish_classroom_item_layout, null);
            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.capacity = (TextView) convertView.findViewById(R.id.num);
            mHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final ClassroomOrderDetail item = getItem(position);
        // The position is stored in the image tag so the shared click handler finds the item for
        // this row, even after the row is recycled for another position.
        mHolder.imageView.setTag(position);
        if (item != null) {
            mHolder.title.setText(item.title);
            mHolder.price.setText(item.remarks);
            // max_num is formatted with %s into the capacity text, so a value of 30 shows as
            // 可容纳30名学生.
            mHolder.capacity.setText(String.format("可容纳%s名学生",item.max_num));

            // Both branches set a background because a recycled image may still show the state of
            // the previous row.
            if (item.isSelected) {
                mHolder.imageView.setBackgroundResource(R.drawable.rb_checked);
                selectedView = mHolder.imageView;
                selected = position;
            } else {
                mHolder.imageView.setBackgroundResource(R.drawable.rb_normal);
            }

            mHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at tap time, so the item is the one bound most recently to
                    // this image.
                    ClassroomOrderDetail item1 = getItem((Integer) v.getTag());
                    if (item1.isSelected) {
                        item1.isSelected = false;
                        v.setBackgroundResource(R.drawable.rb_normal);
                        selectedView = null;
                        selected = -1;
                    } else {
                        item1.isSelected = true;
                        v.setBackgroundResource(R.drawable.rb_checked);
                        // A recycled row may hold the remembered view, which is then the tapped one.
                        if (selectedView != null && selectedView != v) {
                            selectedView.setBackgroundResource(R.drawable.rb_normal);
                        }
                        // The old item's flag is cleared so that only the new item stays true for
                        // later binds and recounts.
                        if (selected >= 0) {
                            getItem(selected).isSelected = false;
                        }
                        selectedView = (ImageView) v;
                        selected = (Integer) v.getTag();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * True while some position is tracked.
     */
    public boolean hasSelected() {
        return selected >= 0;
    }

    /**
     * Removing an item shifts later positions, so the tracked selection is found again through
     * notifyDataSetChanged.
     */
    public void remove(int p) {
        // Needs a list to be set and p from 0 to getCount() - 1. List.remove with an int argument
        // removes by index, not by object.
        list.remove(p);
        notifyDataSetChanged();
    }

    class ViewHolder {

        TextView title;

        TextView price;

        TextView capacity;

        ImageView imageView;
    }
}
