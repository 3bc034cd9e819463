package com.calnotix.pinban.teacher.adapter;

import android.content.Context;

import com.calnotix.pinban.teacher.net.mode.MediaInfo;

import java.util.List;

/**
 * The photos of one comment, shown like the album grid; only the order of setData's arguments
 * differs.
 */
public class MineCommentPhotosListAdapter extends MinePhotosListAdapter {

    public MineCommentPhotosListAdapter(Context context) {
        super(context);
    }

    public void setData(List<MediaInfo> l, String host) {
        setData(host, l);
    }
}
