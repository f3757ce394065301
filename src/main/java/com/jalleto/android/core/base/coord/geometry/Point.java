/*
 * Single coordinate with an optional elevation. It also supplies the coordinate text and arrays
 * from which every other geometry's WKT and GeoJSON are built.
 */
package com.jalleto.android.core.base.coord.geometry;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.jalleto.android.core.base.coord.PointType;

import java.util.Collections;
import java.util.List;

/**
 * 点（GPS点时x为经度，y为纬度）
 */
public class Point extends Geometry {

    private final double x;
    private final double y;
    private final double z;
    private final PointType pointType;

    /**
     * The two-argument form always yields a 2D point with z stored as 0.
     */
    public Point(double x, double y) {
        this.x = x;
        this.y = y;
        this.z = 0;
        this.pointType = PointType.NONE;
    }

    /**
     * @param z 高程，NaN表示无高程
     */
    public Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        // A NaN elevation means none, so it is stored as 0 with type NONE; any other value,
        // including 0, makes a Z point.
        this.pointType = Double.isNaN(z) ? PointType.NONE : PointType.Z;
        this.z = Double.isNaN(z) ? 0 : z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public PointType getPointType() {
        return pointType;
    }

    @Override
    public Type getType() {
        return Type.POINT;
    }

    @Override
    List<Point> allPoints() {
        return Collections.singletonList(this);
    }

    String coordText() {
        // Z is printed only for Z points: Point(116.5, 40, 12) gives "116.5 40 12", which wktBody
        // wraps as "POINT Z (116.5 40 12)".
        return num(x) + " " + num(y) + (pointType == PointType.Z ? " " + num(z) : "");
    }

    @Override
    String wktBody() {
        return "POINT " + (pointType == PointType.Z ? "Z " : "") + "(" + coordText() + ")";
    }

    @Override
    JsonNode coordinates() {
        ArrayNode arr = jsonArray().add(x).add(y);
        if (pointType == PointType.Z) {
            arr.add(z);
        }
        return arr;
    }

    @Override
    String geoJsonType() {
        return "Point";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) {
            return false;
        }
        Point p = (Point) o;
        // Equality needs the same x, y, z and dimension, so a 2D point never equals a Z point
        // whose z is 0. Polygon relies on this check to decide whether a ring is closed.
        return p.x == x && p.y == y && p.z == z && p.pointType == pointType;
    }

    @Override
    public int hashCode() {
        // The hash uses only x and y, which equal points always share.
        return Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode();
    }
}
