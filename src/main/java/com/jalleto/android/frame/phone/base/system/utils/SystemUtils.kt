/*
 * Checks whether device location is available and opens the system location settings screen
 * through an IExecuteManager.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

import com.jalleto.android.lib.base.IExecuteManager

object SystemUtils {

    /**
     * 是否开启了定位服务
     */
    fun isOpenGps(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 判断GPS模块是否开启
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // 通过WLAN或其他网络等无线信号定位
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // True if either the GPS provider or the network provider is enabled, so network-only
        // location also counts as enabled.
        return (gps || network)
    }

    /**
     * 打开GPS设置
     */
    fun openGpsSetting(exe: IExecuteManager) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The settings screen is launched through the execute manager, so no Context is needed
        // here.
        exe.startActivity(intent)
    }

}
