/*
 * Model of one review, with order, course, people, three sub-scores and the text, all kept as
 * strings.
 */
package com.calnotix.pinban.teacher.net.mode;

/**
 * 评论明细对象
 */
public class CommentDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String id;
    public String orderId;
    public String courseId;
    public String nick_name;
    public String create_time;
    public String imgUrls;
    public String dataStatus;
    public String updateTime;
    public String score;
    public String score_a;
    public String score_b;
    public String score_c;
    public String content;
    public String studentId;
    public String teacherId;
    public String organizationId;
    public String classId;
}
