// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.mapping;

public class Basemap {
    private final LayerList baseLayers = new LayerList();

    public LayerList getBaseLayers() {
        return baseLayers;
    }
}
