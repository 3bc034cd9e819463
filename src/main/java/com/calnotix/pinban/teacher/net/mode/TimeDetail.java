/*
 * One time slot or day, with date, week, status, time and price. Its timeList can hold nested
 * TimeDetail entries, so a day can carry its own slots.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class TimeDetail extends BaseEntry{
    private static final long serialVersionUID = 1L;
    public String date;
    public String week;
    public String status;
    public String time;
    public List<TimeDetail> timeList;
    public String price; // 课室价格
    /**
     * The nested timeList is printed through List.toString, which calls this method on each child,
     * so nested slots appear inline.
     */
    @Override
    public String toString() {
        return "TimeDetail{" +
                "date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", status='" + status + '\'' +
                ", time='" + time + '\'' +
                ", timeList=" + timeList +
                ", price='" + price + '\'' +
                '}';
    }
}
