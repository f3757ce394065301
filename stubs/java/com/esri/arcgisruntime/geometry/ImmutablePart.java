// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

public class ImmutablePart {
    private final List<Point> points;

    ImmutablePart(List<Point> points) {
        this.points = Collections.unmodifiableList(points);
    }

    public List<Point> getPoints() {
        return points;
    }
}
