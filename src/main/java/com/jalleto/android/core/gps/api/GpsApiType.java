/*
 * Lists the geocoding backends: TDT alone, AMAP alone, or AUTO fallback.
 */
package com.jalleto.android.core.gps.api;

/**
 * api类型
 */
public enum GpsApiType {
    TDT,
    AMAP,
    AUTO
}
