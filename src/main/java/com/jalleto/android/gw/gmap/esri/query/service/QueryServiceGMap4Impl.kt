/*
 * Runs spatial and id queries against a GMap4 server and converts the JSON replies into
 * `FeatureSet`s. A single-layer query sends one POST for each business entry that `gmapConfig`
 * lists for the layer, then merges all results into the first set. A batch query packs every
 * layer's business entries into one JSON array and sends it with one shared polygon. It then maps
 * each top-level key of the reply back to a layer through `gmapConfig`. Both paths share the same
 * conversion helpers, which drop features outside `query.maskPolygon`. Every call needs
 * `query.gmapServer`, `gmapConfig.applicationId` and `sceneId` to be set, or it throws.
 */
package com.jalleto.android.gw.gmap.esri.query.service

import android.text.TextUtils
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Polygon
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.core.network.bean.HttpTextEntity
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.QueryBatchParams
import com.jalleto.android.gw.base.map.query.QueryParams
import com.jalleto.android.gw.base.map.query.ServerType
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.base.map.utils.JacksonUtils
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * GMap4查询服务实现
 */
internal class QueryServiceGMap4Impl(private var query: Query, private var gmapConfig: GMapConfig) : QueryService {
    /**
     * Both paths are appended to `query.gmapServer` to form the request URL.
     */
    companion object {
        private const val SINGLE_QUERY_URL = "/rest/MsAPI/spaceQuery"
        private const val MULTI_QUERY_URL = "/rest/MsAPI/batchSpaceQuery"
    }

