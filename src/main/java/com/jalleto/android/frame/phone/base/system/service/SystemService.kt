/*
 * Starts GPS location tracking when the app service is created, stops it on destroy, and supplies
 * a GPS upload timer. Its collaborators come from getModelObject. If the coordinate transform
 * cannot be obtained, tracking is not started, but stop is still called on destroy.
 */
package com.jalleto.android.frame.phone.base.system.service

import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.core.service.ITimer
import com.jalleto.android.frame.phone.base.AppService
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.service.timer.GpsUploadTimer
import com.jalleto.android.frame.phone.base.system.sqlite.gps.GpsMonitorDao

class SystemService : AppService() {

    /**
     * 初始化
     */
    override fun onCreate() {
        super.onCreate()

        // GPS管理器
        val transform: ICoordinateTransform? = try {
            getModelObject(ICoordinateTransform::class.java)
        } catch (e: Exception) {
            null
        }
        if (transform != null) {
            GpsLocation.getInstance(mContext).start(transform)
        }
    }

    /**
     * 结束
     */
    override fun onDestroy() {
        super.onDestroy()

        GpsLocation.getInstance(mContext).stop()
    }

    override fun initTimerList(): List<ITimer> {
        // The timer's request client and GPS DAO come from the same model lookup, and exceptions
        // from it are not caught here.
        return arrayListOf<ITimer>(
            // GPS上传定时器
            GpsUploadTimer(mContext, getModelObject(MobileRequest::class.java), getModelObject(GpsMonitorDao::class.java)) {

            }
        )
    }
}
