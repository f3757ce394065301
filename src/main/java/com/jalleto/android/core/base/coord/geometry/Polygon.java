/*
 * Polygon stored as a list of rings, the first outer and the rest holes, kept exactly as given.
 * Output methods close any open ring on a copy, while allPoints and both getters expose the
 * stored, possibly open rings.
 */
package com.jalleto.android.core.base.coord.geometry;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 面：第一个环为外环，其余为内环
 */
public class Polygon extends Geometry {

    private final List<MultiPoint> multiPointList;

    public Polygon(List<MultiPoint> rings) {
        this.multiPointList = new ArrayList<>(rings);
    }

    public List<MultiPoint> getMultiPointList() {
        return multiPointList;
    }

    public List<MultiPoint> getParts() {
        return multiPointList;
    }

    @Override
    public Type getType() {
        return Type.POLYGON;
    }

    @Override
    List<Point> allPoints() {
        List<Point> list = new ArrayList<>();
        for (MultiPoint mp : multiPointList) {
            list.addAll(mp.getPointList());
        }
        return list;
    }

    /**
     * 未闭合的环补上首点
     */
    List<MultiPoint> closedRings() {
        List<MultiPoint> rings = new ArrayList<>();
        for (MultiPoint ring : multiPointList) {
            // A ring whose last point does not equal its first gets a copy with the first point
            // appended, so (0 0, 1 0, 1 1) becomes (0 0, 1 0, 1 1, 0 0). Empty or already closed
            // rings pass through unchanged.
            if (ring.getPointCount() > 0 && !ring.getPoint(0).equals(ring.getPoint(ring.getPointCount() - 1))) {
                MultiPoint closed = new MultiPoint();
                closed.getPointList().addAll(ring.getPointList());
                closed.addPoint(ring.getPoint(0));
                ring = closed;
            }
            rings.add(ring);
        }
        return rings;
    }

    String ringsText() {
        return partsText(closedRings());
    }

    @Override
    String wktBody() {
        return multiPointList.isEmpty() ? "POLYGON EMPTY" : "POLYGON " + ringsText();
    }

    @Override
    JsonNode coordinates() {
        return partsJson(closedRings());
    }

    @Override
    String geoJsonType() {
        return "Polygon";
    }
}
