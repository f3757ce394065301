/*
 * Holds the parsed getUserOrgRoleInfo reply: success flag, message, user data, and org and role
 * lists.
 */
package com.jalleto.android.frame.phone.base.login

/**
 * 当前用户详情，从服务器获取
 *
 */
@Deprecated("其他项目代码，未使用")
class UserDetailInfo(
    var isSuccess: Boolean,
    var msg: String?,
    var userResultInfo: UserResultInfo?,
    var orgList: List<OrgResultInfo>,
    var roleList: List<RoleResultInfo>
) {

    val name: String?
        get() = userResultInfo?.empName
}
