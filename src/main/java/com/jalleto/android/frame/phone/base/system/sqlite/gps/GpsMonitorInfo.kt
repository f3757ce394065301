/*
 * Maps one row of the t_patrol_monitor table to a GPS sample through field annotations that the
 * sqlite helper reads. The full constructor sets every column. The shorter one fills in a fresh
 * UUID key, the device id, the device model as type, fixed status and equipment codes, and the
 * current time.
 */
package com.jalleto.android.frame.phone.base.system.sqlite.gps

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.DeviceUtils
import com.jalleto.android.core.sqlite.annotation.AField
import com.jalleto.android.core.sqlite.annotation.ATable
import com.jalleto.android.core.sqlite.annotation.DataType

import java.util.Date

/**
 * GPS监控数据库表
 */
@ATable(tableName = "t_patrol_monitor")
class GpsMonitorInfo(
    sysId: String?, eqpId: String?, userId: String?, username: String?,
    status: String?, monitorTime: Date?, x: Double, y: Double, eqpType: String?,
    speed: Double, batteryRemain: Double, type: String?, angle: Double
) {
    @AField(fieldName = "pmrid", id = true)
    var sysId: String? = sysId

    @AField(fieldName = "featid")
    var eqpId: String? = eqpId

    @AField(fieldName = "userid")
    var userId: String? = userId

    @AField(fieldName = "username")
    var username: String? = username

    @AField(fieldName = "status")
    var status: String? = status

    /**
     * Written as text in yyyy-MM-dd HH:mm:ss form, so milliseconds are dropped. Because the fields
     * run from largest to smallest unit, the query's order by monitor_time sorts these strings
     * chronologically.
     */
    @AField(fieldName = "monitor_time", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
    var monitorTime: Date? = monitorTime

    @AField(fieldName = "x")
    var x: Double = x

    @AField(fieldName = "y")
    var y: Double = y

    /**
     * Property eqpType maps to column equipid, while eqpId maps to featid.
     */
    @AField(fieldName = "equipid")
    var eqpType: String? = eqpType

    @AField(fieldName = "speed")
    var speed: Double = speed

    @AField(fieldName = "battery_remain")
    var batteryRemain: Double = batteryRemain

    @AField(fieldName = "type")
    var type: String? = type

    @AField(fieldName = "angle")
    var angle: Double = angle

    /**
     * Each call makes a new UUID key and stamps the current time, so two calls with equal inputs
     * give two distinct rows. It reads the application context through AppData, which must already
     * be available.
     */
    constructor(userId: String?, username: String?, x: Double, y: Double, speed: Double, battery: Double, angle: Double) : this(
        AppUtils.getUUid(), DeviceUtils.getDeviceId(AppData.getContext()), userId, username,
        "W02150001", Date(), x, y, "W02160002", speed, battery, DeviceUtils.getModel(), angle
    )

    fun getPoint(): Point {
        return Point(x, y)
    }
}
