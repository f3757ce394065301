/*
 * Provides an ILoginRequest that never contacts a server. Each method returns a result built from
 * literal values, and that result does not depend on the arguments. Checking a login always
 * reports failure. SMS validation, password change and the user-info query always report success.
 * The sendSmsCode overloads call down a chain from two arguments to four, filling in an
 * MD5-derived password and then an empty phone number, before returning one fixed result.
 */
package com.jalleto.android.frame.phone.login

import com.jalleto.android.core.base.util.Md5Utils
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.login.ILoginRequest
import com.jalleto.android.frame.phone.base.login.LoginCheckResult
import com.jalleto.android.frame.phone.base.login.LoginValidateResult
import com.jalleto.android.frame.phone.base.login.PasswordChangeResult
import com.jalleto.android.frame.phone.base.login.PhoneNumberResult
import com.jalleto.android.frame.phone.base.login.SendSmsResult
import com.jalleto.android.frame.phone.base.login.UserDetailInfo
import com.jalleto.android.frame.phone.base.login.UserResultInfo

/**
 * 登录请求的空实现，所有方法返回固定结果
 */
class EmptyLoginRequest:BaseRequestOld(), ILoginRequest {
    /**
     * 登录校验
     */
    override fun checkUserInfo(
            username: String,
            password: String,
            deviceId: String,
            appId: String
    ): LoginCheckResult {
        // Gives the same result with the login-failed message for every username, password, device
        // and app id.
        return LoginCheckResult(1,"1822",90,"登录失败")
    }

    /**
     * 短信验证
     */
    override fun validateSMSCode(
            username: String,
            password: String,
            deviceId: String,
            smsCode: String
    ): LoginValidateResult {
        // Accepts any SMS code, so SMS verification always passes.
        return LoginValidateResult(1,"验证码正确")
    }

    override fun getPhoneNumber(
            username: String
    ): PhoneNumberResult {
        // Returns an empty phone number with the message that the user has no phone number.
        return PhoneNumberResult(1,"","用户没有手机号")
    }

    override fun modifyPassword(
            username: String,
            oldPassword: String,
            smsCode: String,
            newPassword: String,
            appId: String
    ): PasswordChangeResult {
        // Reports success (true) without storing or checking any password.
        return PasswordChangeResult(true,"密码修改成功")
    }

    /**
     * 获取当前用户机构与角色及权限等信息
     */
    override fun getUserOrgRoleInfo(
            username: String
    ): UserDetailInfo {
        // Success is true, but all ten UserResultInfo fields are null and both lists are empty, so
        // callers reading user details must handle nulls.
        return UserDetailInfo(true,"",
                UserResultInfo(null, null, null, null, null, null, null, null, null, null),
                ArrayList(), ArrayList())
    }

    override fun sendSmsCode(
            username: String,
            appId: String
    ): SendSmsResult {
        // The password argument is the MD5 of the plain concatenation; username "a" with appId "b"
        // hashes "ab".
        val code = Md5Utils.md5(username + appId)
        return sendSmsCode(username, code, appId)
    }

    override fun sendSmsCode(
            username: String,
            password: String,
            appId: String
    ): SendSmsResult {
        // Passes an empty phone number to the four-argument overload.
        return sendSmsCode(username, password, appId, "")
    }

    override fun sendSmsCode(
            username: String,
            password: String,
            appId: String,
            phoneNum: String
    ): SendSmsResult {
        // Every sendSmsCode overload ends here, with a fixed result carrying a test message.
        return SendSmsResult(1,70,"测试测试")
    }

}
