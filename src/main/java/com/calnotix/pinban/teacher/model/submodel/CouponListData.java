/*
 * One coupon in a list, with every value held as a string.
 */
package com.calnotix.pinban.teacher.model.submodel;

import android.text.TextUtils;

public class CouponListData {

    /**
     * 优惠券的类型，分别为1,2,3
     */
    private static final String COMMON = "1";
    private static final String CLASSROOM_DISCOUNT = "2";
    private static final String CLASS_DISCOUNT = "3";

    public String condition;

    public String expired_time;

    public String id;

    public String max_ratio_price;

    public String price;

    public String ratio;

    public String coupon_status;

    public String title;

    public String coupon_code;

    public String coupon_type;

    /**
     * TextUtils.equals handles null safely: a coupon_type of "1" gives true, while "2" or null
     * gives false.
     */
    public boolean isCommonCoupon() {
        return TextUtils.equals(coupon_type, COMMON);
    }
}
