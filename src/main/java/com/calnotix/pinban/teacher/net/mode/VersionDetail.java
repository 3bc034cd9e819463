/*
 * Describes an app version from the server: newest version, force flag, notes, download URL and
 * platform, all as strings.
 */
package com.calnotix.pinban.teacher.net.mode;

/**
 * @Description: 版本明细
 */
public class VersionDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String newest_version;
    public String isForce;
    public String intro;
    public String appUrl;
    public String isNewest;
    public String createTime;
    public String platform; // 平台
}
