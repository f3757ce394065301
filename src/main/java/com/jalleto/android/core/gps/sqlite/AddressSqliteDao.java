/*
 * Caches reverse-geocoding results locally: it stores records, finds the nearest stored record to
 * given coordinates, and purges expired records.
 */
package com.jalleto.android.core.gps.sqlite;

import com.jalleto.android.core.gps.bean.AddressInfo;

/**
 * 逆地址解析结果的本地缓存
 */
public interface AddressSqliteDao {

    /**
     * 清除过期记录
     */
    void clearOldData();

    void insertAddress(AddressInfo info);

    /**
     * @return 附近（约50米内）最近的一条记录，没有时为null
     */
    AddressInfo queryNearbyAddress(double longitude, double latitude);
}
