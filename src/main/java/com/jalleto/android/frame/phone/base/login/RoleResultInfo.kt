package com.jalleto.android.frame.phone.base.login

/**
 * 角色信息接口返回结果
 */
@Deprecated("其他项目代码，未使用")
class RoleResultInfo(
    var roleCode: String?,
    var roleId: String?,
    var roleName: String?
)
