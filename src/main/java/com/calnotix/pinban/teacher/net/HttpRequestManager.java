/*
 * Hands out one shared INet, which is built lazily as a NetImpl on the first call to create.
 */
package com.calnotix.pinban.teacher.net;

import com.calnotix.pinban.teacher.net.impl.NetImpl;
import com.calnotix.pinban.teacher.net.service.INet;

/**
 *
 *  管理网络请求
 *
 */
public final class HttpRequestManager {

    /**
     * Stays null until create runs. Because create is synchronized on the class, concurrent first
     * calls still build only one NetImpl.
     */
    private static INet net = null;

    /*
        生成INet实现类实例
    */
    public static synchronized INet create() {
        if (net == null) {
            net = new NetImpl();
        }
        return net;
    }
}
