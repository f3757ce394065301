/*
 * Builds HTTP requests for leak-detection records against the "frServe" server and turns the JSON
 * replies into app objects. Each method resolves a path from the companion constants, fills a list
 * of HttpTextEntity parameters from the user's roles, the chosen menu or a bean, and calls the
 * inherited post or get. The query methods read jackResult as a JsonNode and wrap it in
 * LeakTaskBean, LeakReceiptInfo, OrderTaskInfo or MultimediaInfo; several of them throw
 * RuntimeException when the reply fails or holds no JSON. The receipt queries call queryMultimedia
 * to attach repair images, and saveReceiptInfo uploads media files before it posts the receipt
 * fields.
 */
package com.jalleto.android.frame.gw.order.leak

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.StringUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.gw.core.task.OrderStatus
import com.jalleto.android.frame.gw.core.task.OrderType
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo
import com.jalleto.android.frame.gw.order.repair.MultimediaNode
import com.jalleto.android.frame.gw.order.repair.TaskRequestImpl
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * Implements LeakRequest on top of BaseRequest, which supplies getServer, post, get and
 * getModelObject; the class declares no fields, so each call stands on its own.
 */
class LeakRequestImpl: BaseRequest(), LeakRequest {
    /**
     * Paths are relative to the "frServe" server URL; URL_GETPROCESSBYID serves as a prefix, with
     * the order id appended as an extra path segment.
     */
    companion object {
        /**
         * 查询列表
         */
        const val URL_QUERY_LIST = "leakage/queryLeakageList"
        /**
         * 上传检漏交接信息
         */
        const val URL_UPLOAD_DATA = "leakage/addLeakageHandover"
        /**
         * 发送工单(责任公司)
         */
        const val URL_DISTRIBUTE_COMPANY = "leakage/distributeCompany"
        /**
         * 查询抢维修工单信息
         */
        const val URL_GETPROCESSBYID =  "leakage/getProcessById"
        /**
         * 生成抢维修工单
         */
        const val URL_GENERATE_WORDORDER =  "leakage/generateWordOrder"
        /**
         * 查询上报信息
         */
        const val URL_RECEIPT_INFO =  "leakage/queryReceiptByLeakageId"
        /**
         * 查询回执记录
         */
        const val URL_QUERY_RECEIPT_RECORD =  "leakage/queryReceiptRecord"
        /**
         * 上传回执信息
         */
        const val URL_SAVERECEIPT =  "leakage/saveReceipt"
        /**
         * 业务流媒体信息
         */
        const val URL_MULTIMEDIA_LIST =  "multimedia/queryImgByFeatIdAndObjType"
    }

    /**
     * 查询单据数量
     */
    override fun queryOrderCount(userInfo: UserInfo): Int {
        // Adds together the "total" of up to two list queries, one per role group; a
        // sub_company_admin user passes both checks, so both totals are summed, for example 3 and
        // 5 give 8.
        var count = 0
        // First count: records with receipt "0". Holders of leak_detection_section filter by
        // userSer; everyone else here filters by department code. A user with both roles takes the
        // userSer branch.
        if (userInfo.isRole("sub_company_admin") || userInfo.isRole("leak_detection_section")){
            val url = getServer("frServe").getUrl(URL_QUERY_LIST)
            val httpParams = arrayListOf(HttpTextEntity("receipt","0")) //0 未上报

            if (userInfo.isRole("leak_detection_section")) { //检漏抢修中心
                httpParams.add(HttpTextEntity("userSer","1")) //工单字段
            } else {
                httpParams.add(HttpTextEntity("subunit",userInfo.department?.code)) //单位编码
            }
            // If the first query returns no JSON, it adds nothing and the second query is still
            // made.
            val node = post(url, httpParams).jackResult as? JsonNode
            count += node?.get("total")?.intValue() ?: 0
        }

        // Second count: to-do items. A plain sub_company user filters by their own username and
        // node "分公司"; an admin filters by department code and node "分公司二级平台".
        if (userInfo.isRole("sub_company_admin") || userInfo.isRole("sub_company")) { //待办
            val url = getServer("frServe").getUrl(URL_QUERY_LIST)
            val httpParams = arrayListOf<HttpTextEntity>()
            if (userInfo.isRole("sub_company") && !userInfo.isRole("sub_company_admin")) {//分公司人员
                httpParams.add(HttpTextEntity("handler", userInfo.username))
                httpParams.add(HttpTextEntity("nodeName", "分公司"))
            } else {
                httpParams.add(HttpTextEntity("subunit", userInfo.department?.code))//单位编码
                httpParams.add(HttpTextEntity("nodeName", "分公司二级平台"))
            }
            // A missing JSON reply here returns the first count unchanged instead of zero.
            val node = post(url, httpParams).jackResult as? JsonNode ?: return count
            count += node.get("total")?.intValue() ?: 0
        }
        return count
    }

