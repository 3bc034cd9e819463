/*
 * Holds the caller's teacher list and the attachment host. getView binds name, signature and
 * avatar, and wires the delete label to the hosting activity, which must be a TabTeacherActivity
 * since the context is cast to it. Removal takes two steps: the activity deletes on the server,
 * then calls delData with the same position to drop the row locally.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.TabTeacherActivity;
import com.calnotix.pinban.teacher.net.mode.TeacherDetail;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The organisation's teachers: avatar (attachmentPath + logo_url), name and signature. The delete
 * button asks TabTeacherActivity to delete on the server; delData then removes the row here.
 */
public class TeacherListAdapter extends BasicListAdapter<TeacherDetail> {

    /**
     * Prefix joined directly in front of each logo_url. Only the two-argument setData sets it.
     */
    String attachmentPath;

    public TeacherListAdapter(Context context) {
        super(context);
    }

    /**
     * The arguments come in the opposite order from CouponListAdapter.setData. The caller's list
     * is kept by reference, not copied.
     */
    public void setData(List<TeacherDetail> l, String attachmentPath) {
        this.list = l;
        this.attachmentPath = attachmentPath;
        notifyDataSetChanged();
    }

    public void delData(int position) {
        // Removal shifts every later position down by one. The notify then rebinds the rows, so
        // each delete listener captures its new position; deleting row 2 of 5 makes the old row 3
        // bind as position 2.
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * position is final because the delete listener captures it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_teacher_list, parent, false);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.sign = (TextView) convertView.findViewById(R.id.sign);
            mHolder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        TeacherDetail item = getItem(position);
        // Only the texts and avatar depend on a non-null entry. The delete listener below is
        // attached either way.
        if (item != null) {
            mHolder.name.setText(item.name);
            mHolder.sign.setText(item.signature);
            // A recycled row must not keep the previous row's avatar.
            mHolder.img.setImageDrawable(null);
            if (!StringUtils.isEmpty(item.logo_url)) {
                ImageLoader.getInstance().displayImage(attachmentPath + item.logo_url, mHolder.img);
            }
        }
        // Set on every bind so the listener captures this row's position.
        mHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabTeacherActivity) context).delTeacher(position);
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the views found at inflate time.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
        TextView sign;
        TextView delete;
    }
}
