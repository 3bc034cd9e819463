package com.calnotix.pinban.teacher.interfaces;

/**
 * 编辑监听器
 */
public interface OrderEditListener {
    //编辑订单
    void editOrder(String classID, String courseId);

    //删除订单
    void deleteOrder(String classID, String courseId);
}
