/*
 * Model of one classroom, with its location, price, facilities and media. Its timeList holds
 * TimeDetail entries, which can nest further TimeDetail lists.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class ClassroomDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String id;
    public String img_server;
    public String title;
    public String distance;
    public String course_name;
    public String number;
    public String city;
    public String area;
    public String address;
    public String max_num;
    public String price;
    public String remarks;
    public String latitude; // 纬度
    public String longitude; // 经度
    public String room_url;
    public List<String> facilities;
    public List<MediaInfo> mediaList;
    public String other;
    public List<TimeDetail> timeList;
}
