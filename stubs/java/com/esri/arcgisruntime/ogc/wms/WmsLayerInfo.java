// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.ogc.wms;

import java.util.ArrayList;
import java.util.List;

public class WmsLayerInfo {
    private final String name;
    private final String title;
    private final List<WmsLayerInfo> sublayerInfos = new ArrayList<>();

    WmsLayerInfo(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public List<WmsLayerInfo> getSublayerInfos() {
        return sublayerInfos;
    }
}
