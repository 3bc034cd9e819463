package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of photo thumbnails loaded from host + media_url. The caller's list is kept as is, so
 * items added here also land in that list.
 */
public class MinePhotosListAdapter extends BasicListAdapter<MediaInfo> {

    String host;

    public MinePhotosListAdapter(Context context) {
        super(context);
    }

    public void setData(String host, List<MediaInfo> l) {
        this.host = host;
        this.list = l;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_mine_photos_list, parent, false);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        MediaInfo item = getItem(position);
        // A recycled cell must not keep the previous cell's picture.
        mHolder.img.setImageDrawable(null);
        if (item != null && !StringUtils.isEmpty(item.media_url)) {
            ImageLoader.getInstance().displayImage(host + item.media_url, mHolder.img);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }
}
