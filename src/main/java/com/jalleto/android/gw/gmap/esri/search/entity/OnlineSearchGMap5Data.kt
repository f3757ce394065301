/*
 * Builds a SearchData from one GMap5 online search JSON node entirely in the constructor, with no
 * later lookups. The title falls back to the category, and "details" and "summary" entries merge
 * into one attribute map with timestamp values formatted as dates. A feature id is picked from
 * that map, and summary entries also become content text and field definitions. A single Feature
 * holds the GeoJSON geometry and the attributes, inside a FeatureSet named from gmapConfig's first
 * business info for the layer. The getters and the async variants just hand back that prebuilt
 * feature.
 */
package com.jalleto.android.gw.gmap.esri.search.entity

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.search.SearchData
import com.jalleto.android.gw.gmap.esri.GMapConfig
import java.util.Date

/**
 * 在线检索GMap5版本数据
 */
class OnlineSearchGMap5Data(node: JsonNode, gmapConfig: GMapConfig) : SearchData(
    AppUtils.getUUid(),
    node["category"]?.get("name")?.textValue() ?: "",
    "",
    ""
) {
    private val layerId: String // 图层id
    /**
     * Set to false only when details and summary are both missing or empty.
     */
    private var hasDetail = true // 是否有详细信息
    private var feature: Feature? = null // 属性信息

    init {
        // 标题
        var title = node["title"]?.textValue() ?: ""
        if (TextUtils.isEmpty(title)) {
            title = category
        }
        this.title = title
        // 图层ID
        layerId = node["layerId"]?.textValue() ?: ""

        // 业务信息处理
        val detailsNode = node["details"]
        val summaryNode = node["summary"]
        // 是否有业务信息
        if ((detailsNode == null || detailsNode.isEmpty) && (summaryNode == null || summaryNode.isEmpty)) {
            hasDetail = false
        }
        // 把details和summary中的属性合并到attr中
        val attr = HashMap<String, Any>()
        detailsNode?.let { addJsonNode2Attr(attr, it) }
        // Summary is merged after details, so a key present in both keeps the summary value.
        summaryNode?.let { addJsonNode2Attr(attr, it) }
        // 如果没有图形对象ID，就找名称以“ID”结尾且包含“图形”或“对象”的属性变通一下
        val featid = if (attr["图形对象ID"] != null) {
            attr["图形对象ID"]?.toString()
        } else {
            var tmp: String? = null
            for ((key, value) in attr) {
                if ((key.endsWith("ID") && key.contains("图形")) || (key.endsWith("ID") && key.contains("对象"))) {
                    tmp = value.toString()
                    break
                }
            }
            tmp
        }
        val fieldList = ArrayList<Field>()
        // 从summaryNodeAttr文档中提取属性
        var contentStr = ""
        val summaryAttr = summaryNode?.fields()
        while (summaryAttr != null && summaryAttr.hasNext()) {
            val (sKey, sValue) = summaryAttr.next()
            // Non-text values such as numbers or objects give null from textValue and are shown as
            // "".
            val itemValue = sValue?.textValue() ?: ""
            // E.g. summary {"名称":"A","编号":"7"} yields "名称：A；编号：7；".
            contentStr += "$sKey：$itemValue；"
            fieldList.add(Field(sKey, "", sKey, null))
        }
        this.content = contentStr
        // Only a JSON object is parsed as GeoJSON. Anything else leaves the geometry null, so
        // getGeometry and getGeometryAsync report no geometry.
        val geom = if (node["geometry"] is ObjectNode) Geometry.fromGeoJson(node["geometry"] as ObjectNode) else null
        // 设置featureSet
        val layerBusinessInfo = gmapConfig.getLayerBusinessInfo(layerId)
        // Only the first business entry is used. With none, the name is empty and the alias falls
        // back to category.
        val businessInfo = if (layerBusinessInfo.isNotEmpty()) layerBusinessInfo[0] else null
        val businessName = businessInfo?.businessName ?: ""
        val businessAlias = businessInfo?.businessAlias ?: category
        val featureSet = FeatureSet(businessName, businessAlias, fieldList, ArrayList())
        // 只有一个Feature
        val feat = Feature(featid ?: "", "", title, geom, attr, null)
        feat.featureSet = featureSet
        featureSet.featureList.add(feat)
        // 赋值
        this.feature = feat
    }

    override fun hasDetail(): Boolean {
        return hasDetail
    }

    override fun getGeometry(): Geometry? {
        return feature?.geometry
    }

    override fun getFeature(): Feature? {
        return feature
    }

    /**
     * Runs synchronously on the caller's thread.
     */
    override fun getGeometryAsync(success: ((geometry: Geometry) -> Unit), error: ((e: Exception) -> Unit)) {
        getGeometry()?.let(success) ?: error.invoke(IllegalStateException("no geometry: $id"))
    }

    override fun getFeatureAsync(success: ((feature: Feature) -> Unit), error: ((e: Exception) -> Unit)) {
        // Also synchronous; error receives an IllegalStateException only if feature is null.
        getFeature()?.let(success) ?: error.invoke(IllegalStateException("no feature: $id"))
    }

    /**
     * 将直接显示的属性的JsonNode转为Attribute
     */
    private fun addJsonNode2Attr(attr: HashMap<String, Any>, jsonNode: JsonNode) {
        val summaryAttr = jsonNode.fields()
        while (summaryAttr.hasNext()) {
            val (sKey, sValue) = summaryAttr.next()
            var itemValue = sValue?.textValue() ?: ""
            // "时间" is checked before "日期", so a key containing both gets the full date-time
            // format. A value that does not parse as epoch milliseconds is kept unchanged.
            if (sKey.contains("时间")) {
                val sLong = ConvertUtils.objectToLong(itemValue, -1)
                if (sLong != -1L) {
                    itemValue = DateUtils.getStringByFormat(Date(sLong), DateUtils.dateFormatYMDHMS)
                }
            } else if (sKey.contains("日期")) {
                val sLong = ConvertUtils.objectToLong(itemValue, -1)
                if (sLong != -1L) {
                    itemValue = DateUtils.getStringByFormat(Date(sLong), DateUtils.dateFormatYMD)
                }
            }
            attr[sKey] = itemValue
        }
    }
}
