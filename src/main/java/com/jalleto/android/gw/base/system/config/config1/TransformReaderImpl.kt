/*
 * Looks up a named coordinate transform definition in a cached JSON array and builds a transform
 * object for it. The array is obtained through getJSONArray() from the base reader, filled from
 * the server's download endpoint. The synchronous lookup throws when nothing is cached. The
 * callback form, when nothing is cached, first runs initCache() on a background thread and then
 * repeats the lookup.
 */
package com.jalleto.android.gw.base.system.config.config1

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.system.config.TransformReader
import com.jalleto.android.gw.base.system.config.TransformType
import com.jalleto.android.gw.base.system.transform.CoordinateTransform4
import com.jalleto.android.gw.base.system.transform.CoordinateTransform7First
import com.jalleto.android.gw.base.system.transform.CoordinateTransform7Second
import org.json.JSONObject

/**
 * 坐标转换配置文件读取类
 */
class TransformReaderImpl(url: String) : BaseReader(url), TransformReader {
    companion object {
        val TAG = "TransformReaderImpl"
        const val FILE_NAME = "transform.json"
        const val DEFAULT = "default"
    }

    override fun getName(): String = FILE_NAME

    override fun getDownloadUrl(): String {
        // Built from the constructor's base url: a base of X gives
        // X/mobile/downloadConfig?config=transform.
        return "$url/mobile/downloadConfig?config=transform"
    }

    override fun getTransform(): ICoordinateTransform? {
        return getTransform(DEFAULT)
    }

    override fun getTransform(name: String): ICoordinateTransform? {
        // With no cached array this throws rather than returning null, so null from this method
        // only means that no entry has the requested name.
        val result = getJSONArray() ?: throw RuntimeException(AppData.getContext().getString(R.string.base_config_no_cache_file))
        val size = result.length()
        for (i in 0 until size) {
            val jsonObject = result.optJSONObject(i)
            // Entries are matched by exact "name", and the first match decides the result even
            // when its type yields no transform.
            if (name == jsonObject.optString("name")) {
                val tpStr = jsonObject.optString("type")
                val ttp = TransformType.getType(tpStr)
                var transform: ICoordinateTransform? = null
                when (ttp) {
                    TransformType.FOUR -> {
                        // A missing "data" object is replaced by an empty one, so parsing still
                        // runs and every parameter takes the parser's defaults.
                        val transformParams4 = jsonObject2Transform4(jsonObject.optJSONObject("data") ?: JSONObject())
                        transform = CoordinateTransform4(transformParams4)
                    }
                    TransformType.SEVEN -> {
                        val transformParams7 = jsonObject2Transform7(jsonObject.optJSONObject("data") ?: JSONObject())
                        transform = CoordinateTransform7First(transformParams7)
                    }
                    TransformType.SEVEN2 -> {
                        val transformParams7 = jsonObject2Transform7(jsonObject.optJSONObject("data") ?: JSONObject())
                        transform = CoordinateTransform7Second(transformParams7)
                    }
                    // NONE and unrecognised types only log an error, so a matched entry of these
                    // types returns null.
                    TransformType.NONE -> LogUtils.e(TAG, R.string.base_config_transform_unknown)
                    else -> LogUtils.e(TAG, R.string.base_config_transform_unknown)
                }
                return transform
            }
        }
        return null
    }

    override fun getTransform(callback: (ICoordinateTransform?) -> Unit) {
        getTransform(DEFAULT, callback)
    }

    override fun getTransform(name: String, callback: (ICoordinateTransform?) -> Unit) {
        // With a cached array the callback runs at once on the calling thread.
        if (getJSONArray() != null) {
            callback.invoke(getTransform(name))
        } else {
            // 无缓存时先在后台加载配置，再回调
            ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                override fun doInBackground(vararg params: Void): Void? {
                    // Runs off the calling thread. The second lambda repeats the lookup after
                    // loading, and the third shows the error message as a toast.
                    initCache()
                    return null
                }
            }, { callback.invoke(getTransform(name)) }, { e ->
                ToastUtils.showShortToast(AppData.getContext(), e.message)
                e.printStackTrace()
            })
        }
    }
}
