// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): tiles from a URL template with {level}, {row}, {col} and {subDomain}.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;

import java.io.IOException;

public class WebTiledLayer extends ImageTiledLayer {
    private final String templateUri;

    public WebTiledLayer(String templateUri) {
        this.templateUri = templateUri;
    }

    public WebTiledLayer(String templateUri, TileInfo tileInfo, Envelope fullExtent) {
        super(tileInfo, fullExtent);
        this.templateUri = templateUri;
    }

    public String getTemplateUri() {
        return templateUri;
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        String url = templateUri.replace("{level}", String.valueOf(tileKey.getLevel()))
                .replace("{row}", String.valueOf(tileKey.getRow()))
                .replace("{col}", String.valueOf(tileKey.getColumn()))
                .replace("{subDomain}", "");
        try {
            return httpGet(url, getCredential());
        } catch (IOException e) {
            return null;
        }
    }
}
