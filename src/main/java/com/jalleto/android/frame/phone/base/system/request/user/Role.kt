package com.jalleto.android.frame.phone.base.system.request.user

import java.io.Serializable

/**
 * Description : 用户角色（服务升级后）
 */
class Role(
    //角色id
    var id: String,
    //角色名称
    var name: String,
    //角色编码
    var code: String,
    //是否有效
    var valid: Boolean
) : Serializable
