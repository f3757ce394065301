/*
 * Wraps the app's HTTP calls to its server. Each request method first checks for a logged-in user,
 * then sends through HttpUtils, rejects XML or HTML bodies, parses the reply into GMobileResult
 * and throws when the reply is not a success. The cache variants catch only network failures and
 * answer from a SQLite copy of the last successful result. A failure message with the permission
 * prefix leads, through the execute manager set in the companion, to a delayed dialog and a
 * logout. The companion also keeps the token in the same cache and in the Authorization header,
 * while executeRequest runs a block on IO and reports on Main.
 */
package com.jalleto.android.frame.phone.base.system.request

import android.accounts.NetworkErrorException
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.DeviceUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.Md5Utils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.core.network.bean.HttpFileEntity
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.BaseRequestOld
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.login.common.ICustomLoginRequest
import com.jalleto.android.frame.phone.base.push.PushUtils
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity
import com.jalleto.android.gw.base.system.config.ServerInfo
import com.jalleto.android.gw.base.system.data.DataCacheUtils
import com.jalleto.android.lib.base.IExecuteManager
import com.jalleto.android.lib.jalleto.network.GMobileResult
import com.jalleto.android.core.base.util.LogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//请求基类
open class BaseRequest {

    /**
     * Delegates to ModelConfig; logout uses it to get the ICustomLoginRequest implementation.
     */
    fun <T> getModelObject(cls: Class<T>): T {
        return ModelConfig.getModelObject(cls)
    }

    fun getSettingValue(key: String, defaultValue: String? = null): String? {
        return SettingConfig.getSettingValue(key, defaultValue)
    }

    /**
     * post请求体
     * @param checkUser 默认为true，必须有登录信息，为false不管有没有登录信息都可以调用
     */
    @Throws(NetworkErrorException::class)
    fun postBody(url: String, body: String, checkUser: Boolean = true): GMobileResult {
        // Missing login throws RuntimeException, not NetworkErrorException, so the cache wrappers
        // do not fall back to cached data for a logged-out user.
        if (checkUser && UserConfig.user == null) {
            throw RuntimeException(AppData.context.getString(R.string.core_service_login_no_token))
        }
        val result: String
        // Every transport exception is wrapped as NetworkErrorException, the only type the cache
        // variants catch.
        try {
            result = HttpUtils.postData(url, body)
        } catch (e: Exception) {
            e.printStackTrace()
            throw NetworkErrorException(AppData.context.getString(R.string.core_request_server_net_error), e)
        }
        // The body prefixes are matched case-sensitively, and this method also checks "<!doctype";
        // an error page throws RuntimeException, so it never reaches the cache fallback.
        if (result.startsWith("<?xml version=") || result.startsWith("<html>")
                || result.startsWith("<!doctype")) {
            throw RuntimeException(AppData.context.getString(R.string.core_request_server_net_error))
        }
        val gResult = GMobileResult(result)
        // The server message is checked for the permission prefix before being rethrown, so a
        // session failure both shows the dialog and fails the call.
        if (!gResult.isSuccess) {
            showNoPermissionDialog(gResult.message)
            throw RuntimeException(gResult.message)
        }
        return gResult
    }

    /**
     * get请求，网络异常时读取本地缓存
     * @param checkUser 默认为true，必须有登录信息，为false不管有没有登录信息都可以调用
     */
    @Throws(NetworkErrorException::class, JsonProcessingException::class)
    fun getWithQueryCache(url: String, list: List<HttpTextEntity>, checkUser: Boolean = true): GMobileResult {
        // Only NetworkErrorException leads to the cache; server refusals and login errors
        // propagate unchanged.
        val res = try {
            get(url, list, checkUser)
        } catch (e: NetworkErrorException) {
            // With no cached entry for this key, the original network exception is rethrown.
            val cacheResult = DataCacheUtils.getSqliteCache().readStr(getKeyByUrlAndParams("get", url, list))
                    ?: throw e
            // The cache holds only the result node, so the success envelope is rebuilt here;
            // readTree may throw JsonProcessingException on a corrupt entry.
            val o = objectMapper.createObjectNode()
            o.put("result", objectMapper.readTree(cacheResult))
            o.put("success", true)
            o.put("message", "")
            o.put("code", "0")
            // Returning from inside the catch skips the cache write below, so cached data is never
            // rewritten from itself.
            return GMobileResult(o.toString())
        }
        //成功时进行缓存
        if (res.isSuccess) {
            // A successful reply without a result node is returned uncached.
            val r = res.jackResult ?: return res
            // Overwrites the previous entry, so the cache keeps only the latest result per URL and
            // parameter set.
            DataCacheUtils.getSqliteCache().writeStr(getKeyByUrlAndParams("get", url, list), r.toString())
        }
        return res
    }

