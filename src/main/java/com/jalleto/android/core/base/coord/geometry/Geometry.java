/*
 * Base of the geometry model. Each subclass lists its vertices and renders its own WKT body and
 * GeoJSON coordinates. This class assembles the GeoJSON object, computes bounding envelopes and
 * label points, and parses WKT through JTS or GeoJSON through Jackson into the subclasses. Parsing
 * returns null rather than throwing for blank, unparseable or unsupported input, except where
 * noted. The package-private helpers num, coordsText, partsText and partsJson are the formatting
 * pieces the subclasses combine.
 */
package com.jalleto.android.core.base.coord.geometry;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 几何对象：支持WKT与GeoJSON互转（解析借助JTS）
 */
public abstract class Geometry implements Serializable {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public enum Type {
        POINT, MULTI_POINT, POLYLINE, POLYGON, MULTI_POLYGON, ENVELOPE
    }

    public abstract Type getType();

    /**
     * 所有顶点
     */
    abstract List<Point> allPoints();

    abstract String wktBody();

    /**
     * GeoJSON的coordinates
     */
    abstract JsonNode coordinates();

    abstract String geoJsonType();

    public String toWKT() {
        return wktBody();
    }

    @Override
    public String toString() {
        return toWKT();
    }

    /**
     * Output is only the bare geometry object, with no Feature wrapper or properties.
     */
    public String toGeoJson() {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("type", geoJsonType());
        node.set("coordinates", coordinates());
        return node.toString();
    }

    public Envelope getEnvelope() {
        // NaN marks a bound not yet seen, so the first point sets all four; a geometry with no
        // points yields an envelope of four NaN values.
        double minx = Double.NaN, miny = Double.NaN, maxx = Double.NaN, maxy = Double.NaN;
        for (Point p : allPoints()) {
            minx = Double.isNaN(minx) ? p.getX() : Math.min(minx, p.getX());
            miny = Double.isNaN(miny) ? p.getY() : Math.min(miny, p.getY());
            maxx = Double.isNaN(maxx) ? p.getX() : Math.max(maxx, p.getX());
            maxy = Double.isNaN(maxy) ? p.getY() : Math.max(maxy, p.getY());
        }
        return new Envelope(minx, miny, maxx, maxy);
    }

    /**
     * 标注点：面为内部点，线为靠近中心的顶点，点为自身
     */
    public Point getLabelCenter() {
        // The geometry is round-tripped through its own WKT into JTS to get an interior point. Any
        // failure falls back to the centre of the envelope, so an envelope of (0,0) to (4,2) gives
        // (2,1).
        try {
            Coordinate c = new WKTReader().read(toWKT()).getInteriorPoint().getCoordinate();
            return new Point(c.x, c.y);
        } catch (Exception e) {
            Envelope env = getEnvelope();
            return new Point((env.getMinx() + env.getMaxx()) / 2, (env.getMiny() + env.getMaxy()) / 2);
        }
    }

