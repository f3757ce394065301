// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultipartBuilder {
    final SpatialReference spatialReference;
    final List<List<Point>> parts = new ArrayList<>();

    MultipartBuilder(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /** Starts a new part; later points go into it. */
    public void addPart() {
        parts.add(new ArrayList<>());
    }

    /** Adds to the last part, starting one if there is none. */
    public void addPoint(Point point) {
        if (parts.isEmpty()) {
            addPart();
        }
        parts.get(parts.size() - 1).add(point);
    }

    public void addPoints(Iterable<Point> points) {
        for (Point point : points) {
            addPoint(point);
        }
    }
}
