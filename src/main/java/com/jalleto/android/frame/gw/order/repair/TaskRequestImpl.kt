/*
 * Sends the HTTP requests for a maintenance work-order workflow and turns the JSON replies into
 * the app's model objects. Each method resolves a relative path from the companion object against
 * the server from getServer("frServe"). It sends either a list of HttpTextEntity form fields
 * through the inherited get or post, or a JSON string through postBody, then reads
 * result.jackResult as a Jackson JsonNode. Most methods throw RuntimeException when
 * result.isSuccess is false or the reply lacks the expected shape; others send and return without
 * reading the reply. saveCreateTaskFlow returns the bizKey that startCreateTaskFlow takes as its
 * first argument, and both read their table and rule data from the FlowCreateInfo that
 * queryCreateTaskFlow builds. The class keeps no instance state, so each call stands alone.
 */
package com.jalleto.android.frame.gw.order.repair

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.IntNode
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ConvertUtils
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
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.Multimedia
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

/**
 * 工单流程请求实现
 */
class TaskRequestImpl : BaseRequest(), TaskRequest {

    /**
     * Sends a GET with no fields and reads the integer under the reply's "maintenance" key. A
     * missing key gives 0. A present but non-numeric value also gives 0, because Jackson's
     * intValue returns 0 for non-number nodes. A failed call throws with the server message.
     */
    override fun queryOrderCount(userInfo: UserInfo): Int {
        val url = getServer("frServe").getUrl(URL_QUERY_DISPOSE_COUNT)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        val result = get(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        // The safe cast turns a null reply, or one that is not a JsonNode, into an exception
        // instead of a count.
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到工单数量")
        return jackResult["maintenance"]?.intValue() ?: 0
    }

    /**
     * Expects the whole reply to be a bare integer. Any other node type, such as a text number or
     * a long, makes the cast yield null, and the method returns 0 rather than throwing.
     */
    override fun queryNoticeVoiceCount(): Int {
        val url = getServer("frServe").getUrl(URL_QUERY_NOTICE_VOICE_COUNT)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        val result = get(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val jackResult = result.jackResult as? IntNode
        return jackResult?.intValue() ?: 0
    }

    /**
     * Posts only the bizKey and returns nothing. The one failure signal is the RuntimeException
     * carrying the server message.
     */
    override fun updateNoticeVoiceStatus(bizKey: String) {
        val url = getServer("frServe").getUrl(URL_UPDATE_NOTICE_VOICE_STATUS)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("bizKey", bizKey))
        val result = post(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
    }

    /**
     * Requests one fixed dictionary type and requires the reply to be a JSON array. The array is a
     * tree of entries that may nest further entries under "children".
     */
    override fun queryPriceDict(): MutableList< DictInfo> {
        val url = getServer("frServe").getUrl(URL_DICT_PRICE)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("dictType","GW438"))
        val result = get(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val dictList= arrayListOf<DictInfo>()
        val jsonNode = result.jackResult as? ArrayNode
               ?: throw RuntimeException("未查询到价格字典配置")
        // Starts the recursive flattening at level 0 with no parent. Every entry is tagged with
        // the dictType "dict_type_price", and all entries land in one flat list.
        organizationPriceDict("dict_type_price",null,0,dictList,jsonNode)
        return dictList
    }

    /**
     * Posts the owner id and the node code, wraps each reply element in MultimediaInfo, labels it
     * by the suffix of its forNode, then sorts the list into a fixed phase order.
     */
    override fun queryMultimedia(forId: String, node: MultimediaNode): MutableList< MultimediaInfo> {
        val url = getServer("frServe").getUrl(URL_MULTIMEDIA_LIST)
        val data: MutableList<HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("forIds", forId))
        data.add(HttpTextEntity("node", node.code))
        val result = post(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程详情")
        val resultData = mutableListOf<MultimediaInfo>()
        // Iterating a JsonNode yields the elements of an array or the values of an object, and
        // nothing for a scalar. A scalar reply therefore gives an empty list.
        for (jsonNode in jackResult) {
            val multimediaInfo = MultimediaInfo(jsonNode)
            // The suffixes are checked in this order and the first match sets the label. A forNode
            // with none of the three suffixes, or a null forNode, keeps whatever name the
            // constructor set.
            if (multimediaInfo.forNode?.endsWith("before") == true) {
                multimediaInfo.name="前"
            }else if (multimediaInfo.forNode?.endsWith("center") == true) {
                multimediaInfo.name="中"
            }else if (multimediaInfo.forNode?.endsWith("after") == true) {
                multimediaInfo.name="后"
            }
            resultData.add(multimediaInfo)
        }
        // Orders items by rank from getCompareData (unmatched 0, before 1, center 2, after 3) and
        // breaks ties by time. Example: forNodes "a_after", "a_before" and "x" end up as x,
        // a_before, a_after. On a tie the first item's time must be non-null, or the !! throws.
        resultData.sortWith { o1, o2 ->
            var compareData1 = getCompareData(o1)
            var compareData2 = getCompareData(o2)
            if(compareData1==compareData2){
                o1.time!!.compareTo(o2.time)
            }else{
                compareData1.compareTo(compareData2)
            }
        }
        return resultData
    }

    /**
     * Maps the forNode suffix to a sort rank using the same suffix order as the labels in
     * queryMultimedia, so label and position always agree.
     */
    private fun getCompareData(multimediaInfo:MultimediaInfo): Int {
        var compareData = 0;
        if (multimediaInfo.forNode?.endsWith("before") == true) {
            compareData =1
        }else if (multimediaInfo.forNode?.endsWith("center") == true) {
            compareData =2
        }else if (multimediaInfo.forNode?.endsWith("after") == true) {
            compareData=3
        }
        return compareData
    }

    /**
     * Builds a paged list query whose endpoint and filters depend on menu.name, posts it, and
     * copies the paging numbers and records from the reply into a PageInfo.
     */
    override fun queryTaskList(
        userInfo: UserInfo,
        menu: MenuInfo,
        searchContent: String?,
        orderType: OrderType,
        orderStatus: OrderStatus?,
        customMap: Map<String, String>,
        page: Int,
        pageSize: Int
    ): PageInfo< OrderTaskInfo> {
        val data: MutableList< HttpTextEntity> = mutableListOf()
        // Any menu name not listed falls back to the waiting list. Only "all" adds role-based
        // fields: a sub-company role sends the user's username as userId, and the platform role
        // sends an empty "construction" field. The sub-company check runs first, so a user holding
        // both kinds of role gets userId.
        var url = when (menu.name) {
            "waiting" -> URL_WAITING_LIST
            "dispose" -> URL_DISPOSE_LIST
            "complete" -> URL_COMPLETE_LIST
            "all" -> {
                if (userInfo.isRole("sub_company_admin")||userInfo.isRole("sub_company")) {
                    val username = userInfo.username
                    data.add(HttpTextEntity("userId", username))
                } else if (userInfo.isRole("mainten_platform")) {
                    data.add(HttpTextEntity("construction", ""))
                }
                URL_ALL_LIST
            }
            "finish" -> URL_FINISH_LIST
            "backing" -> URL_BACK_LIST
            "destroy" -> URL_DESTROY_LIST
            else -> URL_WAITING_LIST
        }
        // Every list except "all" is restricted to the "maintenance" process key.
        if (menu.name!="all"){
            data.add(HttpTextEntity("processKey", "maintenance"))
        }
        data.add(HttpTextEntity("pageIndex", page.toString()))
        data.add(HttpTextEntity("pageSize", pageSize.toString()))
        // The address filter applies only to the all, dispose, complete and finish lists, and only
        // for a non-empty search. Other menus ignore searchContent.
        if (("all"==menu.name||"dispose"==menu.name||"complete"==menu.name||"finish"==menu.name)&&!searchContent.isNullOrEmpty()) {
            data.add(HttpTextEntity("address",  searchContent))
        }
        // Sort fields are sent only for time ordering. A null orderStatus, or any value other than
        // ASC, gives "desc".
        if (orderType == OrderType.TIME) {
            data.add(HttpTextEntity("orderField", "time"))
            data.add(HttpTextEntity("orderDirection", if (orderStatus == OrderStatus.ASC) "asc" else "desc"))
        }

        // The range keys are built from the menu name, so the "dispose" menu reads "dispose_start"
        // and "dispose_end". Both must be present; a single one is ignored.
        val start = customMap[menu.name + "_start"]
        val end = customMap[menu.name + "_end"]
        if (start != null && end != null) {
            data.add(HttpTextEntity("startTime", start))
            data.add(HttpTextEntity("endTime", end))
        }else if ("all"==menu.name){
            val startTimeStr = DateUtils.getStringByFormat(monthAgo, "yyyy-MM-dd HH:mm:ss")
            data.add(HttpTextEntity("startTime", startTimeStr))
            val endTimeStr= DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss")
            data.add(HttpTextEntity("endTime", endTimeStr))
        }
        val result = post(getServer("frServe").getUrl(url), data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val resultList = mutableListOf<OrderTaskInfo>()
        // The page starts with the requested index and size, zero totals, and the same resultList
        // object that the loop below fills. Every early return therefore hands back an empty page
        // with total 0.
        val pageInfo = PageInfo(page, pageSize, 0, 0, resultList)
        val jackResult = result.jackResult as? JsonNode ?: return pageInfo
        // Each value tries two key names: pageIndex or current, pageSize or size, totalPages or
        // pages. The fallback fires only when the key is absent. A key present with JSON null
        // reads as 0 through intValue.
        val pageIndex= jackResult["pageIndex"]?.intValue()?: (jackResult["current"]?.intValue() ?: return pageInfo)
        val resultPageSize =jackResult["pageSize"]?.intValue()?: (jackResult["size"]?.intValue() ?: return pageInfo)
        val total = jackResult["total"]?.intValue() ?: return pageInfo
        val totalPages = jackResult["totalPages"]?.intValue()?: (jackResult["pages"]?.intValue() ?: return pageInfo)
        // The fields are overwritten only after all four values are found, so a reply missing any
        // one of them leaves every default in place.
        pageInfo.pageIndex = pageIndex
        pageInfo.pageSize=resultPageSize
        pageInfo.total = total
        pageInfo.totalPage = totalPages
        // A missing or non-array "records" still returns the real totals, but with an empty list.
        val recordsNode = jackResult["records"] as? ArrayNode ?: return pageInfo
        for (dataNode in recordsNode) {
            val orderTaskInfo = OrderTaskInfo(dataNode)
            resultList.add(orderTaskInfo)
        }
        return pageInfo
    }

    /**
     * Looks a detail up by business key with the extra flag original=true. An empty reply, or a
     * scalar reply since its size is 0, throws the same "not found" error as a missing one.
     */
    override fun queryTaskDetail(
        bizKey: String,
        tableName: String
    ): OrderDataInfo {
        val url = getServer("frServe").getUrl(URL_ORDER_DETAIL)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("id", bizKey))
        data.add(HttpTextEntity("tbne", tableName))
        data.add(HttpTextEntity("original", "true"))
        val result = post(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程详情")
        if (jackResult.isEmpty) {
            throw RuntimeException("未查询到流程详情")
        }
        return OrderDataInfo(jackResult)
    }

    /**
     * Looks a detail up by process instance and task instead of by business key, without the
     * original flag, and applies the same emptiness check.
     */
    override fun queryTaskDetail(
        processInstanceId: String,
        taskId: String,
        tableName: String
    ): OrderDataInfo {
        val url = getServer("frServe").getUrl(URL_ORDER_DETAIL)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("processInstanceId", processInstanceId))
        data.add(HttpTextEntity("taskId", taskId))
        data.add(HttpTextEntity("tbne", tableName))
        val result = post(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程详情")
        if (jackResult.isEmpty) {
            throw RuntimeException("未查询到流程详情")
        }
        return OrderDataInfo(jackResult)
    }

    override fun queryWorkOrderTaskByBusinessKey(
        business: String,
        processName: String
    ): OrderDataInfo {
        // Only an exact match on that one process name uses the repair endpoint; every other name
        // uses the general one.
        val url = if (processName=="抢维修工单确认"){
             getServer("frServe").getUrl(URL_QUERY_TASK_INFO_NEW)
        }else {
            getServer("frServe").getUrl(URL_QUERY_TASK_INFO)
        }

        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("business", business))
        val result = get(url, data)
        if (!result.isSuccess) {
            // The error is prefixed with the method name. Unlike the detail queries, an empty
            // reply is not rejected here and goes straight to OrderDataInfo.
            throw RuntimeException("queryWorkOrderTaskByBusinessKey："+result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到默认填充字段")
        return OrderDataInfo(jackResult)
    }

    /**
     * Fetches the start definition for the "maintenance" process. The reply must contain a "data"
     * child, and only that child is wrapped.
     */
    override fun queryCreateTaskFlow(): FlowCreateInfo {
        val url = getServer("frServe").getUrl(URL_PROCESS_START_INFO)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("processKey", "maintenance"))
        val result = post(url, data)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程创建信息")
        val dataNode = jackResult["data"] ?: throw RuntimeException("无效的流程data数据")
        return FlowCreateInfo(dataNode)
    }

    /**
     * Uploads attached files, then saves the form. The key used for files and forId is the
     * caller's bizKey or a new UUID. The returned key is the caller's bizKey, or otherwise the
     * "bizKey" text from the reply.
     */
    override fun saveCreateTaskFlow(
        info: FlowCreateInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        bizKey: String?
    ): String {
        val resultbizKey=bizKey?: AppUtils.getUUid()
        // Only MultimediaInfo instances are uploaded, each tagged with the key as both forId and
        // forNode; other Multimedia entries are skipped. These uploads run before the table check
        // below.
        multimedia.forEach {
            if (it is MultimediaInfo){
                it.forId=resultbizKey
                it.forNode=resultbizKey
                getModelObject(MobileRequest::class.java).uploadFile(it)
            }
        }
        val url = getServer("frServe").getUrl(URL_SAVE_INFO)
        val dataJson = JSONObject()
        val table = info.task.table
        // Only the first table rule is used. An empty rule list stops the call before the form is
        // posted.
        if (table.isEmpty()) {
            throw RuntimeException("表规则为空")
        }
        val tableJson = JSONObject()
        // Drops entries whose value is null or whose toString is empty, so "" is left out while 0
        // and false are sent.
        for (datum in data) {
            if (datum.value == null || TextUtils.isEmpty(datum.value.toString())) {
                continue
            }
            tableJson.put(datum.key, datum.value)
        }
        // dataForm has the shape {tableName: {field: value}}. A null table name becomes the key
        // "".
        dataJson.put(table[0].table ?: "", tableJson)
        val params: MutableList<HttpTextEntity> = mutableListOf()
        params.add(HttpTextEntity("dataForm", dataJson.toString()))
        params.add(HttpTextEntity("tableRules", info.tableRules.toString()))
        params.add(HttpTextEntity("processKey", "maintenance"))
        params.add(HttpTextEntity("processVersion", info.processVersion.toString()))
        // The server receives an empty bizKey when none was given, while forId always carries the
        // resolved key.
        params.add(HttpTextEntity("bizKey",if (bizKey == null) "" else bizKey))
        params.add(HttpTextEntity("taskDefinitionKey", info.task.taskDefinitionKey))
        params.add(HttpTextEntity("forId", resultbizKey))
        val result = post(url, params)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("保存结果无效，"+result.jackResult)
        if(bizKey==null) {
            // textValue is null for a missing or non-text "bizKey", and either case throws.
            return jackResult["bizKey"]?.textValue() ?: throw RuntimeException("保存结果无效，未返回bizKey数据")
        }else{
            return bizKey
        }
    }


    /**
     * Builds the same single-table dataForm as the save step, forces the record id to bizKey, and
     * posts it together with the flow parameters to start the process and complete its first task.
     * It makes no uploads.
     */
    override fun startCreateTaskFlow(
        bizKey: String,
        info: FlowCreateInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        node: FlowNodeInfo,
        userList: List< UserGeneralInfo>,
        opinion: String?
    ) {
        val table = info.task.table
        if (table.isEmpty()) {
            throw RuntimeException("表规则为空")
        }
        val dataJson = JSONObject()
        val tableJson = JSONObject()
        for (datum in data) {
            if (datum.value == null || TextUtils.isEmpty(datum.value.toString())) {
                continue
            }
            tableJson.put(datum.key, datum.value)
        }
        // Put after the loop, so a caller-supplied "id" in data is always replaced by bizKey.
        tableJson.put("id", bizKey)
        dataJson.put(table[0].table ?: "", tableJson)
        val url = getServer("frServe").getUrl(URL_START_AND_COMPLETE)
        val params: MutableList<HttpTextEntity> = mutableListOf()
        params.add(HttpTextEntity("dataForm", dataJson.toString()))
        params.add(HttpTextEntity("tableRules", info.tableRules.toString()))
        // The FlowParam JSON gets three fixed keys added afterwards, which replace any same-named
        // keys it already had. The second argument is empty here, while the commit methods pass
        // the task id.
        val flowParamText =FlowParam("maintenance", "", node, userList, opinion ?: "").toJson().apply {
            put("formType", "inner")
            put("actionName", "agree")
            put("action", "agree")
        }.toString()
        params.add(HttpTextEntity("flowParam", flowParamText))
        params.add(HttpTextEntity("processKey", "maintenance"))
        params.add(HttpTextEntity("taskDefinitionKey", info.task.taskDefinitionKey))
        params.add(HttpTextEntity("bizKey", bizKey))
        params.add(HttpTextEntity("forId", bizKey))
        val result = post(url, params)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
    }

    /**
     * Reads the array under data.historic and wraps each element. A missing data or historic node
     * throws; a scalar historic yields an empty list.
     */
    override fun queryHistoryTaskList(
        taskId: String,
        bizKey: String,
        processInstanceId: String
    ): MutableList< HistoryTaskInfo> {
        val url = getServer("frServe").getUrl(URL_HISTORY_TASK)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("taskId", taskId))
        data.add(HttpTextEntity("bizKey", bizKey))
        data.add(HttpTextEntity("processInstanceId", processInstanceId))
        val result = post(url, data)
        if (!result.isSuccess) {
            throw RuntimeException("queryHistoryTask:"+result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("无效的json数据")
        val historic = jackResult["data"]?.get("historic") ?: throw RuntimeException("无效的json数据")
        val historicArray = mutableListOf<HistoryTaskInfo>()
        for (jsonNode in historic) {
            historicArray.add(HistoryTaskInfo(jsonNode))
        }
        return historicArray
    }

    /**
     * Uses the same endpoint with only the bizKey and returns data.processInstanceId. A missing or
     * non-text value throws, because textValue is null for non-text nodes.
     */
    override fun queryHistoryTask(
        bizKey: String
    ): String {
        val url = getServer("frServe").getUrl(URL_HISTORY_TASK)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("bizKey", bizKey))
        val result = post(url, data)
        if (!result.isSuccess) {
            throw RuntimeException("queryHistoryTask:"+result.message)
        }
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("无效的json数据")
        return jackResult["data"]?.get("processInstanceId")?.textValue() ?: throw RuntimeException("无效的json数据")
    }

    /**
     * Wraps each element of the reply as an opinion record. The only error raised is for a reply
     * that is not a JsonNode.
     */
    override fun queryNodeOpinionList(processInstanceId: String): MutableList< NodeOpinionInfo> {
        val url = getServer("frServe").getUrl(URL_NODE_OPINION)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("processInstanceId", processInstanceId))
        val result = post(url, data)
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到流程记录信息")
        val opinionInfoList = mutableListOf<NodeOpinionInfo>()
        for (jsonNode in jackResult) {
            opinionInfoList.add(NodeOpinionInfo(jsonNode))
        }
        return opinionInfoList
    }

    /**
     * The id is appended as a path segment, and the reply's "data" must be an array of node
     * objects.
     */
    override fun queryNextNodeInfo(id: String): MutableList< FlowNodeInfo> {
        val url = getServer("frServe").getUrl("$URL_NEXT_NODE/$id")
        val data: MutableList< HttpTextEntity> = mutableListOf()
        val result = post(url, data)
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到下步节点信息")
        val nodeInfoList = mutableListOf<FlowNodeInfo>()
        val dataNode = jackResult["data"] as? ArrayNode ?: throw RuntimeException("未查询到下步节点信息")
        for (jsonNode in dataNode) {
            nodeInfoList.add(FlowNodeInfo(jsonNode))
        }
        return nodeInfoList
    }

    /**
     * Completes the current task with an empty dataForm {} and empty tableRules []. taskId comes
     * from info.id, while the definition key comes from info.current, and forId is the process
     * instance id.
     */
    override fun commitNextNodeFlow(
        info: OrderTaskInfo,
        node: FlowNodeInfo,
        userList: List< UserGeneralInfo>,
        opinion: String?
    ) {
        val url = getServer("frServe").getUrl(URL_COMPLETE)
        val params: MutableList<HttpTextEntity> = mutableListOf()
        params.add(HttpTextEntity("dataForm", JSONObject().toString()))
        params.add(HttpTextEntity("tableRules", JSONArray().toString()))
        val flowParamText = FlowParam("maintenance", info.id?:"", node, userList, opinion ?: "").toJson().apply {
            put("formType", "inner")
            put("actionName", "agree")
            put("action", "agree")
        }.toString()
        params.add(HttpTextEntity("flowParam", flowParamText))
        params.add(HttpTextEntity("processInstanceId", info.process.processInstanceId))
        params.add(HttpTextEntity("bizKey", info.bizKey))
        params.add(HttpTextEntity("taskDefinitionKey", info.current.definitionKey))
        params.add(HttpTextEntity("taskId", info.id))
        params.add(HttpTextEntity("forId", info.process.processInstanceId))
        post(url, params)
    }

    /**
     * Uploads files tagged with the process instance id and the task id, then saves the form built
     * from the current history node's first table. taskId is taken from info.current here, not
     * from info.id.
     */
    override fun saveNextNodeFlow(
        info: OrderTaskInfo,
        current: HistoryTaskInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>
    ) {
        multimedia.forEach {
            if (it is MultimediaInfo){
                it.forId=info.process.processInstanceId
                it.forNode=info.id
                getModelObject(MobileRequest::class.java).uploadFile(it)
            }
        }
        val url = getServer("frServe").getUrl(URL_SAVE_INFO)
        val dataJson = JSONObject()
        val table = current.table
        if (table.isEmpty()) {
            throw RuntimeException("表规则为空")
        }
        val tableJson = JSONObject()
        for (datum in data) {
            if (datum.value == null || TextUtils.isEmpty(datum.value.toString())) {
                continue
            }
            tableJson.put(datum.key, datum.value)
        }
        dataJson.put(table[0].table ?: "", tableJson)
        val params: MutableList<HttpTextEntity> = mutableListOf()
        params.add(HttpTextEntity("dataForm", dataJson.toString()))
        params.add(HttpTextEntity("tableRules", current.tableRules.toString()))
        params.add(HttpTextEntity("processKey", "maintenance"))
        params.add(HttpTextEntity("taskDefinitionKey", info.current.definitionKey))
        params.add(HttpTextEntity("bizKey", info.bizKey))
        params.add(HttpTextEntity("forId", info.process.processInstanceId))
        params.add(HttpTextEntity("processInstanceId", info.process.processInstanceId))
        params.add(HttpTextEntity("taskId", info.current.taskId))
        val result = post(url, params)
        if (!result.isSuccess) {
            throw RuntimeException(result.message)
        }
    }

    /**
     * Builds the form from current.table like saveNextNodeFlow and posts it to the complete
     * endpoint with the flow parameters. It makes no uploads, and no reply is read.
     */
    override fun commitNextNodeFlow(
        info: OrderTaskInfo,
        current: HistoryTaskInfo,
        data: HashMap<String, Any?>,
        multimedia: List<Multimedia>,
        node: FlowNodeInfo,
        userList: List< UserGeneralInfo>,
        opinion: String?
    ) {
        val table = current.table
        if (table.isEmpty()) {
            throw RuntimeException("表规则为空")
        }
        val dataJson = JSONObject()
        val tableJson = JSONObject()
        for (datum in data) {
            // null values pass through here as "null"; only empty strings are skipped
            if (TextUtils.isEmpty(datum.value.toString())) {
                continue
            }
            tableJson.put(datum.key, datum.value)
        }
        dataJson.put(table[0].table ?: "", tableJson)
        val url = getServer("frServe").getUrl(URL_COMPLETE)
        val params: MutableList<HttpTextEntity> = mutableListOf()
        params.add(HttpTextEntity("dataForm", dataJson.toString()))
        params.add(HttpTextEntity("tableRules", current.tableRules.toString()))
        val flowParamText = FlowParam("maintenance", info.id?:"", node, userList, opinion ?: "").toJson().apply {
            put("formType", "inner")
            put("actionName", "agree")
            put("action", "agree")
        }.toString()
        params.add(HttpTextEntity("flowParam", flowParamText))
        params.add(HttpTextEntity("processKey", "maintenance"))
        params.add(HttpTextEntity("taskDefinitionKey", info.current.definitionKey))
        params.add(HttpTextEntity("bizKey", info.bizKey))
        params.add(HttpTextEntity("forId", info.process.processInstanceId))
        params.add(HttpTextEntity("processInstanceId", info.process.processInstanceId))
        params.add(HttpTextEntity("taskId", info.current.taskId))
        post(url, params)
    }

    /**
     * Fetches the back nodes, then makes one more request per node for its users. N nodes cost N+1
     * calls, and any failing call throws, discarding the whole list.
     */
    override fun queryBackNodeInfo(id: String): MutableList< FlowNodeInfo> {
        val url = getServer("frServe").getUrl("$URL_BACK_NODE/$id")
        val data: MutableList< HttpTextEntity> = mutableListOf()
        val result = post(url, data)
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到回退节点信息")
        val nodeInfoList = mutableListOf<FlowNodeInfo>()
        val dataNode = jackResult["data"] as? ArrayNode ?: throw RuntimeException("未查询到回退节点信息")
        for (jsonNode in dataNode) {
            nodeInfoList.add(FlowNodeInfo(jsonNode))
        }
        for (nodeInfo in nodeInfoList) {
            // A node without a taskId queries its users with an empty node id.
            val queryNextNodeUserList = queryBackNodeUserList(id, nodeInfo.taskId?:"")
            nodeInfo.userList.addAll(queryNextNodeUserList)
        }
        return nodeInfoList
    }

    /**
     * Lists the users of one back node. Only assignee and assigneeName are read, passed as the
     * third and fourth constructor arguments.
     */
    private fun queryBackNodeUserList(id: String, nodeId: String): MutableList< UserGeneralInfo> {
        val url = getServer("frServe").getUrl("$URL_BACK_NODE_USER/$id/$nodeId")
        val data: MutableList< HttpTextEntity> = mutableListOf()
        val result = post(url, data)
        val jackResult = result.jackResult as? JsonNode ?: throw RuntimeException("未查询到回退用户信息：$nodeId")
        val nodeDataList = mutableListOf<UserGeneralInfo>()
        val dataNode = jackResult["data"] as? ArrayNode ?: throw RuntimeException("未查询到下步节点信息：$nodeId")
        for (jsonNode in dataNode) {
            nodeDataList.add(UserGeneralInfo(null, null, jsonNode["assignee"]?.textValue(), jsonNode["assigneeName"]?.textValue()))
        }
        return nodeDataList
    }

    /**
     * Sends a JSON body rather than form fields. chooseNodeUsers is an array of the chosen users'
     * usernames, in list order.
     */
    override fun commitBackNodeFlow(
        info: OrderTaskInfo,
        node: FlowNodeInfo,
        userList: List< UserGeneralInfo>,
        opinion: String?
    ) {
        val url = getServer("frServe").getUrl(URL_COMPLETE_BACK)
        val json = JSONObject().apply {
            put("businessKey", info.bizKey)
            put("chooseNode", node.taskId)
            val jsonArray = JSONArray()
            for (userGeneralInfo in userList) {
                jsonArray.put(userGeneralInfo.username)
            }
            put("chooseNodeUsers", jsonArray)
            // org.json's put with a null value removes the key, so a null opinion, bizKey or id
            // leaves that key out of the body instead of sending null.
            put("opinion", opinion)
            put("processInstanceId", info.process.processInstanceId)
            put("taskId", info.id)
        }
        val body = json.toString()
        postBody(url, body)
    }

    /**
     * Sends the four fields with a GET and returns without reading the reply.
     */
    override fun destroyTask(acceptPerson: String, bizKey: String, orderId: String, reason: String) {
        val url = getServer("frServe").getUrl(URL_DESTROY_TASK)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("acceptPerson", acceptPerson))
        data.add(HttpTextEntity("bizKey", bizKey))
        data.add(HttpTextEntity("orderId", orderId))
        data.add(HttpTextEntity("reason", reason))
        get(url, data)
    }

    /**
     * Sends the decision on a destroy request with a GET; the reply is not read.
     */
    override fun commitDestroyTask(id: String, operate: String, refuseReason: String) {
        val url = getServer("frServe").getUrl(URL_DESTROY_TASK_RESULT)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("id", id))
        data.add(HttpTextEntity("operate", operate))
        data.add(HttpTextEntity("refuseReason", refuseReason))
        get(url, data)
    }

