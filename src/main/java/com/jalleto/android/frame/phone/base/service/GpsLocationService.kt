/*
 * Runs GPS location as a work service. startWork starts the GpsLocation singleton with a
 * coordinate transform taken from the application's model configuration, and stopWork stops it.
 * Binding returns a WorkBinder around the service.
 */
package com.jalleto.android.frame.phone.base.service

import android.content.Intent
import android.os.IBinder
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.core.service.WorkBinder
import com.jalleto.android.core.service.WorkService
import com.jalleto.android.frame.phone.base.AppApplication

/**
 * GPS位置信息获取服务
 *
 */
class GpsLocationService : WorkService() {

    //----------------------------------------生命周期-------------------------------------------------------------

    override fun onBind(arg0: Intent?): IBinder {
        return WorkBinder(this)
    }

    /**
     * The transform may be null when the application has no ICoordinateTransform configured.
     */
    override fun startWork(intent: Intent?, flags: Int, startId: Int) {
        //-------初始化并开始定位-------
        GpsLocation.getInstance(mContext).start(getModelConfigObject(ICoordinateTransform::class.java))
    }

    override fun stopWork(intent: Intent?, flags: Int, startId: Int) {
        // Any exception from stopping location is swallowed, so stopWork never fails.
        try {
            //-------关闭定位-------
            GpsLocation.getInstance(mContext).stop()
        } catch (e: Exception) {

        }
    }

    override fun onServiceKilled(rootIntent: Intent?) {

    }

    //----------------------------------------生命周期 结束-------------------------------------------------------------

    private fun <T> getModelConfigObject(cls: Class<T>): T? {
        // Assumes the application is an AppApplication; the cast throws otherwise.
        return (application as AppApplication).getModelConfigObject(cls)
    }
}
