/*
 * Declares the map request contract: the gmap server address, and fetching a MapInfo from a URL,
 * which may throw network, IO or JSON errors.
 */
package com.jalleto.android.frame.phone.base.system.request.map

import com.jalleto.android.core.network.exception.CoreNetworkException
import com.jalleto.android.gw.base.map.MapInfo
import org.json.JSONException
import java.io.IOException

/**
 * 说明：地图相关网络请求
 */
interface MapRequest {

    /**
     * gmap地址
     */
    val gmapServer: String

    @Throws(CoreNetworkException::class, IOException::class, JSONException::class)
    fun getMapInfoByUrl(url: String): MapInfo?

}
