/*
 * Resolves a named coordinate transform from an asset configuration file chosen per environment,
 * picking the implementation from the entry's "type". Four- and seven-parameter types are built
 * from the entry's "data" object through the base converters, and NONE gives a
 * CoordinateTransformNone. WK_ID, WK_TEXT and MAP_CONFIG create a class loaded by name at run time
 * from a SpatialReference. If that class cannot be loaded, constructed or cast, the lookup logs an
 * error and yields null. As with servers, the synchronous form throws when no array is available,
 * and the callback form shows a toast.
 */
package com.jalleto.android.gw.base.system.config.config2

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.map.tools.SpatialReference
import com.jalleto.android.gw.base.system.config.ConfigReader
import com.jalleto.android.gw.base.system.config.TransformReader
import com.jalleto.android.gw.base.system.config.TransformType
import com.jalleto.android.gw.base.system.transform.CoordinateTransform4
import com.jalleto.android.gw.base.system.transform.CoordinateTransform7First
import com.jalleto.android.gw.base.system.transform.CoordinateTransform7Second
import com.jalleto.android.gw.base.system.transform.CoordinateTransformNone
import com.jalleto.android.gw.base.view.MapView
import org.json.JSONObject

/**
 * 坐标转换配置文件读取类
 */
class TransformReaderImpl(environment: String) : BaseAssetsReader(environment), TransformReader {
    companion object {
        val TAG = "TransformReaderImpl"
        const val FILE_NAME = "transform"
        const val DEFAULT = "default"
        /**
         * Loaded reflectively, so it must have a public constructor taking a SpatialReference and
         * must implement ICoordinateTransform, or the reflective paths yield null.
         */
        const val CLASS_NAME_TRANSFORM = "com.jalleto.android.gw.gmap.esri.transform.CoordinateTransformEsri"
    }

    override val name: String
        get() {
            // 存在当前环境专属的配置文件时优先使用
            val mobileName = "${FILE_NAME}_$environment.json"
            // With environment "prod" this is transform_prod.json if ConfigReader.assetsList lists
            // it, otherwise transform.json.
            return if (!ConfigReader.assetsList.contains(mobileName))
                "${FILE_NAME}.json"
            else
                mobileName
        }

    override fun getTransform(): ICoordinateTransform? {
        return getTransform(DEFAULT)
    }

    override fun getTransform(name: String): ICoordinateTransform? {
        val result = jSONArray
                ?: throw RuntimeException(AppData.getContext().getString(R.string.base_config_no_cache_file))
        val size = result.length()
        var transform: ICoordinateTransform? = null
        for (i in 0 until size) {
            val jsonObject = result.optJSONObject(i)
            // The first matching name decides the result, and the break below stops the scan, so
            // later entries with the same name are ignored.
            if (name == jsonObject.optString("name")) {
                transform = when (TransformType.getType(jsonObject.optString("type"))) {
                    TransformType.FOUR -> {
                        // A missing "data" object becomes an empty one, giving all-default
                        // parameters: coefficients 0, reverse false, and for seven-parameter types
                        // target CGCS2000, meridian NaN and zoneWide 3.
                        val transformParams4 = jsonObject2Transform4(jsonObject.optJSONObject("data") ?: JSONObject())
                        CoordinateTransform4(transformParams4)
                    }
                    TransformType.SEVEN -> {
                        val transformParams7 = jsonObject2Transform7(jsonObject.optJSONObject("data") ?: JSONObject())
                        CoordinateTransform7First(transformParams7)
                    }
                    TransformType.SEVEN2 -> {
                        val transformParams7 = jsonObject2Transform7(jsonObject.optJSONObject("data") ?: JSONObject())
                        CoordinateTransform7Second(transformParams7)
                    }
                    TransformType.NONE ->
                        CoordinateTransformNone()
                    TransformType.WK_ID ->
                        getTransformByWkid(ConvertUtils.objectToInt(jsonObject.optString("data")))
                    TransformType.WK_TEXT ->
                        getTransformByWkText(jsonObject.optString("data") ?: "")
                    TransformType.MAP_CONFIG -> {
                        // The wkid comes from the current map configuration. A missing
                        // configuration gives -1, so it and any wkid of 0 or below log an error
                        // and yield null, while a positive wkid goes to the reflective build.
                        val wkid = MapView.getConfig()?.wkid ?: -1
                        if (wkid <= 0) {
                            LogUtils.e(TAG, R.string.base_config_transform_map_info)
                            null
                        } else {
                            getTransformByWkid(wkid)
                        }
                    }
                    else -> {
                        LogUtils.e(TAG, R.string.base_config_transform_unknown)
                        null
                    }
                }
                break
            }
        }
        return transform
    }

    override fun getTransform(callback: (ICoordinateTransform?) -> Unit) {
        getTransform(DEFAULT, callback)
    }

    override fun getTransform(name: String, callback: (ICoordinateTransform?) -> Unit) {
        // Parses the asset, and getTransform parses it again. Without an array the callback is not
        // called.
        if (jSONArray != null) {
            callback.invoke(getTransform(name))
        } else {
            ToastUtils.showShortToast(AppData.getContext(), R.string.base_config_no_cache_file)
        }
    }

    /**
     * Any reflective failure, such as a missing class, no matching constructor or a constructor
     * that throws, is caught and logged and gives null. An instance that is not an
     * ICoordinateTransform also gives null.
     */
    private fun getTransformByWkid(wkid: Int): ICoordinateTransform? {
        var transform: ICoordinateTransform? = null
        try {
            val ref = Class.forName(CLASS_NAME_TRANSFORM)
            val constr = ref.getConstructor(SpatialReference::class.java)
            val obj = constr.newInstance(SpatialReference(wkid))
            if (obj is ICoordinateTransform) {
                transform = obj
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.e(TAG, R.string.base_config_transform_esri)
        }
        return transform
    }

    /**
     * Same reflective build as getTransformByWkid, but the SpatialReference is created from
     * well-known text instead of an ID.
     */
    private fun getTransformByWkText(wkText: String): ICoordinateTransform? {
        var transform: ICoordinateTransform? = null
        try {
            val ref = Class.forName(CLASS_NAME_TRANSFORM)
            val constr = ref.getConstructor(SpatialReference::class.java)
            val obj = constr.newInstance(SpatialReference(wkText))
            if (obj is ICoordinateTransform) {
                transform = obj
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.e(TAG, R.string.base_config_transform_esri)
        }
        return transform
    }
}
