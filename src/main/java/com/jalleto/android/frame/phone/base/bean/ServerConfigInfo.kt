/*
 * Builds request URLs from the prefix, then each item's value and separator in list order, then
 * the suffix, and finds items by name; both return null when the list is null or empty.
 */
package com.jalleto.android.frame.phone.base.bean

import android.text.TextUtils

/**
 * 服务器配置信息
 */
class ServerConfigInfo(
    var name: String?,
    var alias: String?,
    var prefix: String?,
    var list: MutableList<ServerItemInfo>?
) {

  fun getUrl(suffix: String): String? {
    if (list.isNullOrEmpty()) return null
    var suffix = suffix
    var result = prefix ?: ""
    for (info in list!!) {
      if (TextUtils.isEmpty(info.separator)) {
        result += info.value ?: ""
      } else {
        result += (info.value ?: "") + info.separator
      }
    }
    if (suffix.startsWith("/")) {
      suffix = suffix.substring(1, suffix.length)
    }
    result += suffix
    return result
  }

  fun getServerItem(name: String): ServerItemInfo? {
    if (list.isNullOrEmpty()) return null
    for (info in list!!) {
      if (name == info.name) return info
    }
    return null
  }
}
