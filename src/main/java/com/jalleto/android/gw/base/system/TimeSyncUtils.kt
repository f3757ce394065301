/*
 * Keeps an estimate of server time taken from the Date header of an HTTP response, paired with the
 * local clock reading at that moment. syncTime fetches on a background thread and hands the pair
 * to setServerTime, which keeps it in memory and in the SQLite cache. getDate reads it through
 * getServerTime, which lazily reloads from the cache, and adds the local time elapsed since. init
 * runs only in the main process, syncs once and re-syncs from a TimeSetBroadcast callback.
 */
package com.jalleto.android.gw.base.system

import android.content.Context
import android.os.Process
import com.jalleto.android.core.base.broadcast.listen.TimeSetBroadcast
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ProcessUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.system.data.DataCacheUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlin.math.abs

object TimeSyncUtils {
    private const val CACHE_KEY_SERVER_TIME = "key_server_time"
    private const val URL_DEFAULT = "https://www.baidu.com"
    /**
     * One hour in milliseconds; getDate starts a re-sync once the stored sample is older than
     * this.
     */
    private const val MAX_REFRESH_TIME = 3600000L
    private var url: String? = null
    private var serverTime: ServerTimeInfo? = null

    fun init(context: Context) {
        if (!isMainProcess(context)) {
            return
        }
        syncTime()
        TimeSetBroadcast(context) {
            syncTime()
        }.startWatch()
    }

    /**
     * 设置服务器时间地址，默认是百度的
     *
     * @param url 服务器时间地址
     */
    fun setUrl(url: String?) {
        this.url = url
        // Passing null reverts to the default URL without syncing again.
        if (url != null) {
            syncTime()
        }
    }

    /**
     * 同步服务器时间到本地
     */
    fun syncTime(callback: ((Boolean) -> Unit)? = null) {
        val serverUrl = url ?: URL_DEFAULT
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, Boolean>() {
            override fun doInBackground(vararg params: Void?): Boolean? {
                val st = getServerTime()
                return if (st == null) {
                    false
                } else {
                    TimeSyncUtils.setServerTime(st)
                    true
                }
            }

            /**
             * 从[serverUrl]返回的header中抓取的服务器时间
             *
             * @return 服务器时间
             */
            private fun getServerTime(): ServerTimeInfo? {
                var serverTime: ServerTimeInfo? = null
                try {
                    val uri = URL(serverUrl) // 取得资源对象
                    val urlConnection = uri.openConnection() // 生成连接对象
                    try {
                        urlConnection.connect() // 发出连接
                        val time = urlConnection.date // 取得网站日期时间
                        // URLConnection.date is 0 when the response has no Date header, so nothing
                        // is stored and the sync reports false.
                        if (time == 0L) return null
                        serverTime = ServerTimeInfo(time, System.currentTimeMillis())
                    } finally {
                        (urlConnection as? HttpURLConnection)?.disconnect()
                    }
                } catch (e: Exception) {
                }
                // Any exception while opening or connecting leaves this null, so doInBackground
                // returns false.
                return serverTime
            }
        }, {
            callback?.invoke(it)
        }, {
            it.printStackTrace()
            callback?.invoke(false)
        })
    }

    /**
     * 获取当前的时间
     */
    fun getDate(): Date {
        val st = getServerTime()
        // With no sample yet, local time is returned while a background sync prepares one for
        // later calls.
        if (st == null) {
            syncTime()
            return Date()
        }
        // Example: a sample with server 1,000,000 and local 500,000, read at local 4,200,000,
        // gives 4,700,000; the gap of 3,700,000 is over an hour, so a re-sync starts but this
        // estimate is still returned. abs also catches a local clock moved backwards.
        val ctime = System.currentTimeMillis() - st.localeTime + st.serverTime
        // 离上次更新服务器时间超过1小时
        if (abs(ctime - st.serverTime) > MAX_REFRESH_TIME) {
            syncTime()
        }
        return Date(ctime)
    }

    @Synchronized
    private fun getServerTime(): ServerTimeInfo? {
        // A cache entry that fails to parse leaves the field null, so the next call tries the
        // cache again.
        if (serverTime == null) {
            DataCacheUtils.getSqliteCache().readStr(CACHE_KEY_SERVER_TIME)?.let {
                try {
                    serverTime = ServerTimeInfo.fromJson(it)
                } catch (e: Exception) {
                }
            }
        }
        return serverTime
    }

    @Synchronized
    internal fun setServerTime(serverTime: ServerTimeInfo) {
        this.serverTime = serverTime
        DataCacheUtils.getSqliteCache().writeStr(CACHE_KEY_SERVER_TIME, serverTime.toJson())
    }

    private fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val processName = ProcessUtils.getProcessName(context, pid)
        val packageName = AppUtils.getAppPackageName(context)
        return packageName == processName
    }
}
