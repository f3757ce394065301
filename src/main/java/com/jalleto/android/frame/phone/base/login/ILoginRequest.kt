package com.jalleto.android.frame.phone.base.login

/**
 * 登录，注册，修改密码等操作请求接口
 */
interface ILoginRequest {

    /** 获取用户详细信息 */
    fun getUserOrgRoleInfo(username: String): UserDetailInfo

    /** 根据用户名得到注册手机号 */
    fun getPhoneNumber(username: String): PhoneNumberResult

    /** 发送短信验证码（注册，密码修改等） */
    fun sendSmsCode(username: String, appId: String): SendSmsResult

    /** 发送短信验证码（登录） */
    fun sendSmsCode(username: String, password: String, appId: String): SendSmsResult

    /** 发送短信验证码（登录） */
    fun sendSmsCode(username: String, password: String, appId: String, phoneNum: String): SendSmsResult

    /** 校验用户名和密码 */
    fun checkUserInfo(username: String, password: String, deviceId: String, appId: String): LoginCheckResult

    /** 验证短信验证码 */
    fun validateSMSCode(username: String, password: String, deviceId: String, smsCode: String): LoginValidateResult

    /** 修改密码 */
    fun modifyPassword(username: String, oldPassword: String, smsCode: String, newPassword: String, appId: String): PasswordChangeResult
}
