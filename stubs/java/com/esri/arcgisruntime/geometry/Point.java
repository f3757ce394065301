// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

import org.json.JSONException;
import org.json.JSONObject;

public class Point extends Geometry {
    private final double x;
    private final double y;
    private final double z;

    public Point(double x, double y) {
        this(x, y, Double.NaN, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y, Double.NaN, spatialReference);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** NaN for a point without z. */
    public double getZ() {
        return z;
    }

    public boolean hasZ() {
        return !Double.isNaN(z);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("x", x).put("y", y);
        if (hasZ()) {
            json.put("z", z);
        }
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ", y=" + y + (hasZ() ? ", z=" + z : "") + "]";
    }
}
