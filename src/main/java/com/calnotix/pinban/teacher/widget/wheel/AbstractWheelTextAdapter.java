/*
 * Base for wheel data: subclasses give the item count and the text for each index. getItem
 * inflates the item layout, or reuses the given view, and puts that text into the TextView with
 * the text id.
 */
package com.calnotix.pinban.teacher.widget.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的数据适配器：每项由itemResource布局生成，文字放在itemTextResource中
 */
public abstract class AbstractWheelTextAdapter {
    private final LayoutInflater inflater;
    private final int itemResource;
    private final int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /**
     * 第index项的视图，convertView不为空时复用
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Inflated with the parent for layout params but not attached (false); the wheel draws it
        // itself.
        View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
        View text = view.findViewById(itemTextResource);
        // If the id is missing or not a TextView, the view is returned without text.
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return view;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
