/*
 * Reads a SpatiaLite-format SQLite file read-only and turns each selected row into a result that
 * holds the decoded geometry plus its other attributes. Every public query ends in query(). The
 * where clause and an optional LIMIT go to SQLite, while the spatial test runs in Java on each
 * row: first a bounding-box check on the blob header, then an exact JTS distance test. The
 * geometry column is looked up on each query, and the connection is lazily opened and shared under
 * a lock.
 */
package com.jalleto.android.core.esri.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalleto.android.core.base.coord.geometry.Envelope;
import com.jalleto.android.core.base.coord.geometry.Geometry;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.geometry.Polygon;
import com.jalleto.android.core.spatialite.core.ISpatialiteDao;
import com.jalleto.android.core.spatialite.core.bean.SpatialResultInfo;

import org.locationtech.jts.io.WKTReader;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 离线空间库（SpatiaLite格式的SQLite文件，只读）。图形列为SpatiaLite二进制图形，
 * 这里直接解析为WKT，空间过滤先比较图形自带的外包矩形，再用JTS精确判断；库文件未加密，decryptKey不使用
 */
public class SpaceSpatialiteDao implements ISpatialiteDao {

    private final File dbFile;
    private SQLiteDatabase database;

    public SpaceSpatialiteDao(Context context, String dbPath, String decryptKey) {
        this.dbFile = AttrSQLiteDao.resolve(context, dbPath);
    }

