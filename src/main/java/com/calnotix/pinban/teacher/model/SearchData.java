/*
 * A search entry made of a title string and an integer status.
 */
package com.calnotix.pinban.teacher.model;

public class SearchData {

    public String title;

    public int status;

}
