/*
 * Shows comments with three scores, text, author, time and an optional photo row, passing a host
 * string on to the photo adapter. setData replaces both the list and the host, while addData
 * appends rows and updates the host. getView builds a one-photo adapter for each row and, when
 * hosted by MineCommentActivity, opens its image viewer on a tap.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.MineCommentActivity;
import com.calnotix.pinban.teacher.net.mode.CommentDetail;
import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MineCommentListAdapter extends BasicAdapter {

    List<CommentDetail> list;
    private String host;
    public MineCommentListAdapter(Context context) {
        super(context);
    }

    public void setData(List<CommentDetail> list,String host){
        this.list = list;
        this.host = host;
        notifyDataSetChanged();
    }

    /**
     * host is replaced even when list is null, so later binds use the new host with the old rows.
     */
    public void addData(List<CommentDetail> list,String host){
        this.host = host;
        if(list!=null){
            if(this.list==null){
                this.list = list;
            }else{
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public CommentDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null){
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mine_comment_item_layout,null);
            mHolder.scoreA = (TextView) convertView.findViewById(R.id.score_a);
            mHolder.scoreB = (TextView) convertView.findViewById(R.id.score_b);
            mHolder.scoreC = (TextView) convertView.findViewById(R.id.score_c);
            mHolder.content = (TextView) convertView.findViewById(R.id.content);
            mHolder.gridview = (GridView) convertView.findViewById(R.id.gridview);
            mHolder.from = (TextView) convertView.findViewById(R.id.from);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder)convertView.getTag();
        }

        final CommentDetail itemDetail = getItem(position);
        if(itemDetail!=null){
            mHolder.from.setText(itemDetail.nick_name);
            // An empty create_time sets blank text so a recycled row does not keep an earlier
            // time.
            mHolder.time.setText(!StringUtils.isEmpty(itemDetail.create_time)?Utils.getDateYMDHM2(itemDetail.create_time):"");
            mHolder.content.setText(itemDetail.content);
            mHolder.scoreA.setText(itemDetail.score_a);
            mHolder.scoreB.setText(itemDetail.score_b);
            mHolder.scoreC.setText(itemDetail.score_c);
            // imgUrls is treated as one URL: a single MediaInfo is built from it, and a new photo
            // adapter is made on every bind.
            if(!StringUtils.isEmpty(itemDetail.imgUrls)){
                mHolder.gridview.setVisibility(View.VISIBLE);
                final MineCommentPhotosListAdapter photosAdapter = new MineCommentPhotosListAdapter(context);
                final List<MediaInfo> photos = new ArrayList<>();
                final MediaInfo photo = new MediaInfo();
                photo.media_url = itemDetail.imgUrls;
                photos.add(photo);
                photosAdapter.setData(photos,host);
                mHolder.gridview.setAdapter(photosAdapter);
                mHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only MineCommentActivity can show the viewer; in any other context the
                        // tap is ignored. The viewer always opens at index 0, since the list holds
                        // one photo.
                        if(context instanceof MineCommentActivity) {
                            ((MineCommentActivity) context).showCommentImage(photos, 0);
                        }
                    }
                });

            } else {
                // Hidden for comments without images so a reused row does not keep the previous
                // row's photo.
                mHolder.gridview.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView scoreA;
        TextView scoreB;
        TextView scoreC;
        TextView content;
        GridView gridview;
        TextView from;
        TextView time;
    }
}
