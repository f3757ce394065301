/*
 * Line made of one or more point parts. The part count decides the output form: a single part is
 * written as LineString and anything else as MultiLineString.
 */
package com.jalleto.android.core.base.coord.geometry;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 线（一段或多段）
 */
public class Polyline extends Geometry {

    private final List<MultiPoint> multiPointList;

    public Polyline(List<MultiPoint> parts) {
        this.multiPointList = new ArrayList<>(parts);
    }

    public List<MultiPoint> getMultiPointList() {
        return multiPointList;
    }

    public List<MultiPoint> getParts() {
        return multiPointList;
    }

    @Override
    public Type getType() {
        return Type.POLYLINE;
    }

    @Override
    List<Point> allPoints() {
        List<Point> list = new ArrayList<>();
        for (MultiPoint mp : multiPointList) {
            list.addAll(mp.getPointList());
        }
        return list;
    }

    @Override
    String wktBody() {
        if (multiPointList.size() == 1) {
            return "LINESTRING " + coordsText(multiPointList.get(0).getPointList());
        }
        // Zero parts give "MULTILINESTRING EMPTY" in WKT, and an empty coordinates array typed
        // MultiLineString in GeoJSON.
        return multiPointList.isEmpty() ? "MULTILINESTRING EMPTY" : "MULTILINESTRING " + partsText(multiPointList);
    }

    @Override
    JsonNode coordinates() {
        // One part yields a flat array of positions, matching the LineString type chosen by
        // geoJsonType.
        return multiPointList.size() == 1 ? multiPointList.get(0).coordinates() : partsJson(multiPointList);
    }

    @Override
    String geoJsonType() {
        return multiPointList.size() == 1 ? "LineString" : "MultiLineString";
    }
}
