/*
 * Holds a server's name, alias and base URL; getUrl appends a path after a slash.
 */
package com.jalleto.android.gw.base.system.config

/**
 * <p>
 * 服务器地址[url]，长[alias]，短[name]对应
 * </p>
 */
class ServerInfo(
    var name: String,
    var alias: String,
    var url: String
) {
    fun getUrl(path: String): String {
        return "$url/$path"
    }
}