    /**
     * get请求
     * @param checkUser 默认为true，必须有登录信息，为false不管有没有登录信息都可以调用
     */
    fun get(url: String, list: List<HttpTextEntity>, checkUser: Boolean = true): GMobileResult {
        // Same flow as postBody, but with query parameters; note the shorter list of rejected body
        // prefixes.
        if (checkUser && UserConfig.user == null) {
            throw RuntimeException(AppData.context.getString(R.string.core_service_login_no_token))
        }
        val result: String
        try {
            result = HttpUtils.get(url, list)
        } catch (e: Exception) {
            e.printStackTrace()
            throw NetworkErrorException(AppData.context.getString(R.string.core_request_server_net_error), e)
        }
        if (result.startsWith("<?xml version=") || result.startsWith("<html>")) {
            throw RuntimeException(AppData.context.getString(R.string.core_request_server_net_error))
        }
        val gResult = GMobileResult(result)
        if (!gResult.isSuccess) {
            showNoPermissionDialog(gResult.message)
            throw RuntimeException(gResult.message)
        }
        return gResult
    }

    /**
     * post请求，网络异常时读取本地缓存
     * @param checkUser 默认为true，必须有登录信息，为false不管有没有登录信息都可以调用
     */
    fun postWithQueryCache(url: String, list: List<HttpTextEntity>, checkUser: Boolean = true): GMobileResult {
        // The key is built with type "post", so a GET and a POST to the same URL and parameters
        // never share a cache entry.
        val res = try {
            post(url, list, checkUser)
        } catch (e: NetworkErrorException) {
            val cacheResult = DataCacheUtils.getSqliteCache().readStr(getKeyByUrlAndParams("post", url, list))
                    ?: throw e
            val o = objectMapper.createObjectNode()
            o.put("result", objectMapper.readTree(cacheResult))
            o.put("success", true)
            o.put("message", "")
            o.put("code", "0")
            return GMobileResult(o.toString())
        }
        //成功时进行缓存
        if (res.isSuccess) {
            val r = res.jackResult ?: return res
            DataCacheUtils.getSqliteCache().writeStr(getKeyByUrlAndParams("post", url, list), r.toString())
        }
        return res
    }

    /**
     * post请求
     * @param checkUser 默认为true，必须有登录信息，为false不管有没有登录信息都可以调用
     */
    fun post(url: String, list: List<HttpTextEntity>, checkUser: Boolean = true): GMobileResult {
        // Same checks and errors as get, sent as form parameters.
        if (checkUser && UserConfig.user == null) {
            throw RuntimeException(AppData.context.getString(R.string.core_service_login_no_token))
        }
        val result: String
        try {
            result = HttpUtils.post(url, list)
        } catch (e: Exception) {
            e.printStackTrace()
            throw NetworkErrorException(AppData.context.getString(R.string.core_request_server_net_error), e)
        }
        if (result.startsWith("<?xml version=") || result.startsWith("<html>")) {
            throw RuntimeException(AppData.context.getString(R.string.core_request_server_net_error))
        }
        val gResult = GMobileResult(result)
        if (!gResult.isSuccess) {
            showNoPermissionDialog(gResult.message)
            throw RuntimeException(gResult.message)
        }
        return gResult
    }

    /**
     * post请求，带文件
     * @param checkUser 默认为true，必须有登录信息，为false不管有没有登录信息都可以调用
     */
    fun post(url: String, list: List<HttpTextEntity>, file: List<HttpFileEntity>, checkUser: Boolean = true): GMobileResult {
        // Multipart variant; there is no cached form of it, and the files would not be part of any
        // cache key.
        if (checkUser && UserConfig.user == null) {
            throw RuntimeException(AppData.context.getString(R.string.core_service_login_no_token))
        }
        val result: String
        try {
            result = HttpUtils.post(url, list, file)
        } catch (e: Exception) {
            e.printStackTrace()
            throw NetworkErrorException(AppData.context.getString(R.string.core_request_server_net_error), e)
        }
        if (result.startsWith("<?xml version=") || result.startsWith("<html>")) {
            throw RuntimeException(AppData.context.getString(R.string.core_request_server_net_error))
        }
        val gResult = GMobileResult(result)
        if (!gResult.isSuccess) {
            showNoPermissionDialog(gResult.message)
            throw RuntimeException(gResult.message)
        }
        return gResult
    }

    /**
     * 通过URL和参数生成Key
     */
    private fun getKeyByUrlAndParams(type: String, url: String, list: List<HttpTextEntity>): String {
        // Example: type "get", url "u", params a=1 then b=2 gives "get_u,a=1,b=2" before MD5; the
        // same params in another order give a different key.
        var result = "${type}_$url"
        list.forEach {
            result += ",${it.name}=${it.value}"
        }
        return Md5Utils.md5(result)
    }

    /**
     * 异常信息以“权限验证失败”开头时，提示账号已在其他设备登录
     */
    private fun showNoPermissionDialog(message: String?) {
        // Only messages starting with "权限验证失败" lead to the logout dialog; all others just
        // propagate as exceptions.
        if (message == null) {
            return
        }
        if (!message.startsWith("权限验证失败")) {
            return
        }
        // Without setExecuteManager having been called, exe is null and no dialog is shown.
        exe?.let { it ->
            val activity = it.activity
            if (activity == null || activity.isFinishing) {
                return
            }
            // Once the dialog clears the user, later permission failures stop here, which keeps
            // repeated failures from stacking dialogs.
            if (UserConfig.user == null) {
                return
            }
            //延迟显示对话框
            activity.window.decorView.postDelayed({
                val user = UserConfig.user
                // With no user, the next requests fail the login check instead of reaching the
                // server while the dialog is open.
                UserConfig.user = null
                DialogUtils.showAlertDialog(activity, "消息", "账号已在其他设备登录！", { _, _ ->
                    UserConfig.user = user
                    // The activity is read again from exe when the button is pressed and cast to
                    // AppActivity; the user is restored first so logout takes the full path.
                    logout(it.activity as AppActivity)
                })
            }, 200)
        }
    }

