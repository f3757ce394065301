package com.jalleto.android.frame.phone.base.login

/**
 * 获取账号绑定的手机号结果信息
 *
 */
class PhoneNumberResult(
    /** 返回结果 */
    var code: Int,
    /** 电话号码 */
    var pn: String,
    /** 提示消息 */
    var msg: String
)
