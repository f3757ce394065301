/*
 * Static geometry helpers over the ArcGIS runtime: a centre point for any geometry, the midpoint
 * along a polyline, the planar length and area of a point list, map units per screen pixel and
 * map-to-screen conversion. getGeometryCenter uses getLineMiddle for lines, which in turn uses
 * getLength, and falls back to the extent centre for polygons without area and for other geometry
 * types.
 */
package com.jalleto.android.core.esri.utils;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图计算工具：图形中心点、屏幕与地图坐标换算、长度与面积
 */
public final class EsriCalculateUtils {

    private EsriCalculateUtils() {
    }

    /**
     * 图形的中心点：点为自身，线为沿线长度的中点，面为质心（退化时取外包矩形中心），多点为第一个点
     */
    public static Point getGeometryCenter(Geometry geometry) {
        if (geometry == null) {
            return null;
        }
        GeometryType type = geometry.getGeometryType();
        if (type == GeometryType.POINT) {
            return (Point) geometry;
        }
        if (type == GeometryType.MULTIPOINT) {
            // The loop returns the first point it meets; an empty multipoint gives null.
            for (Point point : ((Multipoint) geometry).getPoints()) {
                return point;
            }
            return null;
        }
        if (type == GeometryType.POLYLINE) {
            List<Point> points = new ArrayList<>();
            for (ImmutablePart part : ((Polyline) geometry).getParts()) {
                for (Point point : part.getPoints()) {
                    points.add(point);
                }
                // Only the first part is collected, so a multi-part line is centred on its first
                // path; a line with no parts gives an empty list and a null result.
                break;
            }
            return getLineMiddle(points);
        }
        if (type == GeometryType.POLYGON) {
            double area = 0, cx = 0, cy = 0;
            for (ImmutablePart part : ((Polygon) geometry).getParts()) {
                List<Point> ring = new ArrayList<>();
                for (Point point : part.getPoints()) {
                    ring.add(point);
                }
                // Shoelace sums over every ring, wrapping index n-1 back to 0 to close it; for
                // (0,0),(2,0),(2,2),(0,2) the area sum is 8 (twice the area) and the x sum is 24,
                // so x = 24 / (3 * 8) = 1. A ring wound the other way adds with the opposite sign.
                for (int i = 0, n = ring.size(); i < n; i++) {
                    Point a = ring.get(i);
                    Point b = ring.get((i + 1) % n);
                    double cross = a.getX() * b.getY() - b.getX() * a.getY();
                    area += cross;
                    cx += (a.getX() + b.getX()) * cross;
                    cy += (a.getY() + b.getY()) * cross;
                }
            }
            // A near-zero signed sum, as for collinear or empty rings, skips the centroid and
            // falls through to the extent centre.
            if (Math.abs(area) > 1e-12) {
                return new Point(cx / (3 * area), cy / (3 * area));
            }
        }
        // Every non-envelope geometry that reaches here, including polygons without area, uses its
        // extent; combining a geometry's extent with itself yields that extent.
        Envelope envelope = type == GeometryType.ENVELOPE ? (Envelope) geometry : GeometryEngine.combineExtents(geometry, geometry);
        return new Point((envelope.getXMin() + envelope.getXMax()) / 2, (envelope.getYMin() + envelope.getYMax()) / 2);
    }

    /**
     * 折线沿线长度一半处的点
     */
    public static Point getLineMiddle(List<Point> points) {
        if (points.isEmpty()) {
            return null;
        }
        // Subtracts each segment length from half until one segment covers the remainder, then
        // interpolates inside it; for (0,0),(4,0),(4,4) half is 4, the first segment of length 4
        // covers it with t = 1, giving (4,0).
        double half = getLength(points, false) / 2;
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1);
            Point b = points.get(i);
            double d = Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
            // The d > 0 check skips repeated points so t never divides by zero.
            if (d >= half && d > 0) {
                double t = half / d;
                return new Point(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t);
            }
            half -= d;
        }
        // A single point, all-identical points, or rounding that leaves half above every segment
        // all end at the last point.
        return points.get(points.size() - 1);
    }

    /**
     * 依次连接各点的平面长度（地图单位），closed为true时加上末点到首点的距离
     */
    public static double getLength(List<Point> points, boolean closed) {
        if (points.size() < 2) {
            return 0;
        }
        // The first point's spatial reference is applied to the whole line.
        PolylineBuilder builder = new PolylineBuilder(points.get(0).getSpatialReference());
        builder.addPart();
        builder.addPoints(points);
        // The first point is appended again only for three or more points, so with two points the
        // closed length equals the open length.
        if (closed && points.size() > 2) {
            builder.addPoint(points.get(0));
        }
        return GeometryEngine.length(builder.toGeometry());
    }

    /**
     * 各点围成多边形的平面面积（地图单位的平方）
     */
    public static double getArea(List<Point> points) {
        if (points.size() < 3) {
            return 0;
        }
        PolygonBuilder builder = new PolygonBuilder(points.get(0).getSpatialReference());
        builder.addPart();
        builder.addPoints(points);
        // abs makes the area independent of the winding order of the points.
        return Math.abs(GeometryEngine.area(builder.toGeometry()));
    }

    /**
     * 屏幕上一个像素代表的地图长度
     */
    public static double getUnitsPerPixel(MapView mapView) {
        // Projects two screen points 100 pixels apart horizontally and divides their map distance
        // by 100; NaN is returned when either conversion gives null.
        Point a = mapView.screenToLocation(new android.graphics.Point(0, 0));
        Point b = mapView.screenToLocation(new android.graphics.Point(100, 0));
        if (a == null || b == null) {
            return Double.NaN;
        }
        return GeometryEngine.distanceBetween(a, b) / 100;
    }

    /**
     * 地图坐标转屏幕坐标
     */
    public static android.graphics.Point locationToScreen(MapView mapView, Point point) {
        return point == null ? null : mapView.locationToScreen(point);
    }
}
