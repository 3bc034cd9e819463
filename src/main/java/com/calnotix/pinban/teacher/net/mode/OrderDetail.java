package com.calnotix.pinban.teacher.net.mode;

/**
 * @Description: 订单明细
 */
public class OrderDetail extends BaseEntry {
	/**
	 * Order record. Every field is a string, so order_status and grab_status compare as text, e.g.
	 * "2", not 2.
	 */
	private static final long serialVersionUID = 1L;
    public String id;
    public String teacher_id;
    public String explain;
    public String course_id; // 科目ID
    public String classroom_id;
    public String class_id; // 班级ID
    public String grade_name;// 学生年级
    public String price; // 价格
    public String student_phone; // 学生电话
    public String training_type; // 培训类型
    public String training_time; // 培训时间
    public String training_address; // 培训地址
    public String reservation_status; // 实时预约、后台预约
    public String order_status; //  订单状态1-未审核 2-待付款 3-待加入 4-待确认信息 5-待上课 6-已完结 7-退款中 8-已退款 9-预约失败
    public String create_time;
    public String max_num;
    public String course_name;
    /**
     * grab_price and price are separate amounts; neither is derived from the other.
     */
    public String grab_price; // 抢单籽粒钱
    public String join_num; // 报名人数
    public String update_time;
    public String grab_status; // 抢单状态   0 未开始 1 进行中 2 已结束
    public String parents_name;
}
