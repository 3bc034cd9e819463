package com.calnotix.pinban.teacher.interfaces;

/**
 * 改价监听
 */
public interface PriceEditListener {
    /**
     * Asks for a new price of the student's order orderCode; teacherId is the class's teacher.
     */
    void changePrice(String orderCode, String teacherId);
}
