/*
 * Holds the seven WeChat Pay parameters as strings, one public field each.
 */
package com.calnotix.pinban.teacher.model.paymodel.submodel;

public class WeiXinPay {
    public String partnerid;
    public String noncestr;
    public String timestamp;
    public String packages;
    public String sign;
    public String appid;
    public String prepayid;
}
