// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a table of a local geodatabase file.
package com.esri.arcgisruntime.data;

import java.io.File;
import java.io.FileNotFoundException;

public class GeodatabaseFeatureTable extends FeatureTable {
    private final String path;
    private final String tableName;

    GeodatabaseFeatureTable(String path, String tableName) {
        this.path = path;
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
    }
}
