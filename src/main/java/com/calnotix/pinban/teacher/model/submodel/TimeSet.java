/*
 * A date and weekday with their time slots; each slot pairs a time string with an int status.
 */
package com.calnotix.pinban.teacher.model.submodel;

import java.util.List;

public class TimeSet {
    public String date;
    public String week;
    public List<Times> time;

    public static class Times {
        public String time;
        public int status;
    }
}