    private synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }

    @Override
    public SpatialResultInfo executeQueryByContent(String table, String field, Object value) {
        // Binds the value's toString (empty for null) and asks for one row, so with several
        // matches whichever row SQLite yields first is returned. No match gives null.
        List<SpatialResultInfo> list = query(table, field + " = ?", new String[]{value == null ? "" : value.toString()}, null, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<SpatialResultInfo> executeQueryWhere(String table, String where, int limit) {
        return query(table, where, null, null, limit);
    }

    @Override
    public List<SpatialResultInfo> spatialQuery(String table, Point center, double distance, String where, int limit) {
        // A null center, or one whose WKT JTS cannot parse, yields an empty list instead of an
        // unfiltered query.
        org.locationtech.jts.geom.Geometry jts = toJts(center);
        return jts == null ? new ArrayList<SpatialResultInfo>() : query(table, where, null, new SpatialFilter(jts, distance), limit);
    }

    @Override
    public List<SpatialResultInfo> spatialQuery(String table, Polygon polygon, String where, int limit) {
        org.locationtech.jts.geom.Geometry jts = toJts(polygon);
        return jts == null ? new ArrayList<SpatialResultInfo>() : query(table, where, null, new SpatialFilter(jts, 0), limit);
    }

    @Override
    public List<SpatialResultInfo> spatialQuery(String table, Envelope envelope, String where, int limit) {
        if (envelope == null) {
            return new ArrayList<>();
        }
        // JTS Envelope takes its bounds as minX, maxX, minY, maxY. The box is turned into a
        // rectangle polygon so it goes through the same intersect test (distance 0) as the polygon
        // overload.
        org.locationtech.jts.geom.Geometry jts = new org.locationtech.jts.geom.GeometryFactory().toGeometry(
                new org.locationtech.jts.geom.Envelope(envelope.getMinx(), envelope.getMaxx(), envelope.getMiny(), envelope.getMaxy()));
        return query(table, where, null, new SpatialFilter(jts, 0), limit);
    }

    /**
     * Converts through WKT text. Any failure is swallowed and returns null, so callers fall back
     * to an empty result.
     */
    private static org.locationtech.jts.geom.Geometry toJts(Geometry geometry) {
        try {
            return geometry == null ? null : new WKTReader().read(geometry.toWKT());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 逐行读取，满足空间条件的行转为结果，最多limit条（limit<=0不限）
     */
    private List<SpatialResultInfo> query(String table, String where, String[] args, SpatialFilter filter, int limit) {
        List<SpatialResultInfo> list = new ArrayList<>();
        String geometryColumn = getGeometryColumn(table);
        // LIMIT goes into the SQL only when there is no spatial filter, because rows the filter
        // drops would otherwise use up the limit. With a filter, counting happens in the loop
        // instead: limit 10 scans until ten rows pass.
        String sql = "SELECT * FROM " + table + (TextUtils.isEmpty(where) ? "" : " WHERE " + where)
                + (filter == null && limit > 0 ? " LIMIT " + limit : "");
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            // This is -1 when the table has no geometry column that can be found. Then every blob
            // is null, so a spatial query returns nothing, while a plain where query still returns
            // attributes with a null geometry.
            int geometryIndex = geometryColumn == null ? -1 : cursor.getColumnIndex(geometryColumn);
            while (cursor.moveToNext() && (limit <= 0 || list.size() < limit)) {
                byte[] blob = geometryIndex == -1 ? null : cursor.getBlob(geometryIndex);
                if (filter != null && !filter.accept(blob)) {
                    continue;
                }
                // The blob was read first, and the geometry column is removed afterwards so the
                // attributes hold only non-spatial fields.
                Map<String, Object> attrMap = AttrSQLiteDao.readRow(cursor);
                if (geometryColumn != null) {
                    attrMap.remove(geometryColumn);
                }
                String wkt = blobToWkt(blob);
                // A blob that cannot be decoded still yields a row, with a null geometry.
                list.add(new SpatialResultInfo(wkt == null ? null : Geometry.fromWKT(wkt), attrMap));
            }
        }
        return list;
    }

    /**
     * 图形列名：优先读SpatiaLite元数据表，否则为名为GEOMETRY的列
     */
    private String getGeometryColumn(String table) {
        // Matches the table name case-insensitively. If geometry_columns does not exist, the query
        // throws and control moves on to the column-name fallback.
        try (Cursor cursor = getDatabase().rawQuery("SELECT f_geometry_column FROM geometry_columns WHERE lower(f_table_name) = lower(?)", new String[]{table})) {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // 没有元数据表
        }
        // LIMIT 0 fetches only the column names. A null result means the table has no geometry
        // column.
        try (Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            for (String name : cursor.getColumnNames()) {
                if ("GEOMETRY".equalsIgnoreCase(name)) {
                    return name;
                }
            }
        }
        return null;
    }

    /**
     * 空间过滤：与查询图形的距离不超过distance（0即相交）
     */
    private static final class SpatialFilter {
        private final org.locationtech.jts.geom.Geometry geometry;
        private final org.locationtech.jts.geom.Envelope envelope;
        private final double distance;

        SpatialFilter(org.locationtech.jts.geom.Geometry geometry, double distance) {
            this.geometry = geometry;
            this.distance = distance;
            // Copies the envelope before widening it so the geometry's own envelope is left
            // untouched. The widening keeps rows that lie within distance but outside the raw box:
            // point (10,10) with distance 5 gives a box of 5..15 on both axes.
            this.envelope = new org.locationtech.jts.geom.Envelope(geometry.getEnvelopeInternal());
            this.envelope.expandBy(distance);
        }

        boolean accept(byte[] blob) {
            // A blob under 39 bytes cannot hold the header doubles read below, so it never
            // matches.
            if (blob == null || blob.length < 39) {
                return false;
            }
            // Byte 1 sets the byte order for every number in the blob: 1 means little-endian,
            // anything else big-endian.
            ByteBuffer buffer = ByteBuffer.wrap(blob).order(blob[1] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            // Reads minX at offset 6, minY at 14, maxX at 22 and maxY at 30, and passes them in
            // JTS order x1, x2, y1, y2.
            org.locationtech.jts.geom.Envelope mbr = new org.locationtech.jts.geom.Envelope(buffer.getDouble(6), buffer.getDouble(22), buffer.getDouble(14), buffer.getDouble(30));
            // The cheap box test comes first, so only candidates pay for WKT decoding and parsing.
            if (!envelope.intersects(mbr)) {
                return false;
            }
            String wkt = blobToWkt(blob);
            try {
                // With distance 0 this is true when the shapes touch or overlap. Blobs that cannot
                // be decoded and WKT that cannot be parsed count as no match.
                return wkt != null && new WKTReader().read(wkt).isWithinDistance(geometry, distance);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * SpatiaLite二进制图形转WKT（只取X、Y），不支持压缩格式，无法解析时返回null
     */
    public static String blobToWkt(byte[] blob) {
        // Also requires byte 0 to be zero and byte 38 to equal 0x7C. At least 44 bytes covers the
        // 39-byte header, the 4-byte type and some data.
        if (blob == null || blob.length < 44 || blob[0] != 0 || blob[38] != 0x7C) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(blob).order(blob[1] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        buffer.position(39);
        StringBuilder builder = new StringBuilder();
        try {
            return readGeometry(buffer, buffer.getInt(), builder, true) ? builder.toString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static final String[] NAMES = {"", "POINT", "LINESTRING", "POLYGON", "MULTIPOINT", "MULTILINESTRING", "MULTIPOLYGON", "GEOMETRYCOLLECTION"};

    private static boolean readGeometry(ByteBuffer buffer, int type, StringBuilder builder, boolean withName) {
        // The thousands part sets the doubles per point: 0 gives 2, 3 gives 4, any other gives 3,
        // and only X and Y are kept. So 1003 is a polygon with 3 doubles per vertex.
        int base = type % 1000;
        int dims = type / 1000 == 0 ? 2 : (type / 1000 == 3 ? 4 : 3);
        // Codes of 1000000 or more, negative codes and unknown bases return false, which blobToWkt
        // turns into null.
        if (type >= 1000000 || base < 1 || base > 7) {
            return false;
        }
        // Names are written only at top level and inside GEOMETRYCOLLECTION. Parts of MULTI types
        // stay bare, as in MULTIPOINT((1.0 2.0),(3.0 4.0)).
        if (withName) {
            builder.append(NAMES[base]);
        }
        builder.append('(');
        if (base == 1) {
            readPoint(buffer, dims, builder);
        } else if (base == 2) {
            readPoints(buffer, dims, builder);
        } else if (base == 3) {
            readRings(buffer, dims, builder);
        } else {
            // Each part starts with one marker byte, which is skipped, then its own type code,
            // which is read recursively.
            int count = buffer.getInt();
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                buffer.get();
                if (!readGeometry(buffer, buffer.getInt(), builder, base == 7)) {
                    return false;
                }
            }
        }
        builder.append(')');
        return true;
    }

    private static void readPoint(ByteBuffer buffer, int dims, StringBuilder builder) {
        builder.append(buffer.getDouble()).append(' ').append(buffer.getDouble());
        for (int i = 2; i < dims; i++) {
            buffer.getDouble();
        }
    }

    private static void readPoints(ByteBuffer buffer, int dims, StringBuilder builder) {
        int count = buffer.getInt();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            readPoint(buffer, dims, builder);
        }
    }

    /**
     * Each ring gets its own parentheses, so two rings become POLYGON((ring1),(ring2)) once the
     * caller's parentheses are added.
     */
    private static void readRings(ByteBuffer buffer, int dims, StringBuilder builder) {
        int count = buffer.getInt();
        for (int i = 0; i < count; i++) {
            builder.append(i > 0 ? ",(" : "(");
            readPoints(buffer, dims, builder);
            builder.append(')');
        }
    }
}
