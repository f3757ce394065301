/*
 * Wraps one GMap4 online search result JSON object as a SearchData. The constructor reads these
 * values from the "source" node: layer index, an optional centroid point, table and service names,
 * title, HTML content and the key-field identity. getGeometry returns the centroid when there is
 * one. Otherwise it calls the injected queryFeatureGeometry callback with service, layer and key
 * field, and caches the returned Feature in feature. getFeature runs the same lookup and wraps the
 * cached data in a new OnlineSearchGmap4Feature. The lookup is skipped on the main thread, so the
 * async variants, which run on a background thread through ThreadRunUtils, are the path that can
 * reach network data.
 */
package com.jalleto.android.gw.gmap.esri.search.entity

import android.os.Looper
import android.text.Html
import android.text.TextUtils
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.IntNode
import com.fasterxml.jackson.databind.node.NumericNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.search.SearchData

/**
 * 在线检索GMap4版本数据
 */
class OnlineSearchGMap4Data(
    objectNode: ObjectNode,
    var queryFeatureGeometry: ((serviceId: String, layerIndex: Int, keyFieldName: String, keyFieldValue: Any) -> Feature?)
) : SearchData(
    (objectNode["id"] as TextNode).textValue(),
    (objectNode["category"] as TextNode).textValue(),
    "",
    ""
) {
    private val layerIndex: Int // 图层索引
    private val tableName: String // 图层名称
    private val sourcePoint: Point? // 重心点
    private val serviceId: String // 服务名称
    private val keyFieldName: String // 关键字段名称
    /**
     * Always a string: for "Integer" a numeric node such as 42 becomes "42", and any other type
     * uses the node's JSON text form.
     */
    private val keyFieldValue: Any // 关键字段值
    private val attrNode: ArrayNode // 业务信息节点
    /**
     * Cache shared by getGeometry and getFeature. It is replaced whenever queryFeatureGeometry
     * returns non-null, and is otherwise left as init set it.
     */
    private var feature: Feature? = null // 属性信息

    init {
        // 来源信息
        val sourceNode = objectNode["source"] as ObjectNode
        layerIndex = (sourceNode["layerindex"] as IntNode).intValue() // 图层索引
        // 重心点
        val sPointX = ConvertUtils.objectToDouble((sourceNode["x"] as TextNode).textValue(), Double.NaN)
        val sPointY = ConvertUtils.objectToDouble((sourceNode["y"] as TextNode).textValue(), Double.NaN)
        // Null when either coordinate fails to convert, e.g. x "abc" gives NaN. That null sends
        // getGeometry to the key-field lookup.
        sourcePoint = if (sPointX.isNaN() || sPointY.isNaN()) null else Point(sPointX, sPointY)
        // 图层名称
        tableName = (sourceNode["tablename"] as TextNode).textValue()
        // 服务名称
        serviceId = (sourceNode["serviceid"] as TextNode).textValue()
        // 标题
        val title = (sourceNode["title"] as TextNode).textValue()
        this.title = title
        // 内容
        val content = (sourceNode["content"] as TextNode).textValue()
        // content holds the rendered HTML after redContent rewrites the highlight tags.
        this.content = Html.fromHtml(redContent(content))

        // 关键字段信息
        val keyInfoNode = sourceNode["keyfieldinfo"] as ObjectNode
        keyFieldName = (keyInfoNode["fieldname"] as TextNode).textValue()
        val fieldType = (keyInfoNode["fieldtype"] as TextNode).textValue()
        val fieldNode = keyInfoNode["fieldvalue"]
        keyFieldValue = when (fieldType) {
            "Integer" -> if (fieldNode is NumericNode) fieldNode.numberValue().toString() else fieldNode.textValue()
            else -> keyInfoNode["fieldvalue"].toString()
        }

        // 业务信息节点
        attrNode = sourceNode["attributes"] as ArrayNode

        // 当地图坐标不为空时，为获取GetFeature到Geometry做准备
        if (sourcePoint != null) {
            // Built only when a centroid exists. It passes a lambda returning null and one
            // deferring to getGeometry.
            feature = OnlineSearchGmap4Feature(id, title.toString(), tableName, category, attrNode, { null }, { getGeometry() })
        }
    }

    override fun getPoint(): Point? {
        return sourcePoint
    }

    override fun hasDetail(): Boolean {
        // This calls getFeature, which may run the remote query when called off the main thread.
        // The result is true only when the featureSet has at least one field.
        val featureSet = getFeature()?.featureSet
        val fieldList = featureSet?.fieldList ?: ArrayList<Any>()
        return fieldList.isNotEmpty()
    }

    override fun getGeometry(): Geometry? {
        return sourcePoint ?: run {
            // 如果没有几何图形，则根据关键字段查询
            if (serviceId == "" || TextUtils.isEmpty("serviceid") || layerIndex == -1) {
                null
            } else {
                // The query runs only while the cached feature lacks a featid, so a lookup that
                // returned a featid is not repeated.
                if (feature?.featid == null) {
                    // 不是主线程，才请求在线数据
                    if (Looper.getMainLooper().thread != Thread.currentThread()) {
                        queryFeatureGeometry(serviceId, layerIndex, keyFieldName, keyFieldValue)?.let {
                            feature = it
                        }
                    }
                }
                feature?.geometry
            }
        }
    }

    override fun getFeature(): Feature? {
        // Same gate as getGeometry: query only off the main thread and only while featid is
        // missing.
        if (feature?.featid == null) {
            // 不是主线程，才请求在线数据
            if (Looper.getMainLooper().thread != Thread.currentThread()) {
                queryFeatureGeometry(serviceId, layerIndex, keyFieldName, keyFieldValue)?.let {
                    feature = it
                }
            }
        }
        // A fresh wrapper on each call. Its id lambda reads the cache lazily, preferring featid,
        // then the "FEATID" attribute, then "featid", and finally this result's id.
        return OnlineSearchGmap4Feature(
            id,
            title.toString(),
            tableName,
            category,
            attrNode,
            {
                (this.feature?.featid ?: this.feature?.attributes?.get("FEATID")?.toString())
                    ?: (this.feature?.attributes?.get("featid")?.toString() ?: id)
            },
            { getGeometry() }
        )
    }

    override fun getGeometryAsync(success: ((geometry: Geometry) -> Unit), error: ((e: Exception) -> Unit)) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Geometry>() {
            override fun doInBackground(vararg ps: Void): Geometry? {
                // Running here, off the main thread, lets getGeometry perform its key-field query.
                // A null result becomes an IllegalStateException passed to error.
                return getGeometry()
            }
        }, {
            if (it != null) success.invoke(it) else error.invoke(IllegalStateException("no result: $id"))
        }, {
            it.printStackTrace()
            error.invoke(it)
        })
    }

    override fun getFeatureAsync(success: ((feature: Feature) -> Unit), error: ((e: Exception) -> Unit)) {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Feature>() {
            override fun doInBackground(vararg ps: Void?): Feature? {
                // Calling getGeometry first lets its query fill the cache, so getFeature queries
                // again only if the cached feature still lacks a featid.
                getGeometry()
                return getFeature()
            }
        }, {
            if (it != null) success.invoke(it) else error.invoke(IllegalStateException("no result: $id"))
        }, {
            it.printStackTrace()
            error.invoke(it)
        })
    }

    /**
     * 将内容中的<Strong>字转为红色
     */
    private fun redContent(content: String): String {
        // Exact, case-sensitive matches: `<Strong style="color:red">x</Strong>` becomes `<font
        // color='red'><strong>x</strong></font>`.
        return content.replace("<Strong style=\"color:red\">", "<font color='red'><strong>", false)
            .replace("</Strong>", "</strong></font>", false)
    }
}
