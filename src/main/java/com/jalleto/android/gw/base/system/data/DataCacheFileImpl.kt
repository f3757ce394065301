/*
 * Stores each cache value as a text file under the app's files directory, named by the MD5 of its
 * key. On read, a file whose modification time is older than DataCacheUtils.outdatedDuration is
 * deleted and treated as absent. Each write refreshes that time.
 */
package com.jalleto.android.gw.base.system.data

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.Md5Utils
import java.io.File

/**
 * 数据缓存（文件存储：每个键一个文件）
 */
class DataCacheFileImpl : DataCache {

    private fun file(key: String) = File(AppData.getContext().filesDir, "data_cache/" + Md5Utils.md5(key))

    @Synchronized
    override fun readStr(key: String, def: String?): String? {
        val file = file(key)
        if (!file.exists()) return def
        if (System.currentTimeMillis() - file.lastModified() > DataCacheUtils.outdatedDuration) {
            file.delete()
            return def
        }
        return file.readText()
    }

    @Synchronized
    override fun writeStr(key: String, value: String?) {
        if (value == null) return removeKey(key)
        val file = file(key)
        file.parentFile?.mkdirs()
        file.writeText(value)
    }

    @Synchronized
    override fun removeKey(key: String) {
        file(key).delete()
    }
}