    /**
     * 解析WKT，为空或格式错误时返回null
     */
    public static Geometry fromWKT(String wkt) {
        // Blank text is rejected before JTS sees it; parse errors and runtime failures during
        // conversion also yield null.
        if (wkt == null || wkt.trim().isEmpty()) {
            return null;
        }
        try {
            return fromJts(new WKTReader().read(wkt));
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    static Geometry fromJts(org.locationtech.jts.geom.Geometry g) {
        // An empty JTS point maps to null; a type not tested here, such as a GeometryCollection,
        // also falls through to null.
        if (g instanceof org.locationtech.jts.geom.Point) {
            return g.isEmpty() ? null : point(g.getCoordinate());
        }
        if (g instanceof org.locationtech.jts.geom.MultiPoint) {
            return multiPoint(g.getCoordinates());
        }
        // A LinearRing is a LineString in JTS, so a bare ring becomes a one-part Polyline.
        if (g instanceof LineString) {
            List<MultiPoint> parts = new ArrayList<>();
            parts.add(multiPoint(g.getCoordinates()));
            return new Polyline(parts);
        }
        if (g instanceof org.locationtech.jts.geom.MultiLineString) {
            List<MultiPoint> parts = new ArrayList<>();
            for (int i = 0; i < g.getNumGeometries(); i++) {
                parts.add(multiPoint(g.getGeometryN(i).getCoordinates()));
            }
            return new Polyline(parts);
        }
        if (g instanceof org.locationtech.jts.geom.Polygon) {
            return polygon((org.locationtech.jts.geom.Polygon) g);
        }
        if (g instanceof org.locationtech.jts.geom.MultiPolygon) {
            List<Polygon> polygons = new ArrayList<>();
            for (int i = 0; i < g.getNumGeometries(); i++) {
                polygons.add(polygon((org.locationtech.jts.geom.Polygon) g.getGeometryN(i)));
            }
            return new MultiPolygon(polygons);
        }
        return null;
    }

    private static Point point(Coordinate c) {
        // JTS reports NaN for a missing Z, and the Point constructor turns that into a
        // two-dimensional point.
        return new Point(c.x, c.y, c.getZ());
    }

    private static MultiPoint multiPoint(Coordinate[] coordinates) {
        MultiPoint mp = new MultiPoint();
        for (Coordinate c : coordinates) {
            mp.addPoint(point(c));
        }
        return mp;
    }

    private static Polygon polygon(org.locationtech.jts.geom.Polygon p) {
        List<MultiPoint> rings = new ArrayList<>();
        // The exterior ring goes first, matching Polygon's rule that ring 0 is the outer ring.
        rings.add(multiPoint(p.getExteriorRing().getCoordinates()));
        for (int i = 0; i < p.getNumInteriorRing(); i++) {
            rings.add(multiPoint(p.getInteriorRingN(i).getCoordinates()));
        }
        return new Polygon(rings);
    }

    public static Geometry fromGeoJson(String json) {
        try {
            // Malformed JSON and errors while reading coordinates are caught here and turned into
            // null.
            return fromGeoJson(MAPPER.readTree(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析GeoJSON几何（Point、MultiPoint、LineString、MultiLineString、Polygon、MultiPolygon）
     */
    public static Geometry fromGeoJson(JsonNode node) {
        // Both members must be present, and an unknown type string returns null. Exceptions from
        // malformed coordinate arrays are not caught in this overload.
        if (node == null || !node.has("type") || !node.has("coordinates")) {
            return null;
        }
        JsonNode c = node.get("coordinates");
        switch (node.get("type").asText()) {
            case "Point":
                return jsonPoint(c);
            case "MultiPoint":
                return jsonPoints(c);
            case "LineString": {
                List<MultiPoint> parts = new ArrayList<>();
                parts.add(jsonPoints(c));
                return new Polyline(parts);
            }
            case "MultiLineString":
                // MultiLineString reuses the ring reader because both are arrays of point arrays.
                return new Polyline(jsonRings(c));
            case "Polygon":
                return new Polygon(jsonRings(c));
            case "MultiPolygon": {
                List<Polygon> polygons = new ArrayList<>();
                for (JsonNode p : c) {
                    polygons.add(new Polygon(jsonRings(p)));
                }
                return new MultiPolygon(polygons);
            }
            default:
                return null;
        }
    }

    private static Point jsonPoint(JsonNode c) {
        // A third element becomes Z: [116.4, 39.9, 50] gives a Z point and [116.4, 39.9] a plain
        // one. Any further elements are ignored.
        return c.size() > 2 ? new Point(c.get(0).asDouble(), c.get(1).asDouble(), c.get(2).asDouble())
                : new Point(c.get(0).asDouble(), c.get(1).asDouble());
    }

    private static MultiPoint jsonPoints(JsonNode c) {
        MultiPoint mp = new MultiPoint();
        for (JsonNode p : c) {
            mp.addPoint(jsonPoint(p));
        }
        return mp;
    }

    private static List<MultiPoint> jsonRings(JsonNode c) {
        List<MultiPoint> rings = new ArrayList<>();
        for (JsonNode r : c) {
            rings.add(jsonPoints(r));
        }
        return rings;
    }

    static ArrayNode jsonArray() {
        return MAPPER.createArrayNode();
    }

    static String num(double d) {
        // Whole numbers under 1e15 print without a decimal part, so 3.0 gives "3" and -12.0 gives
        // "-12". Other values use Java's double text: 116.5 gives "116.5", 1e15 gives "1.0E15" and
        // NaN gives "NaN".
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return String.valueOf((long) d);
        }
        return String.format(Locale.US, "%s", d);
    }

    /**
     * Renders a point list as a parenthesised, comma-separated list, so two points become "(1 2, 3
     * 4)".
     */
    static String coordsText(List<Point> points) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(points.get(i).coordText());
        }
        return sb.append(')').toString();
    }

    /**
     * Wraps each part's coordinate list once more, as in "((0 0, 1 1), (2 2, 3 3))"; parts are
     * written as given, without closing.
     */
    static String partsText(List<MultiPoint> parts) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(coordsText(parts.get(i).getPointList()));
        }
        return sb.append(')').toString();
    }

    /**
     * JSON counterpart of partsText: an array holding each part's array of coordinate arrays.
     */
    static JsonNode partsJson(List<MultiPoint> parts) {
        ArrayNode arr = jsonArray();
        for (MultiPoint mp : parts) {
            arr.add(mp.coordinates());
        }
        return arr;
    }
}
