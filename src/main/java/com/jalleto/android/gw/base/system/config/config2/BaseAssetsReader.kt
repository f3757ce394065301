/*
 * Reads JSON configuration arrays bundled in the app's assets and turns their entries into server
 * and coordinate transform parameter objects. Subclasses supply the asset file name, which may
 * depend on the environment. The jSONArray getter re-reads and re-parses that asset on every
 * access. Parsing is done with Jackson and the result is converted to an org.json array. A
 * top-level object, treated as a response envelope with success and message, or a scalar is only
 * logged and gives null. The converters read keys with opt* calls, so missing keys take defaults
 * instead of throwing.
 */
package com.jalleto.android.gw.base.system.config.config2

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.AssetsUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.gps.transform.CoordSystem
import com.jalleto.android.gw.base.map.utils.JacksonUtils
import com.jalleto.android.gw.base.system.config.ConfigReader
import com.jalleto.android.gw.base.system.config.ServerInfo
import com.jalleto.android.gw.base.system.config.TransformParams4
import com.jalleto.android.gw.base.system.config.TransformParams7
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 本地配置文件读取
 */
abstract class BaseAssetsReader(var environment: String) {
    companion object {
        var TAG = "BaseAssetsReader"
        const val FOLDER_NAME_CONFIG = "config"// 配置文件文件夹名称
        const val OBJ_KEY_NAME = "name"// Key。服务名称
        const val OBJ_KEY_ALIAS = "alias"// Key。别名
        const val OBJ_KEY_URL = "url"// Key。地址
        const val OBJ_KEY_CENTER_D = "centerD"// Key。中心点度
        const val OBJ_KEY_CENTER_M = "centerM"// Key。中心点分
        const val OBJ_KEY_CENTER_S = "centerS"// Key。中心点秒
        const val OBJ_KEY_BACK_A = "backA"// Key。反向系数A
        const val OBJ_KEY_BACK_B = "backB"// Key。反向系数B
        const val OBJ_KEY_BACK_C = "backC"// Key。反向系数C
        const val OBJ_KEY_BACK_D = "backD"// Key。反向系数D
        const val OBJ_KEY_BACK_E = "backE"// Key。反向系数E
        const val OBJ_KEY_BACK_F = "backF"// Key。反向系数F
        const val OBJ_KEY_A = "a"// Key。系数A
        const val OBJ_KEY_B = "b"// Key。系数B
        const val OBJ_KEY_C = "c"// Key。系数C
        const val OBJ_KEY_D = "d"// Key。系数D
        const val OBJ_KEY_E = "e"// Key。系数E
        const val OBJ_KEY_F = "f"// Key。系数F
        const val OBJ_KEY_TYPE = "type"// Key。类型
        const val OBJ_KEY_DATA = "data"// Key。数据
        const val CONFIG_ROOT_MOBILE = "mobile"
    }

    private var jsonArray: JSONArray? = null

    protected val jSONArray: JSONArray?
        @Throws(JsonProcessingException::class, JSONException::class)
        get() {
            // Nothing is cached here: each access reads the asset folder named by
            // ConfigReader.assetsName plus the subclass's name. A caller that null-checks and then
            // uses the value therefore reads the file twice.
            return readAssetsToJsonArray("${ConfigReader.assetsName}/$name")
        }

    protected abstract val name: String

