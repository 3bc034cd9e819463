/*
 * Paged result of ClassDetail items: total holds the overall count and list holds the returned
 * items.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class ClassList extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public int total;
    public List<ClassDetail> list;
}
