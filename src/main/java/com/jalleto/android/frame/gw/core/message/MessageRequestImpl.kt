/*
 * Sends message requests to the "frServe" server and maps the JSON replies into MessageInfo pages.
 * queryList posts paging and read-status fields and fills a PageInfo from the reply. readOne and
 * readAll post to update endpoints and ignore what comes back.
 */
package com.jalleto.android.frame.gw.core.message

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.request.PageInfo

class MessageRequestImpl : BaseRequest(), MessageRequest {
    override fun queryList(status: ReadStatus, page: Int, pageSize: Int): PageInfo<MessageInfo> {
        // For example, page 2 with pageSize 20 posts pageIndex "2", pageSize "20" and readStatus
        // set to status.code.
        val gMobileResult = postWithQueryCache(
            getServer("frServe").getUrl(URL_LIST), arrayListOf(
                HttpTextEntity("pageIndex", "$page"),
                HttpTextEntity("pageSize", "$pageSize"),
                HttpTextEntity("readStatus", status.code)
            )
        )
        val messageList = arrayListOf<MessageInfo>()
        // The requested page and size with zero totals are returned unchanged when the reply is
        // not a JsonNode or lacks any of the four paging keys. In that case no records are parsed.
        // messageList is held by reference, so records added below show up in the returned
        // pageInfo.
        val pageInfo = PageInfo(page, pageSize, 0, 0, messageList)
        (gMobileResult.jackResult as? JsonNode)?.let { jsonNode ->
            // Paging info is only applied when all four values are present
            val pageIndex = jsonNode["pageIndex"]?.intValue() ?: return pageInfo
            val size = jsonNode["pageSize"]?.intValue() ?: return pageInfo
            val total = jsonNode["total"]?.intValue() ?: return pageInfo
            val totalPage = jsonNode["totalPages"]?.intValue() ?: return pageInfo
            // The server's own paging values replace the requested ones.
            pageInfo.pageIndex = pageIndex
            pageInfo.pageSize = size
            pageInfo.total = total
            pageInfo.totalPage = totalPage
            (jsonNode["records"] as? ArrayNode)?.let { jsonNodeList ->
                for (jsonNode in jsonNodeList) {
                    // This jsonNode is one record and shadows the outer reply node.
                    messageList.add(MessageInfo(jsonNode))
                }
            }
        }
        return pageInfo
    }

    override fun readOne(message: MessageInfo) {
        // Only the message id is sent, as the "id" field.
        post(getServer("frServe").getUrl(URL_READ), arrayListOf(HttpTextEntity("id", message.id)))
    }

    override fun readAll() {
        // No fields are sent, so the call covers all messages.
        post(getServer("frServe").getUrl(URL_READ_ALL), emptyList())
    }

    companion object {
        const val URL_LIST = "message/page"
        const val URL_READ = "message/update"
        const val URL_READ_ALL = "message/readAll"
    }
}
