/*
 * Answers feature queries for map layers from local spatial database files listed in the
 * GMapConfig layer-table relations. The init block builds one query model per relation, SpatiaLite
 * or Perst by its spaceDataType, and that list is only read afterwards. Each query resolves a
 * layer to its model through the layer's relate id. It then runs either an id lookup, when no
 * polygon is given, or a spatial query optionally narrowed to the given ids.
 * offlineResultToFeatureSet turns the rows into a FeatureSet and drops features that fall outside
 * the query's mask polygon.
 */
package com.jalleto.android.gw.gmap.esri.query.service

import android.text.TextUtils

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.esri.query.QueryDataModel
import com.jalleto.android.core.esri.query.QueryPerstDataModel
import com.jalleto.android.core.esri.query.QueryResultInfo
import com.jalleto.android.core.esri.query.QuerySpatialiteDataModel
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.core.perst.SdPerstOpenHelper
import com.jalleto.android.gw.base.map.query.FeatureSet
import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.map.query.Query
import com.jalleto.android.gw.base.map.query.QueryBatchParams
import com.jalleto.android.gw.base.map.query.QueryParams
import com.jalleto.android.gw.gmap.esri.GMapConfig
import com.jalleto.android.gw.gmap.esri.R
import com.jalleto.android.gw.gmap.esri.query.entity.GMapOfflineQueryFeature

/**
 * @Description 离线查询
 */
class QueryServiceOfflineImpl(private var query: Query, private var gmapConfig: GMapConfig) : QueryService {

    /**
     * Holds the log tag and the spaceDataType codes that the init block matches against.
     */
    companion object {
        private var TAG = QueryServiceOfflineImpl::class.java.simpleName
        const val SPACE_DATA_TYPE_SPATIALITE = 0//空间数据库格式 -- SpatialLite
        const val SPACE_DATA_TYPE_PERST = 1//空间数据库格式--Perst
    }

    //离线查询
    private val offlineQuery = ArrayList<QueryDataModel>()

    /**
     * A relation whose spaceDataType is neither 0 nor 1 adds no model, so its layer later resolves
     * to null in queryOfflineModel.
     */
    init {

        //初始化查询
        val queryConfig = gmapConfig.layerTableRelation
        for (q in queryConfig) {
            //空间数据
            val dataType = q.spaceDataType
            when (dataType) {
                //SpatialLite
                SPACE_DATA_TYPE_SPATIALITE -> {
                    offlineQuery.add(QuerySpatialiteDataModel(q.relateId, null, q.spaceDataFile, q.spaceTableName, q.spaceRelateColumn, q.spaceDataPass, q.attrDataFile, q.attrTableName, q.attrRelateColumn, q.attrDataPass))
                }
                //Perst
                SPACE_DATA_TYPE_PERST -> {
                    // Unlike the SpatiaLite model, the Perst model gets no space table or relate
                    // column, only a geometry type looked up by the name in spaceGeometryType.
                    offlineQuery.add(QueryPerstDataModel(q.relateId, null, q.spaceDataFile, q.attrDataFile, q.attrTableName, q.attrRelateColumn, q.attrDataPass, SdPerstOpenHelper.Type.getTypeByName(q.spaceGeometryType)))
                }
            }

        }
    }

