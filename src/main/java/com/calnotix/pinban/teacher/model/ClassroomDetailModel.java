/*
 * Response wrapper that adds one ClassroomDetailData payload to the base fields.
 */
package com.calnotix.pinban.teacher.model;

import com.calnotix.pinban.teacher.model.submodel.ClassroomDetailData;

public class ClassroomDetailModel extends BaseModel {
    public ClassroomDetailData data;

}
