// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a raster file layer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.raster.Raster;

import java.io.File;
import java.io.FileNotFoundException;

public class RasterLayer extends Layer {
    private final Raster raster;

    public RasterLayer(Raster raster) {
        this.raster = raster;
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(raster.getPath()).isFile()) {
            throw new FileNotFoundException(raster.getPath());
        }
    }
}
