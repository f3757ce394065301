/*
 * Snapshot stored as JSON by the fallback traffic count: last cumulative counters, month totals
 * and last update time.
 */
package com.jalleto.android.frame.phone.base.service

import java.util.Date

class TrafficMonitoringInfo(
    var totalRx: Long,//总接收端流量
    var totalTx: Long,//总发送端流量
    var currentMonthRx: Long,//当前月份接收流量
    var currentMonthTx: Long,//当前月份发送流量
    var statisticalTime: Date//当前统计时间
) {
}
