/*
 * Carries the fields of an app payment request as strings, on top of the common result fields.
 */
package com.calnotix.pinban.teacher.net.mode;

public class AppPay extends BaseEntry{
	private static final long serialVersionUID = 1L;
	public String appid;
	public String packages;
	public String noncestr;
	public String timestamp;
	public String partnerid;
	public String prepayid;
	public String sign;
}
