/*
 * Model of one classroom order: who placed it, what was booked, prices, status codes and booked
 * TimeDetail slots. All values except facilities, time_use and isSelected are strings.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class ClassroomOrderDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    /**
     * This declares its own order_code, which hides the inherited BaseEntry.order_code, so code
     * using a BaseEntry reference reads a different field.
     */
    public String order_code;
    public String user_id;
    public String user_type;//  1老师 2家长
    public String user_name;// 用户姓名
    public String coupon_id;
    public String course_name;
    public String address;
    public String area;
    public String city;
    public String max_num;// 最多人数
    public String price;// 课室价格
    public String total_price;// 总价格
    public String number;// 数量
    public String create_time;// 创建时间
    public String latitude; // 纬度
    public String longitude; // 经度
    public String remarks;
    public List<String> facilities;
    public String order_status;// 1 未付款 2 已付款 3已使用 4 已退款 5 已取消
    /**
     * A primitive boolean, so it is false until the list marks the order as selected.
     */
    public boolean isSelected;// 列表中选中的状态
    public String classroom_price;// 课室价格
    public String service_phone;
    public String title;
    public String coupon_price;
    public List<TimeDetail> time_use;
}
