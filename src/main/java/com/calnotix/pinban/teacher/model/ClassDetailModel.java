/*
 * Wraps one class's details in data. Every field is a string, numbers and coordinates included, so
 * callers must parse values such as price or max_num themselves.
 */
package com.calnotix.pinban.teacher.model;

import java.util.List;

public class ClassDetailModel extends BaseModel {

    public ClassDetail data;

    public static class ClassDetail{
        public String id;

        public String teacher_id;

        public String course_id;

        public String course_name;

        public String name;

        public String city;

        public String img_url;

        public String class_type;

        public String parents_name;

        public String price;

        public String max_num;

        public String teaching_num;

        public String comm_num;

        public String description;

        public String training_address;

        public String most_num;

        public String training_time;

        public String each_minute;

        /**
         * This list is kept apart from the single training_time string above, and nothing in this
         * class keeps the two in step.
         */
        public List<String> training_times;

        public String class_status;

        public String disturb_sort;

        public String class_state;

        public String data_status;

        public String latitude;

        public String longitude;

        public String update_time;

        public String create_time;

    }
}
