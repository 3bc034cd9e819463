/*
 * Model of one class, with its course, teacher, location, price and status fields, all kept as
 * strings. ClassList holds these in its list.
 */
package com.calnotix.pinban.teacher.net.mode;

public class ClassDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String course_id;
    public String teacher_id;
    public String description;
    public String max_num;
    public String img_url;
    public String training_address;
    public String city;
    public String area;
    public String training_time;
    public String price;
    public String teaching_num;
    public String longitude;
    public String latitude;
    public String class_type;
    public String class_state;
    public String class_type_name;
    public String class_status;
    public String class_status_name;
    public String sign_up;
    public String disturb_sort;
    public String comm_num;
    public String create_time;
    public String update_time;
    public String data_status;

    /**
     * Prints every field of this class as name='value', in declaration order. A null field prints
     * as 'null', so id "7" with no name gives ClassDetail{id='7', name='null', ...}. The inherited
     * BaseEntry fields such as status and message are not printed.
     */
    @Override
    public String toString() {
        return "ClassDetail{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", course_id='" + course_id + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", description='" + description + '\'' +
                ", max_num='" + max_num + '\'' +
                ", img_url='" + img_url + '\'' +
                ", training_address='" + training_address + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", training_time='" + training_time + '\'' +
                ", price='" + price + '\'' +
                ", teaching_num='" + teaching_num + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", class_type='" + class_type + '\'' +
                ", class_state='" + class_state + '\'' +
                ", class_type_name='" + class_type_name + '\'' +
                ", class_status='" + class_status + '\'' +
                ", class_status_name='" + class_status_name + '\'' +
                ", sign_up='" + sign_up + '\'' +
                ", disturb_sort='" + disturb_sort + '\'' +
                ", comm_num='" + comm_num + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", data_status='" + data_status + '\'' +
                '}';
    }
}
