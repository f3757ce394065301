/*
 * Builds a feature set from the JSON of an ArcGIS REST layer query. The field list comes from
 * "fields", and each entry of "features" becomes a feature with string attributes, a geometry
 * parsed from its ESRI JSON, and a title read from the display field. Each feature keeps a link
 * back to this set.
 */
package com.jalleto.android.gw.gmap.esri.query.entity

import com.fasterxml.jackson.databind.JsonNode
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.utils.JacksonUtils

/**
 * ArcGIS REST图层query接口返回的要素集：name为图层地址，标题取displayFieldName字段的值
 */
class EsriFeatureSet(url: String, root: JsonNode) : FeatureSet() {

    init {
        name = url
        val displayField = JacksonUtils.jsonNode2String(root["displayFieldName"])
        alias = displayField ?: ""
        root["fields"]?.forEach {
            // Fields without a name are skipped, and a missing alias falls back to the name.
            val fieldName = JacksonUtils.jsonNode2String(it["name"]) ?: return@forEach
            fieldList.add(Field(fieldName, JacksonUtils.jsonNode2String(it["type"]) ?: "", JacksonUtils.jsonNode2String(it["alias"]) ?: fieldName, null))
        }
        root["features"]?.forEach { node ->
            val attributes = HashMap<String, Any>()
            // Attribute values that convert to a null string are left out of the map.
            node["attributes"]?.fields()?.forEach { entry ->
                JacksonUtils.jsonNode2String(entry.value)?.let { attributes[entry.key] = it }
            }
            val geometryNode = node["geometry"]
            // A missing or JSON null geometry gives a feature without geometry.
            val geometry = if (geometryNode == null || geometryNode.isNull) null else GisEsriGeometryUtils.esriGeometry2GisGeometry(
                    com.esri.arcgisruntime.geometry.Geometry.fromJson(geometryNode.toString(), null))
            val title = if (displayField == null) null else attributes[displayField]?.toString()
            // IDs are read from upper-case keys first, then lower-case ones; for example,
            // {"objectid": 5} gives the object ID "5".
            val feature = Feature((attributes["FEATID"] ?: attributes["featid"])?.toString(), (attributes["OBJECTID"] ?: attributes["objectid"])?.toString(),
                    title, geometry, attributes)
            feature.featureSet = this
            featureList.add(feature)
        }
    }
}
