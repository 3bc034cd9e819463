/*
 * Result that holds the StudentsDetail records of a class in its list.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class ClassStudents extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public List<StudentsDetail> list;
}
