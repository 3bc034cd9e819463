/*
 * Result holding the TeacherDetail records of an organization.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class OrganizationTeachers extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public List<TeacherDetail> list;// 机构下的老师
}
