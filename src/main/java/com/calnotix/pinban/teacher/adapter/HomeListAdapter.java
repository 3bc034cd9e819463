/*
 * Lists ClassDetail entries in an adapter built on BasicAdapter, using its inflater and context,
 * and lets a row be edited or deleted while nobody has signed up. setData replaces the backing
 * list and addData appends pages to it. getView binds a recycled row from a ClassDetail and
 * attaches fresh edit and delete handlers. Those handlers forward the class and teacher ids to the
 * OrderEditListener given through setOrderEditListener, and deletion passes through a confirmation
 * dialog first.
 */
package com.calnotix.pinban.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.interfaces.OrderEditListener;
import com.calnotix.pinban.teacher.net.mode.ClassDetail;
import com.calnotix.pinban.teacher.utils.DialogUtils;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.PriceViewGroup;
import com.calnotix.pinban.teacher.widget.ProgressView;

import java.util.List;

public class HomeListAdapter  extends BasicAdapter{

    private final static String TAG = HomeListAdapter.class.getSimpleName();

    private List<ClassDetail> list;
    /**
     * Receives edit and delete requests; while it is null, taps that pass the sign-up check do
     * nothing.
     */
    private OrderEditListener mOrderEditListener;

    public HomeListAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list outright, so passing null empties the view through getCount.
     */
    public void setData(List<ClassDetail> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored. The first list passed in is kept, and later pages are added into that
     * same list object, so the caller's list grows too.
     */
    public void addData(List<ClassDetail> list){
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
    public ClassDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null){
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_item_layout,null);

            mHolder.morePriceLayout = (RelativeLayout) convertView.findViewById(R.id.more_price_ll);
            mHolder.morePriceView = (PriceViewGroup) convertView.findViewById(R.id.more_price);

            mHolder.studentCountLayout = (LinearLayout) convertView.findViewById(R.id.students_count_ll);
            mHolder.singlePriceLayout = (LinearLayout) convertView.findViewById(R.id.single_price_ll);
            mHolder.studentCountView = (ProgressView) convertView.findViewById(R.id.students_count);

            mHolder.curCount = (TextView) convertView.findViewById(R.id.cur_person);
            mHolder.totalCount = (TextView) convertView.findViewById(R.id.total_person);

            mHolder.coursePrice = (TextView) convertView.findViewById(R.id.course_price);
            mHolder.courseNum = (TextView) convertView.findViewById(R.id.course_num);

            mHolder.orderStatus = (TextView) convertView.findViewById(R.id.status);
            mHolder.orderTitle = (TextView) convertView.findViewById(R.id.title);
            mHolder.courseTime = (TextView) convertView.findViewById(R.id.course_time);
            mHolder.courseAddress = (TextView) convertView.findViewById(R.id.course_address);
            mHolder.remark = (TextView) convertView.findViewById(R.id.class_intro);

            mHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_layout);
            mHolder.editOrder = (TextView) convertView.findViewById(R.id.edit_order);
            mHolder.deleteOrder = (TextView) convertView.findViewById(R.id.delete_order);

            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder)convertView.getTag();
        }

        final ClassDetail itemDetail = getItem(position);
        if(itemDetail!=null){
            mHolder.orderStatus.setText(itemDetail.class_status_name);
            // Status "1" gets the green badge and every other status the blue one.
            if("1".equals(itemDetail.class_status)){
                mHolder.orderStatus.setBackgroundResource(R.color.text_green);
            }else{
                mHolder.orderStatus.setBackgroundResource(R.color.blue_bg);
            }
            mHolder.orderTitle.setText(itemDetail.name);
            mHolder.courseTime.setText(Utils.getDateYMDHM(itemDetail.training_time));
            mHolder.courseAddress.setText(itemDetail.training_address);
            // class_state, when present, is appended directly after the description with no
            // separator.
            String description = itemDetail.description;
            if(!TextUtils.isEmpty(itemDetail.class_state)){
                description = description + itemDetail.class_state;
            }
            LogUtils.e(TAG,itemDetail.toString());
            mHolder.remark.setText(description);

            // Progress is sign_up out of max_num, for example 3 of 10. Both strings are parsed
            // with Integer.parseInt, which throws NumberFormatException if they are not whole
            // numbers.
            mHolder.studentCountView.setProgress(Integer.parseInt(itemDetail.sign_up),Integer.parseInt(itemDetail.max_num));
            mHolder.totalCount.setText(itemDetail.max_num);
            mHolder.curCount.setText(itemDetail.sign_up);

            mHolder.coursePrice.setText(itemDetail.price);
            mHolder.courseNum.setText("/"+itemDetail.teaching_num + "节课");
            // The multi-price block is hidden and the single price and student count are shown on
            // every bind, because a reused row may carry other visibility.
            mHolder.morePriceLayout.setVisibility(View.GONE);
            mHolder.studentCountLayout.setVisibility(View.VISIBLE);
            mHolder.singlePriceLayout.setVisibility(View.VISIBLE);
        }

        // Status "4" hides both the edit and the delete button.
        if(TextUtils.equals(itemDetail.class_status,"4")) {
            mHolder.editLayout.setVisibility(View.GONE);
        }else {
            mHolder.editLayout.setVisibility(View.VISIBLE);
        }

        // Any sign-up locks the row: both buttons are disabled and switch to the paler colours and
        // rect drawables. The else branch restores them, because rows are reused.
        if(Integer.parseInt(itemDetail.sign_up)>0){
            mHolder.editOrder.setEnabled(false);
            mHolder.deleteOrder.setEnabled(false);
            mHolder.editOrder.setTextColor(context.getResources().getColor(R.color.text_shen1));
            mHolder.editOrder.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black1_rect));
            mHolder.deleteOrder.setTextColor(context.getResources().getColor(R.color.text_orange1));
            mHolder.deleteOrder.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.orange1_rect));
        }else{
            mHolder.editOrder.setEnabled(true);
            mHolder.deleteOrder.setEnabled(true);
            mHolder.editOrder.setTextColor(context.getResources().getColor(R.color.text_shen));
            mHolder.editOrder.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_rect));
            mHolder.deleteOrder.setTextColor(context.getResources().getColor(R.color.text_orange));
            mHolder.deleteOrder.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.orange_rect));
        }

        // Listeners are recreated on each bind so they capture this row's itemDetail rather than
        // the item a reused view showed before.
        mHolder.editOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-up count is checked again at tap time, and a toast is shown instead of
                // editing.
                if(Integer.parseInt(itemDetail.sign_up)>0){
                    ToastUtils.showTextToast("已有学生报名，不可修改!");
                }else{
                    if(mOrderEditListener!=null){
                        mOrderEditListener.editOrder(itemDetail.id,itemDetail.teacher_id);
                    }
                }
            }
        });

        mHolder.deleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Integer.parseInt(itemDetail.sign_up)>0){
                    ToastUtils.showTextToast("已有学生报名，不可删除!");
                }else{
                    // The delete request is only forwarded from the dialog's positive button,
                    // after the user confirms.
                    MaterialDialog.ButtonCallback onPositiveCallback = new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            if(mOrderEditListener!=null){
                                mOrderEditListener.deleteOrder(itemDetail.id,itemDetail.teacher_id);
                            }
                        }
                    };
                    DialogUtils.defaultMaterialDialog(context, "提示", "您确定要删除该班级？", onPositiveCallback);
                }

            }
        });
        return convertView;
    }

    public void setOrderEditListener(OrderEditListener mOrderEditListener) {
        this.mOrderEditListener = mOrderEditListener;
    }

    class ViewHolder{
        RelativeLayout morePriceLayout;
        PriceViewGroup morePriceView;
        LinearLayout studentCountLayout;
        LinearLayout singlePriceLayout;
        ProgressView studentCountView;
        TextView curCount;
        TextView totalCount;
        TextView coursePrice;
        TextView courseNum;
        TextView orderStatus;
        TextView orderTitle;
        TextView courseTime;
        TextView courseAddress;
        TextView remark;

        LinearLayout editLayout;
        TextView editOrder;
        TextView deleteOrder;
    }
}
