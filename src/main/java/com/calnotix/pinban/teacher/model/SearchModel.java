/*
 * Holds a list of SearchData entries; unlike most models here, it does not extend BaseModel and so
 * has no status check.
 */
package com.calnotix.pinban.teacher.model;

import java.util.List;

public class SearchModel {

    public List<SearchData> data;
}
