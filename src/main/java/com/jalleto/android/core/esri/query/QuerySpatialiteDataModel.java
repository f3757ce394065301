/*
 * Answers feature queries for one map layer backed by a Spatialite geometry table and, optionally,
 * a separate SQLite attribute table joined on a relate column. The constructor opens the spatial
 * database, and opens the attribute database only when both its path and its table name are
 * non-empty. Every query method then branches on whether attrSqliteDao is null. Id and spatial
 * lookups go to spatialiteDao, and spatialResult2QueryResult turns its SpatialResultInfo rows into
 * QueryResultInfo, converting the framework geometry to an ArcGIS geometry in the layer's spatial
 * reference. When the attribute table exists, its rows supply the attribute map instead of the
 * spatial row's.
 */
package com.jalleto.android.core.esri.query;

import android.content.Context;
import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.builder.AntiSqlInjection;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.database.AttrSQLiteDao;
import com.jalleto.android.core.esri.database.SpaceSpatialiteDao;
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils;
import com.jalleto.android.core.spatialite.core.ISpatialiteDao;
import com.jalleto.android.core.spatialite.core.bean.SpatialResultInfo;
import com.jalleto.android.core.sqlite.core.ISqliteDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 使用spatialite作为数据源的查询图层
 */
public class QuerySpatialiteDataModel extends QueryDataModel {

    private ISpatialiteDao spatialiteDao;   //空间表dao
    private ISqliteDao attrSqliteDao;   //属性表dao
    private String spaceTableName;  //图层名（即空间表名）
    private String spaceRelateColumn;   //关联字段
    /**
     * Column in the attribute table that is matched against feature ids. It stays null when no
     * attribute table was configured, so the code reads it only after an attrSqliteDao null check.
     */
    private String attrRelateColumn;
    private String attrTableName;   //属性表表名

    /**
     * 转为spatialite图层
     *
     * @param spaceDbPath          空间表路径
     * @param spaceTableName       空间表表名
     * @param spaceRelateColumn    关联字段（也就是这些图形的标识字段），为null时使用FEATID
     * @param spaceDecryptedKey    空间表解密密钥
     * @param attrDbPath           属性表路径
     * @param attrTableName        属性表表名
     * @param attrRelateColumnName 属性表关联字段
     * @param attrDecryptedKey     属性表解密秘钥
     */
    public QuerySpatialiteDataModel(String layerName, SpatialReference spatialReference, String spaceDbPath, String spaceTableName, String spaceRelateColumn,
                                    String spaceDecryptedKey, String attrDbPath, String attrTableName, String attrRelateColumnName, String attrDecryptedKey) {
        super(layerName, spatialReference);
        Context context = AppData.getContext();
        this.spaceTableName = spaceTableName;
        // A null relate column falls back to FEATID; an empty string is kept as given.
        this.spaceRelateColumn = spaceRelateColumn == null ? "FEATID" : spaceRelateColumn;
        //创建空间数据库
        this.spatialiteDao = new SpaceSpatialiteDao(context, spaceDbPath, spaceDecryptedKey);
        // Both the path and the table must be non-empty. Otherwise attrSqliteDao, attrTableName
        // and attrRelateColumn stay null, and every query uses the spatial table alone.
        if (!TextUtils.isEmpty(attrDbPath) && !TextUtils.isEmpty(attrTableName)) {
            this.attrRelateColumn = attrRelateColumnName == null ? "FEATID" : attrRelateColumnName;
            //创建属性数据库
            this.attrTableName = attrTableName;
            this.attrSqliteDao = new AttrSQLiteDao(context, attrDbPath, attrDecryptedKey);
        }
    }

    @Override
    public String getSpaceName() {
        return spaceTableName;
    }

    @Override
    public Type getModelType() {
        return Type.SPATIALITE;
    }

    /**
     * 根据关联字段名称查询返回对应的图形
     */
    @Override
    public Geometry queryGeometryByFeatid(String featid) {
        // Looks up the row by spaceRelateColumn. A missing row and a row without geometry both
        // yield null.
        SpatialResultInfo spatialResultInfo = spatialiteDao.executeQueryByContent(spaceTableName, spaceRelateColumn, featid);
        if (spatialResultInfo == null) {
            return null;
        }
        com.jalleto.android.core.base.coord.geometry.Geometry gisGeometry = spatialResultInfo.getGeometry();
        if (gisGeometry == null) {
            return null;
        }

        return gisGeometry2EsriGeometry(gisGeometry);
    }

    @Override
    public Map<String, Object> queryAttributeByFeatid(String featid) {
        // Without an attribute table there is nothing to read here, so null is returned rather
        // than the spatial row's attributes.
        if (attrSqliteDao == null) {
            return null;
        }
        // The builder assembles a SELECT on the attribute table where the upper-cased relate
        // column equals featid.
        AntiSqlInjection sqlInjection = new AntiSqlInjection.Builder()
                .appendContent("SELECT * FROM ")
                .appendTable(attrTableName)
                .appendWhere()
                .appendField(attrRelateColumn.toUpperCase())
                .appendEqual()
                .appendValue(featid)
                .build();
        String sql = sqlInjection.getSql();
        List<Map<String, Object>> attributeList = attrSqliteDao.executeQuery(sql);
        // Only the first matching row is returned; no match gives null.
        return attributeList.size() > 0 ? attributeList.get(0) : null;
    }