    /**
     * 查询列表
     *
     * @param userInfo 用户信息
     * @param menu 菜单对象
     * @param searchContent 搜索关键字
     *
     * @param orderType 排序类型
     * @param orderStatus 排序状态
     *
     * @param customMap 自定义查询标识组
     * @param page 页码
     * @param pageSize 每页数量
     */
    override fun queryList(
        userInfo: UserInfo,
        menu: MenuInfo,
        searchContent: String?,
        orderType: OrderType,
        orderStatus: OrderStatus?,
        customMap: Map<String, String>,
        page: Int,
        pageSize: Int
    ): List<LeakTaskBean> {
        val url = getServer("frServe").getUrl(URL_QUERY_LIST)

        // page and pageSize are sent as strings with no range check, so page numbering follows
        // whatever the server expects.
        val httpParams = arrayListOf(HttpTextEntity("pageIndex", page.toString()))
        httpParams.add(HttpTextEntity("pageSize", pageSize.toString()))

        // The menu alias picks the status filter. "总览" adds none here but gets a default time
        // window further down, and any alias not listed adds no status filter.
        when (menu.alias) {
            "待办" -> {
                if (userInfo.isRole("sub_company") && !userInfo.isRole("sub_company_admin")) {//分公司人员
                    httpParams.add(HttpTextEntity("nodeName", "分公司"))
                } else {
                    httpParams.add(HttpTextEntity("nodeName", "分公司二级平台"))
                }
            }
            "回执" -> {
                httpParams.add(HttpTextEntity("receipt", "0")) //0:未上报
                if (userInfo.isRole("leak_detection_section")) {
                    httpParams.add(HttpTextEntity("userSer","1")) //工单字段
                }
            }
            "总览" -> {

            }
            "完工" -> {
                httpParams.add(HttpTextEntity("receipt","1")) //1:已上报
            }
            "未完工" -> {
                httpParams.add(HttpTextEntity("receipt","2")) //2:未完工
            }
        }


        // Role filters are applied independently, so a user holding several roles sends every
        // matching filter. The handler filter is skipped for admins, who filter by department code
        // instead.
        if (userInfo.isRole("sub_company_admin")) //分公司管理员
            httpParams.add(HttpTextEntity("subunit", userInfo.department?.code))
        if (userInfo.isRole("sub_company") && !userInfo.isRole("sub_company_admin")) //分公司人员
            httpParams.add(HttpTextEntity("handler", userInfo.username))
        if (userInfo.isRole("leak_detector")) //调查员
            httpParams.add(HttpTextEntity("handover", userInfo.realName))
        if (userInfo.isRole("leak_inspector")) //抢维修班长
            httpParams.add(HttpTextEntity("team", userInfo.department?.name))
        // TextUtils.isEmpty skips both null and the empty string, so the address filter is only
        // sent when there is search text.
        if (!TextUtils.isEmpty(searchContent)) {
            httpParams.add(HttpTextEntity("address", searchContent))
        }

        // Only time ordering is sent; other OrderType values leave ordering to the server. ASC
        // maps to "asc", and any other status, including null, maps to "desc".
        if (orderType == OrderType.TIME) {
            httpParams.add(HttpTextEntity("orderField", "time"))
            httpParams.add(HttpTextEntity("orderDirection", if (orderStatus == OrderStatus.ASC) "asc" else "desc"))
        }

        // The custom range is looked up by menu name plus a suffix; for a menu named "X" the keys
        // are "X_start" and "X_end". Both must be present, otherwise the range is dropped, and
        // only "总览" falls back to a default.
        val startTime = customMap["${menu.name}_start"]
        val endTime = customMap["${menu.name}_end"]
        if (startTime != null && endTime != null) {
            httpParams.add(HttpTextEntity("startTime", startTime))
            httpParams.add(HttpTextEntity("endTime", endTime))
        } else if (menu.alias == "总览") {
            //未指定起止时间时默认查询 monthAgo 至今
            val startTimeStr = DateUtils.getStringByFormat(TaskRequestImpl.monthAgo, "yyyy-MM-dd HH:mm:ss")
            httpParams.add(HttpTextEntity("startTime", startTimeStr))
            val endTimeStr = DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss")
            httpParams.add(HttpTextEntity("endTime", endTimeStr))
        }

        val bean = post(url, httpParams)
        val list = arrayListOf<LeakTaskBean>()
        // A reply with no JSON or no "records" array yields an empty list, so a failed call looks
        // the same to the caller as an empty page.
        val node = bean.jackResult as? JsonNode ?: return list
        val nodeList = node["records"] as? ArrayNode ?: return list

        for (item in nodeList) {
            list.add(LeakTaskBean(item))
        }
        return list
    }

