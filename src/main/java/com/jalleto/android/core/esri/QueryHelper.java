/*
 * Keeps a registry of offline query data sources keyed by relate ID, backed by either spatialite
 * or perst files. Each source is built with the map's spatial reference at registration time.
 * Registering an existing ID replaces the earlier entry, a null ID lookup returns null, and
 * destroy() empties the registry. The concurrent map allows registration and lookup from different
 * threads.
 */
package com.jalleto.android.core.esri;

import com.jalleto.android.core.esri.query.QueryDataModel;
import com.jalleto.android.core.esri.query.QueryPerstDataModel;
import com.jalleto.android.core.esri.query.QuerySpatialiteDataModel;
import com.jalleto.android.core.perst.SdPerstOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 要素查询辅助类：按关联ID登记离线查询数据源
 */
public final class QueryHelper {

    private final MapHelper mapHelper;
    /**
     * ConcurrentHashMap rejects null keys and values, so registering with a null relate ID throws
     * NullPointerException; this is also why getDataModel checks for null before looking up.
     */
    private final Map<String, QueryDataModel> dataModelMap = new ConcurrentHashMap<>();

    QueryHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    /**
     * 登记spatialite数据源，同一关联ID后登记的覆盖先登记的
     */
    public void addSpatialiteDataModel(String relateId, String spaceDataFile, String spaceTableName, String spaceRelateColumn, String spaceDataPass,
                                       String attrDataFile, String attrTableName, String attrRelateColumn, String attrDataPass) {
        // The spatial reference is read now, so a source registered before the map's reference is
        // set keeps whatever value was returned at this moment.
        dataModelMap.put(relateId, new QuerySpatialiteDataModel(relateId, mapHelper.getSpatialReference(), spaceDataFile, spaceTableName, spaceRelateColumn,
                spaceDataPass, attrDataFile, attrTableName, attrRelateColumn, attrDataPass));
    }

    /**
     * 登记perst数据源
     */
    public void addPerstDataModel(String relateId, String spaceDataFile, String attrDataFile, String attrTableName, String attrRelateColumn,
                                  String attrDataPass, String spaceGeometryType) {
        // Same replacement rule as the spatialite case; the geometry type name is converted to a
        // perst type before the model is built.
        dataModelMap.put(relateId, new QueryPerstDataModel(relateId, mapHelper.getSpatialReference(), spaceDataFile, attrDataFile, attrTableName,
                attrRelateColumn, attrDataPass, SdPerstOpenHelper.Type.getTypeByName(spaceGeometryType)));
    }

    /**
     * 按关联ID获取数据源，没有时返回null
     */
    public QueryDataModel getDataModel(String relateId) {
        return relateId == null ? null : dataModelMap.get(relateId);
    }

    public List<QueryDataModel> getDataModelList() {
        // Returns a snapshot copy in no defined order.
        return new ArrayList<>(dataModelMap.values());
    }

    void destroy() {
        dataModelMap.clear();
    }
}