    /**
     * Throws when the layer has no model, or when neither a polygon nor ids are given. A null id
     * lookup becomes an empty list, so an empty FeatureSet comes back rather than an error.
     */
    override fun query(param: QueryParams): FeatureSet {
        val queryModel = queryOfflineModel(param.layer)
                ?: throw RuntimeException(getString(R.string.gmap_esri_error_no_query_config, param.layer))

        if (param.polygon == null && param.idList.isEmpty()) {
            throw RuntimeException(getString(R.string.gmap_esri_error_no_coordinate_or_featid, param.layer))
        }
        // Starting from an empty list means a null spatial result still yields an empty
        // FeatureSet.
        var result: MutableList<QueryResultInfo> = ArrayList()
        return if (param.polygon == null) {
            //使用主键查询
            result = queryModel.queryResultByIdList(param.idList)
                    ?: ArrayList<QueryResultInfo>()
            offlineResultToFeatureSet(queryModel.modelName, param.layer, result)
        } else {
            // The map polygon is converted to an Esri polygon before it reaches the model's
            // spatial query.
            val queryResult = queryModel.spatialQuery(GisEsriGeometryUtils.gisPolygon2EsriPolygon(param.polygon, null))
            if (queryResult != null) {
                result = queryResult
            }
            //如果featid不为空，则根据featid，过滤重新查询结果
            if (param.idList.isNotEmpty()) {
                // Filters the spatial hits in place, keeping only those whose featid is in idList;
                // for example, hits with featid 1, 2 and 3 and an idList of [2] leave only 2.
                val iterator = result.listIterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    if (!param.idList.contains(info.featid)) {
                        iterator.remove()
                    }
                }
            }
            offlineResultToFeatureSet(queryModel.modelName, param.layer, result)
        }
    }

    /**
     * Repeats the single-layer logic for each entry of layerList, using one shared polygon from
     * params. A layer with no model is logged and skipped. A layer with no polygon and no ids
     * still throws, which discards every set built so far. The output follows the order of
     * layerList, minus skipped layers.
     */
    override fun query(params: QueryBatchParams): List<FeatureSet> {
        val featureSets = ArrayList<FeatureSet>()
        //遍历图层查询
        for (layerParam in params.layerList) {
            val queryModel = queryOfflineModel(layerParam.layer)
            if (queryModel == null) {
                LogUtils.d(TAG, getString(R.string.gmap_esri_error_no_query_config, layerParam.layer))
                continue
            }

            if (params.polygon == null && layerParam.idList.isEmpty()) {
                throw RuntimeException(getString(R.string.gmap_esri_error_no_coordinate_or_featid, layerParam.layer))
            }
            var result: MutableList<QueryResultInfo> = ArrayList()
            if (params.polygon == null) {
                //使用主键查询
                result = queryModel.queryResultByIdList(layerParam.idList)
                        ?: ArrayList<QueryResultInfo>()
                featureSets.add(offlineResultToFeatureSet(queryModel.modelName, layerParam.layer, result))
            } else {
                val queryResult = queryModel.spatialQuery(GisEsriGeometryUtils.gisPolygon2EsriPolygon(params.polygon, null))
                if (queryResult != null) {
                    result = queryResult
                }
                //如果featid不为空，则根据featid，过滤重新查询结果
                if (layerParam.idList.isNotEmpty()) {
                    val iterator = result.listIterator()
                    while (iterator.hasNext()) {
                        val info = iterator.next()
                        if (!layerParam.idList.contains(info.featid)) {
                            iterator.remove()
                        }
                    }
                }
                featureSets.add(offlineResultToFeatureSet(queryModel.modelName, layerParam.layer, result))
            }
        }
        return featureSets
    }

    /**
     * 根据参数图层查询离线查询model
     */
    private fun queryOfflineModel(layer: String): QueryDataModel? {
        // Returns null for an unconfigured layer. Otherwise returns the first model whose
        // modelName equals the relate id, so a later model with the same id is never reached.
        val modelId = gmapConfig.getRelateIdByLayer(layer) ?: return null
        for (q in offlineQuery) {
            if (modelId == q.modelName) {
                return q
            }
        }
        return null
    }

    /**
     * 传入离线查询内容列表，返回{@Class FeatutreSet}结构数据
     *
     * @param modelId 离线查询组件ID
     * @param layer 图层ID
     * @param queryResult 离线查询内容列表
     * @return {@Class FeatutreSet}结构数据
     */
    private fun offlineResultToFeatureSet(modelId: String, layer: String, queryResult: List<QueryResultInfo>): FeatureSet {
        //构建FieldBean、列表Bean
        val fieldList = gmapConfig.getFieldListByLayer(layer)
        // The configured field list and title field are passed to every feature built below.
        val titleField = gmapConfig.getTitleFieldByLayer(layer)

        //组件别名
        var modelAlias: String? = gmapConfig.getOfflineQueryDescription(modelId)
        // Falls back from the component description to the layer alias and then to an empty
        // string, so the FeatureSet always gets a non-null alias.
        if (modelAlias == null) {
            modelAlias = gmapConfig.getLayerAlias(layer, null, false)
            if (modelAlias == null) {
                modelAlias = ""
            }
        }


        // Fields are built from the layer's configured columns in config order, independent of
        // what the rows contain.
        val fields = ArrayList<Field>()
        for (f in fieldList) {
            fields.add(Field(f.columnName, f.columnType, f.displayName, f.dictType))
        }

        // Features are added to this list after it has been handed to the FeatureSet constructor.
        val features = ArrayList<com.jalleto.android.gw.base.map.query.Feature>()
        val featureSet = FeatureSet(layer, modelAlias, fields, features)

        // Each result row is wrapped as a GMapOfflineQueryFeature, which supplies the geometry and
        // title used below.
        for (q in queryResult) {
            val feature = GMapOfflineQueryFeature(q, fieldList, titleField, gmapConfig)
            //本地查询需要判断结果是否在蒙皮范围内
            //先构造gis图形数据
            val gisGeometry = feature.geometry
            //构造蒙皮数据
            val mask = query.maskPolygon

            // A feature is kept only if it lies within or intersects the mask. It is always kept
            // when the query has no mask or the feature has no geometry.
            if (mask != null && gisGeometry != null) {
                //转为ESRI数据
                val geometry = GisEsriGeometryUtils.gisGeometry2EsriGeometry(gisGeometry, null)
                val maskPolygon = GisEsriGeometryUtils.gisGeometry2EsriGeometry(mask, null)
                if (GeometryEngine.within(geometry, maskPolygon) || GeometryEngine.intersects(geometry, maskPolygon)) {
                    features.add(feature)
                }
            } else {
                features.add(feature)
            }
            //设置标题
            if (feature.title == null || TextUtils.isEmpty(feature.title)) {
                feature.title = featureSet.alias
            }

            //设置所属的featureSet
            feature.featureSet = featureSet
        }

        return featureSet
    }

    private fun getOfflineColumn() {

    }
}
