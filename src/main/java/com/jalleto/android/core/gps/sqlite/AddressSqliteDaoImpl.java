/*
 * AddressSqliteDaoImpl keeps the address cache in address.db under the app's SQLite folder, with
 * the table created from AddressInfo's mapping. Lookups first filter rows to a square of ±0.0005
 * degrees around the point. They then order the remaining rows by squared degree distance and take
 * one. clearOldData removes rows whose create_time is more than seven days old.
 */
package com.jalleto.android.core.gps.sqlite;

import android.content.Context;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.core.sqlite.utils.TableUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SdSQLiteOpenHelper;

import java.util.List;

/**
 * 地址缓存（address.db），记录保留7天
 */
public class AddressSqliteDaoImpl extends BaseSqliteDao implements AddressSqliteDao {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds.
     */
    private static final long VALID_MILLIS = 7L * 24 * 60 * 60 * 1000;
    /**
     * 约50米对应的经纬度差
     */
    private static final double NEARBY_DEGREE = 0.0005;

    public AddressSqliteDaoImpl(Context context) {
        super(new OpenHelper(context));
    }

    @Override
    public void clearOldData() {
        // The cutoff is now minus seven days. For example, at now = 1,000,000,000,000 the cutoff
        // is 999,395,200,000, and every row stamped earlier than that is deleted.
        executeDelete("t_address_cache", "create_time < ?", new String[]{String.valueOf(System.currentTimeMillis() - VALID_MILLIS)});
    }

    @Override
    public void insertAddress(AddressInfo info) {
        // A null record is silently ignored.
        if (info != null) {
            executeInsertBuilder(BuilderMaker.createInsertBuilder(info));
        }
    }

    @Override
    public AddressInfo queryNearbyAddress(double longitude, double latitude) {
        String lon = String.valueOf(longitude);
        String lat = String.valueOf(latitude);
        // The eight placeholders are bound in this order: lon, degree, lat, degree, lon, lon, lat,
        // lat. The cast to real makes the bound strings compare as numbers. For example, when
        // querying (120.0, 30.0), both (120.0003, 30.0) and (120.0, 30.0004) pass the box, with
        // distances 9e-8 and 1.6e-7, so the first is returned.
        List<AddressInfo> list = executeQuery(AddressInfo.class, "select * from t_address_cache"
                        + " where abs(longitude - ?) < cast(? as real) and abs(latitude - ?) < cast(? as real)"
                        + " order by (longitude - ?) * (longitude - ?) + (latitude - ?) * (latitude - ?) limit 1",
                new String[]{lon, String.valueOf(NEARBY_DEGREE), lat, String.valueOf(NEARBY_DEGREE), lon, lon, lat, lat});
        // Returns null when no cached row lies inside the box.
        return list.isEmpty() ? null : list.get(0);
    }

    private static class OpenHelper extends SdSQLiteOpenHelper {

        OpenHelper(Context context) {
            // The helper uses schema version 1. The database lives in the app's SQLite folder, not
            // in the default database directory.
            super(context, AppPath.getAppSqliteFolder(context), "address.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            TableUtils.createTableIfNotExists(db, AddressInfo.class);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the whole cache table and recreates it empty; no rows are carried
            // over.
            TableUtils.dropTable(db, AddressInfo.class);
            onCreate(db);
        }
    }
}
