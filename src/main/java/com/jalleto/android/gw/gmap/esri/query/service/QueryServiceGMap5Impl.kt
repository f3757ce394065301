/*
 * Builds a map-layer query from layer names, feature ids and an optional polygon, and sends it as
 * one POST to the configured server's query endpoint. Both public query methods resolve each layer
 * to its business ids through gmapConfig, join those ids with commas and attach the same id
 * where-clause to each of them. The private query then parses every element of the response's
 * "data" array into a FeatureSet. While parsing, field values are translated from dictionary codes
 * to names, and all dictionary entries met in the response are saved to dict in one call.
 */
package com.jalleto.android.gw.gmap.esri.query.service

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.LongNode
import com.fasterxml.jackson.databind.node.NullNode
import com.fasterxml.jackson.databind.node.NumericNode
import com.fasterxml.jackson.databind.node.TextNode
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.QueryBatchParams
import com.jalleto.android.gw.base.map.query.QueryParams
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.R
import org.json.JSONObject
import java.util.Date

/**
 * query supplies the server address, gmapConfig supplies the app key, version, layer mapping and
 * dictionary lookups, and dict receives the dictionary entries parsed from each response.
 */
class QueryServiceGMap5Impl(private var query: Query, private var gmapConfig: GMapConfig, private var dict: Dict) : QueryService {
    companion object {
        private const val URL_QUERY = "/query"
    }

    /**
     * Pairs a parsed set with the dictionary entries read from its fields, so the caller can save
     * the entries from all sets together.
     */
    class FeatureResult(var featureSet: FeatureSet, var dictList: List<DictInfo>)

    /**
     * Sends a single request and merges every returned set into the first one: only the first
     * set's layer and field list are kept, and the features of the others are appended to it.
     */
    override fun query(param: QueryParams): FeatureSet {
        //获取图层业务配置数组
        val layerBusinessArr = gmapConfig.getLayerBusinessInfo(param.layer)
        if (layerBusinessArr.isEmpty()) {
            throw RuntimeException(getString(R.string.gmap_esri_error_no_business_id, param.layer))
        }

        //填充查询条件
        var featIdWhere = featidListToWhere(param.idList)
        /**
         * A query needs a polygon or an id filter; with neither, the layer is rejected before any
         * request is built.
         */
        if (param.polygon == null && featIdWhere == null) {
            throw RuntimeException(getString(R.string.gmap_esri_error_no_coordinate_or_featid, param.layer))
        }

        var mapLayerBusinessId = ""
        val queryFilter = HashMap<String, String>()
        //处理查询条件
        layerBusinessArr.forEach { layerBusiness ->
            val businessId = layerBusiness.layerId ?: layerBusiness.businessId
            if (businessId != null) {
                // Ids are joined with commas, so the ids "a" and then "b" give "a,b".
                mapLayerBusinessId = if (mapLayerBusinessId == "") {
                    businessId
                } else {
                    "$mapLayerBusinessId,$businessId"
                }
                if (featIdWhere != null) {
                    // Every business id of the layer gets the same where-clause; a repeated id
                    // appears twice in the joined string but keeps only one map entry.
                    queryFilter[businessId] = featIdWhere
                }
            }
        }

        //请求查询
        var featureSetList = query(mapLayerBusinessId, param.polygon, queryFilter)
        /**
         * For example, returned sets holding 2 and 3 features yield the first set holding 5.
         */
        val resultFeatureSet = featureSetList[0]
        val size = featureSetList.size
        for (i in 1 until size) {
            resultFeatureSet.featureList.addAll(featureSetList[i].featureList)
        }
        return resultFeatureSet
    }

    /**
     * Sends all layers in one request and returns the parsed sets unmerged.
     */
    override fun query(params: QueryBatchParams): List<FeatureSet> {
        //填充查询条件
        var mapLayerBusinessId = ""
        val queryFilter = HashMap<String, String>()
        params.layerList.forEach {
            //获取图层业务配置数组
            val layerBusinessArr = gmapConfig.getLayerBusinessInfo(it.layer)
            if (layerBusinessArr.isEmpty()) {
                throw RuntimeException(getString(R.string.gmap_esri_error_no_business_id, it.layer))
            }

            //填充查询条件
            var featIdWhere = featidListToWhere(it.idList)
            // The polygon is shared by all layers, so without one every layer must supply ids of
            // its own.
            if (params.polygon == null && featIdWhere == null) {
                throw RuntimeException(getString(R.string.gmap_esri_error_no_coordinate_or_featid, it.layer))
            }

            //处理查询条件
            layerBusinessArr.forEach { layerBusiness ->
                val businessId = layerBusiness.layerId ?: layerBusiness.businessId
                if (businessId != null) {
                    // The id string and the filter map accumulate across all layers, not per
                    // layer.
                    mapLayerBusinessId = if (mapLayerBusinessId == "") {
                        businessId
                    } else {
                        "$mapLayerBusinessId,$businessId"
                    }
                    if (featIdWhere != null) {
                        queryFilter[businessId] = featIdWhere
                    }
                }
            }
        }

        //请求查询
        return query(mapLayerBusinessId, params.polygon, queryFilter)
    }

