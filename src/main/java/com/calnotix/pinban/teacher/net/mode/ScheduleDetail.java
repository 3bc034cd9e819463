/*
 * One schedule slot: its time, its status code and that status's display name.
 */
package com.calnotix.pinban.teacher.net.mode;

/**
 * @Description: 排班明细
 */
public class ScheduleDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String time;
    public String status;
    public String statusName;
}
