// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Multipart extends Geometry {
    private final List<ImmutablePart> parts = new ArrayList<>();

    Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        for (List<Point> part : parts) {
            this.parts.add(new ImmutablePart(new ArrayList<>(part)));
        }
    }

    public List<ImmutablePart> getParts() {
        return Collections.unmodifiableList(parts);
    }

    abstract String partsKey();

    @Override
    void writeJson(JSONObject json) throws JSONException {
        JSONArray array = new JSONArray();
        boolean hasZ = false;
        for (ImmutablePart part : parts) {
            // Ring points are written as stored, so a ring that does not repeat its first point
            // stays unclosed, while the SDK's JSON closes each ring.
            array.put(writePoints(part.getPoints()));
            hasZ |= !part.getPoints().isEmpty() && part.getPoints().get(0).hasZ();
        }
        if (hasZ) {
            json.put("hasZ", true);
        }
        json.put(partsKey(), array);
    }
}