    /**
     * Posts the back-node details keyed by businessKey; the reply is not read.
     */
    override fun saveBackData(
        businessKey: String,
        backPerson: String,
        backNode: String,
        backReason: String
    ) {
        val url = getServer("frServe").getUrl(URL_BACK_SAVE_DATA)
        val data: MutableList< HttpTextEntity> = mutableListOf()
        data.add(HttpTextEntity("businessKey", businessKey))
        data.add(HttpTextEntity("backPerson", backPerson))
        data.add(HttpTextEntity("backNode", backNode))
        data.add(HttpTextEntity("backReason", backReason))
        post(url, data)
    }

    /**
     * Sends a JSON body whose reason goes under the key "option". The task id comes from
     * info.current.
     */
    override fun discardOrder(info: OrderTaskInfo, discardReason: String) {
        val url = getServer("frServe").getUrl(URL_TASK_DISCARD)
        val json = JSONObject().apply {
            put("businessKey", info.bizKey)
            put("taskId", info.current.taskId)
            put("option", discardReason)
        }
        val body = json.toString()
        postBody(url, body)
    }

    /**
     * Flattens the dictionary tree depth-first, parents before children. Example: [{A,
     * children:[{B}]}] gives A at level 0 with no parent code, then B at level 1 with A's dictCode
     * as parent. Each entry gets a fresh UUID id.
     */
    private fun organizationPriceDict(
        dictType: String,
        parentTemp: DictInfo?,
        level: Int,
        priceDictList: ArrayList<DictInfo>,
        jsonArray: ArrayNode
    ) {
        for (jsonObject in jsonArray) {
            // Values are read with textValue, which is null for non-text JSON, so a numeric price
            // arrives as null. dictName fills two constructor positions.
            val dictInfo = DictInfo(
                AppUtils.getUUid(),
                jsonObject["dictName"]?.textValue(),
                jsonObject["dictCode"]?.textValue(),
                jsonObject["dictName"]?.textValue(),
                level,
                ConvertUtils.objectToInt(jsonObject["displayOrder"]?.textValue()),
                0,
                parentTemp?.dictCode,
                0,
                dictType,
                jsonObject["price"]?.textValue())
            priceDictList.add(dictInfo)
            (jsonObject["children"] as? ArrayNode)?.let {
                organizationPriceDict(dictType,dictInfo,level+1,priceDictList, it)
            }
        }
    }

