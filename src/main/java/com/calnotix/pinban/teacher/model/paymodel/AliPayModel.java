/*
 * Response wrapper that pairs the base status fields with one AliPay payload.
 */
package com.calnotix.pinban.teacher.model.paymodel;

import com.calnotix.pinban.teacher.model.BaseModel;
import com.calnotix.pinban.teacher.model.paymodel.submodel.AliPay;

public class AliPayModel extends BaseModel{
    public AliPay data;
}
