/*
 * Implements IVersionDao on top of the BaseSqliteDao helpers, using the database opened by
 * VersionSqliteHelper. It turns one write into a boolean and one fixed query into a single
 * VersionInfo or null.
 */
package com.jalleto.android.frame.phone.dao;

import android.content.Context;

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.home.VersionInfo;

import java.sql.SQLException;
import java.util.List;

public class VersionDao extends BaseSqliteDao implements IVersionDao {

    public VersionDao(Context context) {
        super(new VersionSqliteHelper(context));
    }

    @Override
    public boolean createOrUpdate(VersionInfo versionInfo) throws SQLException {
        long nRet = executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(versionInfo));
        // Any positive result counts as success; zero or a negative value returns false.
        return nRet > 0;
    }

    @Override
    public VersionInfo queryDataVersion() throws SQLException {
        // Keeps TYPE 2 rows and sorts them newest YPLOAD_DATE first, so LIMIT 1 returns only the
        // latest. For example, rows dated 1 and 5 yield the row dated 5.
        String sql = "SELECT * FROM T_VERSION_MANAGE WHERE TYPE = 2 order by YPLOAD_DATE DESC LIMIT 1";
        List<VersionInfo> versionInfos = executeQuery(VersionInfo.class, sql, new String[0]);
        // An empty result gives null, so callers must check the value before using it.
        return versionInfos.size() > 0 ? versionInfos.get(0) : null;
    }
}
