/*
 * Works out how many bytes this app has received and sent in the current month, returned as [rx,
 * tx]. From Android M, when usage-stats access is granted, it sums NetworkStatsManager buckets for
 * this uid over mobile and Wi-Fi since the first day of the month. Otherwise it reads the
 * cumulative TrafficStats counters and keeps a JSON snapshot in SharedPreferences. Each call adds
 * the growth since the previous call and restarts the count when the month changes.
 */
package com.jalleto.android.frame.phone.base.service

import android.app.AppOpsManager
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.frame.phone.base.utils.GsonUtils
import com.google.gson.GsonBuilder
import java.util.Date

/**
 * SharedPreferences key that holds the TrafficMonitoringInfo JSON used by the fallback path.
 */
const val SP_KEY_TRAFFIC_MONITORING = "sp_key_traffic_monitoring"

/**
 * 获取本月流量统计
 * @return Long [本月接收流量，本月发送流量]
 */
fun getCurrentMonthTraffic(mContext: Context): Array<Long> {
    val uid: Int = AppUtils.getUidByPackageName(mContext, AppUtils.getAppPackageName(mContext));//获取当前应用的uid
    var currentMonthRx = 0L
    var currentMonthTx = 0L

    // Both the version check and an allowed usage-stats app op are needed for the
    // NetworkStatsManager path; if either fails, the fallback path runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && (mContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            mContext.packageName
        ) == AppOpsManager.MODE_ALLOWED
    ) {//6.0以上需要判断是否允许统计流量
        val tm = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager;
        val subscriberId = tm.subscriberId;
        val networkStatsManager = mContext.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager;
        var networkStats: NetworkStats;
        // 移动网络
        val startDateOfMonth: Date = DateUtils.getStartDate(DateUtils.getFirstDayOfMonth("yyyy-MM-dd"));
        // One bucket object is reused and refilled by each getNextBucket call in both loops.
        val networkStatsBucket = NetworkStats.Bucket()
        networkStats = networkStatsManager
            .queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subscriberId, startDateOfMonth.time, System.currentTimeMillis(), uid);
        while (true) {
            networkStats.getNextBucket(networkStatsBucket);
            // Only buckets whose uid matches this app are added.
            if (uid == networkStatsBucket.uid) {
                // 接收数据
                currentMonthRx += networkStatsBucket.rxBytes
                // 发送数据
                currentMonthTx += networkStatsBucket.txBytes
            }
            if (!networkStats.hasNextBucket()) {
                break;
            }
        }
        // The mobile query is closed before the Wi-Fi query replaces it.
        networkStats.close()
        // WIFI
        networkStats = networkStatsManager
            .queryDetailsForUid(ConnectivityManager.TYPE_WIFI, subscriberId, startDateOfMonth.time, System.currentTimeMillis(), uid);
        while (true) {
            // Wi-Fi buckets count only when getNextBucket actually filled the bucket and its uid
            // matches.
            if (networkStats.getNextBucket(networkStatsBucket) && uid == networkStatsBucket.uid) {
                // 接收数据
                currentMonthRx += networkStatsBucket.rxBytes
                // 发送数据
                currentMonthTx += networkStatsBucket.txBytes
            }
            if (!networkStats.hasNextBucket()) {
                break;
            }
        }
        networkStats.close()
    } else {//低于Android 6.0或未允许统计时需要自己记录
        // These counters are cumulative totals for the uid, not monthly figures, so monthly values
        // are derived from differences between calls.
        val totalRx = TrafficStats.getUidRxBytes(uid);
        val totalTx = TrafficStats.getUidTxBytes(uid);

        var trafficMonitoringInfo: TrafficMonitoringInfo? = null
        val spTrafficMonitoring = SPUtils.getPrefString(mContext, SP_KEY_TRAFFIC_MONITORING, null);
        if (!TextUtils.isEmpty(spTrafficMonitoring)) {
            trafficMonitoringInfo = GsonBuilder().create().fromJson(spTrafficMonitoring, TrafficMonitoringInfo::class.java);
        }
        if (trafficMonitoringInfo == null) {
            // On the first call the current totals become the baseline and the month starts at
            // zero.
            trafficMonitoringInfo = TrafficMonitoringInfo(totalRx, totalTx, 0L, 0L, Date())
        } else {
            // The month of the previous statistic is read before statisticalTime is overwritten
            // with now, which is what makes the comparison below meaningful.
            val dateOfMonth = DateUtils.getStringByFormat(trafficMonitoringInfo.statisticalTime, "yyyy-MM")
            trafficMonitoringInfo.statisticalTime = Date()
            if (DateUtils.getStringByFormat("yyyy-MM") == dateOfMonth) {//同一月份累加
                // If neither counter dropped, the growth is added. For example, stored totalRx
                // 1000 and currentMonthRx 300 with a new totalRx of 1500 gives 300 + 500 = 800.
                if (totalTx >= trafficMonitoringInfo.totalTx && totalRx >= trafficMonitoringInfo.totalRx) {
                    trafficMonitoringInfo.currentMonthRx =
                        trafficMonitoringInfo.currentMonthRx + totalRx - trafficMonitoringInfo.totalRx
                    trafficMonitoringInfo.currentMonthTx =
                        trafficMonitoringInfo.currentMonthTx + totalTx - trafficMonitoringInfo.totalTx
                } else {//系统流量计数已被重置
                    trafficMonitoringInfo.currentMonthRx = trafficMonitoringInfo.currentMonthRx + totalRx
                    trafficMonitoringInfo.currentMonthTx = trafficMonitoringInfo.currentMonthTx + totalTx
                }
            } else {//新的月份重新统计
                // In a new month the counts restart at zero from the current totals.
                trafficMonitoringInfo.currentMonthRx = 0L
                trafficMonitoringInfo.currentMonthTx = 0L
            }
            trafficMonitoringInfo.totalRx = totalRx
            trafficMonitoringInfo.totalTx = totalTx
        }
        // The snapshot is saved on every fallback call, so the next call measures growth since
        // this one.
        SPUtils.setPrefString(mContext, SP_KEY_TRAFFIC_MONITORING, GsonUtils.toJson(trafficMonitoringInfo))
        currentMonthRx = trafficMonitoringInfo.currentMonthRx
        currentMonthTx = trafficMonitoringInfo.currentMonthTx
    }
    return arrayOf(currentMonthRx, currentMonthTx)
}
