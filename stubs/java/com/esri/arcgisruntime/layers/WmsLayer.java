// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): WMS layers, named layers checked against the service's capabilities.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.ogc.wms.WmsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WmsLayer extends Layer {
    private final String url;
    private final List<String> layerNames = new ArrayList<>();

    public WmsLayer(List<WmsLayerInfo> layerInfos) {
        this.url = null;
        for (WmsLayerInfo info : layerInfos) {
            layerNames.add(info.getName());
        }
    }

    public WmsLayer(String url, List<String> layerNames) {
        this.url = url;
        this.layerNames.addAll(layerNames);
    }

    @Override
    protected void onLoad() throws Exception {
        // A layer built from layer infos loads in this stub without sending any request, whereas
        // the real layer loads from the service those infos came from.
        if (url == null) {
            return;
        }
        WmsService service = new WmsService(url);
        service.loadSync();
        if (service.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
            throw service.getLoadError();
        }
        List<String> names = new ArrayList<>();
        collectNames(service.getServiceInfo().getLayerInfos(), names);
        for (String name : layerNames) {
            if (!names.contains(name)) {
                throw new IOException("WMS layer not found: " + name);
            }
        }
    }

    private static void collectNames(List<WmsLayerInfo> infos, List<String> names) {
        for (WmsLayerInfo info : infos) {
            names.add(info.getName());
            collectNames(info.getSublayerInfos(), names);
        }
    }
}
