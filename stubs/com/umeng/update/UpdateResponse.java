/*
 * Stand-in for the Umeng update SDK's UpdateResponse: the newer version UmengUpdateAgent found,
 * its change log and the address of its file.
 */
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
    public String path;
}
