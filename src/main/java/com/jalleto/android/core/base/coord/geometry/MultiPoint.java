/*
 * Ordered point list that is a geometry in its own right and also serves as one part of a Polyline
 * or one ring of a Polygon, whose code reads and extends the list returned by getPointList.
 */
package com.jalleto.android.core.base.coord.geometry;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 多点（也用作线的一段或面的一个环）
 */
public class MultiPoint extends Geometry {

    private final List<Point> pointList = new ArrayList<>();

    public void addPoint(Point point) {
        pointList.add(point);
    }

    public Point getPoint(int index) {
        return pointList.get(index);
    }

    public int getPointCount() {
        return pointList.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it show up in this geometry's
     * output.
     */
    public List<Point> getPointList() {
        return pointList;
    }

    public boolean isEmpty() {
        return pointList.isEmpty();
    }

    @Override
    public Type getType() {
        return Type.MULTI_POINT;
    }

    @Override
    List<Point> allPoints() {
        return pointList;
    }

    @Override
    String wktBody() {
        if (pointList.isEmpty()) {
            return "MULTIPOINT EMPTY";
        }
        StringBuilder sb = new StringBuilder("MULTIPOINT (");
        for (int i = 0; i < pointList.size(); i++) {
            // Each point gets its own parentheses, so two points give "MULTIPOINT ((1 2), (3 4))".
            sb.append(i > 0 ? ", (" : "(").append(pointList.get(i).coordText()).append(')');
        }
        return sb.append(')').toString();
    }

    @Override
    JsonNode coordinates() {
        ArrayNode arr = jsonArray();
        for (Point p : pointList) {
            arr.add(p.coordinates());
        }
        return arr;
    }

    @Override
    String geoJsonType() {
        return "MultiPoint";
    }
}
