/*
 * Wraps a classroom list together with a shared img_server string; each Classroom keeps every
 * value as a string, coordinates and distance included.
 */
package com.calnotix.pinban.teacher.model.submodel;

import java.util.List;

public class ClassroomAllData {
    public String img_server;
    public List<Classroom> classroom_list;

    public static class Classroom {
        public String title, id, address, course_name, room_url, price, latitude, longitude, distance;
    }
}
