// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a tiled layer whose tiles come from getTile.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;

public abstract class ImageTiledLayer extends Layer {
    public enum NoDataTileBehavior {
        UPSAMPLE, BLANK, SHOW
    }

    private final TileInfo tileInfo;
    private volatile NoDataTileBehavior noDataTileBehavior = NoDataTileBehavior.UPSAMPLE;

    ImageTiledLayer() {
        this.tileInfo = null;
    }

    protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
        this.tileInfo = tileInfo;
        setFullExtent(fullExtent);
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    public NoDataTileBehavior getNoDataTileBehavior() {
        return noDataTileBehavior;
    }

    public void setNoDataTileBehavior(NoDataTileBehavior noDataTileBehavior) {
        this.noDataTileBehavior = noDataTileBehavior;
    }

    /** The encoded image of one tile, or null when there is none. */
    protected abstract byte[] getTile(TileKey tileKey);
}
