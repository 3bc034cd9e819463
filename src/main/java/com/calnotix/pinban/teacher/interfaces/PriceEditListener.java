package com.calnotix.pinban.teacher.interfaces;

/**
 * 改价监听
 */
public interface PriceEditListener {
    /**
     * The new price arrives as text, not as a number.
     */
    void changePrice(String orderCode, String priceText);
}
