/*
 * Holds a logged-in user's account data, roles, organisation levels and menu resources, and
 * answers role, organisation and permission questions from them. Role checks scan roleList for an
 * exact code; organisation lookups take a fixed position in each inner list of groupList;
 * permission checks walk a resource tree built from resourceList on first use. The companion
 * converts to and from org.json objects: toJson writes organisations under "groupsList", while
 * fromJson also accepts a flat "groups" array. The old* properties can only be filled by
 * setOldUserInfo or by fromJson.
 */
package com.jalleto.android.frame.phone.base.system.request.user

import android.text.TextUtils

import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld
import com.jalleto.android.lib.base.adapter.tree.TreeNode
import com.jalleto.android.lib.base.adapter.tree.TreeNodeHelper

import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Description : 用户信息（服务升级后）
 */
class UserInfo//构造
(
        //用户id
        var id: String,
        //用户名
        var username: String,
        //密码
        var password: String,
        //姓名
        var realName: String,
        //电话
        var mobile: String?,
        //状态
        var status: Int,
        //appKey
        var appKey: String,
        //有效期起始时间
        var startDate: Date?,
        //有效期终止时间
        var endDate: Date?,
        //登录成功后返回的token
        var token: String,
        //所属机构
        var parent: Group?,
        //角色
        var roleList: List<Role>,
        //用户所属机构信息进行分级存储，在具体使用中可根据需要选取对应的层级。
        var groupList: List<List<Group>>,
        //菜单权限
        var resourceList: List<Resource>
) {

    // The old* properties start as null. fromJson sets them to an empty string when the key is
    // absent, not to null.
    var oldDepartmentName: String? = null//用户所在部门、班组
        private set
    var oldBranchId: String? = null//用户所在公司Id
        private set
    var oldBranchName: String? = null//用户所在公司名称
        private set
    var oldOrgCode: String? = null//用户所在组织代码
        private set
    var oldRole: String? = null//旧角色
        private set
    // Cache for checkResourcePermission. initResourceTree fills it only while it is empty, so
    // later changes to resourceList are not seen once it holds nodes.
    private val resourceTree = ArrayList<TreeNode<Resource>>()//前端树形结构

    /**
     * 返回用户名
     */
    val name: String
        get() = realName

    /**
     * 判断当前是否为管理员登录
     */
    val isAdmin: Boolean
        get() = isRoleConstants(ROLE_ADMIN) or isRoleConstants(ROLE_SUPER_ADMIN)

    /**
     * 是否是泄露监测平台用户
     */
    fun isLeak() = isRoleConstants(ROLE_LEAK_DETECTOR) || isRoleConstants(ROLE_LEAK_INSPECTOR)
            || isRoleConstants(ROLE_LEAK_DETECTION_SECTION)
    // The JvmName is needed because this property's default getter would be named isLeak() on the
    // JVM and clash with the isLeak() function above.
    val isLeak: Boolean @JvmName("isLeakRole") get() = isLeak()


    /**
     * 设置旧数据结构中的用户信息
     *
     * @param user 旧数据结构中的用户信息
     */
    fun setOldUserInfo(user: UserInfoOld) {
        // A realName that is already set wins; the old record's name is used only when realName is
        // null or empty.
        this.realName = if (TextUtils.isEmpty(this.realName)) user.name else this.realName
        this.oldDepartmentName = user.oldDepartmentName
        this.oldBranchId = user.oldBranchId
        this.oldBranchName = user.oldBranchName
        this.oldOrgCode = user.oldOrgCode
        this.oldRole = user.oldRole
    }

    /**
     * 判断是否是指定角色
     *
     * @param roleCode 指定需要判断的角色CODE
     * @return 是否
     */
    private fun isRoleConstants(roleCode: String): Boolean {
        // Linear scan that stops at the first role whose code equals roleCode exactly. An empty
        // roleList gives false.
        var flag = false
        for (role in roleList) {
            if (roleCode == role.code) {
                flag = true
                break
            }
        }
        return flag
    }

    /**
     * 判断是否是某一角色
     */
    fun isRole(code: String) = isRoleConstants(code)


    /**
     * 获取所属部门
     */
    val department: Group? get() {
        // Returns the first element of the first non-empty inner list of groupList, or null when
        // every inner list is empty.
        val departmentList = getDepartmentList()
        return if (departmentList.isEmpty()) null else departmentList[0]
    }

    /**
     * 获取所属公司
     */
    val branch: Group? get() {
        val branchList = getBranchList()
        return if (branchList.isEmpty()) null else branchList[0]
    }

    /**
     * 获取所属施工单位
     */
    val construction: Group? get() {
        val constructionList = getConstructionList()
        return if (constructionList.isEmpty()) null else constructionList[0]
    }

    /**
     * 获取用户所有部门列表
     */
    fun getDepartmentList(): List<Group> {
        val groups = ArrayList<Group>()
        for (temp in groupList) {
            // An empty level list adds nothing, so the result can be shorter than groupList.
            if (temp.isEmpty()) continue
            groups.add(temp[0])
        }
        return groups
    }

    /**
     * 获取用户所有公司列表
     */
    fun getBranchList(): List<Group> {
        val groups = ArrayList<Group>()
        for (temp in groupList) {
            // Takes the third element from the end of each list. For [A, B, C, D], branch is B and
            // construction is C (second from the end). Lists with fewer than three entries add no
            // branch.
            val obj = if (temp.size < 3) null else temp[temp.size - 3]
            if (obj == null) continue
            groups.add(obj)
        }
        return groups
    }

    /**
     * 获取用户所有施工单位列表
     */
    fun getConstructionList(): List<Group> {
        val groups = ArrayList<Group>()
        for (temp in groupList) {
            // Lists with fewer than two entries add no construction unit. For [A, B], the result
            // is A.
            val obj = if (temp.size < 2) null else temp[temp.size - 2]
            if (obj == null) continue
            groups.add(obj)
        }
        return groups
    }


    /**
     * 判断当前用户是否有指定权限
     *
     * @param codes 需要检查是否存在此权限
     * @return 有无权限
     */
    fun checkResourcePermission(vararg codes: String): Boolean {

        // Holds the match for the most recent code. It ends null if any code fails to match or if
        // no codes are given.
        var node: TreeNode<Resource>? = null
        // The tree must be built before it is searched, because resourceTree is otherwise empty on
        // the first call.
        initResourceTree()
        if (resourceTree.isEmpty()) return false
        //将顶级菜单放到集合中
        val temp = ArrayList<TreeNode<Resource>>()
        // The search starts at the children of the root nodes returned by TreeNodeHelper, not at
        // the roots themselves, so the first code must name a node one level below a root.
        for (treeNode in resourceTree) {
            temp.addAll(treeNode.childList)
        }

        // 逐级向下查找，每级只在上一级节点的子节点中匹配
        for (s in codes) {
            node = getTreeNodeByCode(s, temp)
            val children: List<TreeNode<Resource>> = node?.childList ?: ArrayList()
            temp.clear()
            temp.addAll(children)
        }

        // With no codes the loop never runs and the result is false.
        return null != node
    }

    /**
     * 初始化权限树
     */
    private fun initResourceTree() {
        // If resourceList produces no nodes, the tree stays empty and is rebuilt on every
        // permission check.
        if (resourceTree.isEmpty()) {
            val helper = TreeNodeHelper(resourceList)
            val treeList = helper.treeNodeList
            resourceTree.addAll(treeList)
        }
    }

    // Searches one level only, with no recursion into children. It returns the first node in list
    // order whose Resource code equals code.
    private fun getTreeNodeByCode(code: String, treeList: List<TreeNode<Resource>>): TreeNode<Resource>? {
        for (obj in treeList) {
            if (code == obj.`object`.code) return obj
        }
        return null
    }

    /**
     * 转换为json
     */
    fun toJson(): JSONObject {
        return userInfo2JsonObject(this)
    }


    companion object {

        fun fromJson(json: JSONObject): UserInfo {
            return jsonObject2UserInfo(json)
        }

        /**
         * 转换为json
         */
        private fun userInfo2JsonObject(userInfo: UserInfo): JSONObject {
            val json = JSONObject()
            json.put("oldDepartmentName", userInfo.oldDepartmentName)
            json.put("oldBranchId", userInfo.oldBranchId)
            json.put("oldBranchName", userInfo.oldBranchName)
            json.put("oldOrgCode", userInfo.oldOrgCode)
            json.put("oldRole", userInfo.oldRole)
            json.put("username", userInfo.username)
            json.put("password", userInfo.password)
            json.put("realName", userInfo.realName)
            json.put("token", userInfo.token)
            json.put("id", userInfo.id)
            json.put("mobile", userInfo.mobile)
            json.put("status", userInfo.status)
            json.put("appKey", userInfo.appKey)
            // A null date is written as an empty string, otherwise it uses the same pattern
            // fromJson parses, so dates survive a round trip to the second.
            json.put("startDate", if (userInfo.startDate == null) "" else DateUtils.getStringByFormat(userInfo.startDate!!, "yyyy-MM-dd HH:mm:ss"))
            json.put("endDate", if (userInfo.endDate == null) "" else DateUtils.getStringByFormat(userInfo.endDate!!, "yyyy-MM-dd HH:mm:ss"))

            //所属机构相关信息
            val groups = JSONArray()
            // Each inner list becomes a nested array in the same order. Only id, name and code are
            // written, so each Group's own parent is lost.
            for (orgGroup in userInfo.groupList) {
                val group = JSONArray()
                for (org in orgGroup) {
                    val obj = JSONObject()
                    obj.put("id", org.id)
                    obj.put("name", org.name)
                    obj.put("code", org.code)
                    group.put(obj)
                }
                groups.put(group)
            }
            json.put("groupsList", groups)

            val roles = JSONArray()
            for (role in userInfo.roleList) {
                val obj = JSONObject()
                obj.put("id", role.id)
                obj.put("name", role.name)
                obj.put("code", role.code)
                obj.put("valid", role.valid)
                roles.put(obj)
            }
            json.put("roles", roles)

            //父级机构信息
            if (userInfo.parent != null) {
                // When parent is null the key is left out, and fromJson then leaves parent null.
                val obj = JSONObject()
                obj.put("id", userInfo.parent!!.id)
                obj.put("name", userInfo.parent!!.name)
                obj.put("code", userInfo.parent!!.code)
                json.put("parent", obj)
            }

            val resources = JSONArray()
            for (resource in userInfo.resourceList) {
                val obj = JSONObject()
                obj.put("id", resource.id)
                obj.put("name", resource.name)
                obj.put("code", resource.code)
                obj.put("type", resource.type)
                obj.put("parent", resource.parent)
                resources.put(obj)
            }
            json.put("resources", resources)
            return json
        }

        private fun jsonObject2UserInfo(jsonObject: JSONObject): UserInfo {
            // optString and optInt return an empty string or 0 for absent keys, so a sparse object
            // still builds a UserInfo.
            val username = jsonObject.optString("username")
            val password = jsonObject.optString("password")
            val realName = jsonObject.optString("realName")
            val token = jsonObject.optString("token")
            val id = jsonObject.optString("id")
            val mobile = jsonObject.optString("mobile")
            val status = jsonObject.optInt("status")
            val appKey = jsonObject.optString("appKey")
            val startDateString = jsonObject.optString("startDate")
            val endDateString = jsonObject.optString("endDate")

            val groups = ArrayList<List<Group>>()
            // A non-empty flat "groups" array takes precedence and becomes a single level list:
            // groups [A, B, C] gives groupList [[A, B, C]], and "groupsList" is then ignored.
            var array: JSONArray? = jsonObject.optJSONArray("groups")
            val array2: JSONArray
            if (array == null) {
                array2 = JSONArray()
            } else {
                array2 = array
            }
            if (array2.length() != 0) {
                val group = ArrayList<Group>()
                for (i in 0 until array2.length()) {
                    val obj = array2.optJSONObject(i)
                    val name = obj.optString("name")
                    val code = obj.optString("code")
                    val orgId = obj.optString("id")
                    group.add(Group(orgId, name, code))
                }
                groups.add(group)
            } else {
                // Otherwise the nested "groupsList" form written by toJson is read, one inner list
                // per nested array. If both keys are absent, groupList is empty.
                var array1: JSONArray? = jsonObject.optJSONArray("groupsList")
                val array3: JSONArray
                if (array1 == null) {
                    array3 = JSONArray()
                } else {
                    array3 = array1
                }
                for (i in 0 until array3.length()) {
                    val temp = array3.optJSONArray(i)
                    val group = ArrayList<Group>()
                    for (j in 0 until temp.length()) {
                        val obj = temp.optJSONObject(j)
                        val name = obj.optString("name")
                        val code = obj.optString("code")
                        val orgId = obj.optString("id")
                        group.add(Group(orgId, name, code))
                    }
                    groups.add(group)
                }
            }

            var roles = ArrayList<Role>()
            // The same array variable is reused here for roles and later for resources; an absent
            // key gives an empty list.
            array = jsonObject.optJSONArray("roles")
            val array4: JSONArray
            if (array == null) {
                array4 = JSONArray()
            } else {
                array4 = array
            }
            for (i in 0 until array4.length()) {
                val obj = array4.optJSONObject(i)
                val roleName = obj.optString("name")
                // optBoolean gives false when "valid" is missing.
                val roleValid = obj.optBoolean("valid")
                val roleCode = obj.optString("code")
                val roleId = obj.optString("id")
                roles.add(Role(roleId, roleName, roleCode, roleValid))
            }

            var parent: Group? = null
            // Parent is rebuilt from id, name and code only, so it never has a parent of its own.
            val obj = jsonObject.optJSONObject("parent")
            if (obj != null) {
                val name = obj.optString("name")
                val code = obj.optString("code")
                val id = obj.optString("id")
                parent = Group(id, name, code)
            }
            var resources = ArrayList<Resource>()
            array = jsonObject.optJSONArray("resources")
            val array5: JSONArray
            if (array == null) {
                array5 = JSONArray()
            } else {
                array5 = array
            }

            for (i in 0 until array5.length()) {
                val obj1 = array5.optJSONObject(i)
                val id = obj1.optString("id")
                val resourceName = obj1.optString("name")
                val code = obj1.optString("code")
                val resourceType = obj1.optString("type")
                val resourceParent = obj1.optString("parent")
                resources.add(Resource(id, resourceName, code, resourceType, resourceParent))
            }

            // An empty string, which is also what an absent key gives, means no date. Other values
            // are parsed with the pattern toJson writes.
            val startDate = if (TextUtils.isEmpty(startDateString)) null else DateUtils.getDateByFormat(startDateString, "yyyy-MM-dd HH:mm:ss")
            val endDate = if (TextUtils.isEmpty(endDateString)) null else DateUtils.getDateByFormat(endDateString, "yyyy-MM-dd HH:mm:ss")

            // Old fields are set after construction because they are not constructor parameters.
            val userInfo = UserInfo(id, username, password, realName, mobile, status, appKey, startDate, endDate, token, parent, roles, groups, resources)
            userInfo.oldDepartmentName = jsonObject.optString("oldDepartmentName")
            userInfo.oldBranchId = jsonObject.optString("oldBranchId")
            userInfo.oldBranchName = jsonObject.optString("oldBranchName")
            userInfo.oldOrgCode = jsonObject.optString("oldOrgCode")
            userInfo.oldRole = jsonObject.optString("oldRole")
            return userInfo
        }
    }
}
