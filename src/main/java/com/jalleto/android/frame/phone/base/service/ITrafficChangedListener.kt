package com.jalleto.android.frame.phone.base.service

/**
 * 流量变化回调接口
 */
interface ITrafficChangedListener {
    /**
     * 流量变化回调
     * @param currentMonthRx 当月接收流量
     * @param currentMonthTx 当月发送流量
     */
    fun trafficChanged(currentMonthRx: Long, currentMonthTx: Long)
}
