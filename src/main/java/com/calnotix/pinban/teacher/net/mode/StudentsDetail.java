/*
 * Model of a student together with that student's order data: personal details, order codes and
 * status, training details, prices and payment method, all as strings.
 */
package com.calnotix.pinban.teacher.net.mode;

public class StudentsDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String age;
    public String sex;
    public String name;
    public String phone;
    public String id;
    public String organization_id;
    public String teacher_id;
    public String student_address;
    /**
     * This field hides the inherited BaseEntry.order_code.
     */
    public String order_code;
    public String order_type;
    public String order_status;
    public String order_status_name;
    public String training_type;
    public String training_time;
    public String training_address;
    public String quantity;
    public String unit_price;
    public String total_price;
    public String pay_way;
    public String course_id;
    public String class_id;
    public String coupon_id;
    public String remark;
    public String create_time;
    public String update_time;
    public String data_status;
    public String sex_name;
}
