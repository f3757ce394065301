/*
 * Periodic background job with start and repeat intervals of 10,000 ms. Each run with a logged-in
 * user and a GPS fix stores one GpsMonitorInfo through the dao. Every sixth stored point, it
 * queries the user's stored rows, sends them through MobileRequest and deletes them. That run then
 * returns true, so onSuccess calls the uploaded callback.
 */
package com.jalleto.android.frame.phone.base.system.service.timer

import android.content.Context
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.core.service.SubWorkTimer
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.sqlite.gps.GpsMonitorDao
import com.jalleto.android.frame.phone.base.system.sqlite.gps.GpsMonitorInfo

/**
 * GPS上传定时器：每次记录一条定位到本地，每6次把本地记录(最新50条)上传后删除，上传成功后回调
 */
class GpsUploadTimer(
    private val context: Context,
    private val mobileRequest: MobileRequest,
    private val gpsMonitorDao: GpsMonitorDao,
    private val uploaded: () -> Unit
) : SubWorkTimer() {

    /**
     * Counts only runs that stored a point. Runs without a user or a GPS fix return before it is
     * advanced.
     */
    private var count = 0

    override fun getStartInterval(): Long = 10 * 1000L

    override fun getTimeInterval(): Long = 10 * 1000L

    override fun isWaitResult(): Boolean = true

    override fun doInBackground(): Any? {
        val user = UserConfig.getUser() ?: return null
        val gpsLocation = GpsLocation.getInstance(context)
        if (!gpsLocation.hasGpsPoint()) return null
        val point = gpsLocation.mapPoint
        val location = gpsLocation.gpsPoint
        // Without a map point, both coordinates are stored as -1.0.
        gpsMonitorDao.insert(GpsMonitorInfo(user.username, user.realName,
                point?.x ?: -1.0, point?.y ?: -1.0, location.speed.toDouble(), 0.0, location.bearing.toDouble()))
        // Pre-increment makes the 6th, 12th, 18th stored point trigger an upload. The other runs
        // return null, so no callback fires.
        if (++count % 6 != 0) return null
        val list = gpsMonitorDao.query(user.username)
        mobileRequest.createOrUpdateForm(list)
        // The delete runs only after the upload call returns. If that call throws, the rows stay
        // stored for a later round.
        gpsMonitorDao.delete(list)
        return true
    }

    override fun onSuccess(result: Any?) {
        if (result == true) uploaded()
    }
}
