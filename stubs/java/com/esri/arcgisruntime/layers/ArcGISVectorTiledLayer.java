// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a vector tile service or a local vector tile package.
package com.esri.arcgisruntime.layers;

import java.io.File;
import java.io.FileNotFoundException;

public class ArcGISVectorTiledLayer extends Layer {
    private final String uri;

    public ArcGISVectorTiledLayer(String uri) {
        this.uri = uri;
    }

    @Override
    protected void onLoad() throws Exception {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            loadServiceInfo(uri, getCredential());
        } else if (!new File(uri).isFile()) {
            throw new FileNotFoundException(uri);
        }
    }
}
