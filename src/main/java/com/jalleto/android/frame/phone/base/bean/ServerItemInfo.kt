package com.jalleto.android.frame.phone.base.bean

/**
 * 服务器配置信息明细
 */
class ServerItemInfo(var name: String?, var value: String?, var separator: String?)