    /**
     * Paths are relative; every method resolves them through getServer("frServe").getUrl.
     */
    companion object {
        /**
         * 查询价格字典接口
         */
        const val URL_DICT_PRICE = "workPrice/getPriceAndDict"


        /**
         * 查询多媒体文件列表接口
         */
        const val URL_MULTIMEDIA_LIST = "multimedia/queryImgByFeatIdAndObjType"
        /**
         * 查询流程历史任务接口
         */
        const val URL_HISTORY_TASK = "process/common/p/api/v2/historyTask"
        /**
         * 查询下步节点
         */
        const val URL_NEXT_NODE = "process/common/p/api/v2/getNextNode"
        /**
         * 查询流程流转记录
         */
        const val URL_NODE_OPINION = "process/common/getNodeOpinionList"
        /**
         * 查询工单流程详情接口
         */
        const val URL_ORDER_DETAIL = "process/common/detail"
        /**
         * 查询工单默认填充信息接口
         */
        const val URL_QUERY_TASK_INFO = "workOrderTask/getWorkOrderTaskByBusinessKey"
        /**
         * 查询工单默认填充信息(抢维修工单确认)接口
         */
        const val URL_QUERY_TASK_INFO_NEW = "workOrderTask/getRepairByBusinessKey"
        /**
         * 保存工单流程节点信息接口
         */
        const val URL_SAVE_INFO = "process/common/save"
        /**
         * 待派列表接口
         */
        const val URL_WAITING_LIST = "process/task/daiPaiList"
        /**
         * 待办列表接口
         */
        const val URL_DISPOSE_LIST = "process/task/daiBanList"
        /**
         * 已办列表接口
         */
        const val URL_COMPLETE_LIST = "process/task/yiBanList"
        /**
         * 已完成列表接口
         */
        const val URL_FINISH_LIST = "process/task/completedList"
        /**
         * 全部工单列表接口
         */
        const val URL_ALL_LIST = "workTask/getGsWorkList"
        /**
         * 回退工单列表接口
         */
        const val URL_BACK_LIST = "workBack/workCompletedList"
        /**
         * 待销单工单列表接口
         */
        const val URL_DESTROY_LIST = "workCompleted/workCompletedList"
        /**
         * 查询待办工单数量接口
         */
        const val URL_QUERY_DISPOSE_COUNT = "process/task/daiBanListNumber"
        /**
         * 查询待派和待办工单通知数量接口
         */
        const val URL_QUERY_NOTICE_VOICE_COUNT = "process/task/userDaiPaiAndDaiBanNumber"
        /**
         * 改变待派和待办工单通知状态接口
         */
        const val URL_UPDATE_NOTICE_VOICE_STATUS = "process/task/updateIsbellByBizKey"
        /**
         * 获取流程创建对象接口
         */
        const val URL_PROCESS_START_INFO = "process/common/p/process/runtime/processStartInfo"
        /**
         * 发起流程接口
         */
        const val URL_START_AND_COMPLETE = "process/common/startAndComplete"
        /**
         * 提交下步流程接口
         */
        const val URL_COMPLETE = "process/common/complete"
        /**
         * 获取回退节点接口
         */
        const val URL_BACK_NODE = "process/common/p/a1bpmn/api/runtime/task/v1/getBackNode"
        /**
         * 获取回退节点用户接口
         */
        const val URL_BACK_NODE_USER = "process/common/p/a1bpmn/api/runtime/task/v1/getBackNodeUser"
        /**
         * 提交回退流程接口
         */
        const val URL_COMPLETE_BACK = "process/common/p/task/runtime/back/complete"
        /**
         * 工单销单接口
         */
        const val URL_DESTROY_TASK = "workCompleted/launchDestroy"
        /**
         * 销单处理接口
         */
        const val URL_DESTROY_TASK_RESULT = "workCompleted/destroy"
        /**
         * 保存回退原因接口
         */
        const val URL_BACK_SAVE_DATA = "workBack/saveBackProcessData"
        /**
         * 流程废弃接口
         */
        const val URL_TASK_DISCARD = "process/common/p/task/runtime/discard"

        /**
         * The getter runs on every access, so each list request computes its own month-ago time.
         * Calendar.add clamps the day when the previous month is shorter; for example, the 31st
         * becomes that month's last day.
         */
        val monthAgo: Date
            get() {
                val c = Calendar.getInstance()
                c.time = Date()
                c.add(Calendar.MONTH, -1)
                return c.time
            }
    }
}
