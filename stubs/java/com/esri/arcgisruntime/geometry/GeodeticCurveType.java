// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): every curve type is measured as a geodesic.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
    GEODESIC, GREAT_ELLIPTIC
}
