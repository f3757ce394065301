package com.jalleto.android.frame.phone.base.system.sqlite.gps

/**
 * GPS监控数据数据库操作接口
 */
interface GpsMonitorDao {
    /**
     * 插入
     */
    fun insert(info: GpsMonitorInfo)

    /**
     * 删除
     */
    fun delete(list: List<GpsMonitorInfo>)

    /**
     * 查询
     */
    fun query(username: String): List<GpsMonitorInfo>
}
