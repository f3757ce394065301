/*
 * Groups a node's task, history and opinion in one holder; unlike its counterpart above, it is not
 * Serializable.
 */
package com.jalleto.android.frame.gw.order.repair.component

import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo

class DetailNodeData(
    var task: OrderTaskInfo,
    var history: HistoryTaskInfo,
    var opinion: NodeOpinionInfo
)
