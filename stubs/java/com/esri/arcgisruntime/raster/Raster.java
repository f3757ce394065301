// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a raster file by its path.
package com.esri.arcgisruntime.raster;

public class Raster {
    private final String path;

    public Raster(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
