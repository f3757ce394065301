// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

public class ProximityResult {
    private final Point coordinate;
    private final double distance;

    ProximityResult(Point coordinate, double distance) {
        this.coordinate = coordinate;
        this.distance = distance;
    }

    public Point getCoordinate() {
        return coordinate;
    }

    public double getDistance() {
        return distance;
    }
}
