// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a map layer that loads its source but draws nothing.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.security.Credential;

import org.json.JSONObject;

public abstract class Layer extends AbstractLoadable {
    private volatile String name = "";
    private volatile boolean visible = true;
    private volatile float opacity = 1f;
    private volatile Envelope fullExtent;
    private volatile double minScale;
    private volatile double maxScale;
    private volatile Credential credential;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    void setFullExtent(Envelope fullExtent) {
        this.fullExtent = fullExtent;
    }

    /**
     * In this stub only a loaded service description sets the scale range, whereas the real layer
     * also has setters for the minimum and maximum scale.
     */
    public double getMinScale() {
        return minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    /** Reads the service's "?f=json" description: full extent, scale range and, when unnamed, the name. */
    JSONObject loadServiceInfo(String url, Credential credential) throws Exception {
        JSONObject info = getJson(url + "?f=json", credential);
        JSONObject extent = info.has("fullExtent") ? info.optJSONObject("fullExtent") : info.optJSONObject("extent");
        if (extent != null) {
            fullExtent = (Envelope) Geometry.fromJson(extent.toString());
        }
        minScale = info.optDouble("minScale", 0);
        maxScale = info.optDouble("maxScale", 0);
        if (name == null || name.isEmpty()) {
            name = info.optString("mapName", info.optString("name", ""));
        }
        return info;
    }
}
