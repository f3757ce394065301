/*
 * Declares lookups on a spatial data table that return SpatialResultInfo records. Records are
 * found by one field value, by a where clause, or by a spatial filter combined with a where clause
 * and a limit. The spatial filter can be a distance around a point, a polygon or an envelope.
 */
package com.jalleto.android.core.spatialite.core;

import com.jalleto.android.core.base.coord.geometry.Envelope;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.geometry.Polygon;
import com.jalleto.android.core.spatialite.core.bean.SpatialResultInfo;

import java.util.List;

/**
 * 空间数据表查询
 */
public interface ISpatialiteDao {

    /**
     * @return 字段等于该值的第一条记录，没有时为null
     */
    SpatialResultInfo executeQueryByContent(String table, String field, Object value);

    List<SpatialResultInfo> executeQueryWhere(String table, String where, int limit);

    /**
     * 点周边distance范围内
     */
    List<SpatialResultInfo> spatialQuery(String table, Point center, double distance, String where, int limit);

    List<SpatialResultInfo> spatialQuery(String table, Polygon polygon, String where, int limit);

    List<SpatialResultInfo> spatialQuery(String table, Envelope envelope, String where, int limit);
}
