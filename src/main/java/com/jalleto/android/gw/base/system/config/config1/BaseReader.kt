/*
 * Loads a JSON array of configuration entries, either from a bundled assets folder or from a file
 * in the app project's config folder, and downloads that file when it is missing or a refresh is
 * pending. Subclasses supply the file name and the download address. getJSONArray picks the
 * source, keeps the parsed array on the instance, and calls saveConfig to download only when not
 * on the main thread. ConfigReader1 holds the shared state that steers this: the source type, the
 * assets folder name and the refresh flag.
 */
package com.jalleto.android.gw.base.system.config.config1

import android.os.Looper
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.AssetsUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.gps.transform.CoordSystem
import com.jalleto.android.core.network.DownloadUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.map.utils.JacksonUtils
import com.jalleto.android.gw.base.system.config.ServerInfo
import com.jalleto.android.gw.base.system.config.TransformParams4
import com.jalleto.android.gw.base.system.config.TransformParams7
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * url is the server base address, used for the fallback static file and, in subclasses, for the
 * primary download address.
 */
abstract class BaseReader(var url: String) {

    /**
     * Drops the in-memory array when a refresh is pending, then downloads again; unlike
     * getJSONArray it has no main-thread guard, and in assets mode saveConfig returns null at
     * once.
     */
    fun initCache() {
        if (ConfigReader1.isNeedRefresh) {
            jsonArray = null
        }

        saveConfig()
    }

    protected abstract fun getName(): String

    /**
     * Address saveConfig tries first; on failure it falls back to url + "/mobile/" + getName().
     */
    protected abstract fun getDownloadUrl(): String

    /**
     * Sources are tried in this order: assets (parsed on every call, never cached), then, unless a
     * refresh is pending, the cached array or the local file, then a fresh download. For example,
     * with isNeedRefresh true on a worker thread, an existing local file is ignored and downloaded
     * again.
     */
    protected fun getJSONArray(): JSONArray? {
        if (ConfigReader1.type == ConfigReader1.Type.ASSETS) {
            return readAssetsToJsonArray(ConfigReader1.folderName + "/" + getName())
        }

        val file: File = getConfigFile()
        // A pending refresh skips both the cached array and the file on disk, so data fetched for
        // the previous URL is not returned.
        if (!ConfigReader1.isNeedRefresh && file.exists()) {
            if (jsonArray != null) {
                return jsonArray
            } else {
                val jsonArray = readFileToJsonArray(file)
                if (jsonArray != null) {
                    this.jsonArray = jsonArray
                    return jsonArray
                }
            }
        }

        // Downloading is not allowed on the main thread
        if (isMainThread()) {
            return null
        }

        // In assets mode saveConfig returns null, but that mode has already returned above; if
        // both downloads fail, saveConfig throws a RuntimeException that reaches the caller.
        val configFile = saveConfig() ?: return null

        if (configFile.exists()) {
            val jsonArray = readFileToJsonArray(configFile)
            if (jsonArray != null) {
                this.jsonArray = jsonArray
                return jsonArray
            }
        }

        return null
    }

    /**
     * Set only after a successful parse and cleared by initCache on refresh; ConfigReader1 builds
     * a new reader on each get call, so this cache lives only as long as the caller keeps the
     * reader.
     */
    private var jsonArray: JSONArray? = null

    /**
     * 读取文本到JsonArray
     */
    private fun readFileToJsonArray(file: File): JSONArray? {
        if (!file.exists()) {
            return null
        }

        val string: String = FileUtils.readFile2String(file, "utf-8")
        var jsonArray: JSONArray? = null

        // Only a top-level array yields a result. An object such as
        // {"success":false,"message":"x"} is logged and gives null, and any other node gives null
        // as well.
        val jsonNode = ObjectMapper().readTree(string)
        if (jsonNode is ObjectNode) {
            val success = JacksonUtils.jsonNode2Boolean(jsonNode.get("success"))

            if (!success) {
                LogUtils.e(TAG, "配置文件获取报错，${JacksonUtils.jsonNode2String(jsonNode.get("message"))}")
            }
        } else if (jsonNode is ArrayNode) {
            jsonArray = JSONArray(jsonNode.toString())
        } else {
            LogUtils.e(TAG, "配置文件获取报错，$string")
        }
        return jsonArray
    }

    /**
     * 从资产目录读取到JsonArray
     */
    private fun readAssetsToJsonArray(assetsPath: String): JSONArray? {
        // Same parsing rules as readFileToJsonArray, but the text comes from the app's assets.
        var jsonArray: JSONArray? = null

        val string: String = AssetsUtils.read2String(AppData.getContext(), assetsPath, "utf-8")
        val jsonNode = ObjectMapper().readTree(string)

        if (jsonNode is ObjectNode) {
            val success = JacksonUtils.jsonNode2Boolean(jsonNode.get("success"))

            if (!success) {
                LogUtils.e(TAG, "配置文件获取报错，${JacksonUtils.jsonNode2String(jsonNode.get("message"))}")
            }
        } else if (jsonNode is ArrayNode) {
            jsonArray = JSONArray(jsonNode.toString())
        } else {
            LogUtils.e(TAG, "配置文件获取报错，$string")
        }
        return jsonArray
    }

