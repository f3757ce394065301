/*
 * Turns a service code string into a server type, falling back to NONE.
 */
package com.jalleto.android.gw.base.map.query

//地图服务接口的类型枚举

enum class ServerType(var code: String) {
    NONE("none"),
    ESRI("esri"),
    GEO_SERVER("geoserver");

    companion object {
        /**
         * The match is exact and case-sensitive: "esri" gives ESRI, while "ESRI" or an unknown
         * code gives NONE.
         */
        fun getType(code: String): ServerType {
            for (type in values()) {
                if (code == type.code) {
                    return type
                }
            }
            return NONE
        }
    }
}
