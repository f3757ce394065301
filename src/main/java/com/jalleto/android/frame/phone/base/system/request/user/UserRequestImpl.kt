/*
 * Implements the user request contract by sending form fields to endpoints on the "frServe" server
 * through BaseRequest's post, get and postWithQueryCache helpers, then reading the Jackson result
 * into UserInfo, UserGeneralInfo or plain strings. login writes the returned token into the shared
 * BaseRequest.token field. Failures are raised as RuntimeException, carrying either the server
 * message or a fixed message. Most list queries return an empty list when the result is not a JSON
 * array. queryUserInfo hands the response to jsonObject2UserInfo, which builds roles, resources
 * and organization chains, using addGroupToList to walk each parent link.
 */
package com.jalleto.android.frame.phone.base.system.request.user

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.util.Base64Utils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.utils.AESUtils
import com.jalleto.android.gw.base.map.utils.JacksonUtils

/**
 * Every method resolves its address through getServer("frServe").getUrl(...) at call time, so the
 * companion constants are paths relative to that server.
 */
class UserRequestImpl : BaseRequest(), UserRequest {

    companion object {
        /**
         * 用户登录接口
         */
        const val URL_TOKEN = "/token"

        /**
         * 查询当前登录的用户基本信息
         */
        const val URL_USER_INFO = "/user/info"

        /**
         * 查询用户下拉列表
         */
        const val URL_USER_LIST = "/process/common/p/uc/api/user/page/listAll"

        /**
         * 查询用户详情
         */
        const val URL_QUERY_USER_INFO = "/monitor/queryPersonDetail"

        /**
         * 查询人员
         */
        const val URL_QUERY_USER_LIST = "/mobile/queryUsers"

        /**
         * 根据建设单位id和流程key查询项目施工单位
         */
        const val URL_CONSTRUCTION_CODE = "/user/getConstructionBySubunit"

        /**
         * 根据项目施工单位code查询项目施工单位
         */
        const val URL_CONSTRUCTION_ID = "/user/getGroupByCode"

        /**
         * 根据用户部门或角色查询
         */
        const val URL_QUERY_USER_BY_GROUPID_OR_ROLE = "/user/queryUsersByGroupIdOrRole"

        /**
         * 注销登录
         */
        const val URL_LOGOUT = "/logout"
    }

    @Throws(RuntimeException::class)
    override fun login(username: String, password: String): String {
        // The username is sent Base64-encoded. The password is Base64-encoded, prefixed with the
        // literal "{SAND}" and only then passed to AESUtils.encrypt, so the marker sits inside the
        // encrypted text.
        val data = arrayListOf(
                HttpTextEntity("username", Base64Utils.encodeStr(username)),
                HttpTextEntity("password", AESUtils.encrypt("{SAND}" + Base64Utils.encodeStr(password)))
        )
        val httpResult = post(getServer("frServe").getUrl(URL_TOKEN), data, false)
        // A failed call surfaces the server's own message rather than a fixed one.
        if (!httpResult.isSuccess) throw RuntimeException(httpResult.message)
        // A result that is not a JsonNode is reported as "登录失败"; the token is read as the node's
        // text value.
        val result = httpResult.jackResult as? JsonNode ?: throw RuntimeException("登录失败")
        val token = result.textValue()
        // Stores the token on the shared BaseRequest field before returning, so it is set even
        // when the caller discards the return value.
        BaseRequest.token = token
        return token
    }

    @Throws(RuntimeException::class)
    override fun queryUserInfo(): UserInfo {
        val httpResult = post(getServer("frServe").getUrl(URL_USER_INFO), emptyList(), false)
        if (!httpResult.isSuccess) throw RuntimeException(httpResult.message)
        // This is a hard cast, so a successful result that is not a JSON object fails here instead
        // of producing a RuntimeException with a message.
        val jsonObject = httpResult.jackResult as ObjectNode
        // Empty username and password are passed, so the returned UserInfo carries "" for both,
        // and isWithName keeps its default false, leaving the name unchanged.
        val userInfo = jsonObject2UserInfo("", "", jsonObject)
        // mobile comes from "contactPhone", separately from the tel value that the mapper reads
        // from "mobile".
        userInfo.mobile = jsonObject.get("contactPhone")?.textValue()
        return userInfo
    }

