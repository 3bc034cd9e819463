/*
 * One media entry of a teacher, with its type and URL. Its media_url hides the inherited BaseEntry
 * field of the same name.
 */
package com.calnotix.pinban.teacher.net.mode;

public class MediaInfo extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String id;
    public String teacher_id;
    public String media_type;
    public String media_url;
    public String create_time;
    public String data_status;
}
