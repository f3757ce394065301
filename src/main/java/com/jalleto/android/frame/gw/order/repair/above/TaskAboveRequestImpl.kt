/*
 * Runs the repair-order workflow against the server that BaseRequest.getServer("frServe")
 * resolves. Each method builds either a list of HttpTextEntity form fields or a JSON body, and
 * sends it with get, post or postBody. Most methods then check isSuccess and throw
 * RuntimeException with the server message. They cast jackResult to a Jackson JsonNode and wrap
 * it, or its "data" child, in a model object. Flow methods share the fixed PROCESS_KEY and the
 * endpoint paths in the companion object. saveCreateTaskFlow yields the bizKey, and
 * startCreateTaskFlow sends the bizKey it is given both as bizKey and as forId.
 */
package com.jalleto.android.frame.gw.order.repair.above

import android.accounts.NetworkErrorException
import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.IntNode
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.gw.core.task.OrderStatus
import com.jalleto.android.frame.gw.core.task.OrderType
import com.jalleto.android.frame.gw.order.flow.model.FlowCreateInfo
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo
import com.jalleto.android.frame.gw.order.flow.model.FlowParam
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.gw.order.flow.model.NodeOpinionInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderDataInfo
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.request.PageInfo
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

/**
 * 抢修任务请求接口实现
 *
 */
class TaskAboveRequestImpl : BaseRequest(), TaskAboveRequest {

    /**
     * Reads the count from the "maintenanceUp" field of the result object, the same text as
     * PROCESS_KEY. A result that is not a JsonNode throws. A missing field gives 0, and Jackson's
     * intValue also gives 0 for a non-numeric field.
     */
    override fun queryOrderCount(userInfo: UserInfo): Int {
        val value = get(BaseRequest.getServer("frServe").getUrl(URL_QUERY_DISPOSE_COUNT), emptyList())
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到工单数量")
        // The return inside apply is a non-local return from queryOrderCount, so the fallback
        // below runs only when the field is absent.
        json["maintenanceUp"]?.apply {
            return intValue()
        }
        return 0
    }

    /**
     * Here the whole result must be an IntNode. A result of any other node type, such as a
     * LongNode or a text node, falls through to 0 instead of throwing.
     */
    override fun queryNoticeVoiceCount(): Int {
        val value = get(BaseRequest.getServer("frServe").getUrl(URL_QUERY_NOTICE_VOICE_COUNT), emptyList())
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        (value.jackResult as? IntNode)?.apply {
            return intValue()
        }
        return 0
    }

