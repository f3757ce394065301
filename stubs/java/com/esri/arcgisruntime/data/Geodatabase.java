// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a geodatabase (SQLite) file, loadable, its data tables listed from the file once loaded.
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Geodatabase extends AbstractLoadable {
    private final String path;
    private final List<GeodatabaseFeatureTable> tables = new ArrayList<>();

    public Geodatabase(String path) {
        this.path = path;
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        List<GeodatabaseFeatureTable> found = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'GDB%' AND name <> 'android_metadata' ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                found.add(new GeodatabaseFeatureTable(path, cursor.getString(0)));
            }
        }
        synchronized (this) {
            tables.addAll(found);
        }
    }

    /** The file's own tables, without SQLite's and the geodatabase system (GDB_) tables; empty until the geodatabase has loaded, as in the SDK. */
    public synchronized List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        return new ArrayList<>(tables);
    }
}
