/*
 * Turns an offline query result into a feature. Non-null attributes are copied into originalAttrs
 * and attributes. Then, for each configured field and for the title field, a value whose field has
 * a dictionary type is replaced in attributes by its dictionary name. The object ID and title are
 * read after that step.
 */
package com.jalleto.android.gw.gmap.esri.query.entity

import com.jalleto.android.core.esri.query.QueryResultInfo
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.lib.esri.bean.GMapFieldControl

/**
 * 离线查询结果要素：属性中配置了字典的字段转为字典名称（原值保留在originalAttrs），标题取标题字段的值
 */
class GMapOfflineQueryFeature(q: QueryResultInfo, fieldList: List<GMapFieldControl>, titleField: GMapFieldControl?, gmapConfig: GMapConfig) : Feature() {

    init {
        featid = q.featid
        geometry = q.geometry?.let { GisEsriGeometryUtils.esriGeometry2GisGeometry(it) }
        val attrMap = q.attrMap ?: emptyMap<String, Any?>()
        attrMap.forEach { (key, value) ->
            if (value != null) originalAttrs[key] = value
        }
        attributes.putAll(originalAttrs)
        // The title field is included, so a coded title shows its dictionary name.
        val controls = if (titleField == null) fieldList else fieldList + titleField
        controls.forEach { field ->
            val dictType = field.dictType
            val column = field.columnName ?: return@forEach
            val value = originalAttrs[column] ?: return@forEach
            if (!dictType.isNullOrEmpty()) {
                // A code with no matching name keeps its original value.
                gmapConfig.getDictNameByCode(dictType, value.toString())?.let { attributes[column] = it }
            }
        }
        // Read from originalAttrs, so dictionary names never replace the ID.
        objectId = (originalAttrs["OBJECTID"] ?: originalAttrs["objectid"])?.toString()
        title = titleField?.columnName?.let { attributes[it]?.toString() }
    }
}
