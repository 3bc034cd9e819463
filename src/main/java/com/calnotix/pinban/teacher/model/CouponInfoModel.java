/*
 * Response wrapper that adds one CouponInfoData payload to the base fields.
 */
package com.calnotix.pinban.teacher.model;

import com.calnotix.pinban.teacher.model.submodel.CouponInfoData;

public class CouponInfoModel extends BaseModel {
    public CouponInfoData data;
}
