// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): the map's layers and settings; loading it loads its layers, and its spatial reference is the first layer's.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.AbstractLoadable;

public class ArcGISMap extends AbstractLoadable {
    private final Basemap basemap = new Basemap();
    private final LayerList operationalLayers = new LayerList();
    private volatile Viewpoint initialViewpoint;
    private volatile double minScale;
    private volatile double maxScale;
    private volatile SpatialReference spatialReference;

    /** Loads the base layers, then the operational ones, so that the extent and spatial reference are known once the map is loaded; a layer that fails adds none. */
    @Override
    protected void onLoad() {
        for (LayerList layers : new LayerList[]{basemap.getBaseLayers(), operationalLayers}) {
            for (Layer layer : layers) {
                layer.loadSync();
            }
        }
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }

    /** Fixed by the first base (else operational) layer that has an extent with a reference. */
    public SpatialReference getSpatialReference() {
        if (spatialReference == null) {
            Envelope extent = getFullExtent();
            spatialReference = extent != null ? extent.getSpatialReference()
                    : initialViewpoint != null ? initialViewpoint.getTargetGeometry().getSpatialReference() : null;
        }
        return spatialReference;
    }

    /** The first extent with a spatial reference among the base, then the operational layers. */
    public Envelope getFullExtent() {
        for (LayerList layers : new LayerList[]{basemap.getBaseLayers(), operationalLayers}) {
            for (Layer layer : layers) {
                Envelope extent = layer.getFullExtent();
                if (extent != null && extent.getSpatialReference() != null) {
                    return extent;
                }
            }
        }
        return null;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }
}
