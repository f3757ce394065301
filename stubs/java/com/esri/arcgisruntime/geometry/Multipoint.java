// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Multipoint extends Geometry {
    private final List<Point> points;

    Multipoint(List<Point> points, SpatialReference spatialReference) {
        super(spatialReference);
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public List<Point> getPoints() {
        return points;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.MULTIPOINT;
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        if (!points.isEmpty() && points.get(0).hasZ()) {
            json.put("hasZ", true);
        }
        json.put("points", writePoints(points));
    }
}