    /**
     * 上传数据
     */
    override fun uploadData(info: LeakTaskBean) {
        // Posts every handover field of the bean; the reply is not inspected, so a rejected upload
        // raises nothing here.
        val url = getServer("frServe").getUrl(URL_UPLOAD_DATA)
        val httpParams = arrayListOf(HttpTextEntity("handover", info.handover))
        httpParams.add(HttpTextEntity("contactPhone", info.contactPhone))
        httpParams.add(HttpTextEntity("leakageDate", info.leakageDate))
        httpParams.add(HttpTextEntity("leakageId", info.leakageId))
        httpParams.add(HttpTextEntity("source", info.source))
        httpParams.add(HttpTextEntity("subunit", info.subunit))
        httpParams.add(HttpTextEntity("address", info.address)) //调查地点
        httpParams.add(HttpTextEntity("material", info.material))
        httpParams.add(HttpTextEntity("diameter", info.diameter))
        httpParams.add(HttpTextEntity("coordinate", info.coordinate)) //坐标
        post(url, httpParams)
    }

    /**
     * 发送工单(责任公司)
     */
    override fun sendOrder(handler: String?, leakageId: String?) {
        // Sent as GET with handler and leakageId; the result is discarded.
        val url = getServer("frServe").getUrl(URL_DISTRIBUTE_COMPANY)
        val httpParams = arrayListOf(HttpTextEntity("handler", handler))
        httpParams.add(HttpTextEntity("leakageId", leakageId))
        get(url, httpParams)
    }

    /**
     * 生成抢维修工单
     */
    override fun leakOrderWithRepair(leakageId: String?, orderId: String?, range: String?, remark: String?) {
        val url = getServer("frServe").getUrl(URL_GENERATE_WORDORDER)
        val httpParams = arrayListOf(HttpTextEntity("orderId", orderId))
        httpParams.add(HttpTextEntity("range", range))
        httpParams.add(HttpTextEntity("leakageId", leakageId))
        // The remark is added only when it is not empty; orderId, range and leakageId are always
        // sent, even when null.
        if (StringUtils.isNotEmpty(remark)) {
            httpParams.add(HttpTextEntity("remake", remark))
        }

        get(url, httpParams)
    }

    /**
     * 根据工单ID查询工单信息
     */
    override fun queryRepairOrderByOrderId(orderId: String?): OrderTaskInfo {
        // The order id travels in the path, so the posted parameter list is empty.
        val url = getServer("frServe").getUrl("$URL_GETPROCESSBYID/${orderId}")
        val httpParams = arrayListOf<HttpTextEntity>()
        val bean = post(url, httpParams)
        // Only the presence of JSON is checked here, not the success flag; a reply without JSON
        // throws "查询失败".
        val node = bean.jackResult as? JsonNode ?: throw RuntimeException("查询失败")
        return OrderTaskInfo(node)
    }

    /**
     * 根据检漏记录id查询上报信息
     * @return 查询到的上报信息
     */
    override fun queryReceiptInfo(leakageId: String?, forId: String?): LeakReceiptInfo {
        val url = getServer("frServe").getUrl(URL_RECEIPT_INFO)
        val httpParams = arrayListOf(HttpTextEntity("leakageId", leakageId))
        val data = get(url, httpParams)
        // A failed reply becomes a RuntimeException that carries the server's message, so callers
        // must catch it.
        if (!data.isSuccess()) {
            throw RuntimeException(data.message)
        }
        val node = data.jackResult as? JsonNode ?: throw RuntimeException("未查询到上报信息")
        // An empty JSON object or array counts as not found, just like a missing reply.
        if (node.isEmpty)
            throw RuntimeException("未查询到上报信息")

        val receiptInfo = LeakReceiptInfo(node)
        // Without forId the info comes back without images; otherwise the REPAIR-stage media for
        // forId are appended to multimediaList.
        if (forId.isNullOrEmpty()) {
            return receiptInfo
        }
        receiptInfo.multimediaList.addAll(queryMultimedia(forId, MultimediaNode.REPAIR)) //查询抢修图片
        return receiptInfo
    }

    /**
     * 根据检漏记录id查询回执记录信息
     * @return 查询到的回执记录信息
     */
    override fun queryReceiptRecord(leakageId: String?, forId: String?): LeakReceiptInfo {
        val url = getServer("frServe").getUrl(URL_QUERY_RECEIPT_RECORD)
        val httpParams = arrayListOf(HttpTextEntity("leakageId", leakageId))
        val data = get(url, httpParams)
        if (!data.isSuccess()) {
            throw RuntimeException(data.message)
        }
        val node = data.jackResult as? JsonNode ?: throw RuntimeException("未查询到回执记录")

        val receiptInfo = LeakReceiptInfo(node)
        // Unlike queryReceiptInfo, this always queries media with forId as given and does not
        // reject an empty node.
        receiptInfo.multimediaList.addAll(queryMultimedia(forId, MultimediaNode.REPAIR)) //查询抢修图片
        return receiptInfo
    }

