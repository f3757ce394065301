// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a map service's cached tiles, or a local tile package.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.TileKey;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ArcGISTiledLayer extends ImageTiledLayer {
    private final String uri;
    private final TileCache tileCache;

    public ArcGISTiledLayer(String uri) {
        this.uri = uri;
        this.tileCache = null;
    }

    public ArcGISTiledLayer(TileCache tileCache) {
        this.uri = null;
        this.tileCache = tileCache;
    }

    public String getUri() {
        return uri;
    }

    @Override
    protected void onLoad() throws Exception {
        if (tileCache != null) {
            if (!new File(tileCache.getPath()).isFile()) {
                throw new FileNotFoundException(tileCache.getPath());
            }
            return;
        }
        loadServiceInfo(uri, getCredential());
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        // A layer made from a local tile cache gets null for every tile in this stub, whereas the
        // real layer reads its tiles from the package.
        if (uri == null) {
            return null;
        }
        try {
            return httpGet(uri + "/tile/" + tileKey.getLevel() + "/" + tileKey.getRow() + "/" + tileKey.getColumn(), getCredential());
        } catch (IOException e) {
            return null;
        }
    }
}
