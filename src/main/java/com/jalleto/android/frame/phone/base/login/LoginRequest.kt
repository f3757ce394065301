/*
 * Sends login-related requests and turns their JSON replies into result objects. Each method
 * builds its address from a relative action path with serverConfig.getUrl, collects HttpTextEntity
 * name/value pairs, calls HttpUtils.post and waits for the body, then parses it with org.json.
 * Failures become a RuntimeException carrying one of three localized messages: request failed,
 * empty body, or unparseable JSON. Missing reply fields fall back to defaults (code -1, interval
 * 60, success false, empty strings) instead of throwing. No state is kept between calls.
 */
package com.jalleto.android.frame.phone.base.login

import android.text.TextUtils
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.Md5Utils
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.R
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 登录页面的网络请求实现
 *
 */
class LoginRequest : BaseRequestOld(), ILoginRequest {
    /**
     * Relative action paths; each method passes exactly one of them to serverConfig.getUrl, so
     * changing a path here affects only that one call.
     */
    companion object {
        /** 发送短信 */
        private const val URL_SEND_SMS_CODE = "auto/ws/sendSmsCodeLogin.action"
        /** 验证短信 */
        private const val URL_GET_VALIDATE_SMS_CODE = "auto/ws/validateSMSCodeLogin.action"
        /** 修改密码 */
        private const val URL_MODIFY_PASSWORD = "auto/ws/modifyPasswordLogin.action"
        /** 检查用户信息 */
        private const val URL_CHECK_USER_INFO = "auto/ws/checkUserInfoLogin.action"
        /** 根据用户名获取部门人员角色信息 */
        private const val URL_GET_USER_ORG_ROLE = "auto/ws/getOrgInfoLogin.action"
        /** 根据用户名获取对应账号的手机号明文 */
        private const val URL_GET_PHONE_NUM = "auto/ws/getPhoneNumberLogin.action"
    }

    /**
     * Delegates with an empty phone number, which the four-argument overload treats as absent, so
     * no phoneNum field is sent.
     */
    override fun sendSmsCode(username: String, password: String, appId: String): SendSmsResult {
        return sendSmsCode(username, password, appId, "")
    }

