/*
 * Base activity that connects each screen to shared app services and runs common lookups off the
 * main thread. On create it tells push handling the app has started. On create and on every resume
 * it hands this screen's execute intent to BaseRequest. Model lookups go through AppApplication to
 * ModelConfig. Region dictionary reads use the local SQLite DAO. Feature, address and attachment
 * queries run in ThreadRunUtils workers and deliver results to caller lambdas. Failures show a
 * retry dialog or a toast.
 */
package com.jalleto.android.frame.phone.base

import android.content.DialogInterface
import android.os.Bundle
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.core.gps.api.GpsApiUtils
import com.jalleto.android.core.gps.bean.AddressInfo
import com.jalleto.android.frame.phone.base.push.PushUtils
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.QueryParams
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.lib.esri.bean.GMapDict
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao
import com.jalleto.android.lib.jalleto.GActivity

abstract class AppActivity : GActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushUtils.onAppStart(mContext)
        // BaseRequest holds one execute manager, so the screen that last ran onCreate or onResume
        // is the one it uses.
        BaseRequest.setExecuteManager(executeIntent)
    }

    override fun onResume() {
        super.onResume()
        // Repeated on resume so that after returning from another AppActivity, BaseRequest points
        // at this screen's execute intent again.
        BaseRequest.setExecuteManager(executeIntent)
    }

    /** 根据类型获取模型注册对象  */
    fun <T> getModelObject(cls: Class<T>): T {
        // The cast requires the running Application to extend AppApplication, otherwise a
        // ClassCastException is thrown.
        return (application as AppApplication).getModelObject(cls)
    }

    /** 根据类型获取模型配置对象  */
    fun <T> getModelConfigObject(cls: Class<T>): T {
        return (application as AppApplication).getModelConfigObject(cls)
    }

    /**
     * 显示对话框
     *
     * @param message         消息
     * @param confirmListener 确定事件
     */
    fun showDialog(message: CharSequence, confirmListener: DialogInterface.OnClickListener) {
        // Both buttons get labels, but the listener array holds only the confirm listener; the
        // overload below also passes the cancel listener.
        DialogUtils.showTitleMessageDialog(this,
                getString(R.string.base_dialog_title),
                message,
                arrayOf(getString(R.string.base_dialog_confirm), getString(R.string.base_dialog_cancel)),
                arrayOf(confirmListener))
    }

    /**
     * 显示对话框
     *
     * @param message         消息
     * @param confirmListener 确定事件
     * @param cancelListener  取消事件
     */
    fun showDialog(
            message: CharSequence,
            confirmListener: DialogInterface.OnClickListener,
            cancelListener: DialogInterface.OnClickListener
    ) {
        DialogUtils.showTitleMessageDialog(this,
                getString(R.string.base_dialog_title),
                message,
                arrayOf(getString(R.string.base_dialog_confirm), getString(R.string.base_dialog_cancel)),
                arrayOf(confirmListener, cancelListener))
    }

    /**
     * 获取表单属地字典表
     */
    fun getRegionDictList(sqliteDao: GMobileSqliteDao? = null): List<GMapDict> {
        // With no DAO given, each call opens a new GMobileSqliteDao on "GMobile.db".
        val _sqliteDao = sqliteDao ?: GMobileSqliteDao(mContext, "GMobile.db")
        val dictList = _sqliteDao.queryDictInfoList("165")
        val list = ArrayList<GMapDict>()
        for (s in dictList) {
            val dictName = s.dictName
            // 只保留名称中含有但不以"供水"开头的字典项
            if (dictName != null && !dictName.startsWith("供水") && dictName.contains("供水")) {
                list.add(s)
            }
        }
        return list
    }

    /**
     * 获取表单属地字典表
     */
    fun getRegionDictMap(sqliteDao: GMobileSqliteDao? = null): Map<String, String> {
        // Same source and filter as getRegionDictList, but keyed by name.
        val _sqliteDao = sqliteDao ?: GMobileSqliteDao(mContext, "GMobile.db")
        val dictList = _sqliteDao.queryDictInfoList("165")
        val map = HashMap<String, String>()
        for (s in dictList) {
            val dictName = s.dictName
            if (dictName != null && !dictName.startsWith("供水") && dictName.contains("供水")) {
                // A repeated name overwrites the earlier entry, so the last code read wins;
                // HashMap does not keep query order.
                map[dictName] = s.dictCode
            }
        }
        return map
    }

    /**
     * 查询要素(缓冲区查询)
     */
    fun queryFeature(
            query: Query,
            point: Point,
            radius: Double,
            layers: List<String>,
            callback: (feature: Feature?) -> Unit
    ) {
        // 缓冲区查询
        DialogUtils.showProgressDialog(this, getString(R.string.base_dialog_query_feature))
        // The progress dialog shown above is closed in both the success and error handlers.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Feature?>() {
            override fun doInBackground(vararg params: Void?): Feature? {
                // If the buffer is not a Polygon, the worker returns null and the callback
                // receives null without querying any layer.
                val polygon = GeometryUtils.buffer(point, radius) as? Polygon ?: return null
                var tempFeature: Feature? = null
                // -1.0 means no candidate has been found yet, since real distances are never
                // negative.
                var tempDistance = -1.0
                for (table in layers) {
                    // Layers are scanned in list order, and a hit in an earlier layer stops the
                    // scan on reaching "GAS_PIPE". For example, with ["A", "GAS_PIPE", "B"] and a
                    // hit in "A", neither "GAS_PIPE" nor "B" is queried.
                    if (tempFeature != null && table == "GAS_PIPE") break
                    val featureSet = query.query(QueryParams(table, polygon))
                    if (featureSet.featureList.isEmpty()) continue
                    for (feature in featureSet.featureList) {
                        feature.geometry ?: continue
                        val distance = GeometryUtils.distance(point, feature.geometry!!)
                        // This keeps the nearest feature across all scanned layers, and ties keep
                        // the first. For distances 5.0, 3.0 and 3.0, the second feature wins.
                        if (tempDistance == -1.0 || tempDistance > distance) {
                            tempFeature = feature
                            tempDistance = distance
                        }
                    }
                }
                return tempFeature
            }
        }, { feature ->
            DialogUtils.cancelProgressDialog()
            callback(feature)
        }, { e ->
            DialogUtils.cancelProgressDialog()
            // The dialog's listener reruns the whole query with the same arguments, which shows
            // the progress dialog again.
            DialogUtils.showTitleMessageDialog(this,
                    getString(R.string.base_dialog_title),
                    getString(R.string.base_dialog_query_error, e.message),
                    DialogInterface.OnClickListener { _, _ ->
                        queryFeature(query, point, radius, layers, callback)
                    })
        })
    }

    /**
     * 根据坐标查询地址
     */
    fun queryAddress(point: Point, callback: (info: AddressInfo?) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, AddressInfo?>() {
            override fun doInBackground(vararg params: Void?): AddressInfo? {
                // The map point is converted through the registered ICoordinateTransform. A null
                // result skips geocoding and passes null to the callback.
                val gpsPoint = getModelObject(ICoordinateTransform::class.java)
                        .mapPoint2GpsPoint(point) ?: return null
                return GpsApiUtils.geocodeToAddress(gpsPoint)
            }
        }, { address ->
            callback(address)
        }, { e ->
            ToastUtils.showShortToast(mContext, e.message)
        })
    }

    /**
     * 查询附件
     */
    fun queryMultimedia(forId: String, forNode: String? = null, callback: (list: List<MultimediaInfo>) -> Unit) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, List<MultimediaInfo>?>() {
            override fun doInBackground(vararg params: Void?): List<MultimediaInfo>? {
                // Attachments for forId are read through the registered MobileRequest, optionally
                // narrowed by forNode. On an error only a toast is shown and the callback is not
                // called.
                return getModelObject(MobileRequest::class.java).queryFileOnly(forId, forNode)
            }
        }, { list ->
            callback(list!!)
        }, { e ->
            ToastUtils.showShortToast(mContext, e.message)
        })
    }

    /**
     * Every subclass opts into GActivity's immersion layout unless it overrides this.
     */
    override fun isImmersionLayout(): Boolean {
        return true
    }
}
