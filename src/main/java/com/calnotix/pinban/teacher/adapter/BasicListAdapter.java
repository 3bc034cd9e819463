package com.calnotix.pinban.teacher.adapter;

import android.content.Context;

import java.util.List;

/**
 * Base for list adapters over one list of rows: the list is the caller's own (setData keeps the
 * reference), pages are appended to it.
 */
public abstract class BasicListAdapter<T> extends BasicAdapter {

    List<T> list;

    public BasicListAdapter(Context context) {
        super(context);
    }

    public void setData(List<T> l) {
        this.list = l;
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored. When nothing is held yet, the given list becomes the backing list.
     */
    public void addData(List<T> l) {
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
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
