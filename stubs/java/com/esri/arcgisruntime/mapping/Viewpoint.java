// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

public class Viewpoint {
    public enum Type {
        CENTER_AND_SCALE, BOUNDING_GEOMETRY
    }

    private final Geometry targetGeometry;
    private final double targetScale;

    public Viewpoint(Envelope envelope) {
        this.targetGeometry = envelope;
        this.targetScale = Double.NaN;
    }

    public Viewpoint(Point center, double scale) {
        this.targetGeometry = center;
        this.targetScale = scale;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    /** NaN for a viewpoint given by an extent. */
    public double getTargetScale() {
        return targetScale;
    }
}
