/*
 * Response holding the list of cities and a service_tel string alongside the base fields.
 */
package com.calnotix.pinban.teacher.model;

import com.calnotix.pinban.teacher.model.submodel.AllCitiesData;

import java.util.List;

public class AllCitiesModel extends BaseModel {
    public String service_tel;
    public List<AllCitiesData> data;

}
