package com.jalleto.android.gw.base.map.dict

/**
 * 在线服务
 */
class ServiceInfo(
    var serviceId: String?,
    var serviceName: String?,
    var loginUser: String?,
    var loginPassword: String?,
    var serviceToken: String?,
    var serviceType: String?,
    var restUrl: String?,
    var description: String?
)
