/*
 * Hands one AddressInfo result back to the code that started an address lookup.
 */
package com.jalleto.android.core.gps.api;

import com.jalleto.android.core.gps.bean.AddressInfo;

/**
 * 逆地址解析（反地址编码）：根据经纬度获取地址的回调（失败时为null）
 */
public interface OnApiAddressCallback {
    void callback(AddressInfo address);
}
