/*
 * One city entry: its id, its name and the list of its areas.
 */
package com.calnotix.pinban.teacher.model.submodel;

import java.util.List;

public class AllCitiesData {
    public String id;
    public String name;
    public List<AreaModel> area;

}
