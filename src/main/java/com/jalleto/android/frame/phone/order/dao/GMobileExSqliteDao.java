/*
 * Resolves parent and child links in the GMAP_DICT dictionary table, using the query helpers
 * inherited from GMobileSqliteDao; the constructor only forwards the context and helper class
 * name.
 */
package com.jalleto.android.frame.phone.order.dao;

import android.content.Context;

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.lib.esri.bean.GMapDict;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;

import java.util.List;

/**
 * @ClassName: GMobileExSqliteDao
 */

public class GMobileExSqliteDao extends GMobileSqliteDao implements IGMobileExSqliteDao {

    public GMobileExSqliteDao(Context context, String sHelperClassName) {
        super(context, sHelperClassName);
    }

    @Override
    public String getParentId(String sType, String sMappingCode) {
        Object[] selectionArgs = {sType, sMappingCode};
        Object objResult = executeQueryFirstValue("select PARENT_ID from GMAP_DICT where DICT_TYPE = ? and DICT_CODE = ?", selectionArgs);
        // A null first value gives null. Any other value becomes text through toString, whatever
        // column type PARENT_ID holds.
        return objResult == null ? null : objResult.toString();
    }

    @Override
    public List<GMapDict> getChildMappingCodeList(String sType, String sParentId) {
        // Matches on DICT_TYPE plus PARENT_ID with no ORDER BY, so the order of the returned
        // entries is whatever SQLite yields.
        return executeQueryBuilder(GMapDict.class, BuilderMaker.createSqlQueryBuilder("select * from GMAP_DICT " +
                "where DICT_TYPE = ? and PARENT_ID = ?", sType, sParentId));
    }

}
