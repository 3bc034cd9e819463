/*
 * Details of a single coupon. Every value, including price, the dates and coupon_type, is a string
 * that callers must parse.
 */
package com.calnotix.pinban.teacher.model.submodel;

public class CouponInfoData {
    public String price;

    public String number_sum;

    public String title;

    public String condition;

    public String coupon_code;

    public String create_time;

    public String update_time;

    public String expired_time;

    public String coupon_type;

    public String class_id;
}
