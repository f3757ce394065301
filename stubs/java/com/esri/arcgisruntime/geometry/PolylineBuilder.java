// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

public class PolylineBuilder extends MultipartBuilder {
    public PolylineBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public Polyline toGeometry() {
        return new Polyline(parts, spatialReference);
    }
}
