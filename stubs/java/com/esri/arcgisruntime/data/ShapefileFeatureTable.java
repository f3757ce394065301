// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a shapefile, its extent read from the .shp header and its reference from the .prj.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ShapefileFeatureTable extends FeatureTable {
    private final String path;

    public ShapefileFeatureTable(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * onLoad reads only the 100-byte header and the .prj, never the feature records, whereas the
     * SDK's ShapefileFeatureTable loads the shapefile's features so they can be queried.
     */
    @Override
    protected void onLoad() throws Exception {
        File shp = new File(path);
        if (!shp.isFile()) {
            throw new FileNotFoundException(path);
        }
        byte[] header = new byte[100];
        try (RandomAccessFile in = new RandomAccessFile(shp, "r")) {
            in.readFully(header);
        }
        ByteBuffer buffer = ByteBuffer.wrap(header);
        if (buffer.getInt(0) != 9994) {
            throw new IOException("not a shapefile: " + path);
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        File prj = new File(path.replaceAll("\\.[^./]*$", "") + ".prj");
        SpatialReference sr = prj.isFile() ? SpatialReference.create(new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8)) : null;
        extent = new Envelope(buffer.getDouble(36), buffer.getDouble(44), buffer.getDouble(52), buffer.getDouble(60), sr);
    }
}
