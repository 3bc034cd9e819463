/*
 * Shows the slots of one TimeDetail in a grid, lets the user pick a contiguous run of open slots,
 * and reports the picks as a JSON array of timestamps. setData swaps in a day and resets the
 * selection. getView binds each cell and attaches a click handler that asks canSelected or
 * canUnSelected before changing selectedPositions and redrawing. check and getTimes are read once
 * picking is done, and getTimes sorts the shared selection list in place before building its
 * output.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.net.mode.TimeDetail;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.OneButtonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Grid of one-hour time slots for a single TimeDetail. The selected slots are kept in
 * selectedPositions as list positions, and the selection rules keep them one unbroken run.
 */
public class ClassroomTimeAdapter extends BaseAdapter {
    TimeDetail timeDetail;
    List<Integer> selectedPositions;
    Context context;
    LayoutInflater mInflater;
    Map<Integer, String> selectMap;

    public ClassroomTimeAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        selectedPositions = new ArrayList<>();
    }

    /**
     * Clears the selection, because the positions in selectedPositions refer to the previous time
     * list.
     */
    public void setData(TimeDetail timeDetail) {
        this.timeDetail = timeDetail;
        selectedPositions = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns zero while no data is set or timeList is null, so getItem and getView are not
        // reached before setData.
        return timeDetail != null && timeDetail.timeList != null ? timeDetail.timeList.size() : 0;
    }

    @Override
    public TimeDetail getItem(int position) {
        return timeDetail.timeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.classroom_time_griditem_layout, null);
            mHolder.nameTv = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        final TimeDetail item = getItem(position);
        if(item!=null){
            // The view id carries the position so the click listener, which receives only the
            // view, can tell which slot was tapped.
            mHolder.nameTv.setId(position);
            mHolder.nameTv.setText(item.time + "-" + Utils.getDateHMAfter(item.time, 60));
            if("0".equals(item.status)) {
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.text_disable));
                // Clearing the listener matters because a recycled cell may still hold the handler
                // from an open slot bound earlier.
                mHolder.nameTv.setOnClickListener(null);
            }else{
                mHolder.nameTv.setTextColor(context.getResources().getColor(R.color.text_green));
                mHolder.nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectedPositions.contains(v.getId())){
                            if(canUnSelected(v.getId())) {
                                v.setBackgroundResource(android.R.color.transparent);
                                // The Integer cast picks List.remove(Object); with a plain int it
                                // would remove by index instead.
                                selectedPositions.remove((Integer)v.getId());
                                // notifyDataSetChanged rebinds every cell so that each background
                                // follows selectedPositions through the check further down.
                                notifyDataSetChanged();
                            }
                        }else{
                            if(canSelected(v.getId())){
                                v.setBackgroundResource(R.drawable.time_selected_bg);
                                selectedPositions.add(v.getId());
                                notifyDataSetChanged();
                            }else{
                                // Reached when the tapped slot touches no selected slot, for
                                // example tapping 5 while 1 and 2 are selected.
                                OneButtonDialog dialog = new OneButtonDialog(context, null, "请按顺序选择使用的时间哦", "取消", null);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }
                    }
                });
            }

            // The background is set on every bind because convertView may come from a row with a
            // different selection state.
            if(selectedPositions.contains(position)){
                mHolder.nameTv.setBackgroundResource(R.drawable.time_selected_bg);
            }else{
                mHolder.nameTv.setBackgroundResource(android.R.color.transparent);
            }
        }

        return convertView;
    }

    public boolean check(){
        return selectedPositions.size()>0;
    }

    public String getTimes(){
        //将时间按照从小到大顺序排列
        Collections.sort(selectedPositions, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });
        JSONArray array = new JSONArray();
        for(int i=0;i<selectedPositions.size();i++){
            // Each selected slot becomes unix seconds parsed from "date time".
            array.put(Utils.getTimeMillis(String.format("%s %s", timeDetail.date, timeDetail.timeList.get(selectedPositions.get(i)).time)));
        }
        return array.toString();
    }

    /**
     * An empty selection accepts any slot; otherwise the slot must touch a selected neighbour,
     * checking only the right one at index 0 and only the left one at the last index. With {3,4}
     * selected, 2 and 5 pass and 7 fails, so picks always grow a single run.
     */
    public boolean canSelected(int cur){
        return selectedPositions.size() == 0 ? true : (cur == 0 ? selectedPositions.contains(cur + 1) : cur == getCount() - 1 ? selectedPositions.contains(cur - 1) : selectedPositions.contains(cur - 1)||selectedPositions.contains(cur+1));
    }

    /**
     * A lone pick can always go; otherwise a slot may go only if it is at either end of the list
     * or lacks a selected neighbour on one side. With {2,3,4}, 2 and 4 pass but 3 fails, because
     * removing it would split the run.
     */
    public boolean canUnSelected(int cur){
        return selectedPositions.size()==1 ? true : (cur == 0 || cur == getCount() - 1 || !selectedPositions.contains(cur-1) || !selectedPositions.contains(cur+1));
    }

    public TimeDetail getTime(){
        return timeDetail;
    }

    class ViewHolder{
        TextView nameTv;
    }
}
