/*
 * Reads the server list config. The isProd lambda chooses the production or development file name
 * and the download query, and getServer looks up a ServerInfo by name in the array from
 * getJSONArray. The synchronous form throws when no array is available. The callback form first
 * tries the same lookup, and otherwise downloads on a background thread through initCache before
 * calling back, showing a toast on failure.
 */
package com.jalleto.android.gw.base.system.config.config1

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.system.config.ServerInfo
import com.jalleto.android.gw.base.system.config.ServerReader

class ServerReaderImpl(url: String, var isProd: () -> Boolean) : BaseReader(url), ServerReader {
    override fun getName(): String {
        return if (isProd.invoke()) FILE_NAME_PROD else FILE_NAME_DEV
    }

    override fun getDownloadUrl(): String {
        // For example, with isProd true: <url>/mobile/downloadConfig?config=server&isProd=true.
        return "$url$CONFIG_URL?config=server&isProd=${this.isProd()}"
    }

    override fun getServer(): ServerInfo? {
        return getServer(DEFAULT)
    }

    override fun getServer(name: String): ServerInfo? {
        val jsonArray = getJSONArray()
                ?: throw RuntimeException(AppData.getContext().getString(R.string.base_config_no_cache_file))

        val length = jsonArray.length()
        // Linear scan that returns the first entry whose name matches, or null if none does.
        for (i in 0 until length) {
            val jsonObject = jsonArray.optJSONObject(i)
            val serverInfo = jsonObject2ServerInfo(jsonObject)
            if (name == serverInfo.name) {
                return serverInfo
            }
        }

        return null
    }

    override fun getServer(callback: (serverInfo: ServerInfo?) -> Unit) {
        getServer(DEFAULT, callback)
    }

    override fun getServer(name: String, callback: (serverInfo: ServerInfo?) -> Unit) {
        // On the main thread with nothing cached, this returns null instead of downloading, which
        // leads to the background path below.
        val jsonArray = getJSONArray()
                if (jsonArray != null) {
                    callback(getServer(name))
                    return
                }

        val impl = this
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                impl.initCache()
                return null
            }
        }, {
            // Repeats the lookup after initCache; if the array is still unavailable,
            // getServer(name) throws the no-cache error.
            callback(impl.getServer(name))
        }, {
            ToastUtils.showShortToast(AppData.getContext(), it.message)
            it.printStackTrace()
        })
    }

    companion object {
        const val FILE_NAME_PROD = "server_prod.json"
        const val FILE_NAME_DEV = "server_dev.json"

        const val DEFAULT = "default"
    }
}
