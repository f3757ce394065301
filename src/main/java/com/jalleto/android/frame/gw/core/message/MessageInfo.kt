/*
 * Holds one message record and builds it from a JSON node. The secondary constructor reads each
 * field by key, parses both timestamps with the "yyyy-MM-dd HH:mm:ss" pattern, and keeps the
 * "data" node as its JSON text rather than its fields.
 */
package com.jalleto.android.frame.gw.core.message

import com.fasterxml.jackson.databind.JsonNode
import com.jalleto.android.core.base.util.DateUtils
import java.util.Date

class MessageInfo(
    var id: String?,
    var title: String?,
    var content: String?,
    var type: String?,
    var createBy: String?,
    var createAt: Date?,
    var receiver: String?,
    var receiveAt: Date?,
    var status: Int,
    var data: String?
) {
    constructor(node: JsonNode) : this(
        node["id"]?.textValue(),
        node["title"]?.textValue(),
        node["content"]?.textValue(),
        node["type"]?.textValue(),
        node["createBy"]?.textValue(),
        DateUtils.getDateByFormat(node["createAt"]?.textValue(), "yyyy-MM-dd HH:mm:ss"),
        node["reciever"]?.textValue(),
        DateUtils.getDateByFormat(node["recieveAt"]?.textValue(), "yyyy-MM-dd HH:mm:ss"),
        node["status"]?.intValue() ?: -1,
        node["data"]?.toString()
    )
}
