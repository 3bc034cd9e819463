/*
 * Flat record whose fields mix three groups, marked by their suffixes: a log entry (_log),
 * organization totals (_organization) and a withdrawal request (_withdraw). All values are
 * strings, so a caller must parse amounts such as amount_log or cash_withdraw before doing
 * arithmetic on them.
 */
package com.calnotix.pinban.teacher.net.mode;

public class WithdrawDetail extends BaseEntry{
	private static final long serialVersionUID = 1L;
	public String organization_id_log;
    public String amount_log;
    public String type_log;
    public String create_time_log;
    public String update_time_log;
    public String balance_organization;
    public String expend_sum_organization;
    public String withdraw_sum_organization;
    public String cash_id_withdraw;
    public String code_withdraw;
    public String teacher_id_withdraw;
    public String name_withdraw;
    public String organization_id_withdraw;
    public String phone_withdraw;
    public String cash_withdraw;
    public String type_withdraw;
    public String apply_time_withdraw;
    public String update_time_withdraw;
    public String code_log;
}
