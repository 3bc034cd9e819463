/*
 * Response wrapper that adds one CreateNewOrderData payload to the base fields.
 */
package com.calnotix.pinban.teacher.model;

import com.calnotix.pinban.teacher.model.submodel.CreateNewOrderData;

public class CreateNewOrderModel extends BaseModel {
    public CreateNewOrderData data;
}
