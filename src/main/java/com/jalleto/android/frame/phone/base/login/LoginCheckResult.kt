package com.jalleto.android.frame.phone.base.login

/**
 * 校验用户名和密码
 */
class LoginCheckResult(code: Int, tel: String, interval: Int, msg: String) {
    /** 结果码 */
    var code = code
    /** 用户手机 */
    var tel = tel
    /** 短信认证时间间隔 */
    var interval = interval
    /** 校验结果msg  */
    var msg = msg
}
