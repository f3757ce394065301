// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

public class PolygonBuilder extends MultipartBuilder {
    public PolygonBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public Polygon toGeometry() {
        return new Polygon(parts, spatialReference);
    }
}
