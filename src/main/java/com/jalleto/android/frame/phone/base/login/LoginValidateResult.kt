package com.jalleto.android.frame.phone.base.login

/**
 * 短信验证码校验结果
 */
class LoginValidateResult(code: Int, msg: String?) {
    /** 结果码，1为通过 */
    var code = code
    /** 校验结果msg */
    var msg = msg
}
