/*
 * Renders the coupon list in a RecyclerView, choosing one of six row layouts from each coupon's
 * status and type, and can return a tapped coupon to the calling activity. getItemViewType maps a
 * CouponListData to a view type through getType. onCreateViewHolder inflates the matching layout,
 * the ViewHolder looks up the views that layout has, and onBindViewHolder fills them using the
 * same grouping of types. The list and activity are held by reference and shared with each
 * holder's click handler, which reads mJumpFrom to decide whether a tap ends the activity with a
 * result.
 */
package com.calnotix.pinban.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.model.submodel.CouponListData;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.List;

//优惠券列表的Adapter
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private final static String TAG = CouponAdapter.class.getSimpleName();
    /**
     * Status values compared against coupon_status in getType; any other status falls back to the
     * unused common layout.
     */
    private final static String COUPON_UNUSED = "1";
    private final static String COUPON_USED = "2";
    private final static String COUPON_EXPIRE = "3";
    /**
     * Only COMMON is compared in getType, so every other coupon_type value is shown with the
     * discount layouts.
     */
    private final static String COMMON = "1";
    private final static String CLASSROOM_DISCOUNT = "2";
    private final static String CLASS_DISCOUNT = "3";

    private Activity mActivity;
    private List<CouponListData> mList;
    /**
     * When 1, tapping a row returns that coupon to the caller and finishes the activity; other
     * values make taps do nothing.
     */
    private int mJumpFrom;

    public CouponAdapter(Activity activity, List<CouponListData> list, int jumpFrom) {
        mActivity = activity;
        mList = list;
        mJumpFrom = jumpFrom;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LogUtils.e(TAG, "viewType: " + viewType);
        // Types 1 to 3 are the common layouts and 4 to 6 the discount layouts, each in the order
        // unused, used, expired, matching getType.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_common_unuse, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_common_used, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_common_expire, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_discount_unuse, parent, false);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_discount_used, parent, false);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_discount_expire, parent, false);
                break;
            default:
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CouponListData model = mList.get(position);
        LogUtils.e(TAG, "viewType: " + getItemViewType(position));
        // Binding must follow the same grouping as the ViewHolder constructor, since content is
        // only looked up for types 1 to 3, and discount and discountContent only for 4 to 6.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            case 3:
                // condition is parsed as a float, so it must be empty or numeric; "50" shows the
                // threshold text and "0" hides it, with INVISIBLE keeping its space so the row
                // does not shift.
                if(!TextUtils.isEmpty(model.condition)&&Float.parseFloat(model.condition)>0){
                    holder.couponsTitleExplain.setVisibility(View.VISIBLE);
                    holder.couponsTitleExplain.setText("满" + model.condition + "可用");
                }else {
                    holder.couponsTitleExplain.setVisibility(View.INVISIBLE);
                }

                holder.content.setText(model.price);

                break;
            case 4:
            case 5:
            case 6:
                holder.couponsTitleExplain.setVisibility(View.VISIBLE);
                holder.couponsTitleExplain.setText("最高抵扣" + model.max_ratio_price + "元");
                LogUtils.e(TAG, "ratio: " + model.ratio);
                // "8.5" splits into "8" for the large digit and ".5折" for the smaller text; a
                // whole ratio such as "8" shows "8" and "折".
                String[] discounts = model.ratio.split("\\.");
                LogUtils.e(TAG, "discount: " + discounts);
                holder.discount.setText(discounts[0]);
                holder.discountContent.setText((discounts.length > 1 ? "." + discounts[1] : "") + "折");
                break;
            default:
                break;
        }
        holder.couponsTitle.setText(model.title);
        // Appending three zeros turns the seconds value into milliseconds before formatting, for
        // example "1700" becomes "1700000".
        holder.couponTime.setText(StringUtils.encodeTime(model.expired_time + "000"));
    }


    /**
     * Returns 1 to 6 from status and type; status "3" with type "2" gives 6, and an unknown status
     * gives 1. coupon_status must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    private int getType(String coupon_status, String coupon_type) {
        int type = 1;
        switch (coupon_status) {
            case COUPON_UNUSED:
                if (!TextUtils.equals(coupon_type, COMMON)) {
                    type = 4;
                }
                break;
            case COUPON_USED:
                type = TextUtils.equals(coupon_type, COMMON) ? 2 : 5;
                break;
            case COUPON_EXPIRE:
                type = TextUtils.equals(coupon_type, COMMON) ? 3 : 6;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        CouponListData model = mList.get(position);
        return getType(model.coupon_status, model.coupon_type);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView content;//通用券布局的内容
        TextView discount;//打折券打折的数字
        TextView discountContent;//打折券打折的小数部分，eg：.5折
        TextView couponsTitle;
        TextView couponsTitleExplain;
        TextView couponTime;

        LinearLayout couponLayout;//整个大的条目

        /**
         * viewType decides which layout-specific views are looked up. The title, explanation, time
         * and coupon_layout views are looked up for every type, so all six layouts must contain
         * them.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 1:
                case 2:
                case 3:
                    content = (TextView) itemView.findViewById(R.id.content);
                    break;
                case 4:
                case 5:
                case 6:
                    discount = (TextView) itemView.findViewById(R.id.discount);
                    discountContent = (TextView) itemView.findViewById(R.id.discount_content);
                    break;
                default:
                    break;
            }

            couponsTitle = (TextView) itemView.findViewById(R.id.coupons_title);
            couponsTitleExplain = (TextView) itemView.findViewById(R.id.coupons_title_explain);
            couponTime = (TextView) itemView.findViewById(R.id.coupon_time);


            couponLayout = (LinearLayout) itemView.findViewById(R.id.coupon_layout);
            couponLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.coupon_layout:
                    if(mJumpFrom == 1) {
                        Intent intent = new Intent();
                        // getLayoutPosition picks the tapped row's current coupon, which is sent
                        // as Gson JSON; coupon_amount carries the total number of coupons in the
                        // list as a string.
                        intent.putExtra("coupon", new Gson().toJson(mList.get(getLayoutPosition())));
                        intent.putExtra("coupon_amount", "" + getItemCount());
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
