/*
 * Response wrapper that adds a list of CouponListData entries to the base fields.
 */
package com.calnotix.pinban.teacher.model;

import com.calnotix.pinban.teacher.model.submodel.CouponListData;

import java.util.List;

/**
 * 我的优惠券
 */
public class CouponListModel extends BaseModel {
    public List<CouponListData> data;
}
