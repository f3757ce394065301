package com.jalleto.android.frame.phone.base.login

/**
 * 修改密码结果信息
 *
 */
class PasswordChangeResult(
    var isSuccess: Boolean,
    var msg: String?
)
