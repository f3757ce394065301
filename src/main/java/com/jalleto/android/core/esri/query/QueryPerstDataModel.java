/*
 * Serves queries for a layer whose geometry is stored in a perst file, answering only from an
 * attribute SQLite table. Every id, field or condition lookup goes through queryAttr, which runs a
 * capped select through AttrSQLiteDao and wraps each row as a QueryResultInfo whose featid and
 * OBJTYPE are read from the row. Geometry lookup returns null and all six spatial queries return
 * new empty lists. Without an attribute file or table name there is no DAO, so every attribute
 * query yields an empty list or null.
 */
package com.jalleto.android.core.esri.query;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.database.AttrSQLiteDao;
import com.jalleto.android.core.perst.SdPerstOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 使用perst文件作为空间数据源的查询图层。本程序不带perst存储引擎，空间文件不可读：
 * 属性查询走属性库，空间查询与图形查询没有结果
 */
public class QueryPerstDataModel extends QueryDataModel {

    private final String spaceDataFile;
    private final SdPerstOpenHelper.Type geometryType;
    private final AttrSQLiteDao attrSqliteDao;
    private final String attrTableName;
    private final String attrRelateColumn;

    public QueryPerstDataModel(String relateId, SpatialReference spatialReference, String spaceDataFile, String attrDataFile, String attrTableName,
                               String attrRelateColumn, String attrDataPass, SdPerstOpenHelper.Type geometryType) {
        super(relateId, spatialReference);
        this.spaceDataFile = spaceDataFile;
        this.geometryType = geometryType;
        this.attrTableName = attrTableName;
        // queryAttr reads the id from each row map by this exact key, so its case must match the
        // column keys the DAO returns; a null column defaults to FEATID.
        this.attrRelateColumn = attrRelateColumn == null ? "FEATID" : attrRelateColumn.toUpperCase();
        // The DAO is built only when both the attribute file and the table name are non-empty; a
        // null DAO is what queryAttr checks before running any SQL.
        this.attrSqliteDao = TextUtils.isEmpty(attrDataFile) || TextUtils.isEmpty(attrTableName) ? null : new AttrSQLiteDao(AppData.getContext(), attrDataFile, attrDataPass);
    }

    public SdPerstOpenHelper.Type getGeometryType() {
        return geometryType;
    }

    @Override
    public String getSpaceName() {
        if (spaceDataFile == null) {
            return null;
        }
        int dot = spaceDataFile.lastIndexOf('.');
        // Only the last extension is removed: "roads.db" gives "roads", "a.b.dbs" gives "a.b", and
        // a name without a dot is returned whole.
        return dot == -1 ? spaceDataFile : spaceDataFile.substring(0, dot);
    }

    @Override
    public Type getModelType() {
        return Type.PERST;
    }

    @Override
    public Geometry queryGeometryByFeatid(String featid) {
        // Geometry is not read from the perst file, so getGeometry on these results stays null.
        return null;
    }

    @Override
    public Map<String, Object> queryAttributeByFeatid(String featid) {
        List<QueryResultInfo> list = queryAttr(attrRelateColumn + " = ?", featid);
        // Only the first matching row is used; no match gives null rather than an empty map.
        return list.isEmpty() ? null : list.get(0).getAttrMap();
    }

    @Override
    public QueryResultInfo queryResultByFeatid(String featid) {
        return queryResultByContent(attrRelateColumn, featid);
    }

    @Override
    public QueryResultInfo queryResultByContent(String field, String content) {
        List<QueryResultInfo> list = queryAttr(field + " = ?", content);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<QueryResultInfo> queryResultByIdList(List<String> featidList) {
        // The early return keeps an empty list from producing the invalid SQL "in ()".
        if (featidList.isEmpty()) {
            return new ArrayList<>();
        }
        // One ? placeholder per id keeps the values as bound arguments; three ids give "FEATID in
        // (?,?,?)".
        return queryAttr(attrRelateColumn + " in (" + TextUtils.join(",", Collections.nCopies(featidList.size(), "?")) + ")", featidList.toArray(new String[0]));
    }

    @Override
    public List<QueryResultInfo> queryResultByCondition(String queryWhere) {
        return queryAttr(queryWhere);
    }

    private List<QueryResultInfo> queryAttr(String where, String... args) {
        List<QueryResultInfo> resultList = new ArrayList<>();
        if (attrSqliteDao == null) {
            return resultList;
        }
        // Every query is capped at MapHelper.QUERY_NUMBER_EACH_MAX rows, so matches beyond that
        // are dropped without notice.
        String sql = "select * from " + attrTableName + " where " + where + " limit " + MapHelper.QUERY_NUMBER_EACH_MAX;
        for (Map<String, Object> attribute : attrSqliteDao.executeQuery(sql, args)) {
            QueryResultInfo info = new QueryResultInfo(this);
            info.setAttrMap(attribute);
            Object objtype = attribute.get("OBJTYPE");
            // A missing OBJTYPE or relate value becomes an empty string, so these fields are never
            // null.
            info.setObjtype(objtype != null ? objtype.toString() : "");
            Object featid = attribute.get(attrRelateColumn);
            info.setFeatid(featid != null ? featid.toString() : "");
            resultList.add(info);
        }
        return resultList;
    }

    @Override
    public List<QueryResultInfo> spatialQuery(Point point, double distance) {
        return new ArrayList<>();
    }

    @Override
    public List<QueryResultInfo> spatialQuery(Polygon polygon) {
        return new ArrayList<>();
    }

    @Override
    public List<QueryResultInfo> spatialQuery(Envelope envelope) {
        return new ArrayList<>();
    }

    @Override
    public List<QueryResultInfo> spatialQuery(Point point, double distance, String queryWhere) {
        return new ArrayList<>();
    }

    @Override
    public List<QueryResultInfo> spatialQuery(Polygon polygon, String queryWhere) {
        return new ArrayList<>();
    }

    @Override
    public List<QueryResultInfo> spatialQuery(Envelope envelope, String queryWhere) {
        return new ArrayList<>();
    }
}
