// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

public class Feature {
    private final Map<String, Object> attributes;
    private final Geometry geometry;

    Feature(Map<String, Object> attributes, Geometry geometry) {
        this.attributes = attributes;
        this.geometry = geometry;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
