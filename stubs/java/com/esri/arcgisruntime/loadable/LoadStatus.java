// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED
}