    @Throws(RuntimeException::class)
    override fun query(param: QueryParams): FeatureSet {
        if (query.gmapServer == null) throw RuntimeException(getString(R.string.gmap_esri_error_gmap_server))
        //地图服务配置信息
        val bsiList = gmapConfig.getLayerBusinessInfo(param.layer)
        // Rejecting an empty business list here guarantees that `fsl[0]` exists when the results
        // are merged below.
        if (bsiList.isEmpty()) throw RuntimeException(getString(R.string.gmap_esri_error_no_business_id, param.layer))
        val applicationId = gmapConfig.applicationId
                ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_application_id));
        val sceneId = gmapConfig.sceneId
                ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_scene_id));
        val coordinateStr = geometryToParams(param.polygon);
        val idStr = strListToStr(param.idList);
        // At least one filter is required: either polygon rings or a featId list, or both.
        if (coordinateStr == null && idStr == null) throw RuntimeException(getString(R.string.gmap_esri_error_no_coordinate_or_featid, param.layer));
        val fsl = arrayListOf<FeatureSet>()
        for (bsi in bsiList) {
            val url = query.gmapServer + SINGLE_QUERY_URL;
            val paramList = arrayListOf(
                    HttpTextEntity("applicationId", applicationId),
                    HttpTextEntity("sceneId", sceneId),
                    HttpTextEntity("bisLayerId", bsi.businessId));
            if (coordinateStr != null) {
                paramList.add(HttpTextEntity("coordinate", coordinateStr))
            }
            if (idStr != null) {
                paramList.add(HttpTextEntity("featId", idStr))
            }
            if (bsi.layerId != null) {
                paramList.add(HttpTextEntity("layerId", bsi.layerId))
            }
            // The `serverType` parameter is omitted for ESRI and sent as its code for any other
            // type.
            if (query.serverType != ServerType.ESRI) {
                paramList.add(HttpTextEntity("serverType", query.serverType.code))
            }
            val data = post(url, paramList)
            if (!(data["success"] as BooleanNode).asBoolean()) {
                throw RuntimeException("${param.layer}：${data["message"]}")
            }
            // A null `businessId` falls back to the layer name when the alias is looked up.
            fsl.add(jsonArrayToFeatureSet(param.layer, bsi.businessId
                    ?: param.layer, bsi.layerId, data["result"] as ArrayNode))
        }
        // Features from later business entries are appended to the first set, so its field list
        // and alias come from the first entry only. Example: entries returning 3 and 2 features
        // give one set of 5.
        val fs = fsl[0];
        for (i in 1 until fsl.size) {
            fs.featureList.addAll(fsl[i].featureList);
        }
        return fs;
    }

    @Throws(RuntimeException::class)
    override fun query(params: QueryBatchParams): List<FeatureSet> {
        if (query.gmapServer == null) throw RuntimeException(getString(R.string.gmap_esri_error_gmap_server))
        // In a batch, the polygon is shared by all layers and sent once, while ids are set per
        // layer.
        val coordinateStr = geometryToParams(params.polygon);
        val paramLayers = JSONArray();
        for (param in params.layerList) {
            //地图服务配置信息
            val bsiList = gmapConfig.getLayerBusinessInfo(param.layer)
            val applicationId = gmapConfig.applicationId
                    ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_application_id));
            val sceneId = gmapConfig.sceneId
                    ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_scene_id));
            val idStr = strListToStr(param.idList);
            if (coordinateStr == null && idStr == null) throw RuntimeException(getString(R.string.gmap_esri_error_no_coordinate_or_featid, param.layer));
            for (bsi in bsiList) {
                val layer = JSONObject();
                layer.put("applicationId", applicationId);
                layer.put("sceneId", sceneId);
                layer.put("bisLayerId", bsi.businessId)
                if (idStr != null) {
                    layer.put("featId", idStr);
                }
                if (bsi.layerId != null) {
                    layer.put("layerId", bsi.layerId);
                }
                if (query.serverType != ServerType.ESRI) {
                    layer.put("serverType", query.serverType.code);
                }
                paramLayers.put(layer);
            }
        }
        //结果
        val fsl = arrayListOf<FeatureSet>();
        // If no layer produced a parameter object, an empty list is returned without any request.
        if (paramLayers.length() == 0) return fsl;
        val url = query.gmapServer + MULTI_QUERY_URL;
        val paramList = arrayListOf(HttpTextEntity("layers", paramLayers.toString()))
        if (coordinateStr != null) {
            paramList.add(HttpTextEntity("coordinate", coordinateStr))
        }
        val data = post(url, paramList)
        var i = 0;
        // Each top-level field name of the reply is treated as a business id. Names without a
        // configured layer are skipped, as are values that are not objects, such as the boolean
        // `success` flag that `post` requires.
        data.fieldNames().forEach { businessId ->
            val layer = gmapConfig.getLayerByBusinessId(businessId);
            if (layer == null) return@forEach;
            val jon = data[businessId] as? ObjectNode ?: return@forEach;
            if (!(jon["success"] as BooleanNode).asBoolean()) {
                throw RuntimeException("${layer}：${jon["message"]}")
            }
            val result = jon["result"] as? ArrayNode ?: return@forEach;
            // The first sent parameter object with the same `bisLayerId` supplies the `layerId`
            // used for the alias. If two entries share a business id, the first one wins.
            val layerJson = (0 until paramLayers.length()).map { paramLayers.optJSONObject(it) }.firstOrNull { it != null && it.optString("bisLayerId") == businessId };
            if (layerJson != null) {
                val fs = jsonArrayToFeatureSet(layer, businessId, if (layerJson.has("layerId")) layerJson.optString("layerId") else null, result);
                fsl.add(fs);
            } else {
                val fs = jsonArrayToFeatureSet(layer, businessId, null, result);
                fsl.add(fs);
            }
            i++;
        }
        //返回结果
        return fsl;
    }

    /**
     * 将多边形转换为参数
     *
     * @param polygon 多边形几何体
     * @return 参数字符串
     */
    private fun geometryToParams(polygon: Polygon?): String? {
        // A null polygon means no spatial filter, and the caller then relies on ids alone.
        if (polygon == null) return null;
        val ep = GisEsriGeometryUtils.gisPolygon2EsriPolygon(polygon, null);
        val jsonStr = ep?.toJson();
        if (jsonStr == null) return null;
        // Only the Esri JSON `rings` array, such as `[[[x1,y1],[x2,y2],...]]`, is sent, and the
        // rest of the polygon JSON is discarded.
        val json = JSONObject(jsonStr);
        val rings = json.optJSONArray("rings");
        return rings?.toString();
    }

    /**
     * 返回结果转换为矢量要素集对象
     */
    private fun jsonArrayToFeatureSet(layer: String, businessId: String, layerId: String?, jsonArray: ArrayNode): FeatureSet {
        //要素
        val featureList = arrayListOf<Feature>();
        //数据集
        jsonArray.forEach {
            // Array elements that are not objects are ignored.
            if (it !is ObjectNode) return@forEach
            val feature = jsonObjectToFeature(it);
            //判断掩膜
            if (query.maskPolygon != null && feature.geometry != null && (GeometryUtils.within(feature.geometry!!, query.maskPolygon!!) || GeometryUtils.intersects(feature.geometry!!, query.maskPolygon!!))) {
                featureList.add(feature);
            } else if (query.maskPolygon == null || feature.geometry == null) {
                featureList.add(feature);
            }
        }
        //字段集合
        val fieldList = arrayListOf<Field>();
        // Field names come only from the first kept feature's attribute keys, with an empty type
        // and the name reused as the alias. An empty result gives no fields.
        if (featureList.isNotEmpty()) {
            featureList[0].attributes.forEach {
                fieldList.add(Field(it.key, "", it.key, null))
            }
        }
        //返回结果
        val fs = FeatureSet(layer, gmapConfig.getLayerAlias(businessId, layerId, true).orEmpty(), fieldList, featureList)
        // Each feature gets a back-reference to the set that contains it.
        featureList.forEach { it.featureSet = fs }
        return fs
    }


    /**
     * 返回结果中单个Json对象转换为要素对象
     */
    private fun jsonObjectToFeature(jsonObject: ObjectNode): Feature {
        val title = JacksonUtils.jsonNode2String(jsonObject["title"])
        var featid = JacksonUtils.jsonNode2String(jsonObject["featid"])
        val objectid = JacksonUtils.jsonNode2String(jsonObject["objectid"])
        val geometryString = (jsonObject["geometry"] as? ObjectNode)?.toString()
        // A geometry object that has a `type` member is parsed as GeoJSON. Any other geometry
        // object is read as Esri JSON by ArcGIS Runtime and then converted.
        val geometry = if (geometryString == null) null else if ((jsonObject["geometry"] as ObjectNode).has("type")) Geometry.fromGeoJson(geometryString) else GisEsriGeometryUtils.esriGeometry2GisGeometry(com.esri.arcgisruntime.geometry.Geometry.fromJson(geometryString, null))
        //属性
        val attr = (jsonObject["attributes"] as? ObjectNode)?.let {
            val map = mutableMapOf<String, Any?>()
            it.fieldNames().forEach {
                // Every attribute value is stored through `jsonNode2String`, and null results are
                // replaced by an empty string.
                map[it] = JacksonUtils.jsonNode2String((jsonObject["attributes"] as ObjectNode)[it]) ?: ""
            }
            map
        } ?: mutableMapOf<String, Any?>()
        //id
        if (featid == null || TextUtils.isEmpty(featid)) featid = attr["图形ID"]?.toString()
        val objId = if (objectid == null || TextUtils.isEmpty(objectid)) {
            attr["对象编码"]?.toString()
        } else {
            objectid
        }
        // The attributes are handed to the `Feature` as a new `HashMap` built from the filtered
        // map.
        return Feature(featid, objId, title, geometry, HashMap(attr.filterValues { it != null }.mapValues { it.value!! }))
    }
}
