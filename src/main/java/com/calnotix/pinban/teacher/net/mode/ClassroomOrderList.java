/*
 * Paged list of ClassroomOrderDetail items, plus an image server value and a service phone.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class ClassroomOrderList extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public int total;
    public String img_server;// 图片服务器
    public String service_tel;
    public List<ClassroomOrderDetail> list;
}