    private fun logout(activity: AppActivity) {
        val userInfo = UserConfig.user
        // From the dialog path the user is set again just before this runs, so the full logout
        // proceeds; with no user this branch goes straight to login.
        if (userInfo == null) {
            (activity.application as? AppApplication)?.goLoginActivity()
            return
        }

        // The progress dialog stays until one of the two callbacks cancels it.
        DialogUtils.showProgressDialog(activity, "退出中...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                // A false result from the server logout becomes an exception, which sends control
                // to the failure callback.
                if (!getModelObject(ICustomLoginRequest::class.java).logout(userInfo, DeviceUtils.getDeviceId(activity.applicationContext), false)) {
                    throw RuntimeException("退出失败")
                }
                return null
            }
        }, {
            // Success path: stops music and the app service, unregisters push for this username,
            // clears the user and opens login.
            DialogUtils.cancelProgressDialog()
            (activity as? AppServiceProjectActivity)?.commonService?.cancelMusicGD()
            PushUtils.unregisterUser(activity.applicationContext, userInfo.username)
            (activity as? AppServiceProjectActivity)?.stopAppService()
            UserConfig.user = null
            (activity.application as? AppApplication)?.goLoginActivity()
        }, {
            // The failure path does the same local cleanup, so the device is logged out locally
            // even when the server logout fails.
            DialogUtils.cancelProgressDialog()
            (activity as? AppServiceProjectActivity)?.commonService?.cancelMusicGD()
            (activity as? AppServiceProjectActivity)?.stopAppService()
            PushUtils.unregisterUser(activity.applicationContext, userInfo.username)
            UserConfig.user = null
            (activity.application as? AppApplication)?.goLoginActivity()
        })
    }

    companion object {
        /**
         * Stored in the same SQLite cache as responses, whose keys are MD5 hashes.
         */
        private const val CACHE_KEY_TOKEN = "cache_key_token"
        private const val DEFAULT = "default"
        const val NEW_FLOW = "frServe"

        /**
         * Shared by all instances to build and parse the cache envelopes.
         */
        private val objectMapper = ObjectMapper()

        /**
         * Static, so the last manager set serves every request; it supplies the activity for the
         * dialog.
         */
        private var exe: IExecuteManager? = null
        fun setExecuteManager(exe: IExecuteManager) {
            this.exe = exe
        }


        /**
         * 本地保存token，并设置请求头
         */
        var token: String?
            @Synchronized
            set(token) {
            // The token is persisted first, then the Authorization header is replaced; null clears
            // all headers set here.
            DataCacheUtils.getSqliteCache().writeStr(CACHE_KEY_TOKEN, token)
            HttpUtils.setHeaders(if (token == null) emptyMap() else mapOf("Authorization" to token))
        }
            /**
             * Each read goes to the cache, and both accessors are synchronized on the companion.
             */
            @Synchronized
            get() = DataCacheUtils.getSqliteCache().readStr(CACHE_KEY_TOKEN)

        /** 默认服务器 */
        val server: ServerInfo
            /**
             * The JVM name lets Java callers use server() alongside the getServer overloads.
             */
            @JvmName("server") get() = getServer()


        /**
         * Looks up the configuration named "default".
         */
        fun getServer(): ServerInfo = getServer(DEFAULT)

        fun getServer(name: String): ServerInfo {
            // Null name, alias or URL from the configuration become empty strings in the returned
            // ServerInfo.
            val serverConfigInfo = BaseRequestOld.getServerConfig(name)
            val serverUrl = serverConfigInfo.getUrl("")
            return ServerInfo(serverConfigInfo.name ?: "",
                    serverConfigInfo.alias ?: "", serverUrl ?: "")
        }

    }

}

/**
 * 在 IO 线程执行请求，并在主线程回调结果
 */
fun <T> executeRequest(
    request: suspend CoroutineScope.() -> T,
    onSuccess: (res: T) -> Unit = {},
    onFail: (e: Throwable) -> Unit = {}
):Job = CoroutineScope(Dispatchers.Main).launch() {
    // A fresh Main scope per call, not tied to any lifecycle; callers cancel through the returned
    // Job.
    try {
        // The request runs on IO; the callbacks below run on Main after it returns.
        val res = withContext(Dispatchers.IO) {
            request.invoke(this)
        }
        onSuccess.invoke(res)
    } catch (e: CancellationException) {
        LogUtils.e("executeRequest", "job cancelled")
    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions thrown by onSuccess land here too, so onFail can be called after onSuccess.
        onFail.invoke(e)
    }
}