    /**
     * 读文件转JSONArray
     *
     * @param file 文件对象
     * @return JSONArray
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    private fun readFileToJsonArray(file: File): JSONArray? {
        // A missing file gives null instead of an exception.
        if (!file.exists())
            return null
        val result = FileUtils.readFile2String(file, "utf-8")
        // Malformed text makes readTree throw JsonProcessingException, which propagates to the
        // caller as declared.
        val jsonNode = ObjectMapper().readTree(result)
        // A top-level object is read as an envelope: its message is logged when success is not
        // true, and the method returns null even when success is true.
        if (jsonNode is ObjectNode) {
            if (!JacksonUtils.jsonNode2Boolean(jsonNode["success"])) {
                LogUtils.e(TAG, "配置文件获取报错，${JacksonUtils.jsonNode2String(jsonNode["message"])}")
            }
        } else if (jsonNode is ArrayNode) {
            // The array is serialised back to text and reparsed by org.json, so callers receive a
            // JSONArray independent of the Jackson tree.
            return JSONArray(jsonNode.toString())
        } else {
            LogUtils.e(TAG, "配置文件获取报错，$result")
        }
        return null
    }

    /**
     * 读文件转JSONArray
     *
     * @param assetsPath assets路径
     * @return JSONArray
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    private fun readAssetsToJsonArray(assetsPath: String): JSONArray? {
        // Same envelope and array handling as readFileToJsonArray, but the text comes from the
        // app's assets via the application context.
        val result = AssetsUtils.read2String(AppData.getContext(), assetsPath, "utf-8")
        val jsonNode = ObjectMapper().readTree(result)
        if (jsonNode is ObjectNode) {
            if (!JacksonUtils.jsonNode2Boolean(jsonNode["success"])) {
                LogUtils.e(TAG, "配置文件获取报错，${JacksonUtils.jsonNode2String(jsonNode["message"])}")
            }
        } else if (jsonNode is ArrayNode) {
            return JSONArray(jsonNode.toString())
        } else {
            LogUtils.e(TAG, "配置文件获取报错，$result")
        }
        return null
    }

    /**
     * JSONObject转服务配置对象
     *
     * @param jsonObject JSONObject对象
     */
    internal fun jsonObject2ServerInfo(jsonObject: JSONObject): ServerInfo {
        // optString gives an empty string for missing keys, so a ServerInfo built here has no null
        // fields.
        val name = jsonObject.optString(OBJ_KEY_NAME)
        val alias = jsonObject.optString(OBJ_KEY_ALIAS)
        val url = jsonObject.optString(OBJ_KEY_URL)
        return ServerInfo(name, alias, url)
    }

    /**
     * JSONObject转四参数坐标转换对象
     *
     * @param jsonObject JSONObject对象
     */
    internal fun jsonObject2Transform4(jsonObject: JSONObject): TransformParams4 {
        // Argument order must match the TransformParams4 constructor. reverse defaults to false,
        // the integer centre degrees, minutes and seconds default to 0, and every forward, back
        // and offset coefficient defaults to 0.0.
        return TransformParams4(
                ConvertUtils.objectToBoolean(jsonObject.opt("reverse"), false),
                jsonObject.optInt(OBJ_KEY_CENTER_D, 0),
                jsonObject.optInt(OBJ_KEY_CENTER_M, 0),
                jsonObject.optInt(OBJ_KEY_CENTER_S, 0),
                jsonObject.optDouble(OBJ_KEY_A, 0.0),
                jsonObject.optDouble(OBJ_KEY_B, 0.0),
                jsonObject.optDouble(OBJ_KEY_C, 0.0),
                jsonObject.optDouble(OBJ_KEY_D, 0.0),
                jsonObject.optDouble(OBJ_KEY_E, 0.0),
                jsonObject.optDouble(OBJ_KEY_F, 0.0),
                jsonObject.optDouble(OBJ_KEY_BACK_A, 0.0),
                jsonObject.optDouble(OBJ_KEY_BACK_B, 0.0),
                jsonObject.optDouble(OBJ_KEY_BACK_C, 0.0),
                jsonObject.optDouble(OBJ_KEY_BACK_D, 0.0),
                jsonObject.optDouble(OBJ_KEY_BACK_E, 0.0),
                jsonObject.optDouble(OBJ_KEY_BACK_F, 0.0),
                jsonObject.optDouble("offsetX", 0.0),
                jsonObject.optDouble("offsetY", 0.0)
        )
    }

    /**
     * JSONObject转七参数坐标转换对象
     *
     * @param jsonObject JSONObject对象
     */
    internal fun jsonObject2Transform7(jsonObject: JSONObject): TransformParams7 {
        // A missing or unrecognised "target" falls back to CGCS2000 below.
        val coordSystem = CoordSystem.getCoordSystem(jsonObject.optString("target"))
        // A missing meridian arrives as NaN rather than 0, which no real meridian equals. zoneWide
        // defaults to 3, and the shifts, rotations, scale and offsets default to 0.0.
        return TransformParams7(
                coordSystem
                        ?: CoordSystem.CGCS2000,
                ConvertUtils.objectToBoolean(jsonObject.optString("reverse"), false),
                jsonObject.optDouble("meridian", Double.NaN),
                jsonObject.optDouble("dx", 0.0),
                jsonObject.optDouble("dy", 0.0),
                jsonObject.optDouble("dz", 0.0),
                jsonObject.optDouble("wx", 0.0),
                jsonObject.optDouble("wy", 0.0),
                jsonObject.optDouble("wz", 0.0),
                jsonObject.optDouble("k", 0.0),
                jsonObject.optInt("zoneWide", 3),
                jsonObject.optDouble("offsetX", 0.0),
                jsonObject.optDouble("offsetY", 0.0)
        )
    }
}
