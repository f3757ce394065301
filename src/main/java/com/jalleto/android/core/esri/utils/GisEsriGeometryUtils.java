/*
 * Converts geometries between the app's own coordinate model and ArcGIS Runtime geometry, in both
 * directions. Two dispatch methods pick a per-type converter from the geometry's type tag and
 * return null for a null input or an unmatched type. Multi-part shapes map each MultiPoint in the
 * app model to one ArcGIS part, and each part back to one MultiPoint. The target spatial reference
 * is attached only when converting to ArcGIS; the reverse converters never read or carry the
 * source spatial reference.
 */
package com.jalleto.android.core.esri.utils;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.jalleto.android.core.base.coord.PointType;
import com.jalleto.android.core.base.coord.geometry.Envelope;
import com.jalleto.android.core.base.coord.geometry.MultiPoint;
import com.jalleto.android.core.base.coord.geometry.MultiPolygon;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.geometry.Polygon;
import com.jalleto.android.core.base.coord.geometry.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理要素与ESRI要素互转
 */
public final class GisEsriGeometryUtils {
    /**
     * Throwing here stops instantiation even through reflection, so the class is only used through
     * its static methods.
     */
    private GisEsriGeometryUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Every ArcGIS geometry created on this path receives toWkid as its spatial reference; a null
     * toWkid is passed straight through to the ArcGIS constructors and builders.
     */
    public static Geometry gisGeometry2EsriGeometry(com.jalleto.android.core.base.coord.geometry.Geometry gbGeometry, SpatialReference toWkid) {
        if (gbGeometry == null) {
            return null;
        }
        if (com.jalleto.android.core.base.coord.geometry.Geometry.Type.POINT == gbGeometry.getType()) {
            return gisPoint2EsriPoint((Point) gbGeometry, toWkid);
        }
        if (com.jalleto.android.core.base.coord.geometry.Geometry.Type.MULTI_POINT == gbGeometry.getType()) {
            return gisMultiPoint2EsriMultiPoint((MultiPoint) gbGeometry, toWkid);
        }
        if (com.jalleto.android.core.base.coord.geometry.Geometry.Type.POLYLINE == gbGeometry.getType()) {
            return gisPolyline2EsriPolyline((Polyline) gbGeometry, toWkid);
        }
        if (com.jalleto.android.core.base.coord.geometry.Geometry.Type.POLYGON == gbGeometry.getType()) {
            return gisPolygon2EsriPolygon((Polygon) gbGeometry, toWkid);
        }
        if (com.jalleto.android.core.base.coord.geometry.Geometry.Type.MULTI_POLYGON == gbGeometry.getType()) {
            // A multi-polygon becomes one ArcGIS polygon, not a list: every part of every
            // converted polygon is appended as its own part. Two polygons with 2 rings and 1 ring
            // give a single polygon of 3 parts.
            List<com.esri.arcgisruntime.geometry.Polygon> esriPolygonList = gisMultiPolygon2EsriPolygonList((MultiPolygon) gbGeometry, toWkid);
            PolygonBuilder polygonBuilder = new PolygonBuilder(toWkid);
            for (com.esri.arcgisruntime.geometry.Polygon polygon : esriPolygonList) {
                for (com.esri.arcgisruntime.geometry.ImmutablePart part : polygon.getParts()) {
                    // Starting a new part before adding points keeps each ring separate; without
                    // it, every ring's points would run on into the previous part.
                    polygonBuilder.addPart();
                    polygonBuilder.addPoints(part.getPoints());
                }
            }
            return polygonBuilder.toGeometry();
        }
        if (com.jalleto.android.core.base.coord.geometry.Geometry.Type.ENVELOPE == gbGeometry.getType()) {
            return gisEnvelope2EsriEnvelope((Envelope) gbGeometry, toWkid);
        }
        return null;
    }

