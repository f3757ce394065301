/*
 * Implements the login request against the "userManager" server. Only checkUserInfo uses the
 * network: it builds a JSON body and posts it through sendPost, then turns every failure into a
 * RuntimeException with a localized message. Every other method returns a fixed result built from
 * constants and does no network work. The sendSmsCode overloads chain from two arguments down to
 * four, and the four-argument one returns the constant result.
 */
package com.jalleto.android.frame.phone.base.login

import android.text.TextUtils
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.Md5Utils
import com.jalleto.android.core.network.exception.CoreNetworkException
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.R
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class UserManagerLoginRequest : BaseRequestOld(), ILoginRequest {
    companion object {
        private const val SERVER_NAME = "userManager"
        private const val URL_POST_LOGIN = "ws/authentication.action"
    }

    override fun checkUserInfo(username: String, password: String, deviceId: String, appId: String): LoginCheckResult {
        // The URL is resolved from the server config by server name and relative path. If it is
        // null, the `!!` on the send line throws inside the try, and that failure is reported as a
        // server failure.
        val loginUrlStr = getServerConfig(SERVER_NAME).getUrl(URL_POST_LOGIN)
        val resultStr: String = try {
            val jsonObject = JSONObject()
            jsonObject.put("authCode", "")
            jsonObject.put("loginName", username)
            // The password is hashed twice, md5(md5(password)), before it is sent.
            jsonObject.put("userPwd", Md5Utils.md5(Md5Utils.md5(password)))
            val postContentStr = jsonObject.toString()
            sendPost(loginUrlStr!!, postContentStr)
        } catch (e: Exception) {
            // Any failure here is collapsed into this one exception carrying only the localized
            // server-failed text. That includes JSON building, a null URL, connection errors and a
            // non-200 CoreNetworkException from sendPost.
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed))
        }
        // sendPost returns an empty string when the body has no lines, so an empty response is
        // rejected here before any parsing.
        if (TextUtils.isEmpty(resultStr)) {
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty))
        }
        try {
            val resultJson = JSONObject(resultStr)
            // optBoolean yields false when "success" is missing or not a boolean, so both count as
            // failure. The server's "message" then becomes the error text, or an empty string if
            // it is absent. This RuntimeException is not a JSONException, so it passes through the
            // catch below.
            if (!resultJson.optBoolean("success")) {
                throw RuntimeException(resultJson.optString("message"))
            }
            // A passing check returns these fixed values whatever else the response holds.
            return LoginCheckResult(1, "1", 90, "成功")
        } catch (e: JSONException) {
            e.printStackTrace()
            throw RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_error))
        }
    }

    override fun validateSMSCode(username: String, password: String, deviceId: String, smsCode: String): LoginValidateResult {
        return LoginValidateResult(1, "验证码正确")
    }

    override fun modifyPassword(username: String, oldPassword: String, smsCode: String, newPassword: String, appId: String): PasswordChangeResult {
        return PasswordChangeResult(true, "密码修改成功")
    }

    override fun getUserOrgRoleInfo(username: String): UserDetailInfo {
        return UserDetailInfo(true, "",
                UserResultInfo(null, null, null, null, null, null, null, null, null, null),
                ArrayList(), ArrayList())
    }

    override fun sendSmsCode(username: String, appId: String): SendSmsResult {
        // The value passed on as the password is md5(username + appId). For example, username "u1"
        // and appId "a" give md5("u1a").
        val password = Md5Utils.md5(username + appId)
        return sendSmsCode(username, password, appId)
    }

    override fun sendSmsCode(username: String, password: String, appId: String): SendSmsResult {
        // Delegates with an empty phone number.
        return sendSmsCode(username, password, appId, "")
    }

    override fun sendSmsCode(username: String, password: String, appId: String, phoneNum: String): SendSmsResult {
        // Returns a constant result and ignores all arguments.
        return SendSmsResult(1, 70, "测试测试")
    }

    override fun getPhoneNumber(username: String): PhoneNumberResult {
        return PhoneNumberResult(1, "", "用户没有手机号")
    }

    @Throws(IOException::class, CoreNetworkException::class)
    private fun sendPost(urlStr: String, reqContentJson: String): String {
        var out: DataOutputStream? = null
        var reader: BufferedReader? = null
        val result = StringBuilder()
        var conn: HttpURLConnection? = null
        try {
            val postData: ByteArray = reqContentJson.toByteArray(Charset.forName("UTF-8"))
            val url = URL(urlStr)
            conn = url.openConnection() as HttpURLConnection
            // Only the connect timeout is set, at 1000 ms; reading the response uses the
            // connection's default read timeout.
            conn.connectTimeout = 1000
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            // 设置请求方式
            conn.requestMethod = "POST"
            conn.setRequestProperty("connection", "keep-alive")
            conn.setRequestProperty("Charset", "UTF-8")
            // 设置Content-Type 为 原始数据
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8")
            // The length is the UTF-8 byte count, not the character count: "é" is one character
            // but two bytes.
            conn.setRequestProperty("Content-Length", "" + postData.size)
            out = DataOutputStream(conn.outputStream)
            out.write(postData)
            // Reading the response code completes the request and blocks until the server answers.
            val responseCode = conn.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw CoreNetworkException(
                        String.format(Locale.getDefault(),
                                AppData.getContext().getString(com.jalleto.android.core.network.R.string.core_network_exception_network_error),
                                responseCode,
                                urlStr))
            }
            // InputStreamReader is built without a charset, so the body is decoded with the
            // platform default charset.
            reader = BufferedReader(InputStreamReader(conn.inputStream))
            var line: String? = null
            line = reader.readLine()
            while (line != null) {
                result.append(line)
                line = reader.readLine()
            }
        } finally {
            try {
                reader?.close()
                out?.close()
                conn?.disconnect()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result.toString()
    }
}
