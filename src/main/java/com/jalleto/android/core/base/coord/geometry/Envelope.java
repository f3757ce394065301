/*
 * Axis-aligned rectangle stored as four bounds but written out as a closed polygon ring. WKT and
 * GeoJSON output therefore describe it as a Polygon, while getType still reports ENVELOPE.
 */
package com.jalleto.android.core.base.coord.geometry;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 矩形范围（WKT、GeoJSON按面输出）
 */
public class Envelope extends Geometry {

    private double minx;
    private double miny;
    private double maxx;
    private double maxy;

    /**
     * Swapped bounds are put in order: new Envelope(5, 1, 2, 3) keeps minx 2, maxx 5, miny 1 and
     * maxy 3.
     */
    public Envelope(double minx, double miny, double maxx, double maxy) {
        this.minx = Math.min(minx, maxx);
        this.miny = Math.min(miny, maxy);
        this.maxx = Math.max(minx, maxx);
        this.maxy = Math.max(miny, maxy);
    }

    public double getMinx() {
        return minx;
    }

    public double getMiny() {
        return miny;
    }

    public double getMaxx() {
        return maxx;
    }

    public double getMaxy() {
        return maxy;
    }

    /**
     * 合并另一个范围（修改自身）
     */
    public void mergeEnvelope(Envelope other) {
        // Merging null leaves this envelope as it is; otherwise the envelope grows in place to
        // cover both.
        if (other == null) {
            return;
        }
        minx = Math.min(minx, other.minx);
        miny = Math.min(miny, other.miny);
        maxx = Math.max(maxx, other.maxx);
        maxy = Math.max(maxy, other.maxy);
    }

    @Override
    public Type getType() {
        return Type.ENVELOPE;
    }

    @Override
    public Envelope getEnvelope() {
        // Returns a copy, so merging into the result does not change this envelope.
        return new Envelope(minx, miny, maxx, maxy);
    }

    /**
     * The ring runs from the min corner along the bottom edge, up the right side, across the top
     * and back to the min corner. Repeating the first point means the ring is already closed.
     */
    private Polygon toPolygon() {
        MultiPoint ring = new MultiPoint();
        ring.addPoint(new Point(minx, miny));
        ring.addPoint(new Point(maxx, miny));
        ring.addPoint(new Point(maxx, maxy));
        ring.addPoint(new Point(minx, maxy));
        ring.addPoint(new Point(minx, miny));
        return new Polygon(new ArrayList<>(Arrays.asList(ring)));
    }

    @Override
    List<Point> allPoints() {
        return toPolygon().allPoints();
    }

    @Override
    String wktBody() {
        return toPolygon().wktBody();
    }

    @Override
    JsonNode coordinates() {
        return toPolygon().coordinates();
    }

    @Override
    String geoJsonType() {
        return "Polygon";
    }
}
