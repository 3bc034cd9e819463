/*
 * Abstract list adapter base that keeps a Context and a LayoutInflater built from it once, for
 * subclasses in this package.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BasicAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;

    public BasicAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
}
