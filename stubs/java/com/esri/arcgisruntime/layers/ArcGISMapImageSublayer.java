// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.layers;

public class ArcGISMapImageSublayer extends ArcGISSublayer {
    ArcGISMapImageSublayer(long id, String name, boolean visible) {
        super(id, name, visible);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
