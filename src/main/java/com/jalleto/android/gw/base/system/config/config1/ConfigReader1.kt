/*
 * Holds the process-wide state that BaseReader consults and builds readers for the configured
 * server. loadAssetsFolder switches reads to bundled assets. initUrl compares the URL with the one
 * stored in the SQLite cache and, when they differ, downloads the config files in the background
 * before recording the new URL.
 */
package com.jalleto.android.gw.base.system.config.config1

import android.text.TextUtils
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.system.config.ServerReader
import com.jalleto.android.gw.base.system.config.TransformReader
import com.jalleto.android.gw.base.system.data.DataCacheUtils

object ConfigReader1 {

    private const val SP_KEY_CONFIG_URL = "sp_key_config_url"
    private var configUrl: String? = null
    private var isProduction: Boolean = false
    /**
     * Stays true until a background refresh for the current URL succeeds; while true, BaseReader
     * ignores its local copies.
     */
    internal var isNeedRefresh: Boolean = true
    internal var type = Type.NONE
    internal var folderName = ""

    fun loadAssetsFolder(assetsName: String) {
        type = Type.ASSETS
        folderName = assetsName
    }

    fun initUrl(url: String?, isProduction: Boolean) {
        this.isProduction = isProduction
        val lastUrl: String? =
            DataCacheUtils.getSqliteCache().readStr(SP_KEY_CONFIG_URL, null)
        isNeedRefresh = lastUrl != url
        this.configUrl = url
        if (lastUrl == url) return

        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                (getServerReader() as ServerReaderImpl).initCache()

                (getTransformReader() as TransformReaderImpl).initCache()

                return null
            }

        }, {
            // The flag is cleared and the URL stored only after both downloads succeed, so after a
            // failure the next initUrl call with that URL retries.
            this@ConfigReader1.isNeedRefresh = false
            DataCacheUtils.getSqliteCache().writeStr(SP_KEY_CONFIG_URL, url)
        }, {
            it.printStackTrace()
        })
    }

    fun getServerReader(): ServerReader = if (TextUtils.isEmpty(configUrl)) {
        throw RuntimeException(AppData.getContext().getString(R.string.base_config_no_url))
    } else {
        // Each call builds a fresh reader with an empty cache; isProduction is read through the
        // lambda at use time.
        ServerReaderImpl(configUrl!!) { isProduction }
    }

    fun getTransformReader(): TransformReader = if (TextUtils.isEmpty(configUrl)) {
        throw RuntimeException(AppData.getContext().getString(R.string.base_config_no_url))
    } else {
        TransformReaderImpl(configUrl!!)
    }

    enum class Type {
        ASSETS, NONE
    }
}