    @Throws(RuntimeException::class)
    override fun queryUserList(content: String, page: Int, pageSize: Int): List<UserGeneralInfo> {
        // The page number and page size are each sent under two names. For example, page=2 and
        // pageSize=20 send pageIndex=2, page=2, pageSize=20 and length=20, with fullname carrying
        // the search text.
        val data = arrayListOf(
            HttpTextEntity("pageIndex", page.toString()),
            HttpTextEntity("pageSize", pageSize.toString()),
            HttpTextEntity("page", page.toString()),
            HttpTextEntity("length", pageSize.toString()),
            HttpTextEntity("fullname", content)
        )
        // There is no isSuccess check here; any result lacking a "page"."aaData" array falls
        // through to an empty list.
        val jsonObject = postWithQueryCache(getServer("frServe").getUrl(URL_USER_LIST), data).jackResult
        val userJsonObject = jsonObject as? JsonNode
        val userJsonArray = userJsonObject?.get("page")?.get("aaData") as? ArrayNode
                ?: return emptyList()
        val dataList = ArrayList<UserGeneralInfo>()
        for (node in userJsonArray) {
            // Only account and fullname are filled; the two group fields stay null.
            val userInfo = UserGeneralInfo(null, null, node.get("account")?.textValue(), node.get("fullname")?.textValue())
            dataList.add(userInfo)
        }
        return dataList
    }

    @Throws(RuntimeException::class)
    override fun queryUserByUsername(userId: String): UserGeneralInfo {
        val data = arrayListOf(
                HttpTextEntity("userid", userId)
        )
        // The success flag is not checked; a missing or non-JsonNode result becomes "查询用户失败".
        val httpResult = post(getServer("frServe").getUrl(URL_QUERY_USER_INFO), data)
        val jsonObject = httpResult.jackResult as? JsonNode ?: throw RuntimeException("查询用户失败")
        // Only the first entry of "groups" is used. Missing or empty groups leave the group id and
        // name null.
        val groupId = jsonObject.get("groups")?.get(0)?.get("id")?.textValue()
        val groupName = jsonObject.get("groups")?.get(0)?.get("name")?.textValue()
        val username = jsonObject.get("loginName")?.textValue()
        val realName = jsonObject.get("realName")?.textValue()
        return UserGeneralInfo(groupId, groupName, username, realName).apply { mobileTel = jsonObject.get("mobile")?.textValue() }
    }

    @Throws(RuntimeException::class)
    override fun queryUserByRoleArr(branchId: String?, roleArr: Array<String>): List<UserGeneralInfo> {
        val url = getServer("frServe").getUrl(URL_QUERY_USER_LIST)
        val dataList = ArrayList<HttpTextEntity>()
        // TextUtils.isEmpty treats null and "" alike, so orgid is omitted in both cases.
        if (!TextUtils.isEmpty(branchId)) {
            dataList.add(HttpTextEntity("orgid", branchId))
        }
        if (roleArr.isNotEmpty()) {
            // 角色编码以逗号拼接
            var roles = ""
            for (str in roleArr) {
                if (!TextUtils.isEmpty(roles)) roles += ","
                roles += str
            }
            dataList.add(HttpTextEntity("roleCodes", roles))
        }
        val httpResult = post(url, dataList)
        // Each array element is read by the UserGeneralInfo(node) constructor. A non-array result
        // gives an empty list.
        val array = httpResult.jackResult as? ArrayNode ?: return emptyList()
        val infoList = ArrayList<UserGeneralInfo>()
        for (node in array) {
            infoList.add(UserGeneralInfo(node))
        }
        return infoList
    }

