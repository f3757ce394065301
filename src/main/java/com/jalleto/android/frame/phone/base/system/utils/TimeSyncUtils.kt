/*
 * Estimates the server's current time from the Date header of an HTTP response fetched on a
 * background thread, paired with the local clock reading taken at that moment. The pair is held in
 * memory and also stored as JSON in a SQLite-backed cache, which is read back lazily when memory
 * is empty. getDate adds the local time elapsed since sync to the stored server time, and starts a
 * resync when no pair exists or over an hour has passed.
 */
package com.jalleto.android.frame.phone.base.system.utils

import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.system.data.DataCacheUtils
import java.net.URL
import java.util.Date

/**
 * 与服务器端同步时间
 */
object TimeSyncUtils {

	var url: String? = null
		@JvmName("url") set
	private const val URL_DEFAULT = "https://www.baidu.com"

	private const val CACHE_KEY_SERVER_TIME = "key_server_time"
	private var serverTime: ServerTimeInfo? = null
	/**
	 * One hour in milliseconds, 3,600,000.
	 */
	private const val MAX_REFRESH_TIME = (1000 * 60 * 60).toLong()

	/**
	 * 设置从那里获取服务器时间
	 */
	fun setUrl(url: String?) {
		this.url = url
		if (this.url != null)
			syncTime()
	}

	/**
	 * 在后台线程中同步服务器时间
	 */
	fun syncTime(doAfterDone: ((Boolean) -> Unit)? = null) {
		// Captured before the thread starts, so a later url change does not affect this request.
		val requestUrl = url ?: URL_DEFAULT
		ThreadRunUtils.doInThread(
			object : ThreadRunUtils.DoInBackground<Void?, Void?, Boolean>() {
				override fun doInBackground(vararg params: Void?): Boolean {
					val serverTime = getServerTime()
					if (serverTime != null)
						setServerTime(serverTime)
					return (serverTime != null)
				}

				private fun getServerTime(): ServerTimeInfo? {
					var serverTime: ServerTimeInfo? = null
					try {
						val urlConn = URL(requestUrl).openConnection()
						urlConn.connect()
						// A zero date means the response carried no Date header; then, as with any
						// caught exception, null is returned and the callback gets false.
						if (urlConn.date != 0L)
							serverTime = ServerTimeInfo(urlConn.date, System.currentTimeMillis())
					} catch (e: Exception) {
					}
					return serverTime
				}
			},
			{ doAfterDone?.invoke(it) },
			{ e ->
				e.printStackTrace()
				doAfterDone?.invoke(false)
			}
		)
	}

	/**
	 * 获取服务器当前时间。如果未同步服务器，则直接返回本地时间
	 *
	 * @return 服务器时间
	 */
	fun getDate(): Date {
		val serverTime = getServerTime()
		if (serverTime == null) {
			syncTime()
			return Date()
		}
		// Example: synced at local 1000 with server 5000, so at local 1600 this gives 5600.
		val curTime = System.currentTimeMillis() - serverTime!!.localeTime + serverTime!!.serverTime
		// 误差超过1小时，触发时间同步
		if (Math.abs(curTime - serverTime!!.serverTime) > MAX_REFRESH_TIME)
			syncTime()
		return Date(curTime)
	}

	@Synchronized
	private fun getServerTime(): ServerTimeInfo? {
		// An unreadable cached string leaves this null, so getDate falls back to local time.
		if (serverTime == null) {
			val serverTimeInfoStr = DataCacheUtils.getSqliteCache().readStr(CACHE_KEY_SERVER_TIME)
			serverTimeInfoStr?.apply {
				try {
					serverTime = ServerTimeInfo.fromJson(this)
				} catch (e: Exception) {
				}
			}
		}
		return serverTime
	}

	@Synchronized
	private fun setServerTime(serverTime: ServerTimeInfo) {
		this.serverTime = serverTime
		DataCacheUtils.getSqliteCache().writeStr(CACHE_KEY_SERVER_TIME, serverTime.toJson())
	}
}
