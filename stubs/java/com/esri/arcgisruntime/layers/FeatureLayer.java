// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a layer over a feature table, loaded with it.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.loadable.LoadStatus;

public class FeatureLayer extends Layer {
    private final FeatureTable featureTable;
    private volatile long refreshInterval;

    public FeatureLayer(FeatureTable featureTable) {
        this.featureTable = featureTable;
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * The interval is only stored in this stub and no data is fetched again, whereas the real
     * layer refreshes its features at that interval.
     */
    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    @Override
    protected void onLoad() throws Exception {
        featureTable.loadSync();
        if (featureTable.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
            throw featureTable.getLoadError();
        }
        if (featureTable instanceof ServiceFeatureTable) {
            ServiceFeatureTable table = (ServiceFeatureTable) featureTable;
            loadServiceInfo(table.getUri(), table.getCredential());
        } else {
            setFullExtent(featureTable.getExtent());
        }
    }
}
