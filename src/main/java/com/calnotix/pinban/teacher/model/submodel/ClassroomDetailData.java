/*
 * Holds one classroom's details, with facilities kept as strings, a list of media entries (each a
 * type and a URL) and per-date TimeSet slots. Numeric values such as price and max_num are stored
 * as strings.
 */
package com.calnotix.pinban.teacher.model.submodel;

import java.util.List;

public class ClassroomDetailData {
    public String img_server;
    public String id;
    public String city;
    public String title;
    public String course_name;
    public String address;
    public String area;
    public String max_num;
    public String number;
    public String other;
    public String price;
    public String remarks;
    public String latitude;
    public String longitude;
    public String room_url;
    public List<String> facilities;
    public List<Media> media;
    public List<TimeSet> time_set;

    public static class Media {
        public String media_type;
        public String media_url;
    }
}
