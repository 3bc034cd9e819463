/*
 * Shows marker names as a single-choice column. A row whose item has isDefault set is drawn
 * checked and has no click listener. A tap on another row moves isDefault to that row's item and
 * swaps the checked look and the click listener between the two rows. When the context is a
 * ClassMarkerSelectActivity, the tap also passes the chosen item's alias and subCourse to it
 * through setSubAdapterData.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.ClassMarkerSelectActivity;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;

import java.util.List;

public class SelectMarkersAdapter extends BaseAdapter {

    Context context;

    List<MarkerInfo> list;

    LayoutInflater mInflater;

    /**
     * The row text last drawn as checked. The click handler redraws it unchecked and gives it the
     * listener when another row is chosen.
     */
    TextView selectedView;

    public SelectMarkersAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MarkerInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public MarkerInfo getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.markers_listitem, null);
            // The holder keeps this reference because the view's id is overwritten with the
            // position below, so a later findViewById on R.id.title would not find it.
            mHolder.checkBox = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        MarkerInfo item = getItem(position);
        // The position is stored as the view id so the click handler can look up the item with
        // getId().
        mHolder.checkBox.setId(position);
        if (item != null) {
            mHolder.checkBox.setText(item.name);
            if (item.isDefault) {
                setChecked(mHolder.checkBox);
                // A checked row takes no taps, so choosing the current marker again does nothing.
                mHolder.checkBox.setOnClickListener(null);
                selectedView = mHolder.checkBox;
            } else {
                setUnChecked(mHolder.checkBox);
                mHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the checked state. The old row gets this listener back so it can
                        // be chosen again, and the new row loses its listener. selectedView must
                        // be set before this, so a default row has to be bound first. A recycled
                        // row may hold the old view, which is then the tapped one.
                        setChecked((TextView) v);
                        if (selectedView != v) {
                            setUnChecked(selectedView);
                            selectedView.setOnClickListener(this);
                        }
                        selectedView = (TextView) v;
                        selectedView.setOnClickListener(null);
                        // The choice moves isDefault, so rows bound again draw it.
                        for (MarkerInfo marker : list) {
                            marker.isDefault = false;
                        }
                        getItem(v.getId()).isDefault = true;
                        // Only a ClassMarkerSelectActivity host receives the new alias and
                        // subCourse. With any other context the choice only updates this list.
                        if (context instanceof ClassMarkerSelectActivity) {
                            ((ClassMarkerSelectActivity) context).setSubAdapterData(getItem(v.getId()).alias, getItem(v.getId()).subCourse);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Checked look: a white background and the text_shen text color.
     */
    private void setChecked(TextView v) {
        v.setBackgroundResource(android.R.color.white);
        v.setTextColor(context.getResources().getColor(R.color.text_shen));
    }

    /**
     * Unchecked look: the bg background and the text_qian text color.
     */
    private void setUnChecked(TextView v) {
        v.setBackgroundResource(R.color.bg);
        v.setTextColor(context.getResources().getColor(R.color.text_qian));
    }

    class ViewHolder {

        TextView checkBox;
    }
}