    /**
     * Sends userName, password, an optional phoneNum and appId. The reply's code, interval and msg
     * go straight into SendSmsResult without any check on code, so callers decide what each code
     * means.
     */
    override fun sendSmsCode(username: String, password: String, appId: String, phoneNum: String): SendSmsResult {
        val url = serverConfig.getUrl(URL_SEND_SMS_CODE)
        val paramList = ArrayList<HttpTextEntity>()
        paramList.add(HttpTextEntity("userName", username))
        paramList.add(HttpTextEntity("password", password))
        // TextUtils.isEmpty is true for both null and "", so either value leaves phoneNum out of
        // the request instead of sending an empty field.
        if (!TextUtils.isEmpty(phoneNum)) {
            paramList.add(HttpTextEntity("phoneNum", phoneNum))
        }
        paramList.add(HttpTextEntity("appId", appId))
        var result: String
        try {
            // Any exception from the post, of whatever type, is replaced by a RuntimeException
            // whose message is the localized server-failure text; the original exception is not
            // kept as its cause.
            result = HttpUtils.post(url, paramList)
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed))
        }
        // A null or empty body is reported separately from a failed request, with its own
        // localized message.
        if (TextUtils.isEmpty(result)) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty))
        }
        try {
            // JSONObject throws JSONException when the body is not a JSON object, and that is
            // turned into the result-error message; fields that are merely missing do not throw.
            val resultJSONObject = JSONObject(result)
            // optInt returns the fallback when the key is missing or not numeric. A reply without
            // code gives -1 and one without interval gives 60, so {"msg":"ok"} yields
            // SendSmsResult(-1, 60, "ok").
            val code: Int = resultJSONObject.optInt("code", -1)
            // 默认为60s
            val interval: Int = resultJSONObject.optInt("interval", 60)
            val msg = resultJSONObject.optString("msg")
            return SendSmsResult(code, interval, msg)
        } catch (e: JSONException) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error))
        }
    }

    override fun sendSmsCode(username: String, appId: String): SendSmsResult {
        // The password field is the MD5 of username followed by appId, so user "u1" with appId
        // "a9" sends md5("u1a9"). The call then goes through the three-argument overload, so no
        // phoneNum is sent.
        val password: String = Md5Utils.md5(username + appId)
        return sendSmsCode(username, password, appId)
    }

    override fun validateSMSCode(
        username: String,
        password: String,
        deviceId: String,
        smsCode: String
    ): LoginValidateResult {
        // Uses the same post, empty-check and parse steps as sendSmsCode, but sends deviceId and
        // smsCode instead of appId; only code (default -1) and msg are read.
        val url = serverConfig.getUrl(URL_GET_VALIDATE_SMS_CODE)
        val paramList = ArrayList<HttpTextEntity>()
        paramList.add(HttpTextEntity("userName", username))
        paramList.add(HttpTextEntity("password", password))
        paramList.add(HttpTextEntity("deviceId", deviceId))
        paramList.add(HttpTextEntity("smsCode", smsCode))
        var result: String
        try {
            result = HttpUtils.post(url, paramList)
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed))
        }
        if (TextUtils.isEmpty(result)) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty))
        }
        try {
            val resultJSONObject = JSONObject(result)
            val code: Int = resultJSONObject.optInt("code", -1)
            val msg: String = resultJSONObject.optString("msg")
            return LoginValidateResult(code, msg)
        } catch (e: JSONException) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error))
        }
    }

    override fun modifyPassword(
        username: String,
        oldPassword: String,
        smsCode: String,
        newPassword: String,
        appId: String
    ): PasswordChangeResult {
        val url = serverConfig.getUrl(URL_MODIFY_PASSWORD)
        val paramList = ArrayList<HttpTextEntity>()
        paramList.add(HttpTextEntity("userName", username))
        // An empty old password or SMS code is left out of the request, so a caller can pass ""
        // for whichever of the two it lacks; newPwd and appId are always sent.
        if (!TextUtils.isEmpty(oldPassword)) {
            paramList.add(HttpTextEntity("password", oldPassword))
        }
        if (!TextUtils.isEmpty(smsCode)) {
            paramList.add(HttpTextEntity("smsCode", smsCode))
        }
        paramList.add(HttpTextEntity("newPwd", newPassword))
        paramList.add(HttpTextEntity("appId", appId))
        var result: String
        try {
            result = HttpUtils.post(url, paramList)
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed))
        }
        if (TextUtils.isEmpty(result)) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty))
        }
        try {
            val resultJSONObject = JSONObject(result)
            // This reply is read through a boolean success flag rather than a numeric code, and a
            // missing success counts as false.
            val success: Boolean = resultJSONObject.optBoolean("success", false)
            val msg: String? = resultJSONObject.optString("msg")
            return PasswordChangeResult(success, msg)
        } catch (e: JSONException) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error))
        }
    }

    override fun checkUserInfo(
        username: String, password: String, deviceId: String,
        appId: String
    ): LoginCheckResult {
        // Posts userName, password, deviceId and appId. The reply's tel field becomes the phone
        // number, interval again defaults to 60 and code to -1.
        val url = serverConfig.getUrl(URL_CHECK_USER_INFO)
        val paramList = ArrayList<HttpTextEntity>()
        paramList.add(HttpTextEntity("userName", username))
        paramList.add(HttpTextEntity("password", password))
        paramList.add(HttpTextEntity("deviceId", deviceId))
        paramList.add(HttpTextEntity("appId", appId))
        var result: String
        try {
            result = HttpUtils.post(url, paramList)
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed))
        }
        if (TextUtils.isEmpty(result)) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty))
        }
        try {
            val resultJSONObject = JSONObject(result)
            val code: Int = resultJSONObject.optInt("code", -1)
            val phoneNumber: String = resultJSONObject.optString("tel")
            val interval: Int = resultJSONObject.optInt("interval", 60)
            val msg: String = resultJSONObject.optString("msg")
            return LoginCheckResult(code, phoneNumber, interval, msg)
        } catch (e: JSONException) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error))
        }
    }

    override fun getUserOrgRoleInfo(username: String): UserDetailInfo {
        // Only userName is sent. The reply carries a success flag and a message, plus a user
        // object and org and role arrays, each parsed into its own result type.
        val url = serverConfig.getUrl(URL_GET_USER_ORG_ROLE)
        val paramList = ArrayList<HttpTextEntity>()
        paramList.add(HttpTextEntity("userName", username))
        var result: String
        try {
            result = HttpUtils.post(url, paramList)
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed))
        }
        if (TextUtils.isEmpty(result)) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty))
        }
        try {
            val jsonObject = JSONObject(result)
            val success: Boolean = jsonObject.optBoolean("success", false)
            val msg: String? = jsonObject.optString("msg")
            // A missing or non-object user becomes an empty JSONObject, so every user field falls
            // back to its default and a UserResultInfo is still built.
            val userJSONObject = jsonObject.optJSONObject("user") ?: JSONObject()
            val birthDate: Date?
            val birthDateSecond: Long = userJSONObject.optLong("birthDate", -1)
            // -1 marks a missing birthDate and gives null. Any other value is passed to Date as
            // milliseconds since the epoch, so 86400000 means one day after the epoch.
            birthDate = if (birthDateSecond == -1L) {
                null
            } else {
                Date(birthDateSecond)
            }
            val cardNo = userJSONObject.optString("cardNo")
            val cardType = userJSONObject.optString("cardType")
            val cellphone = userJSONObject.optString("cellphone")
            val empCode = userJSONObject.optString("empCode")
            val empId = userJSONObject.optString("empId")
            val empName = userJSONObject.optString("empName")
            val empStatus = userJSONObject.optString("empStatus")
            val gender = userJSONObject.optString("gender")
            val userId = userJSONObject.optString("userId")
            val userResultInfo = UserResultInfo(
                birthDate,
                cardNo,
                cardType,
                cellphone,
                empCode,
                empId,
                empName,
                empStatus,
                gender,
                userId
            )

            val orgResultInfoList: MutableList<OrgResultInfo> = ArrayList()
            // A missing org array is treated as empty and gives an empty list. Each element's four
            // string fields become one OrgResultInfo, kept in array order.
            val orgJSONArray = jsonObject.optJSONArray("org") ?: JSONArray()
            for (i in 0 until orgJSONArray.length()) {
                val orgJSONObject = orgJSONArray.optJSONObject(i)
                val orgCode = orgJSONObject.optString("orgCode")
                val orgId = orgJSONObject.optString("orgId")
                val orgName = orgJSONObject.optString("orgName")
                val parentOrgId = orgJSONObject.optString("parentOrgId")
                val orgResultInfo = OrgResultInfo(orgCode, orgId, orgName, parentOrgId)
                orgResultInfoList.add(orgResultInfo)
            }

            val roleResultInfoList: MutableList<RoleResultInfo> = ArrayList()
            // Roles are handled like orgs: a missing array gives an empty list, and each element
            // becomes a RoleResultInfo with code, id and name.
            val roleJSONArray = jsonObject.optJSONArray("role") ?: JSONArray()
            for (i in 0 until roleJSONArray.length()) {
                val roleJSONObject = roleJSONArray.optJSONObject(i)
                val roleCode = roleJSONObject.optString("roleCode")
                val roleId = roleJSONObject.optString("roleId")
                val roleName = roleJSONObject.optString("roleName")
                val roleResultInfo = RoleResultInfo(roleCode, roleId, roleName)
                roleResultInfoList.add(roleResultInfo)
            }
            // The success flag is returned as read, so a reply with success false still yields a
            // full UserDetailInfo with whatever user, org and role data it carried.
            return UserDetailInfo(success, msg, userResultInfo, orgResultInfoList, roleResultInfoList)
        } catch (e: JSONException) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error))
        }
    }

    override fun getPhoneNumber(username: String): PhoneNumberResult {
        // Posts only userName and maps code (default -1), pn and msg into PhoneNumberResult; a
        // missing pn or msg becomes an empty string.
        val url = serverConfig.getUrl(URL_GET_PHONE_NUM)
        val paramList = ArrayList<HttpTextEntity>()
        paramList.add(HttpTextEntity("userName", username))
        var result: String
        try {
            result = HttpUtils.post(url, paramList)
        } catch (e: Exception) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed))
        }
        if (TextUtils.isEmpty(result)) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty))
        }
        try {
            val resultJSONObject = JSONObject(result)
            val code: Int = resultJSONObject.optInt("code", -1)
            val pn: String = resultJSONObject.optString("pn")
            val msg: String = resultJSONObject.optString("msg")
            return PhoneNumberResult(code, pn, msg)
        } catch (e: JSONException) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error))
        }
    }
}
