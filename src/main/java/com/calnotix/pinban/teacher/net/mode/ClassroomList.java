/*
 * Paged list of ClassroomDetail items, with a total count and an image server value for the whole
 * list.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class ClassroomList extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public int total;
    public String img_server;// 图片
    public List<ClassroomDetail> list;
}
