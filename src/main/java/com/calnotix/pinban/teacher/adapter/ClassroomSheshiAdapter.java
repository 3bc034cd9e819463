/*
 * setData turns a list of flags into a list of table indexes. getCount, getItem and getView then
 * all read through those indexes into the parallel NAMES and ICONS arrays. The two arrays must
 * keep the same length and order, because one index picks both the label and the icon.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The facilities of a classroom. facilities holds one "1"/"0" flag per entry of the fixed table
 * below; only the entries flagged "1" are shown.
 */
public class ClassroomSheshiAdapter extends BasicAdapter {

    /**
     * NAMES, ICONS and the incoming flag list are parallel: index j in each refers to the same
     * facility.
     */
    private static final String[] NAMES = {"黑板", "投影仪", "摄像头", "空调", "饮水机", "钢琴", "镜子",
            "木地板", "灯光", "音响", "橡胶地板"};
    private static final int[] ICONS = {R.drawable.icon_heiban, R.drawable.icon_touying,
            R.drawable.icon_shexiang, R.drawable.icon_kongtiao, R.drawable.icon_yinshui,
            R.drawable.icon_gangqin, R.drawable.icon_jingzi, R.drawable.icon_diban,
            R.drawable.icon_diandeng, R.drawable.icon_yinxiang, R.drawable.icon_xiangjiao};

    // Indexes into the table of the facilities to show.
    private List<Integer> shown = new ArrayList<Integer>();

    public ClassroomSheshiAdapter(Context context) {
        super(context);
    }

    public void setData(List<String> facilities) {
        // A fresh list replaces the old one, so rows from an earlier setData do not carry over.
        shown = new ArrayList<Integer>();
        if (facilities != null) {
            // Flags beyond the table length are ignored, and a shorter list leaves the remaining
            // facilities hidden. For example, ["1","0","1"] gives shown = [0, 2]: two rows, for
            // the first and third table entries.
            for (int j = 0, size = Math.min(facilities.size(), NAMES.length); j < size; j++) {
                // Only the exact string "1" counts. Null, "0" or any other value hides that
                // facility.
                if ("1".equals(facilities.get(j))) {
                    shown.add(j);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the number of flagged facilities, not the size of the table.
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        return NAMES[shown.get(position)];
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
            convertView = mInflater.inflate(R.layout.item_classroom_sheshi, parent, false);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.img);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Maps the row position to its table index, which then selects both the icon and the
        // label.
        int index = shown.get(position);
        mHolder.icon.setImageResource(ICONS[index]);
        mHolder.name.setText(NAMES[index]);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
