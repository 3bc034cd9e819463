/*
 * One package entry in the purchase list: its nop value and its price.
 */
package com.calnotix.pinban.teacher.net.mode;

/**
 * @Description: 购买课时交易明细列表中信息
 */
public class PackageInfo extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String nop;// 课时包
    public String price;
}
