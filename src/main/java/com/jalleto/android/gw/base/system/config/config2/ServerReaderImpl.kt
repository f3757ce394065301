/*
 * Finds named server entries (name, alias, url) in an asset configuration file chosen per
 * environment. The synchronous lookup throws when the file yields no array and returns null for an
 * unknown name. The callback form shows a toast instead of calling back when no array is
 * available.
 */
package com.jalleto.android.gw.base.system.config.config2

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.system.config.ConfigReader
import com.jalleto.android.gw.base.system.config.ServerInfo
import com.jalleto.android.gw.base.system.config.ServerReader

/**
 * 服务配置文件加载
 */
class ServerReaderImpl(environment: String) : BaseAssetsReader(environment), ServerReader {

    companion object {
        const val FILE_NAME = "server"
        const val DEFAULT = "default"
    }

    override val name: String
        get() {
            // 存在当前环境专属的配置文件时优先使用
            val mobileName = "${FILE_NAME}_$environment.json"
            // With environment "test" this is server_test.json if ConfigReader.assetsList lists
            // it, otherwise server.json.
            return if (!ConfigReader.assetsList.contains(mobileName))
                "${FILE_NAME}.json"
            else
                mobileName
        }

    override fun getServer(): ServerInfo? {
        return getServer(DEFAULT)
    }

    override fun getServer(name: String): ServerInfo? {
        // Each access re-reads and re-parses the asset through the base getter.
        val result = jSONArray
                ?: throw RuntimeException(AppData.getContext().getString(R.string.base_config_no_cache_file))
        val size = result.length()
        for (i in 0 until size) {
            val jsonObject = result.optJSONObject(i)
            val serverInfo = jsonObject2ServerInfo(jsonObject)
            // The first entry whose name matches wins, and later duplicates are ignored.
            if (name == serverInfo.name) {
                return serverInfo
            }
        }
        return null
    }

    override fun getServer(callback: (ServerInfo?) -> Unit) {
        getServer(DEFAULT, callback)
    }

    override fun getServer(name: String, callback: (ServerInfo?) -> Unit) {
        // The asset is parsed here and again inside getServer. When no array is available the
        // callback is never invoked.
        if (jSONArray != null) {
            callback.invoke(getServer(name))
        } else {
            ToastUtils.showShortToast(AppData.getContext(), R.string.base_config_no_cache_file)
        }
    }
}
