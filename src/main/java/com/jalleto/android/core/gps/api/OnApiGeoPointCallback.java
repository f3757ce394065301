package com.jalleto.android.core.gps.api;

import com.jalleto.android.core.base.coord.latlng.LatLngInfo;

/**
 * 地址解析（地址编码）：根据地址获取经纬度的回调</br>
 * GpsApiUtils.geocodeToPoint的回调
 */
public interface OnApiGeoPointCallback {
    /**
     * 根据地址获取经纬度的回调
     *
     * @param latLngInfo 经纬度信息
     */
    void callback(LatLngInfo latLngInfo);
}
