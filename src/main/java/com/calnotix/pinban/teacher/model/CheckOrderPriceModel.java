/*
 * Result of an order price check: the sum, pay and coupon prices, all held as strings.
 */
package com.calnotix.pinban.teacher.model;

public class CheckOrderPriceModel extends BaseModel {
    public CheckOrderPrice data;

    public static class CheckOrderPrice{
        public String sum_price;
        public String pay_price;
        public String coupon_price;
    }
}
