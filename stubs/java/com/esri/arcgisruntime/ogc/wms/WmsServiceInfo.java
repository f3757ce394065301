// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.ogc.wms;

import java.util.List;

public class WmsServiceInfo {
    private final List<WmsLayerInfo> layerInfos;

    WmsServiceInfo(List<WmsLayerInfo> layerInfos) {
        this.layerInfos = layerInfos;
    }

    public List<WmsLayerInfo> getLayerInfos() {
        return layerInfos;
    }
}
