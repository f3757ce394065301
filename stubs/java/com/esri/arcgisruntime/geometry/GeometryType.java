// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
    POINT, MULTIPOINT, POLYLINE, POLYGON, ENVELOPE
}