    /**
     * There is no multi-polygon branch, so an ArcGIS polygon always comes back as a single Polygon
     * even if it came from a MultiPolygon.
     */
    public static com.jalleto.android.core.base.coord.geometry.Geometry esriGeometry2GisGeometry(Geometry esriGeometry) {
        if (esriGeometry == null) {
            return null;
        }
        if (GeometryType.POINT == esriGeometry.getGeometryType()) {
            return esriPoint2GisPoint((com.esri.arcgisruntime.geometry.Point) esriGeometry);
        }
        if (GeometryType.MULTIPOINT == esriGeometry.getGeometryType()) {
            return esriMultiPoint2GisMultiPoint((Multipoint) esriGeometry);
        }
        if (GeometryType.POLYLINE == esriGeometry.getGeometryType()) {
            return esriPolyline2GisPolyline((com.esri.arcgisruntime.geometry.Polyline) esriGeometry);
        }
        if (GeometryType.POLYGON == esriGeometry.getGeometryType()) {
            return esriPolygon2GisPolygon((com.esri.arcgisruntime.geometry.Polygon) esriGeometry);
        }
        if (GeometryType.ENVELOPE == esriGeometry.getGeometryType()) {
            return esriEnvelope2GisEnvelope((com.esri.arcgisruntime.geometry.Envelope) esriGeometry);
        }
        return null;
    }

    public static com.esri.arcgisruntime.geometry.Point gisPoint2EsriPoint(Point gbPoint, SpatialReference toWkid) {
        if (gbPoint == null) {
            return null;
        }
        // A NONE point type is built as a 2D ArcGIS point and its z is dropped; any other point
        // type keeps z.
        if (gbPoint.getPointType() == PointType.NONE) {
            return new com.esri.arcgisruntime.geometry.Point(gbPoint.getX(), gbPoint.getY(), toWkid);
        }
        return new com.esri.arcgisruntime.geometry.Point(gbPoint.getX(), gbPoint.getY(), gbPoint.getZ(), toWkid);
    }

    public static Point esriPoint2GisPoint(com.esri.arcgisruntime.geometry.Point esriPoint) {
        if (esriPoint == null) {
            return null;
        }
        // The three-argument constructor is always used, so z is copied from the ArcGIS point
        // whether or not it holds a z value.
        return new Point(esriPoint.getX(), esriPoint.getY(), esriPoint.getZ());
    }

    public static Multipoint gisMultiPoint2EsriMultiPoint(MultiPoint gisMultiPoint, SpatialReference toWkid) {
        if (gisMultiPoint == null) {
            return null;
        }
        MultipointBuilder builder = new MultipointBuilder(toWkid);
        for (Point point : gisMultiPoint.getPointList()) {
            // Points are added straight to the builder's point collection, each first converted
            // with the same toWkid.
            builder.getPoints().add(gisPoint2EsriPoint(point, toWkid));
        }
        return builder.toGeometry();
    }

    public static MultiPoint esriMultiPoint2GisMultiPoint(com.esri.arcgisruntime.geometry.Multipoint esriMultiPoint) {
        if (esriMultiPoint == null) {
            return null;
        }
        MultiPoint mp = new MultiPoint();
        for (com.esri.arcgisruntime.geometry.Point point : esriMultiPoint.getPoints()) {
            mp.addPoint(esriPoint2GisPoint(point));
        }
        return mp;
    }

    public static com.esri.arcgisruntime.geometry.Polyline gisPolyline2EsriPolyline(Polyline gisPolyline, SpatialReference toWkid) {
        if (gisPolyline == null) {
            return null;
        }
        PolylineBuilder builder = new PolylineBuilder(toWkid);
        // Each MultiPoint becomes one path. A part is opened only at i == 0, so an empty
        // MultiPoint adds no part: lists of 3 and 0 points give a polyline of one 3-point path.
        for (MultiPoint multiPoint : gisPolyline.getMultiPointList()) {
            for (int i = 0; i < multiPoint.getPointCount(); i++) {
                Point point = multiPoint.getPoint(i);
                if (i == 0) {
                    builder.addPart();
                }
                builder.addPoint(gisPoint2EsriPoint(point, toWkid));
            }
        }
        return builder.toGeometry();
    }

    public static Polyline esriPolyline2GisPolyline(com.esri.arcgisruntime.geometry.Polyline esriPolyline) {
        if (esriPolyline == null) {
            return null;
        }
        List<MultiPoint> lMultiPoint = new ArrayList<>();
        // Each MultiPoint is added to the list before it is filled, so an empty part still gives
        // an empty MultiPoint and the part count is kept.
        for (com.esri.arcgisruntime.geometry.ImmutablePart part : esriPolyline.getParts()) {
            MultiPoint multiPoint = new MultiPoint();
            lMultiPoint.add(multiPoint);
            for (com.esri.arcgisruntime.geometry.Point esriPoint : part.getPoints()) {
                multiPoint.addPoint(esriPoint2GisPoint(esriPoint));
            }
        }
        return new Polyline(lMultiPoint);
    }