    @Override
    public QueryResultInfo queryResultByFeatid(String featid) {
        // A null row from the DAO passes through spatialResult2QueryResult and comes back as null.
        return spatialResult2QueryResult(spatialiteDao.executeQueryByContent(spaceTableName, spaceRelateColumn, featid));
    }

    /**
     * 根据自定义字段和内容查询
     */
    @Override
    public QueryResultInfo queryResultByContent(String field, String content) {
        // field is any column of the spatial table chosen by the caller, not necessarily the
        // relate column.
        return spatialResult2QueryResult(spatialiteDao.executeQueryByContent(spaceTableName, field, content));
    }

    /**
     * 根据关联字段ID集合查询QueryResultInfo的集合
     */
    @Override
    public List<QueryResultInfo> queryResultByIdList(List<String> featidList) {
        List<QueryResultInfo> resultList = new ArrayList<>();
        // Returns early on an empty list, which also keeps an empty IN () clause out of the SQL.
        if (featidList.isEmpty()) {
            return resultList;
        }
        String featidStr = idList2Str(featidList);
        if (attrSqliteDao == null) {
            // Without an attribute table, the IN filter runs on the spatial table and is capped at
            // MapHelper.QUERY_NUMBER_EACH_MAX rows. Each result carries geometry plus the spatial
            // row's attributes.
            String whereStr = spaceRelateColumn + " in (" + featidStr + ")";
            List<SpatialResultInfo> spatialResultInfos = spatialiteDao.executeQueryWhere(spaceTableName, whereStr, MapHelper.QUERY_NUMBER_EACH_MAX);
            for (SpatialResultInfo spatialResultInfo : spatialResultInfos) {
                resultList.add(spatialResult2QueryResult(spatialResultInfo));
            }
        } else {
            // With an attribute table, the filter runs there instead. The results hold attributes,
            // OBJTYPE and the feature id, but no geometry.
            String whereStr = attrRelateColumn + " in (" + featidStr + ")";
            String sql = "select * from " + attrTableName + " where " + whereStr + " limit " + MapHelper.QUERY_NUMBER_EACH_MAX;
            List<Map<String, Object>> attributeDataList = attrSqliteDao.executeQuery(sql);
            for (Map<String, Object> attribute : attributeDataList) {
                QueryResultInfo queryResultInfo = new QueryResultInfo(this);
                queryResultInfo.setAttrMap(attribute);
                Object objtype = attribute.get("OBJTYPE");
                queryResultInfo.setObjtype(objtype != null ? objtype.toString() : "");
                // The id is read under the upper-cased column name, while the IN clause above uses
                // the name as given. A missing key gives an empty id.
                Object featid = attribute.get(attrRelateColumn.toUpperCase());
                queryResultInfo.setFeatid(featid != null ? featid.toString() : "");
                resultList.add(queryResultInfo);
            }
        }
        return resultList;
    }

    /**
     * 根据查询条件查询对象
     */
    @Override
    public List<QueryResultInfo> queryResultByCondition(String queryWhere) {
        List<QueryResultInfo> resultList = new ArrayList<>();
        // queryWhere is a raw SQL condition. It is applied to the spatial table or the attribute
        // table, depending on which one holds the attributes.
        if (attrSqliteDao == null) {
            List<SpatialResultInfo> spatialResultInfos = spatialiteDao.executeQueryWhere(spaceTableName, queryWhere, MapHelper.QUERY_NUMBER_EACH_MAX);
            for (SpatialResultInfo spatialResultInfo : spatialResultInfos) {
                resultList.add(spatialResult2QueryResult(spatialResultInfo));
            }
        } else {
            // The caller's condition and the row cap are appended to the SQL text unchanged.
            String sql = "select * from " + attrTableName + " where " + queryWhere + " limit " + MapHelper.QUERY_NUMBER_EACH_MAX;
            List<Map<String, Object>> attributeDataList = attrSqliteDao.executeQuery(sql);
            for (Map<String, Object> attribute : attributeDataList) {
                QueryResultInfo queryResultInfo = new QueryResultInfo(this);
                queryResultInfo.setAttrMap(attribute);
                Object objtype = attribute.get("OBJTYPE");
                queryResultInfo.setObjtype(objtype != null ? objtype.toString() : "");
                Object featid = attribute.get(attrRelateColumn.toUpperCase());
                queryResultInfo.setFeatid(featid != null ? featid.toString() : "");
                resultList.add(queryResultInfo);
            }
        }
        return resultList;
    }

    /**
     * 根据（点，要素和关联的最长距离）空间查询条件查询
     */
    @Override
    public List<QueryResultInfo> spatialQuery(Point point, double distance) {
        // Delegates to the three-argument overload with no extra condition; the polygon and
        // envelope overloads below do the same.
        return spatialQuery(point, distance, null);
    }

