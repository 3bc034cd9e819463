/*
 * Paged list of OrderDetail items with a total count.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

/**
 * @Description: 订单列表
 */
public class OrderList extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public int total;
    public List<OrderDetail> list;
}
