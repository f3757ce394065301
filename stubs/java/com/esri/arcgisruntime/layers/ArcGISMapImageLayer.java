// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a dynamic map service, its sublayer tree read from the service description.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.util.ListenableList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ArcGISMapImageLayer extends Layer {
    private final String uri;
    private final ListenableList<ArcGISSublayer> sublayers = new ListenableList<>();
    private volatile long refreshInterval;

    public ArcGISMapImageLayer(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public ListenableList<ArcGISSublayer> getSublayers() {
        return sublayers;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * The interval is only stored in this stub and nothing refreshes the layer, whereas the real
     * layer redraws itself at that interval.
     */
    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    @Override
    protected void onLoad() throws Exception {
        JSONArray layers = loadServiceInfo(uri, getCredential()).optJSONArray("layers");
        Map<Long, ArcGISSublayer> byId = new HashMap<>();
        for (int i = 0; layers != null && i < layers.length(); i++) {
            JSONObject layer = layers.getJSONObject(i);
            long id = layer.getLong("id");
            byId.put(id, new ArcGISMapImageSublayer(id, layer.optString("name"), layer.optBoolean("defaultVisibility", true)));
        }
        for (int i = 0; layers != null && i < layers.length(); i++) {
            JSONObject layer = layers.getJSONObject(i);
            ArcGISSublayer parent = byId.get(layer.optLong("parentLayerId", -1));
            ArcGISSublayer sublayer = byId.get(layer.getLong("id"));
            (parent == null ? sublayers : parent.getSublayers()).add(sublayer);
        }
    }
}
