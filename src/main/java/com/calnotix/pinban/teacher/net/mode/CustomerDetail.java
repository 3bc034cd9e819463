/*
 * Model of one customer in the follow-up list: contact details, visit count and last service data.
 */
package com.calnotix.pinban.teacher.net.mode;

/**
 * @Description: 客户回访
 */
public class CustomerDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String userName;
    public String mobile;
    public String count;
    public String lastServiceTotal;
    public String lastServiceTime;
    public String avatar;
}
