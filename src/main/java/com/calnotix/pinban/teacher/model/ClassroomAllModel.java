/*
 * Response wrapper that adds one ClassroomAllData payload to the base fields.
 */
package com.calnotix.pinban.teacher.model;

import com.calnotix.pinban.teacher.model.submodel.ClassroomAllData;

public class ClassroomAllModel extends BaseModel {
    public ClassroomAllData data;

}