    /**
     * Rings are built the same way as polyline paths, with points added in the given order; an
     * empty MultiPoint opens no ring.
     */
    public static com.esri.arcgisruntime.geometry.Polygon gisPolygon2EsriPolygon(Polygon gisPolygon, SpatialReference toWkid) {
        if (gisPolygon == null) {
            return null;
        }
        PolygonBuilder builder = new PolygonBuilder(toWkid);
        for (MultiPoint multiPoint : gisPolygon.getMultiPointList()) {
            for (int i = 0; i < multiPoint.getPointCount(); i++) {
                Point point = multiPoint.getPoint(i);
                if (i == 0) {
                    builder.addPart();
                }
                builder.addPoint(gisPoint2EsriPoint(point, toWkid));
            }
        }
        return builder.toGeometry();
    }

    /**
     * Each ring becomes one MultiPoint in ring order, and empty rings are kept as empty
     * MultiPoints.
     */
    public static Polygon esriPolygon2GisPolygon(com.esri.arcgisruntime.geometry.Polygon esriPolygon) {
        if (esriPolygon == null) {
            return null;
        }
        List<MultiPoint> lMultiPoint = new ArrayList<>();
        for (com.esri.arcgisruntime.geometry.ImmutablePart part : esriPolygon.getParts()) {
            MultiPoint multiPoint = new MultiPoint();
            lMultiPoint.add(multiPoint);
            for (com.esri.arcgisruntime.geometry.Point esriPoint : part.getPoints()) {
                multiPoint.addPoint(esriPoint2GisPoint(esriPoint));
            }
        }
        return new Polygon(lMultiPoint);
    }

    /**
     * Yields one ArcGIS polygon per input polygon in the same order; a null entry in the polygon
     * list becomes a null element of the result.
     */
    public static List<com.esri.arcgisruntime.geometry.Polygon> gisMultiPolygon2EsriPolygonList(MultiPolygon gisMultiPolygon, SpatialReference toWkid) {
        if (gisMultiPolygon == null) {
            return null;
        }
        List<com.esri.arcgisruntime.geometry.Polygon> esriList = new ArrayList<>();
        for (Polygon gbPolygon : gisMultiPolygon.getPolygonList()) {
            esriList.add(gisPolygon2EsriPolygon(gbPolygon, toWkid));
        }
        return esriList;
    }

    /**
     * Inverse of the list conversion above; the esriGeometry2GisGeometry dispatcher does not call
     * it.
     */
    public static MultiPolygon esriPolygonList2GisMultiPolygon(List<com.esri.arcgisruntime.geometry.Polygon> esriPolygonList) {
        if (esriPolygonList == null) {
            return null;
        }
        List<Polygon> gbList = new ArrayList<>();
        for (com.esri.arcgisruntime.geometry.Polygon esriPolygon : esriPolygonList) {
            gbList.add(esriPolygon2GisPolygon(esriPolygon));
        }
        return new MultiPolygon(gbList);
    }

    public static com.esri.arcgisruntime.geometry.Envelope gisEnvelope2EsriEnvelope(Envelope gisEnvelope, SpatialReference toWkid) {
        if (gisEnvelope == null) {
            return null;
        }
        // The four bounds are passed through unchanged in min-x, min-y, max-x, max-y order.
        return new com.esri.arcgisruntime.geometry.Envelope(gisEnvelope.getMinx(), gisEnvelope.getMiny(), gisEnvelope.getMaxx(), gisEnvelope.getMaxy(), toWkid);
    }

    public static Envelope esriEnvelope2GisEnvelope(com.esri.arcgisruntime.geometry.Envelope esriEnvelope) {
        if (esriEnvelope == null) {
            return null;
        }
        // The spatial reference of the ArcGIS envelope is not carried into the result.
        return new Envelope(esriEnvelope.getXMin(), esriEnvelope.getYMin(), esriEnvelope.getXMax(), esriEnvelope.getYMax());
    }

}