    /**
     * 根据ID查询流媒体
     */
    override fun queryMultimedia(forId: String?, node: MultimediaNode): List<MultimediaInfo> {
        val url = getServer("frServe").getUrl(URL_MULTIMEDIA_LIST)
        // forId is sent under "forIds", and node.code selects which business stage the media
        // belong to.
        val httpParams = arrayListOf(HttpTextEntity("forIds", forId))
        httpParams.add(HttpTextEntity("node", node.code))
        var data = post(url, httpParams)
        if (!data.isSuccess())
            throw RuntimeException(data.message)
        // The reply is iterated element by element, each becoming one MultimediaInfo.
        val list = data.jackResult as? JsonNode ?: throw RuntimeException("未查询到抢维修图片")
        val mediaList = arrayListOf<MultimediaInfo>()
        for (item in list) {
            val info = MultimediaInfo(item)
            //根据forNode后缀重新设置名称
            if (info.forNode != null) {
                if (info.forNode!!.endsWith("before")) {
                    info.name = "前"
                } else if (info.forNode!!.endsWith("center")) {
                    info.name = "中"
                } else if (info.forNode!!.endsWith("after")) {
                    info.name = "后"
                }
            }

            mediaList.add(info)
        }
        // Sorts by stage weight first, then by time within the same stage. An item whose forNode
        // ends in "center" (weight 2) comes before one ending in "after" (weight 3), and items
        // with no known suffix (weight 0) come first.
        mediaList.sortWith(kotlin.Comparator { o1, o2 ->
            val d1 = getCompareData(o1)
            val d2 = getCompareData(o2)
            if (d1 == d2) {
                o1.time!!.compareTo(o2.time)
            } else {
                d1.compareTo(d2)
            }
        })
        return mediaList
    }


    /**
     * 排序权重：前 1，中 2，后 3，其他 0
     */
    private fun getCompareData(mult: MultimediaInfo): Int {
        // Suffixes are tested in the order before, center, after; a null forNode gives weight 0.
        return when {
            mult.forNode?.endsWith("before") ?: false -> {
                1
            }
            mult.forNode?.endsWith("center") ?: false -> {
                2
            }
            mult.forNode?.endsWith("after") ?: false -> {
                3
            }
            else -> {
                0
            }
        }
    }

    /**
     * 保存上报信息
     */
    override fun saveReceiptInfo(info: LeakReceiptInfo, mediaList: List<Multimedia>) {
        // Files are uploaded first, one by one, through the MobileRequest model, and only then is
        // the receipt posted. Items that are not MultimediaInfo are skipped and never uploaded.
        for (mediaInfo in mediaList) {
            if (mediaInfo !is MultimediaInfo) continue
            getModelObject(MobileRequest::class.java).uploadFile(mediaInfo)
        }

        val url = getServer("frServe").getUrl(URL_SAVERECEIPT)
        val httpParams = arrayListOf<HttpTextEntity>()
        httpParams.add(HttpTextEntity("leakageId", info.leakageId))
        httpParams.add(HttpTextEntity("orderId", info.orderId))
        httpParams.add(HttpTextEntity("creator", info.creator))
        httpParams.add(HttpTextEntity("repairDate", info.repairDate)) //抢维修时间
        httpParams.add(HttpTextEntity("leakageRange", info.leakageRange)) //漏点位置
        httpParams.add(HttpTextEntity("leakagePosition", info.leakagePosition)) //漏点部位
        httpParams.add(HttpTextEntity("material", info.material)) //管道材质
        httpParams.add(HttpTextEntity("diameter", info.diameter)) //管道口径
        httpParams.add(HttpTextEntity("leakageType", info.leakageType)) //漏点类型
        httpParams.add(HttpTextEntity("repairSubunit", info.repairSubunit)) //抢维修事业单位
        httpParams.add(HttpTextEntity("accuracy", info.accuracy)) //定位精度
        httpParams.add(HttpTextEntity("leakageFlow", info.leakageFlow)) //漏损水量
        httpParams.add(HttpTextEntity("remark", info.remark)) //备注
        httpParams.add(HttpTextEntity("updateReport", "false")) //是否为修改上报  false:否
        val data = post(url, httpParams)
        // A failed reply throws with the server's message; on success the method returns nothing.
        if (!data.isSuccess()) throw RuntimeException(data.message)
    }
}
