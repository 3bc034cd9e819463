/*
 * Reuses the base list adapter's storage unchanged and supplies only getView. It binds each Baidu
 * map PoiInfo's name and address into a recycled two-line row.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.calnotix.pinban.teacher.R;

/**
 * Places found by the address search: name and address of each. setData(null) empties the list.
 */
public class SearchAddressListAdapter extends BasicListAdapter<PoiInfo> {

    public SearchAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a new row inflates and looks up its views; a recycled row reuses the tagged holder.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_address_list, parent, false);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        PoiInfo item = getItem(position);
        // A null entry skips binding, so a recycled row keeps the place it last showed.
        if (item != null) {
            mHolder.name.setText(item.name);
            mHolder.address.setText(item.address);
        }
        return convertView;
    }

    /**
     * Per-row cache of the name and address views.
     */
    class ViewHolder {
        TextView name;
        TextView address;
    }
}
