/*
 * Collection of polygons whose WKT, GeoJSON and vertex list are built by joining each polygon's
 * own output.
 */
package com.jalleto.android.core.base.coord.geometry;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 多面
 */
public class MultiPolygon extends Geometry {

    private final List<Polygon> polygonList;

    public MultiPolygon(List<Polygon> polygons) {
        // The passed list is copied, so later changes to the caller's list do not affect this
        // geometry; getPolygonList returns this copy itself.
        this.polygonList = new ArrayList<>(polygons);
    }

    public List<Polygon> getPolygonList() {
        return polygonList;
    }

    @Override
    public Type getType() {
        return Type.MULTI_POLYGON;
    }

    @Override
    List<Point> allPoints() {
        List<Point> list = new ArrayList<>();
        for (Polygon p : polygonList) {
            list.addAll(p.allPoints());
        }
        return list;
    }

    @Override
    String wktBody() {
        // With no polygons, the WKT is the EMPTY form while the GeoJSON coordinates are an empty
        // array.
        if (polygonList.isEmpty()) {
            return "MULTIPOLYGON EMPTY";
        }
        StringBuilder sb = new StringBuilder("MULTIPOLYGON (");
        for (int i = 0; i < polygonList.size(); i++) {
            // ringsText already closes each ring and adds the outer parentheses, so two polygons
            // give "MULTIPOLYGON (((...)), ((...)))".
            sb.append(i > 0 ? ", " : "").append(polygonList.get(i).ringsText());
        }
        return sb.append(')').toString();
    }

    @Override
    JsonNode coordinates() {
        ArrayNode arr = jsonArray();
        for (Polygon p : polygonList) {
            arr.add(p.coordinates());
        }
        return arr;
    }

    @Override
    String geoJsonType() {
        return "MultiPolygon";
    }
}