    /**
     * optString turns absent keys into empty strings, so an entry without a name cannot match a
     * non-empty lookup name.
     */
    internal fun jsonObject2ServerInfo(jsonObject: JSONObject): ServerInfo {
        val name = jsonObject.optString(OBJ_KEY_NAME)
        val alias = jsonObject.optString(OBJ_KEY_ALIAS)
        val serverUrl = jsonObject.optString(OBJ_KEY_URL)
        return ServerInfo(name, alias, serverUrl)
    }

    /**
     * Missing keys fall back to false for reverse, 0 for centerD/centerM/centerS and 0.0 for every
     * coefficient and offset.
     */
    internal fun jsonObject2Transform4(jsonObject: JSONObject): TransformParams4 {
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
     * Falls back to CGCS2000 when target is absent or unrecognised, to 3 for zoneWide and to 0.0
     * for the other numbers. A missing meridian becomes NaN, so it stays distinguishable from a
     * real 0.
     */
    internal fun jsonObject2Transform7(jsonObject: JSONObject): TransformParams7 {
        return TransformParams7(
            CoordSystem.getCoordSystem(jsonObject.optString("target"))?:CoordSystem.CGCS2000,
            ConvertUtils.objectToBoolean(jsonObject.opt("reverse"), false),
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

    private fun getConfigFile(): File {
        return File(getConfigFolder(), getName())
    }

    /**
     * The lock is this reader instance, so only downloads through the same object are serialized.
     */
    @Synchronized
    private fun saveConfig(): File? {
        if (ConfigReader1.type == ConfigReader1.Type.ASSETS) {
            return null
        }
        val folder = getConfigFolder()
        FileUtils.createOrExistsDir(folder)
        try {
            val configFile = getConfigFile()
            // The download lands in the config folder and is renamed to getConfigFile(), the name
            // getJSONArray reads.
            val downLoadFile = DownloadUtils.downLoadFile(getDownloadUrl(), folder)
            FileUtils.rename(downLoadFile, configFile)
            return configFile
        } catch (e: Exception) {
            // Fall back to the static config file on the server
            try {
                // The fallback static file is downloaded into the same folder and returned as is,
                // with no rename step.
                return DownloadUtils.downLoadFile("${url}/mobile/${getName()}", getConfigFolder())
            } catch (e: Exception) {
                // Thrown only when both downloads fail; it wraps the second failure in the
                // localized network error message.
                throw RuntimeException(
                    AppData.getContext().getString(R.string.base_error_net_error),
                    e
                )
            }
        }
    }

    /**
     * Local files live in <project folder>/config/<name>, for example config/server_prod.json.
     */
    private fun getConfigFolder(): File {
        return File(AppPath.getAppProjectFolder(AppData.getContext()), FOLDER_NAME_CONFIG)
    }

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread === Thread.currentThread()
    }

    companion object {
        var TAG = BaseReader::class.java.simpleName

        const val CONFIG_ROOT_MOBILE = "mobile"
        /**
         * Appended to url for the primary download; subclasses add the query parameters.
         */
        const val CONFIG_URL = "/mobile/downloadConfig"

        const val FOLDER_NAME_CONFIG = "config"

        const val OBJ_KEY_DATA = "data" //ServerInfo数组
        const val OBJ_KEY_TYPE = "type" //资源类型
        const val OBJ_KEY_NAME = "name" //名称
        const val OBJ_KEY_ALIAS = "alias" //别名
        const val OBJ_KEY_URL = "url" //地址

        const val OBJ_KEY_CENTER_D = "centerD" //转换参数，中心经线度
        const val OBJ_KEY_CENTER_M = "centerM" //转换参数，中心经线分
        const val OBJ_KEY_CENTER_S = "centerS" //转换参数，中心经线秒
        const val OBJ_KEY_A = "a" //转换参数，a
        const val OBJ_KEY_B = "b" //转换参数，b
        const val OBJ_KEY_C = "c" //转换参数，c
        const val OBJ_KEY_D = "d" //转换参数，d
        const val OBJ_KEY_E = "e" //转换参数，e
        const val OBJ_KEY_F = "f" //转换参数，f
        const val OBJ_KEY_BACK_A = "backA" //转换参数，反转a
        const val OBJ_KEY_BACK_B = "backB" //转换参数，反转b
        const val OBJ_KEY_BACK_C = "backC" //转换参数，反转c
        const val OBJ_KEY_BACK_D = "backD" //转换参数，反转d
        const val OBJ_KEY_BACK_E = "backE" //转换参数，反转e
        const val OBJ_KEY_BACK_F = "backF" //转换参数，反转f
    }
}
