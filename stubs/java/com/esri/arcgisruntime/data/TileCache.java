// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a local tile package by its path.
package com.esri.arcgisruntime.data;

public class TileCache {
    private final String path;

    public TileCache(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
