// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): geometry and its Esri JSON.
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class Geometry {
    private final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract GeometryType getGeometryType();

    public Envelope getExtent() {
        org.locationtech.jts.geom.Envelope e = GeometryEngine.toJts(this).getEnvelopeInternal();
        return e.isNull() ? null : new Envelope(e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY(), spatialReference);
    }

    abstract void writeJson(JSONObject json) throws JSONException;

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            writeJson(json);
            if (spatialReference != null) {
                JSONObject sr = new JSONObject();
                if (spatialReference.getWkid() > 0) {
                    sr.put("wkid", spatialReference.getWkid());
                } else {
                    sr.put("wkt", spatialReference.getWKText());
                }
                json.put("spatialReference", sr);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Geometry fromJson(String json) {
        return fromJson(json, null);
    }

    /** Reads Esri JSON; the given reference wins over the one in the JSON. */
    public static Geometry fromJson(String json, SpatialReference spatialReference) {
        try {
            JSONObject o = new JSONObject(json);
            SpatialReference sr = spatialReference != null ? spatialReference : readSpatialReference(o.optJSONObject("spatialReference"));
            if (o.has("x")) {
                double x = o.getDouble("x");
                double y = o.getDouble("y");
                return o.has("z") ? new Point(x, y, o.getDouble("z"), sr) : new Point(x, y, sr);
            }
            if (o.has("xmin")) {
                return new Envelope(o.getDouble("xmin"), o.getDouble("ymin"), o.getDouble("xmax"), o.getDouble("ymax"), sr);
            }
            if (o.has("points")) {
                return new Multipoint(readPoints(o.getJSONArray("points"), sr), sr);
            }
            if (o.has("paths")) {
                return new Polyline(readParts(o.getJSONArray("paths"), sr), sr);
            }
            if (o.has("rings")) {
                return new Polygon(readParts(o.getJSONArray("rings"), sr), sr);
            }
            throw new IllegalArgumentException("not an Esri JSON geometry: " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static SpatialReference readSpatialReference(JSONObject sr) {
        if (sr == null) {
            return null;
        }
        int wkid = sr.optInt("latestWkid", sr.optInt("wkid", 0));
        if (wkid > 0) {
            return SpatialReference.create(wkid);
        }
        return sr.has("wkt") ? SpatialReference.create(sr.optString("wkt")) : null;
    }

    private static List<List<Point>> readParts(JSONArray parts, SpatialReference sr) throws JSONException {
        List<List<Point>> result = new ArrayList<>();
        for (int i = 0; i < parts.length(); i++) {
            result.add(readPoints(parts.getJSONArray(i), sr));
        }
        return result;
    }

    private static List<Point> readPoints(JSONArray points, SpatialReference sr) throws JSONException {
        List<Point> result = new ArrayList<>();
        for (int i = 0; i < points.length(); i++) {
            JSONArray p = points.getJSONArray(i);
            // Any third number is read as z, whatever the hasZ and hasM flags say; in Esri JSON,
            // and in the SDK's reader, the third number is m when only hasM is true.
            result.add(p.length() > 2 && !p.isNull(2) ? new Point(p.getDouble(0), p.getDouble(1), p.getDouble(2), sr) : new Point(p.getDouble(0), p.getDouble(1), sr));
        }
        return result;
    }

    static JSONArray writePoints(List<Point> points) throws JSONException {
        JSONArray array = new JSONArray();
        for (Point p : points) {
            JSONArray xy = new JSONArray().put(p.getX()).put(p.getY());
            if (p.hasZ()) {
                xy.put(p.getZ());
            }
            array.put(xy);
        }
        return array;
    }
}
