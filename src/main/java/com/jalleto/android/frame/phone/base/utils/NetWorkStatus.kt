package com.jalleto.android.frame.phone.base.utils

/**
 * 网络状态变化事件(EventBus)
 * @param isOnline      是否联网
 * @param networkStatus 网络类型，如"NETWORK_WIFI"
 */
class NetWorkStatus(val isOnline: Boolean, val networkStatus: String)
