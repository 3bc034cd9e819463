/*
 * Response wrapper that pairs the base status fields with one WeiXinPay payload.
 */
package com.calnotix.pinban.teacher.model.paymodel;

import com.calnotix.pinban.teacher.model.BaseModel;
import com.calnotix.pinban.teacher.model.paymodel.submodel.WeiXinPay;

public class WeiXinPayModel extends BaseModel {
    public WeiXinPay data;
}
