/*
 * Response with course_list rather than data, each entry being a course id and name pair.
 */
package com.calnotix.pinban.teacher.model;

import java.util.List;

public class CourseModel extends BaseModel {
    public List<CourseName> course_list;

    public static class CourseName {
        public String id, name;
    }
}
