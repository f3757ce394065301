/*
 * Callback the service invokes after posting a new order notification.
 */
package com.jalleto.android.frame.phone.common.service;

public interface IOrderFreshListener {
    /**
     * 刷新工单列表
     */
    void freshOrder();
}
