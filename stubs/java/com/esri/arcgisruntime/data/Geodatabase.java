// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): a geodatabase (SQLite) file, its data tables listed from the file.
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Geodatabase {
    private final String path;

    public Geodatabase(String path) {
        this.path = path;
    }

    /** The file's own tables, without SQLite's and the geodatabase system (GDB_) tables; empty when the file is missing or unreadable. */
    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        List<GeodatabaseFeatureTable> tables = new ArrayList<>();
        if (!new File(path).isFile()) {
            return tables;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'GDB%' AND name <> 'android_metadata' ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                tables.add(new GeodatabaseFeatureTable(path, cursor.getString(0)));
            }
        } catch (RuntimeException e) {
            tables.clear();
        }
        return tables;
    }
}