    /**
     * 根据多边形空间查询条件查询
     */
    @Override
    public List<QueryResultInfo> spatialQuery(Polygon polygon) {
        return spatialQuery(polygon, null);
    }

    /**
     * 根据矩形空间查询查询
     */
    @Override
    public List<QueryResultInfo> spatialQuery(Envelope envelope) {
        return spatialQuery(envelope, null);
    }

    /**
     * 根据（点，要素和关联的最长距离）空间查询条件以及其他查询条件查询
     */
    @Override
    public List<QueryResultInfo> spatialQuery(Point point, double distance, String queryWhere) {
        // The ArcGIS point is converted to the framework point type before the DAO search.
        // distance is passed through unchanged.
        return spatialResultList2QueryResultList(spatialiteDao.spatialQuery(spaceTableName, esriPoint2GisPoint(point), distance, queryWhere, MapHelper.QUERY_NUMBER_EACH_MAX));
    }

    /**
     * 根据多边形空间查询条件以及其他查询条件查询
     */
    @Override
    public List<QueryResultInfo> spatialQuery(Polygon polygon, String queryWhere) {
        // Same flow as the point search, with the polygon converted to the framework type.
        return spatialResultList2QueryResultList(spatialiteDao.spatialQuery(spaceTableName, esriPolygon2GisPolygon(polygon), queryWhere, MapHelper.QUERY_NUMBER_EACH_MAX));
    }

    /**
     * 根据矩形空间查询条件以及其他查询条件查询
     */
    @Override
    public List<QueryResultInfo> spatialQuery(Envelope envelope, String queryWhere) {
        // Same flow again, with the envelope converted to the framework type.
        return spatialResultList2QueryResultList(spatialiteDao.spatialQuery(spaceTableName, esriEnvelope2GisEnvelope(envelope), queryWhere, MapHelper.QUERY_NUMBER_EACH_MAX));
    }

    /**
     * 框架图形转esri图形
     */
    private Geometry gisGeometry2EsriGeometry(com.jalleto.android.core.base.coord.geometry.Geometry geometry) {
        // Uses the layer's spatial reference from the base class, so the returned geometry lines
        // up with this layer.
        return GisEsriGeometryUtils.gisGeometry2EsriGeometry(geometry, getSpatialReference());
    }

    /**
     * esri点转框架点
     */
    private com.jalleto.android.core.base.coord.geometry.Point esriPoint2GisPoint(Point esriPoint) {
        return GisEsriGeometryUtils.esriPoint2GisPoint(esriPoint);
    }

    /**
     * esri多边形转框架多边形
     */
    private com.jalleto.android.core.base.coord.geometry.Polygon esriPolygon2GisPolygon(Polygon esriPolygon) {
        return GisEsriGeometryUtils.esriPolygon2GisPolygon(esriPolygon);
    }

    /**
     * esri矩形转框架矩形
     */
    private com.jalleto.android.core.base.coord.geometry.Envelope esriEnvelope2GisEnvelope(Envelope esriEnvelope) {
        return GisEsriGeometryUtils.esriEnvelope2GisEnvelope(esriEnvelope);
    }

    /**
     * spatialResultInfo的集合转QueryResultInfo的集合
     */
    private List<QueryResultInfo> spatialResultList2QueryResultList(List<SpatialResultInfo> spatialResultInfoList) {
        List<QueryResultInfo> queryResultInfoList = new ArrayList<>();
        for (SpatialResultInfo spatialResultInfo : spatialResultInfoList) {
            QueryResultInfo queryResultInfo = spatialResult2QueryResult(spatialResultInfo);
            // spatialResult2QueryResult returns null only for a null row, and such entries are
            // dropped so the list holds no nulls.
            if (queryResultInfo == null) {
                continue;
            }
            queryResultInfoList.add(queryResultInfo);
        }
        return queryResultInfoList;
    }

    /**
     * spatialResultInfo转QueryResultInfo
     */
    private QueryResultInfo spatialResult2QueryResult(SpatialResultInfo spatialResultInfo) {
        if (spatialResultInfo == null) {
            return null;
        }
        QueryResultInfo queryResultInfo = new QueryResultInfo(this);
        // The id is read under spaceRelateColumn exactly as given, with no upper-casing. A missing
        // value becomes an empty string.
        Object featid = spatialResultInfo.getAttrMap().get(spaceRelateColumn);
        if (featid == null) {
            queryResultInfo.setFeatid("");
        } else {
            queryResultInfo.setFeatid(featid.toString());
        }
        // Geometry always comes from the spatial row, whichever table holds the attributes.
        queryResultInfo.setGeometry(gisGeometry2EsriGeometry(spatialResultInfo.getGeometry()));
        // When an attribute table is configured, the spatial row's attributes are left out;
        // attributes are then read through queryAttributeByFeatid.
        if (attrSqliteDao == null) {
            queryResultInfo.setAttrMap(spatialResultInfo.getAttrMap());
        }
        return queryResultInfo;
    }
}
