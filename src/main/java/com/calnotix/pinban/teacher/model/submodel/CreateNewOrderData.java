/*
 * Carries only one value, order_code, as a string.
 */
package com.calnotix.pinban.teacher.model.submodel;

public class CreateNewOrderData{
    public String order_code;
}
