package com.jalleto.android.frame.phone.base.login

/**
 * 发送短信验证码结果
 */
class SendSmsResult(code: Int, interval: Int, msg: String?) {
    /** 结果码，1为发送成功 */
    var code = code
    /** 再次发送的时间间隔(秒) */
    var interval = interval
    /** 发送结果msg */
    var msg = msg
}
