/*
 * Notifies a listener with the new AddressInfo when the current address changes.
 */
package com.jalleto.android.core.gps.listener;

import com.jalleto.android.core.gps.bean.AddressInfo;

/**
 * 地址变化监听
 */
public interface OnAddressChangedListener {
    void addressChanged(AddressInfo addressInfo);
}
