/*
 * Groups one workflow node's task, history record and opinion into a single Serializable value
 * that can be written or passed as one object.
 */
package com.jalleto.android.frame.gw.order.repair.above.component

import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo

import java.io.Serializable

class DetailNodeData(
    var task: OrderTaskInfo,
    var history: HistoryTaskInfo,
    var opinion: NodeOpinionInfo
): Serializable
