/*
 * Checks a remote release endpoint for a newer build of this app and offers to open its download
 * link. init stores the Application and both keys. checkUpdateAndDownload then runs checkVersion
 * off the calling thread and hands the result to a callback that shows a confirm dialog.
 * checkVersion posts the keys and the current version name, and turns the reply into an
 * AppVersionInfo only when the server's version code is a number higher than the installed one.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONObject

/**
 * 蒲公英(Pgyer)应用分发：检查是否有新版本，有则提示下载
 */
object PgyerUtils {

    private const val URL_CHECK = "https://www.pgyer.com/apiv2/app/check"
    /** 清单中检查地址的meta-data名（未配置时用URL_CHECK） */
    private const val META_DATA_URL_CHECK = "com.pgyer.api.check.url"

    /**
     * Read only by checkVersion. It is reached only after the key guard passes, and the keys are
     * null until init runs, so calling checkUpdateAndDownload before init does nothing.
     */
    private lateinit var app: Application
    private var apiKey: String? = null
    private var appKey: String? = null

    /**
     * Can be called again; each call replaces all three values.
     */
    fun init(app: Application, apiKey: String, appKey: String) {
        this.app = app
        this.apiKey = apiKey
        this.appKey = appKey
    }

    /**
     * 检查更新，有新版本时弹框确认后用浏览器下载；未配置key时不检查
     */
    fun checkUpdateAndDownload(exe: IExecuteManager) {
        // TextUtils.isEmpty is true for null as well as "", so a missing or blank key skips the
        // check without any request.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(appKey)) return
        // The first object does the network work through checkVersion. The second lambda gets its
        // result. The third lambda receives any Exception and only logs its message, so a failed
        // check shows nothing to the user.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, AppVersionInfo?>() {
            override fun doInBackground(vararg params: Void?): AppVersionInfo? = checkVersion()
        }, { info: AppVersionInfo? ->
            val activity = exe.activity
            // A null info means no newer build. The activity is checked again because it may have
            // closed while the request ran.
            if (info == null || activity == null || activity.isFinishing) return@doInThread
            DialogUtils.showTitleMessageDialog(activity, "版本更新", "发现新版本${info.versionName}\n${info.releaseNote}") { _, _ ->
                exe.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadURL)))
            }
        }, { e: Exception -> LogUtils.e("PgyerUtils", "check update: " + e.message) })
    }

    /** 查询最新版本，不比当前版本新时返回null */
    private fun checkVersion(): AppVersionInfo? {
        val result = HttpUtils.post(AppUtils.getMetaDataString(app, META_DATA_URL_CHECK, URL_CHECK), listOf(HttpTextEntity("_api_key", apiKey),
                HttpTextEntity("appKey", appKey), HttpTextEntity("buildVersion", AppUtils.getAppVersionName(app))))
        val json = JSONObject(result)
        // A missing code defaults to -1, so only an explicit 0 counts as success. Anything else
        // throws with the server's message text.
        if (json.optInt("code", -1) != 0) throw RuntimeException(json.optString("message"))
        val data = json.optJSONObject("data") ?: return null
        val info = AppVersionInfo(data.optString("buildVersionNo"), data.optString("buildVersion"),
                data.optString("buildUpdateDescription"), data.optString("downloadURL"), data.optBoolean("needForceUpdate"))
        // A version code that is not a whole number yields null. Example: server "12" against
        // installed 11 returns info; "12" against 12, or "12a", returns null.
        val code = info.versionCode.toIntOrNull() ?: return null
        // An empty download URL also yields null, so the dialog never opens a blank link.
        return if (code > AppUtils.getAppVersionCode(app) && info.downloadURL.isNotEmpty()) info else null
    }
}
