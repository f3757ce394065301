package com.jalleto.android.frame.phone.base.system.request.user

import com.jalleto.android.frame.phone.base.config.SettingConfig

/**
 * Contract for login, user lookup, construction-unit lookup and logout. In UserRequestImpl, most
 * failures throw RuntimeException, login keeps the returned token for later calls, and list
 * queries return an empty list when the response has no matching array.
 */
interface UserRequest {
    /**
     * 登录
     * @param username   用户名
     * @param password   密码
     * @return 会话token
     */
    fun login(username: String, password: String): String

    /**
     * 查询用户资料
     */
    fun queryUserInfo(): UserInfo

    /**
     * 分页查询用户人员下拉数据
     */
    fun queryUserList(content: String, page: Int, pageSize: Int = SettingConfig.dataCount): List<UserGeneralInfo>

    /**
     * 根据用户名查询用户信息
     * @param userId        用户账号
     * @return 用户信息
     */
    fun queryUserByUsername(userId: String): UserGeneralInfo

    /**
     * 根据机构code和角色编码查询用户信息
     * @param roleArr       查询角色，角色编码数组
     * @return 用户信息
     */
    fun queryUserByRoleArr(branchId: String? = null, roleArr: Array<String>): List<UserGeneralInfo>

    /**
     * 根据用户部门或角色查询
     * @param groupId    部门id，可为空
     * @param roleId     角色id，可为空
     * @return 用户信息
     */
    fun queryUserByGroupIdOrRoleId(groupId: String, roleId: String = ""): List<UserGeneralInfo>

    /**
     * 根据建设单位id和流程key查询项目施工单位
     */
    fun queryConstructionBySubunit(subunit: String, processKey: String): String

    /**
     * 根据项目施工单位code查询项目施工单位
     */
    fun queryConstructionIdByConstructionCode(constructionCode: String): String

    /**
     * 注销登录
     */
    fun logout()
}
