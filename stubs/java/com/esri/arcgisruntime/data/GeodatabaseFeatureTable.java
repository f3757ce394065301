// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a table of a local geodatabase file (SQLite); its extent and spatial reference are those of the SpatiaLite geometries in its GEOMETRY column.
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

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
        double[] box = null;
        int srid = 0;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\"", null)) {
            int column = cursor.getColumnIndex("GEOMETRY");
            while (column >= 0 && cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(column);
                if (blob == null || blob.length < 39 || blob[0] != 0) {
                    continue;
                }
                // SpatiaLite header: start, byte order, SRID, then the MBR as xmin, ymin, xmax, ymax
                ByteBuffer buffer = ByteBuffer.wrap(blob).order(blob[1] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
                srid = buffer.getInt(2);
                double[] mbr = {buffer.getDouble(6), buffer.getDouble(14), buffer.getDouble(22), buffer.getDouble(30)};
                box = box == null ? mbr : new double[]{Math.min(box[0], mbr[0]), Math.min(box[1], mbr[1]), Math.max(box[2], mbr[2]), Math.max(box[3], mbr[3])};
            }
        }
        if (box != null) {
            extent = new Envelope(box[0], box[1], box[2], box[3], srid > 0 ? SpatialReference.create(srid) : null);
        }
    }
}
