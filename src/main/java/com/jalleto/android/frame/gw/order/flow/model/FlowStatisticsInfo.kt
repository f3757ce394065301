/*
 * Plain holder for the counts of preemptable, pending and expired tasks.
 */
package com.jalleto.android.frame.gw.order.flow.model

class FlowStatisticsInfo(var preemptCount: Int//当前待抢占任务数量
                         , var awaitCount: Int//当前待办任务数量
                         , var outmodedCount: Int//当前已过期任务数量
)