    /**
     * Sends the single bizKey form field. A failed response throws with the server message, and a
     * successful one returns nothing.
     */
    override fun updateNoticeVoiceStatus(bizKey: String) {
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("bizKey", bizKey)
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_UPDATE_NOTICE_VOICE_STATUS), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
    }

    /**
     * The menu name selects the list endpoint, and any unrecognised name falls back to the waiting
     * list. Paging, an address search and an optional date range are added as form fields. The
     * JSON page is then copied into a PageInfo.
     */
    override fun queryTaskList(userInfo: UserInfo, menu: MenuInfo, searchContent: String?, orderType: OrderType, orderStatus: OrderStatus?, customMap: Map<String, String>, page: Int, pageSize: Int): PageInfo<OrderTaskInfo> {
        val listExtra = mutableListOf<HttpTextEntity>()
        val url = when (menu.name) {
            "all" -> {
                //当前登录用户是分公司管理员或分公司人员时，按创建人查询
                if (userInfo.isRole("sub_company_admin")
                        || userInfo.isRole("sub_company")) {
                    // Only the "all" menu adds this filter, and only for users with either
                    // sub-company role. Other users see the full list.
                    listExtra += HttpTextEntity("creator", userInfo.realName)
                }
                URL_ALL_LIST
            }
            "dispose" -> URL_DISPOSE_LIST
            "complete" -> URL_COMPLETE_LIST
            "finish" -> URL_FINISH_LIST
            "waiting" -> URL_WAITING_LIST
            "backing" -> URL_BACK_LIST
            "destroy" -> URL_DESTROY_LIST
            else -> URL_WAITING_LIST
        }
        // Every list request carries the process key and the caller's page and pageSize, whichever
        // endpoint is chosen.
        listExtra += HttpTextEntity("processKey", PROCESS_KEY)
        listExtra += HttpTextEntity("pageIndex", page.toString())
        listExtra += HttpTextEntity("pageSize", pageSize.toString())
        // The search text is sent as "address" only for these four menus. The waiting, backing and
        // destroy lists ignore searchContent.
        when (menu.name) {
            "all",
            "dispose",
            "complete",
            "finish" -> {
                if (!TextUtils.isEmpty(searchContent))
                    listExtra += HttpTextEntity("address", searchContent)
            }
        }
        // Custom ranges are keyed by menu name plus a suffix. For menu "dispose", the keys are
        // "dispose_start" and "dispose_end", and both must be present for either to be sent.
        val startTime = customMap[menu.name + "_start"]
        val endTime = customMap[menu.name + "_end"]
        if (startTime != null && endTime != null) {
            listExtra += HttpTextEntity("startTime", startTime)
            listExtra += HttpTextEntity("endTime", endTime)
        } else if (menu.name == "all") {
            listExtra += HttpTextEntity("startTime", DateUtils.getStringByFormat(monthAgo, "yyyy-MM-dd HH:mm:ss"))
            listExtra += HttpTextEntity("endTime", DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss"))
        }
        val value = post(BaseRequest.getServer("frServe").getUrl(url), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val list = mutableListOf<OrderTaskInfo>()
        // pageDate holds the same list object that is filled below, so rows added later show up in
        // the returned page. Until the JSON is parsed, totals are 0 and the page numbers are the
        // requested ones.
        val pageDate = PageInfo<OrderTaskInfo>(page, pageSize, 0, 0, list)
        val json = value.jackResult as? JsonNode ?: return pageDate
        // Two naming schemes are accepted: pageIndex/pageSize/totalPages or current/size/pages. If
        // any of the four values is missing under both names, the empty page with the requested
        // numbers is returned.
        val pageIndex = json["pageIndex"]?.intValue()
                ?: json["current"]?.intValue()
                ?: return pageDate
        //每页数量
        val size = json["pageSize"]?.intValue()
                ?: json["size"]?.intValue() ?: return pageDate
        //查询总数
        val total = json["total"]?.intValue() ?: return pageDate
        //总页数
        val totalPage = json["totalPages"]?.intValue()
                ?: json["pages"]?.intValue() ?: return pageDate
        // The server's paging values replace the requested ones only after all four have been
        // found.
        pageDate.pageIndex = pageIndex
        pageDate.pageSize = size
        pageDate.total = total
        pageDate.totalPage = totalPage
        (json["records"] as? ArrayNode)?.forEach {
            list += OrderTaskInfo(it)
        }
        return pageDate
    }

    /**
     * Looks up the detail by business id and table name and sets the "original" flag. The result
     * must be a non-empty JSON object or array, otherwise the same "not found" RuntimeException is
     * thrown.
     */
    override fun queryTaskDetail(bizKey: String, tableName: String): OrderDataInfo {
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("id", bizKey)
        listExtra += HttpTextEntity("tbne", tableName)
        listExtra += HttpTextEntity("original", "true")
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_ORDER_DETAIL), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程详情")
        if (json.isEmpty())
            throw RuntimeException("未查询到流程详情")
        return OrderDataInfo(json)
    }

    /**
     * Uses the same detail endpoint as the bizKey overload, but keys the lookup by
     * processInstanceId and taskId. It does not send the "original" field.
     */
    override fun queryTaskDetail(processInstanceId: String, taskId: String, tableName: String): OrderDataInfo {
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("processInstanceId", processInstanceId)
        listExtra += HttpTextEntity("taskId", taskId)
        listExtra += HttpTextEntity("tbne", tableName)
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_ORDER_DETAIL), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程详情")
        if (json.isEmpty())
            throw RuntimeException("未查询到流程详情")
        return OrderDataInfo(json)
    }

    /**
     * The start configuration must sit under a "data" child. Its absence throws, even when the
     * call itself succeeded.
     */
    override fun queryCreateTaskFlow(): FlowCreateInfo {
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("processKey", PROCESS_KEY)
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_PROCESS_START_INFO), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程创建信息")
        val data = json["data"] ?: throw RuntimeException("无效的流程data数据")
        return FlowCreateInfo(data)
    }

    /**
     * Uploads attachments, then saves the form without starting the flow. forId is the given
     * bizKey, or a new UUID when bizKey is null. Only MultimediaInfo items are uploaded, each
     * tagged with forId as both forId and forNode. Uploads run one by one through MobileRequest
     * before the save request is sent.
     */
    override fun saveCreateTaskFlow(info: FlowCreateInfo, data: HashMap<String, Any?>, multimedia: List<Multimedia>, bizKey: String?): String {
        val forId = bizKey ?: AppUtils.getUUid()
        multimedia.forEach {
            if (it !is MultimediaInfo)
                return@forEach
            it.forId = forId
            it.forNode = forId
            getModelObject(MobileRequest::class.java).uploadFile(it)
        }
        val rules = info.task.table
        // The form is filed under the first table rule, so at least one rule must exist.
        if (rules.isEmpty())
            throw RuntimeException("表规则为空")
        val dataForm = JSONObject()
        val jsonObj = JSONObject()
        // Null values and values whose text is empty are dropped, so the server never receives
        // blank fields.
        data.forEach {
            if (it.value == null || TextUtils.isEmpty(it.value.toString()))
                return@forEach
            jsonObj.put(it.key, it.value)
        }
        // A rule with a null table name files the form under an empty key.
        dataForm.put(rules[0].table ?: "", jsonObj)
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("dataForm", dataForm.toString())
        listExtra += HttpTextEntity("tableRules", info.tableRules.toString())
        listExtra += HttpTextEntity("processKey", PROCESS_KEY)
        listExtra += HttpTextEntity("processVersion", info.processVersion.toString())
        // A new order sends an empty bizKey, while forId still carries the generated UUID.
        listExtra += HttpTextEntity("bizKey", bizKey ?: "")
        listExtra += HttpTextEntity("taskDefinitionKey", info.task.taskDefinitionKey)
        listExtra += HttpTextEntity("forId", forId)
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_SAVE_INFO), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val json = value.jackResult as? JsonNode
                ?: throw RuntimeException("保存结果无效，${value.jackResult}")
        // A caller-supplied bizKey wins. Otherwise the key comes from the response, and a missing
        // or non-text "bizKey" throws.
        val bizID = bizKey ?: json["bizKey"]?.textValue()
        return bizID ?: throw RuntimeException("保存结果无效，未返回bizKey数据")
    }

    /**
     * Starts the flow and completes its first node in one request. It builds the form like
     * saveCreateTaskFlow and adds the bizKey as "id", and it sends bizKey as both bizKey and
     * forId.
     */
    override fun startCreateTaskFlow(bizKey: String, info: FlowCreateInfo, data: HashMap<String, Any?>, multimedia: List<Multimedia>, node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        val rules = info.task.table
        if (rules.isEmpty())
            throw RuntimeException("表规则为空")
        val dataForm = JSONObject()
        val jsonObj = JSONObject()
        data.forEach {
            if (it.value == null || TextUtils.isEmpty(it.value.toString()))
                return@forEach
            jsonObj.put(it.key, it.value)
        }
        //开始节点请求时也需传入ID
        jsonObj.put("id", bizKey)
        dataForm.put(rules[0].table ?: "", jsonObj)
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("dataForm", dataForm.toString())
        listExtra += HttpTextEntity("tableRules", info.tableRules.toString())
        // FlowParam's JSON is extended with fixed "inner"/"agree" fields, so this path only ever
        // submits an agree action.
        val json = FlowParam(PROCESS_KEY,
                "",
                node,
                userList,
                opinion ?: ""
        ).toJson()
        json.put("formType", "inner")
        json.put("actionName", "agree")
        json.put("action", "agree")
        listExtra += HttpTextEntity("flowParam", json.toString())
        listExtra += HttpTextEntity("processKey", PROCESS_KEY)
        listExtra += HttpTextEntity("taskDefinitionKey", info.task.taskDefinitionKey)
        listExtra += HttpTextEntity("bizKey", bizKey)
        listExtra += HttpTextEntity("forId", bizKey)
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_START_AND_COMPLETE), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
    }

    /**
     * Each entry under data.historic becomes a HistoryTaskInfo, in server order. If "data" or
     * "historic" is missing, the call throws rather than returning an empty list.
     */
    override fun queryHistoryTaskList(taskId: String, bizKey: String, processInstanceId: String): List<HistoryTaskInfo> {
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_HISTORY_TASK), arrayListOf(
                HttpTextEntity("taskId", taskId),
                HttpTextEntity("bizKey", bizKey),
                HttpTextEntity("processInstanceId", processInstanceId)
        ))
        if (!value.isSuccess)
            throw RuntimeException("queryHistoryTask:" + value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("无效的json数据")
        val historic = json["data"]?.get("historic") ?: throw RuntimeException("无效的json数据")
        val list = mutableListOf<HistoryTaskInfo>()
        historic.forEach {
            list += HistoryTaskInfo(it)
        }
        return list
    }

    /**
     * Sends only bizKey to the history endpoint and returns the process instance id found in the
     * response.
     */
    override fun queryHistoryTask(bizKey: String): String {
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_HISTORY_TASK), arrayListOf(
                HttpTextEntity("bizKey", bizKey)
        ))
        if (!value.isSuccess)
            throw RuntimeException("queryHistoryTask:" + value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("无效的json数据")
        // A missing "data" or "processInstanceId", or a value that is not text, ends in the
        // RuntimeException.
        return json["data"]?.get("processInstanceId")?.textValue() ?: throw RuntimeException("无效的json数据")
    }

    /**
     * Requires a JsonNode result. Each of its elements becomes a NodeOpinionInfo, so an empty
     * array yields an empty list.
     */
    override fun queryNodeOpinionList(processInstanceId: String): List<NodeOpinionInfo> {
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_NODE_OPINION), arrayListOf(
                HttpTextEntity("processInstanceId", processInstanceId)
        ))
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程记录信息")
        return mutableListOf<NodeOpinionInfo>().apply {
            json.forEach {
                add(NodeOpinionInfo(it))
            }
        }
    }

    /**
     * Sends the same request and parses the response the same way as queryNodeOpinionList.
     */
    override fun queryNodeOpinionAndUserPhoneList(processInstanceId: String): List<NodeOpinionInfo> {
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_NODE_OPINION), arrayListOf(
                HttpTextEntity("processInstanceId", processInstanceId)
        ))
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程记录信息")
        return mutableListOf<NodeOpinionInfo>().apply {
            json.forEach {
                add(NodeOpinionInfo(it))
            }
        }
    }

    /**
     * The id is appended as a path segment. For example, id "abc" requests URL_NEXT_NODE + "/abc"
     * with no form fields, and the node list must sit in a "data" array.
     */
    override fun queryNextNodeInfo(id: String): MutableList<FlowNodeInfo> {
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_NEXT_NODE + "/" + id), emptyList())
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到下步节点信息")
        val array = json["data"] as? ArrayNode ?: throw RuntimeException("未查询到下步节点信息")
        return mutableListOf<FlowNodeInfo>().apply {
            array.forEach {
                add(FlowNodeInfo(it))
            }
        }
    }

    /**
     * Completes the current task without form data. dataForm is sent as "{}" and tableRules as
     * "[]", while the flow parameters carry the task id, chosen node, users and opinion. forId is
     * the process instance id.
     */
    @Throws(JSONException::class)
    override fun commitNextNodeFlow(info: OrderTaskInfo, node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        val dataForm = JSONObject()
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("dataForm", dataForm.toString())
        listExtra += HttpTextEntity("tableRules", JSONArray().toString())
        val json = FlowParam(PROCESS_KEY,
                info.id ?: "",
                node, userList, opinion ?: ""
        ).toJson()
        json.put("formType", "inner")
        json.put("actionName", "agree")
        json.put("action", "agree")
        listExtra += HttpTextEntity("flowParam", json.toString())
        listExtra += HttpTextEntity("processInstanceId", info.process.processInstanceId)
        listExtra += HttpTextEntity("bizKey", info.bizKey)
        listExtra += HttpTextEntity("taskDefinitionKey", info.current.definitionKey)
        listExtra += HttpTextEntity("taskId", info.id)
        listExtra += HttpTextEntity("forId", info.process.processInstanceId)
        post(BaseRequest.getServer("frServe").getUrl(URL_COMPLETE), listExtra)
    }

    /**
     * Saves form data for the current node without completing it. The table rules come from the
     * given history node, while the task, bizKey and process ids come from the order.
     */
    override fun saveNextNodeFlow(info: OrderTaskInfo, current: HistoryTaskInfo, data: HashMap<String, Any?>, multimedia: List<Multimedia>) {
        val rules = current.table
        if (rules.isEmpty())
            throw RuntimeException("表规则为空")
        val dataForm = JSONObject()
        val jsonObj = JSONObject()
        data.forEach {
            if (it.value == null || TextUtils.isEmpty(it.value.toString()))
                return@forEach
            jsonObj.put(it.key, it.value)
        }
        dataForm.put(rules[0].table ?: "", jsonObj)
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("dataForm", dataForm.toString())
        listExtra += HttpTextEntity("tableRules", current.tableRules.toString())
        listExtra += HttpTextEntity("processKey", PROCESS_KEY)
        listExtra += HttpTextEntity("taskDefinitionKey", info.current.definitionKey)
        listExtra += HttpTextEntity("bizKey", info.bizKey)
        listExtra += HttpTextEntity("forId", info.process.processInstanceId)
        listExtra += HttpTextEntity("processInstanceId", info.process.processInstanceId)
        listExtra += HttpTextEntity("taskId", info.current.taskId)
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_SAVE_INFO), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
    }

    /**
     * Sends the current node's form and the flow parameters together to the complete endpoint.
     * Values whose text is empty are left out.
     */
    override fun commitNextNodeFlow(info: OrderTaskInfo, current: HistoryTaskInfo, data: HashMap<String, Any?>, multimedia: List<Multimedia>, node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        val rules = current.table
        if (rules.isEmpty())
            throw RuntimeException("表规则为空")
        val dataForm = JSONObject()
        val jsonObj = JSONObject()
        data.forEach {
            if (TextUtils.isEmpty(it.value.toString()))
                return@forEach
            jsonObj.put(it.key, it.value)
        }
        dataForm.put(rules[0].table ?: "", jsonObj)
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("dataForm", dataForm.toString())
        listExtra += HttpTextEntity("tableRules", current.tableRules.toString())
        val json = FlowParam(PROCESS_KEY,
                info.id ?: "",
                node, userList, opinion ?: ""
        ).toJson()
        json.put("formType", "inner")
        json.put("actionName", "agree")
        json.put("action", "agree")
        listExtra += HttpTextEntity("flowParam", json.toString())
        listExtra += HttpTextEntity("processKey", PROCESS_KEY)
        listExtra += HttpTextEntity("taskDefinitionKey", info.current.definitionKey)
        listExtra += HttpTextEntity("bizKey", info.bizKey)
        listExtra += HttpTextEntity("forId", info.process.processInstanceId)
        listExtra += HttpTextEntity("processInstanceId", info.process.processInstanceId)
        listExtra += HttpTextEntity("taskId", info.current.taskId)
        post(BaseRequest.getServer("frServe").getUrl(URL_COMPLETE), listExtra)
    }

    /**
     * Fetches the back nodes, then makes one extra request per node for its users. A failure in
     * any of these requests throws and discards the whole list.
     */
    override fun queryBackNodeInfo(id: String): MutableList<FlowNodeInfo> {
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_BACK_NODE + "/" + id), emptyList())
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到回退节点信息")
        val array = json["data"] as? ArrayNode ?: throw RuntimeException("未查询到回退节点信息")
        return mutableListOf<FlowNodeInfo>().apply {
            array.forEach {
                add(FlowNodeInfo(it))
            }
            forEach {
                // A node without a taskId is queried with an empty path segment.
                it.userList.addAll(queryBackNodeUserList(id, it.taskId ?: ""))
            }
        }
    }

    /**
     * Sends a JSON body rather than form fields. The chosen node's taskId and the users' usernames
     * go in as chooseNode and chooseNodeUsers.
     */
    @Throws(NetworkErrorException::class, JSONException::class)
    override fun commitBackNodeFlow(info: OrderTaskInfo, node: FlowNodeInfo, userList: List<UserGeneralInfo>, opinion: String?) {
        val json = JSONObject()
        json.put("businessKey", info.bizKey)
        json.put("chooseNode", node.taskId)
        val arrayJson = JSONArray()
        userList.forEach {
            arrayJson.put(it.username)
        }
        json.put("chooseNodeUsers", arrayJson)
        json.put("opinion", opinion)
        json.put("processInstanceId", info.process.processInstanceId)
        json.put("taskId", info.id)
        postBody(BaseRequest.getServer("frServe").getUrl(URL_COMPLETE_BACK), json.toString())
    }

    /**
     * Sends the four values as a GET request.
     */
    override fun destroyTask(acceptPerson: String, bizKey: String, orderId: String, reason: String) {
        val list = mutableListOf<HttpTextEntity>()
        list += HttpTextEntity("acceptPerson", acceptPerson)
        list += HttpTextEntity("bizKey", bizKey)
        list += HttpTextEntity("orderId", orderId)
        list += HttpTextEntity("reason", reason)
        get(BaseRequest.getServer("frServe").getUrl(URL_DESTROY_TASK), list)
    }

    /**
     * Sends the approval decision on a destroy request as a GET request with id, operate and
     * refuseReason.
     */
    override fun commitDestroyTask(id: String, operate: String, refuseReason: String) {
        val list = mutableListOf<HttpTextEntity>()
        list += HttpTextEntity("id", id)
        list += HttpTextEntity("operate", operate)
        list += HttpTextEntity("refuseReason", refuseReason)
        get(BaseRequest.getServer("frServe").getUrl(URL_DESTROY_TASK_RESULT), list)
    }

    /**
     * Posts the back-step record as form fields.
     */
    override fun saveBackData(businessKey: String, backPerson: String, backNode: String, backReason: String) {
        val list = mutableListOf<HttpTextEntity>()
        list += HttpTextEntity("businessKey", businessKey)
        list += HttpTextEntity("backPerson", backPerson)
        list += HttpTextEntity("backNode", backNode)
        list += HttpTextEntity("backReason", backReason)
        post(BaseRequest.getServer("frServe").getUrl(URL_BACK_SAVE_DATA), list)
    }

    /**
     * Posts a JSON body in which the discard reason travels under the key "option".
     */
    @Throws(NetworkErrorException::class, JSONException::class)
    override fun discardOrder(info: OrderTaskInfo, discardReason: String) {
        val json = JSONObject()
        json.put("businessKey", info.bizKey)
        json.put("taskId", info.current.taskId)
        json.put("option", discardReason)
        postBody(BaseRequest.getServer("frServe").getUrl(URL_TASK_DISCARD), json.toString())
    }

    /**
     * Each element becomes a MultimediaInfo. A display name is set from a forNode ending in
     * before, center or after, or from one of six exact forNode values. Other items keep the name
     * they were parsed with. The list is then sorted by getCompareData rank, and ties are ordered
     * by time.
     */
    override fun queryMultimedia(forId: String, forNode: String): List<MultimediaInfo> {
        val listExtra = mutableListOf<HttpTextEntity>()
        listExtra += HttpTextEntity("forIds", forId)
        listExtra += HttpTextEntity("node", forNode)
        val value = post(BaseRequest.getServer("frServe").getUrl(URL_MULTIMEDIA_LIST), listExtra)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程详情")
        return mutableListOf<MultimediaInfo>().apply {
            json.forEach {
                val data = MultimediaInfo(it)
                when {
                    // Suffix checks come first. A forNode matching both a suffix and an exact
                    // value would take the suffix label, though the six exact values end in none
                    // of the three suffixes.
                    data.forNode?.endsWith("before") == true -> {
                        data.name = "前"
                    }
                    data.forNode?.endsWith("center") == true -> {
                        data.name = "中"
                    }
                    data.forNode?.endsWith("after") == true -> {
                        data.name = "后"
                    }
                    data.forNode == "sdc_img" -> {
                        data.name = "砂垫层"
                    }
                    data.forNode == "jc_img" -> {
                        data.name = "基层"
                    }
                    data.forNode == "mc_img" -> {
                        data.name = "面层"
                    }
                    data.forNode == "examine_qxq_log" -> {
                        data.name = "抢修前"
                    }
                    data.forNode == "examine_qxh_log" -> {
                        data.name = "抢修后"
                    }
                    data.forNode == "examine_hfh_log" -> {
                        data.name = "恢复后"
                    }
                }
                add(data)
            }
            // Sorting with ranks 0, 1, 2 and 3 puts other items first, then before, center and
            // after. For example, items ranked 3, 0 and 1 end up ordered 0, 1, 3.
            sortWith(Comparator { o1, o2 ->
                val compareData1 = getCompareData(o1)
                val compareData2 = getCompareData(o2)
                if (compareData1 == compareData2) {
                    // Only items with equal rank compare times, and both times must then be
                    // non-null or the !! throws.
                    o1.time!!.compareTo(o2.time!!)
                } else compareData1.compareTo(compareData2)
            })
        }
    }

    /**
     * Posts the non-empty entries as a JSON body.
     */
    override fun saveRepairCenter(data: HashMap<String, Any?>) {
        val jsonData = JSONObject()
        data.forEach {
            if (TextUtils.isEmpty(it.value.toString()))
                return@forEach
            jsonData.put(it.key, it.value)
        }
        postBody(BaseRequest.getServer("frServe").getUrl(URL_SAVE_REPAIRCENTER), jsonData.toString())
    }

    /**
     * Fetches the record by orderId with a GET request. Unlike queryTaskDetail, an empty JSON
     * result is still wrapped rather than rejected.
     */
    override fun queryRepairCenter(orderId: String): OrderDataInfo {
        val list = mutableListOf<HttpTextEntity>()
        list += HttpTextEntity("orderId", orderId)
        val value = get(BaseRequest.getServer("frServe").getUrl(URL_GETREPAIRCENTERBYORDERID), list)
        if (!value.isSuccess)
            throw RuntimeException(value.message)
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程详情")
        return OrderDataInfo(json)
    }

    /**
     * 获取图片排序规则
     */
    private fun getCompareData(data: MultimediaInfo): Int {
        // Ranks by forNode suffix. Any other forNode, or a null one, ranks 0 and sorts ahead of
        // before/center/after images.
        return when {
            data.forNode?.endsWith("before") == true -> {
                1
            }
            data.forNode?.endsWith("center") == true -> {
                2
            }
            data.forNode?.endsWith("after") == true -> {
                3
            }
            else -> 0
        }
    }

    /**
     * 查询回退节点用户信息
     * @param id            回退节点查询ID
     * @param nodeId        节点ID
     */
    private fun queryBackNodeUserList(id: String, nodeId: String): MutableList<UserGeneralInfo> {
        // Both ids become path segments, as in URL_BACK_NODE_USER/id/nodeId. Each entry's assignee
        // and assigneeName fill the last two UserGeneralInfo arguments, and the first two are
        // passed as null.
        val value = post(BaseRequest.getServer("frServe").getUrl("$URL_BACK_NODE_USER/$id/$nodeId"), emptyList())
        val json = value.jackResult as? JsonNode ?: throw RuntimeException("未查询到回退用户信息：$nodeId")
        val array = json["data"] as? ArrayNode ?: throw RuntimeException("未查询到下步节点信息：$nodeId")
        return mutableListOf<UserGeneralInfo>().apply {
            array.forEach {
                add(UserGeneralInfo(null, null, it["assignee"]?.textValue(),
                        it["assigneeName"]?.textValue()))
            }
        }
    }

    /**
     * The paths are relative, and getServer("frServe").getUrl turns them into full addresses.
     * PROCESS_KEY stays private and is sent by every flow request.
     */
    companion object {
        /** 获取流程配置信息 */
        const val URL_PROCESS_START_INFO = "process/common/p/process/runtime/processStartInfo"
        /** 流程保存接口 */
        const val URL_SAVE_INFO = "process/common/save"
        /** 提交下步节点信息 */
        const val URL_COMPLETE = "process/common/complete"
        /** 查询下步节点流程信息 */
        const val URL_NEXT_NODE = "process/common/p/api/v2/getNextNode"
        /** 开始并提交节点流程 */
        const val URL_START_AND_COMPLETE = "process/common/startAndComplete"
        /** 查询流程记录接口 */
        const val URL_NODE_OPINION = "process/common/getNodeOpinionList"
        /** 查询回退节点信息 */
        const val URL_BACK_NODE = "process/common/p/a1bpmn/api/runtime/task/v1/getBackNode"
        /** 查询回退节点用户信息 */
        const val URL_BACK_NODE_USER = "process/common/p/a1bpmn/api/runtime/task/v1/getBackNodeUser"
        /** 提交回退节点信息 */
        const val URL_COMPLETE_BACK = "process/common/p/task/runtime/back/complete"
        /** 查询流程历史接口 */
        const val URL_HISTORY_TASK = "process/common/p/api/v2/historyTask"
        /** 图片查询接口 */
        const val URL_MULTIMEDIA_LIST = "multimedia/queryImgByFeatIdAndObjType"
        /** 发起销毁流程 */
        const val URL_DESTROY_TASK = "workCompleted/launchDestroy"
        /** 销毁流程审批 */
        const val URL_DESTROY_TASK_RESULT = "workCompleted/destroy"
        /** 工单废弃 */
        const val URL_TASK_DISCARD = "process/common/p/task/runtime/discard"
        /** 保存回退数据 */
        const val URL_BACK_SAVE_DATA = "workBack/saveBackProcessData"
        /** 查询流程详细信息 */
        const val URL_ORDER_DETAIL = "process/common/detail"
        /** 查询待派 */
        const val URL_WAITING_LIST = "process/task/daiPaiList"
        /** 查询待办 */
        const val URL_DISPOSE_LIST = "process/task/daiBanList"
        /** 查询已办 */
        const val URL_COMPLETE_LIST = "process/task/yiBanList"
        /** 查询已完结 */
        const val URL_FINISH_LIST = "process/task/completedList"
        /** 查询所有 */
        const val URL_ALL_LIST = "vRepairTask/getRepairTaskList"
        /** 查询回退 */
        const val URL_BACK_LIST = "workBack/workCompletedList"
        /** 查询销毁 */
        const val URL_DESTROY_LIST = "workCompleted/workCompletedList"

        /** 保存repairCenter信息 */
        const val URL_SAVE_REPAIRCENTER = "repairCenter/saveRepairCenter"
        /** 按工单ID查询repairCenter信息 */
        const val URL_GETREPAIRCENTERBYORDERID = "repairCenter/getRepairCenterByOrderId"

        /** 查询待办工单数量 */
        const val URL_QUERY_DISPOSE_COUNT = "process/task/daiBanListNumber"
        /** 更新工单语音播报状态 */
        const val URL_UPDATE_NOTICE_VOICE_STATUS = "process/task/updateIsbellByBizKey"
        /** 查询待接单与待办的未播报记录数量 */
        const val URL_QUERY_NOTICE_VOICE_COUNT = "process/task/userDaiPaiAndDaiBanNumber"

        /** 流程KEY */
        private const val PROCESS_KEY = "maintenanceUp"

        /** 获取一个月前的时间 */
        val monthAgo: Date
            get() {
                // monthAgo is recomputed on every read, one calendar month before now. Calendar
                // clamps the day, so on March 31 it gives the last day of February.
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.add(Calendar.MONTH, -1)
                return calendar.time
            }
    }
}