    /**
     * 查询（真正执行）
     *
     * @param layers 图层业务ID列表(使用逗号分隔)
     * @param geometry 几何范围
     * @param filter 字段过滤条件
     * @return 查询结果
     */
    private fun query(layers: String, geometry: Geometry?, filter: Map<String, String>): List<FeatureSet> {
        //检查服务地址，appKey等
        val gmapServer = query.gmapServer
                ?: throw RuntimeException(getString(R.string.gmap_esri_error_gmap_server))
        // A missing app key or version aborts the call before any network work is done.
        val appKey = gmapConfig.gMapAppKey
                ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_gmap_app_key))
        val version = gmapConfig.gMapVersion
                ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_gmap_version))
        // A server S and a version V give the address "S/V/query".
        val url = "$gmapServer/$version$URL_QUERY"
        //请求参数
        val params = ArrayList<HttpTextEntity>()
        params.add(HttpTextEntity("appKey", appKey))
        params.add(HttpTextEntity("layers", layers))
        params.add(HttpTextEntity("returnGeometry", true.toString()))
        //设置公共参数
        MapView.username?.let {
            params.add(HttpTextEntity("user", it))
        }
        //包含几何对象
        geometry?.let {
            params.add(HttpTextEntity("queryGeometry", it.toGeoJson()))
        }
        //过滤条件
        if (filter.isNotEmpty()) {
            // The filter is sent as a JSON object keyed by business id, such as {"b1": "<where>"},
            // and is left out entirely when no ids were given.
            val jsonObject = JSONObject()
            for ((key, value) in filter) {
                jsonObject.put(key, value)
            }
            params.add(HttpTextEntity("queryFilter", jsonObject.toString()))
        }
        val result = post(url, params)
        //结果转换
        val dictList = ArrayList<DictInfo>()
        val featureSetList = ArrayList<FeatureSet>()
        (result["data"] as ArrayNode).forEach {
            val featureResult = jsonNode2FeatureSet(it)
            featureSetList.add(featureResult.featureSet)
            dictList.addAll(featureResult.dictList)
        }
        //保存本次匹配的字典
        dict.saveDict(dictList)

        return featureSetList
    }

    /**
     * node转FeatureSet
     *
     * @param jsonNode json节点
     * @return FeatureResult 特征结果
     */
    private fun jsonNode2FeatureSet(jsonNode: JsonNode): FeatureResult {
        val dictList = ArrayList<DictInfo>()

        //字段列表
        val fieldList = ArrayList<Field>()
        ((jsonNode["fields"] as? ArrayNode)?.forEach {
            //读取字典
            val dictType = it["options"]?.get("dict")?.textValue()
            // Only a field whose options name a non-empty dict type has its "dictList" read.
            if (dictType != null && !TextUtils.isEmpty(dictType)) {
                //字典匹配（保存本次匹配的字典）
                dictList.addAll(dictJsonArr2DictList(dictType, it["dictList"] as? ArrayNode))
            }
            //字段名
            val fieldName = it["fieldName"]?.textValue() ?: ""
            //类型
            val fileType = it["fileType"]?.textValue() ?: ""
            //别名
            val alias = it["alias"]?.textValue() ?: ""
            //初始化Field
            val field = Field(fieldName, fileType, alias, dictType)
            //options
            it["options"]?.apply {
                // Option values keep their numeric or boolean type, null values are skipped, and
                // any other node is stored through textValue, which Jackson returns as null for
                // nodes that are not text.
                fields().forEach { entry ->
                    val key = entry.key
                    if (entry.value is NullNode) return@forEach
                    val value = when (entry.value) {
                        is NumericNode -> (entry.value as NumericNode).numberValue()
                        is BooleanNode -> (entry.value as BooleanNode).booleanValue()
                        else -> entry.value.textValue()
                    }
                    field.options[key] = value
                }
            }
            //保存该字段
            fieldList.add(field)
        })
        //layerId(图层业务id)
        val layerId = jsonNode["layerId"]?.textValue() ?: ""
        //根据业务ID获取图层ID
        val layer = gmapConfig.getLayerByLayerId(layerId) ?: gmapConfig.getLayerByBusinessId(layerId) ?: ""
        //图层别名
        val businessName = jsonNode["layerName"]?.textValue() ?: gmapConfig.getLayerAlias(layerId, layerId, true) ?: ""
        //初始化结果FeatureSet
        val resultFeatureSet = FeatureSet(layer, businessName, fieldList, ArrayList<Feature>())
        //添加要素
        val featureList = ArrayList<Feature>()
        ((jsonNode["features"] as? ArrayNode)?.forEach { feature ->
            //node转Feature
            val tempFeature = featureNode2Feature(resultFeatureSet, feature)
            // Features that have no attributes or no featid come back as null and are dropped.
            if (tempFeature != null) {
                featureList.add(tempFeature)
            }
        })
        resultFeatureSet.featureList.addAll(featureList)
        return FeatureResult(resultFeatureSet, dictList)
    }

    /**
     * 获取字典数据
     *
     * @param dictType 字典类型
     * @param dictListJsonArr 字典配置node
     * @return DictInfo List
     */
    private fun dictJsonArr2DictList(dictType: String, dictListJsonArr: ArrayNode?): List<DictInfo> {
        val dictList = ArrayList<DictInfo>()
        // Each entry's position in the array is used as its index, and dictName fills two of the
        // arguments.
        dictListJsonArr?.forEachIndexed { index, dictJson ->
            dictList.add(
                DictInfo(
                    dictJson["dictValue"]?.textValue(),
                    dictJson["dictName"]?.textValue(),
                    dictJson["dictCode"]?.textValue(),
                    dictJson["dictName"]?.textValue(),
                    1,
                    index,
                    0,
                    null,
                    1,
                    dictType,
                    null
                )
            )
        }
        return dictList
    }

    /**
     * 从jsonNode中获取单个Feature
     *
     * @param fs featureSet
     * @param jsonNode json节点
     * @return Feature
     */
    private fun featureNode2Feature(fs: FeatureSet, jsonNode: JsonNode): Feature? {
        //geometry
        val geometry = jsonNode["geometry"]?.run { Geometry.fromGeoJson(this) }
        //attributes
        val attrNode = jsonNode["attributes"] ?: return null
        // fields holds the values shown to users, with dictionary codes replaced by names, while
        // originalFields keeps the raw values of the configured fields.
        val fields = HashMap<String, Any>()
        val originalFields = HashMap<String, Any>()
        //按照配置的字段列表填充字段
        fs.fieldList.forEach { field ->
            val fieldKey = field.name
            // An attribute absent from the feature is read as NullNode and so becomes "".
            val fieldValue = getAttrValue(fieldKey, attrNode[field.name] ?: NullNode.instance)
            originalFields[field.name] = fieldValue
            if (field.dictType == null || TextUtils.isEmpty(field.dictType!!)) {
                fields[field.name] = fieldValue
            } else {
                // The code is looked up as text, so a numeric 3 is matched as "3"; when no name is
                // found, the raw value is kept.
                fields[field.name] = gmapConfig.getDictNameByCode(field.dictType!!, fieldValue.toString()) ?: fieldValue
            }
        }
        //配置之外的额外字段
        attrNode.fields().forEach {
            val fieldKey = it.key
            if (fieldKey != null && !fields.containsKey(fieldKey)) {
                fields[fieldKey] = getAttrValue(fieldKey, it.value)
            }
        }
        // featid is mandatory; objectid falls back to facilityid, and an empty or missing subtype
        // falls back to the set's alias.
        val featureId = fields["featid"]?.toString() ?: return null
        //建立要素
        val feature =
            Feature(
                featureId,
                fields["objectid"]?.toString() ?: fields["facilityid"]?.toString(),
                if (fields["subtype"]?.toString().isNullOrEmpty()) fs.alias else fields["subtype"]?.toString(),
                geometry,
                fields
            )
        feature.featureSet = fs
        // Cleared first so that originalAttrs ends up holding exactly the raw values of the
        // configured fields.
        feature.originalAttrs.clear()
        feature.originalAttrs.putAll(originalFields)
        return feature
    }

    /**
     * 获取字段值
     *
     * @param fieldName 字段名称
     * @param valueNode json节点
     * @return 字段值
     */
    private fun getAttrValue(fieldName: String, valueNode: JsonNode): Any {
        // Maps JSON values to plain values: null becomes "", text stays text, numbers stay
        // numbers, and every other node (booleans, objects, arrays) becomes its JSON text.
        return when (valueNode) {
            is NullNode -> ""
            is TextNode -> valueNode.textValue()
            is LongNode -> {
                // Only long values are treated as epoch milliseconds, and the name match is
                // case-sensitive, so "createdate" is formatted but "CreateDate" is not.
                if (fieldName.contains("date")) {
                    //处理返回值为时间戳需要转成指定格式的日期
                    DateUtils.getStringByFormat(Date(valueNode.longValue()), "yyyy-MM-dd HH:mm:ss")
                } else {
                    valueNode.numberValue()
                }
            }
            is NumericNode -> valueNode.numberValue()
            else -> valueNode.toString()
        }
    }
}
