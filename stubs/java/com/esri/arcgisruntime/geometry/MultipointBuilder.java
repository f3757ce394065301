// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class MultipointBuilder {
    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public MultipointBuilder(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public List<Point> getPoints() {
        return points;
    }

    public Multipoint toGeometry() {
        return new Multipoint(points, spatialReference);
    }
}