    /**
     * 根据部门和角色查询用户
     */
    override fun queryUserByGroupIdOrRoleId(groupId: String, roleId: String): List<UserGeneralInfo> {
        val url = getServer("frServe").getUrl(URL_QUERY_USER_BY_GROUPID_OR_ROLE)
        val dataList = ArrayList<HttpTextEntity>()
        // Both fields are always sent over GET; with the default, roleId goes out as an empty
        // value.
        dataList.add(HttpTextEntity("groupId", groupId))
        dataList.add(HttpTextEntity("roleId", roleId))
        val httpResult = get(url, dataList)
        val array = httpResult.jackResult as? ArrayNode ?: return emptyList()
        val infoList = ArrayList<UserGeneralInfo>()
        for (node in array) {
            infoList.add(UserGeneralInfo(node))
        }
        return infoList
    }

    /**
     * 根据建设单位id和流程key查询项目施工单位
     */
    override fun queryConstructionBySubunit(subunit: String, processKey: String): String {
        val url = getServer("frServe").getUrl(URL_CONSTRUCTION_CODE)
        val dataList = ArrayList<HttpTextEntity>()
        dataList.add(HttpTextEntity("subunit", subunit))
        dataList.add(HttpTextEntity("processKey", processKey))
        val httpResult = get(url, dataList)
        // Both an absent result and a JSON null node report "未查询到施工单位"; otherwise the node's text
        // value is returned.
        val result = httpResult.jackResult as? JsonNode ?: throw RuntimeException("未查询到施工单位")
        if (result.isNull) throw RuntimeException("未查询到施工单位")
        return result.textValue()
    }

    /**
     * 根据项目施工单位code查询项目施工单位
     */
    override fun queryConstructionIdByConstructionCode(constructionCode: String): String {
        val url = getServer("frServe").getUrl(URL_CONSTRUCTION_ID)
        val dataList = ArrayList<HttpTextEntity>()
        dataList.add(HttpTextEntity("code", constructionCode))
        val httpResult = get(url, dataList)
        val result = httpResult.jackResult as? JsonNode ?: throw RuntimeException("未查询到施工单位")
        // The result must be an object with an "id" text field. A missing id raises the same
        // message as a missing result.
        return result.get("id")?.textValue() ?: throw RuntimeException("未查询到施工单位")
    }

    @Throws(RuntimeException::class)
    override fun logout() {
        // This method only reports failure; it does not itself change BaseRequest.token.
        val httpResult = post(getServer("frServe").getUrl(URL_LOGOUT), emptyList())
        if (!httpResult.isSuccess) throw RuntimeException(httpResult.message)
    }

