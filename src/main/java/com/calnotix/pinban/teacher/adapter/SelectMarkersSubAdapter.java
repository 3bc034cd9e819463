/*
 * Backs a two-level expandable list from one map of marker lists keyed by alias. The groups are
 * the list stored under the alias given to setData, and each group's children are the list stored
 * under that group's own alias. For example, if alias "a" maps to marker X with alias "x" and
 * marker Y with alias "y", and "x" maps to two markers, there are two groups and group 0 has two
 * children.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;

import java.util.List;
import java.util.Map;

public class SelectMarkersSubAdapter extends BaseExpandableListAdapter {

    private static final String TAG = SelectMarkersSubAdapter.class.getSimpleName();

    /**
     * Shared by both levels. A group whose alias has no entry in the map has zero children.
     */
    Map<String, List<MarkerInfo>> markerMap;

    private LayoutInflater inflater;

    String alias;

    public SelectMarkersSubAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(String alias, Map<String, List<MarkerInfo>> markerMap) {
        this.alias = alias;
        this.markerMap = markerMap;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // There are zero groups until setData supplies a map that holds a list for alias, so the
        // other lookups only run once this count is positive.
        return markerMap != null && markerMap.get(alias) != null ? markerMap.get(alias).size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        List<MarkerInfo> children = markerMap.get(getGroup(groupPosition).alias);
        return children != null ? children.size() : 0;
    }

    @Override
    public MarkerInfo getGroup(int groupPosition) {
        return markerMap.get(alias).get(groupPosition);
    }

    @Override
    public MarkerInfo getChild(int groupPosition, int childPosition) {
        return markerMap.get(getGroup(groupPosition).alias).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return 0;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.markers_sub_listitem, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        MarkerInfo typeInfo = getGroup(groupPosition);
        if (typeInfo != null) {
            title.setText(typeInfo.name);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        View view = inflater.inflate(R.layout.markers_sub_listitem, null);

        TextView title = (TextView) view.findViewById(R.id.title);

        MarkerInfo typeInfo = getChild(groupPosition, childPosition);
        // Child rows left-align their title, while group rows keep the gravity set in the layout.
        title.setGravity(Gravity.LEFT);
        if (typeInfo != null) {
            title.setText(typeInfo.name);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {

        TextView title;
    }
}
