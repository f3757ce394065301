/*
 * Downloads a map service description over HTTP and parses its JSON into a MapInfo holding the
 * spatial reference wkid, the initial and full envelopes, and tile info with its levels.
 * getMapInfoByUrl does all the parsing, and the two private helpers turn JSON objects into
 * Envelope and Point. Missing sections fall back to empty JSON objects, so absent keys give
 * default values instead of exceptions.
 */
package com.jalleto.android.frame.phone.base.system.request.map

import android.text.TextUtils
import com.jalleto.android.core.base.coord.geometry.Envelope
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.core.network.exception.CoreNetworkException
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.gw.base.map.MapInfo
import com.jalleto.android.gw.base.map.TileInfo
import com.jalleto.android.gw.base.map.TileLevel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 说明：地图相关网络请求
 */
class MapRequestImpl : BaseRequest(), MapRequest {

    override val gmapServer: String
        get() {
            // Base URL of the server registered under "gmap", with an empty path appended.
            return getServer("gmap").getUrl("")
        }

    @Throws(CoreNetworkException::class, IOException::class, JSONException::class)
    override fun getMapInfoByUrl(url: String): MapInfo? {
        val result = HttpUtils.get(url)
        // An empty or null response gives null instead of a parse error.
        if (TextUtils.isEmpty(result)) {
            return null
        }
        val obj = JSONObject(result)
        // 地理坐标系
        val wkid = obj.optJSONObject("spatialReference")?.optInt("wkid") ?: 0
        // 地图初始化范围
        val initEnv = jsonObject2Envelope(obj.optJSONObject("initialExtent") ?: JSONObject())
        // 地图可渲染范围
        val fullEnv = jsonObject2Envelope(obj.optJSONObject("fullExtent") ?: JSONObject())
        initEnv.mergeEnvelope(fullEnv)
        // 瓦片信息
        val tileObj = obj.optJSONObject("tileInfo") ?: JSONObject()
        val format = tileObj.optString("format")
        // Missing dpi, rows or cols are read as 0 through optInt.
        val dpi = tileObj.optInt("dpi")
        val rows = tileObj.optInt("rows")
        val cols = tileObj.optInt("cols")
        val origin = jsonObject2Point(tileObj.optJSONObject("origin") ?: JSONObject())
        val tileLevels = mutableListOf<TileLevel>()
        val lodsArray = tileObj.optJSONArray("lods") ?: JSONArray()
        for (i in 0 until lodsArray.length()) {
            val lodObj = lodsArray.optJSONObject(i)
            val level = lodObj.optInt("level")
            val resolution = lodObj.optDouble("resolution")
            val scale = lodObj.optDouble("scale")
            // Each lods entry becomes one TileLevel, kept in array order.
            tileLevels.add(TileLevel(level, resolution, scale))
        }
        val tileInfo = TileInfo(format, dpi, rows, cols, origin, tileLevels)
        // 返回
        return MapInfo(wkid, initEnv, fullEnv, tileInfo)
    }

    /**
     * Missing coordinate keys become NaN through optDouble rather than failing.
     */
    private fun jsonObject2Envelope(obj: JSONObject): Envelope {
        return Envelope(obj.optDouble("xmin"), obj.optDouble("ymin"), obj.optDouble("xmax"), obj.optDouble("ymax"))
    }

    private fun jsonObject2Point(obj: JSONObject): Point {
        return Point(obj.optDouble("x"), obj.optDouble("y"))
    }

}