    /**
     * Maps a user JSON object field by field: missing string fields become "", date strings are
     * parsed only when non-empty and otherwise give null. With isWithName, userName is appended in
     * full-width parentheses, so name "张三" and userName "zs" give "张三（zs）".
     */
    private fun jsonObject2UserInfo(userName: String, password: String?, jsonObject: JsonNode, isWithName: Boolean = false): UserInfo {
        val token = JacksonUtils.jsonNode2String(jsonObject.get("token")) ?: ""
        val userId = JacksonUtils.jsonNode2String(jsonObject.get("id")) ?: ""
        var name = JacksonUtils.jsonNode2String(jsonObject.get("realName")) ?: ""       //姓名
        val tel = JacksonUtils.jsonNode2String(jsonObject.get("mobile")) ?: ""           //手机号
        val state = JacksonUtils.jsonNode2Int(jsonObject.get("status"))                 //状态
        val sign = JacksonUtils.jsonNode2String(jsonObject.get("appKey")) ?: ""         //签名
        val startDate = JacksonUtils.jsonNode2String(jsonObject.get("startDate")) ?: "" //格式：yyyy-MM-dd HH:mm:ss
        val endDate = JacksonUtils.jsonNode2String(jsonObject.get("endDate")) ?: ""     //格式：yyyy-MM-dd HH:mm:ss

        //groupList
        val groupArray = jsonObject.get("organizations") as? ArrayNode
        // Holds one list per organization. Each list starts at the organization and continues
        // through its parent chain.
        val groupList = ArrayList<ArrayList<Group>>()
        groupArray?.let {
            for (j in 0 until it.size()) {
                val group = ArrayList<Group>()
                val groupObject = it.get(j)
                addGroupToList(groupObject, group, null)
                groupList.add(group)
            }
        }

        //roleList
        val roleArray = jsonObject.get("roles") as? ArrayNode
        val roleList = ArrayList<Role>()
        roleArray?.let {
            for (k in 0 until it.size()) {
                val roleObject = it.get(k)
                val id = JacksonUtils.jsonNode2String(roleObject.get("id")) ?: ""
                val roleName = JacksonUtils.jsonNode2String(roleObject.get("name")) ?: ""
                val roleCode = JacksonUtils.jsonNode2String(roleObject.get("code")) ?: ""
                roleList.add(Role(id, roleName, roleCode, true))
            }
        }

        //resourceList
        val resourceArray = jsonObject.get("resources") as? ArrayNode
        val resourceList = ArrayList<Resource>()
        resourceArray?.let {
            for (l in 0 until it.size()) {
                val resourceObject = it.get(l)
                // Entries that are not JSON objects are skipped instead of producing empty
                // Resource records.
                if (resourceObject == null || resourceObject !is ObjectNode) continue
                val id = JacksonUtils.jsonNode2String(resourceObject.get("id")) ?: ""
                val name = JacksonUtils.jsonNode2String(resourceObject.get("name")) ?: ""
                val code = JacksonUtils.jsonNode2String(resourceObject.get("code")) ?: ""
                val type = JacksonUtils.jsonNode2String(resourceObject.get("type")) ?: ""
                val parentId = JacksonUtils.jsonNode2String(resourceObject.get("parentId")) ?: ""
                resourceList.add(Resource(id, name, code, type, parentId))
            }
        }

        //group
        val groupObject = jsonObject.get("parent") as? ObjectNode
        // Null when "parent" is absent or is not an object.
        val parentGroup = groupObject?.let {
            val groupId = JacksonUtils.jsonNode2String(it.get("id")) ?: ""
            val groupName = JacksonUtils.jsonNode2String(it.get("name")) ?: ""
            val groupCode = JacksonUtils.jsonNode2String(it.get("code")) ?: ""
            Group(groupId, groupName, groupCode)
        }

        val pwd = if (password == null) "" else password
        name = if (isWithName) "$name（$userName）" else name
        // Both dates use the "yyyy-MM-dd HH:mm:ss" pattern noted above.
        val startDate2 = if (TextUtils.isEmpty(startDate)) null else DateUtils.getDateByFormat(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDate2 = if (TextUtils.isEmpty(endDate)) null else DateUtils.getDateByFormat(endDate, "yyyy-MM-dd HH:mm:ss")
        return UserInfo(userId, userName, pwd, name, tel, state, sign, startDate2, endDate2, token, parentGroup, roleList, groupList, resourceList)
    }

    /**
     * Appends the group built from groupObject, points the previous (child) group's parent at it,
     * then recurses into its "parent" object. For example, A with parent B with parent C yields
     * [A, B, C], with A.parent = B and B.parent = C. Recursion ends at the first node whose parent
     * is not an ObjectNode.
     */
    private fun addGroupToList(groupObject: JsonNode, groupList: ArrayList<Group>, oldGroup: Group?) {
        val group = Group(
                JacksonUtils.jsonNode2String(groupObject.get("id")) ?: "",
                JacksonUtils.jsonNode2String(groupObject.get("name")) ?: "",
                JacksonUtils.jsonNode2String(groupObject.get("code")) ?: ""
        )
        // The first call passes null, so the head of each chain gets its parent only from the next
        // recursive step.
        if (oldGroup != null) {
            oldGroup.parent = group
        }
        groupList.add(group)
        val parent = groupObject.get("parent") as? ObjectNode ?: return
        addGroupToList(parent, groupList, group)
    }

}
