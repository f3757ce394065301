// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.util.ListenableList;

public abstract class ArcGISSublayer {
    private final long id;
    private final String name;
    private volatile boolean visible;
    volatile float opacity = 1f;
    private final ListenableList<ArcGISSublayer> sublayers = new ListenableList<>();

    ArcGISSublayer(long id, String name, boolean visible) {
        this.id = id;
        this.name = name;
        this.visible = visible;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only the flag changes in this stub, whereas in the real SDK a sublayer's visibility changes
     * what the service draws.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public ListenableList<ArcGISSublayer> getSublayers() {
        return sublayers;
    }
}
