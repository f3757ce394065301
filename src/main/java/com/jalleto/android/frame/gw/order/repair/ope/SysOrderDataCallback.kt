/*
 * Passes the synced order data map unchanged to the wrapped callback.
 */
package com.jalleto.android.frame.gw.order.repair.ope

/**
 * 同步工单数据回调
 */
internal class SysOrderDataCallback(private val callback:(orderData: HashMap<String, Any?>) -> Unit) : (HashMap<String, Any?>) -> Unit{
    override operator fun invoke(orderData: HashMap<String, Any?>){
        callback.invoke(orderData)
    }
}
