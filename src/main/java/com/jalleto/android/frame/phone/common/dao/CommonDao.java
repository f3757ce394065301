/*
 * Track-point data access over the business database opened by CommonBusinessSqliteHelper, built
 * on BaseSqliteDao's builder, transaction and query helpers.
 */
package com.jalleto.android.frame.phone.common.dao;

import android.content.Context;

import com.jalleto.android.core.sqlite.builder.IDeleteBuilder;
import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.CallTransaction;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.common.bean.PatrolMonitorInfo;

import java.util.List;

public class CommonDao extends BaseSqliteDao implements ICommonDao {
    /**
     * 构造函数，使用业务库的SdSQLiteOpenHelper子类对象
     *
     * @param context 上下文
     */
    public CommonDao(Context context) {
        super(new CommonBusinessSqliteHelper(context));
    }

    @Override
    public boolean createOrUpdateGps(PatrolMonitorInfo info) {
        // Success means the builder reported more than zero affected rows.
        return executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(info)) > 0 ? true : false;
    }

    @Override
    public boolean deleteGps(final List<PatrolMonitorInfo> infoList) {
        // All deletes run in one transaction; an empty list still returns true.
        return executeTransaction(new CallTransaction<Boolean>() {

            @Override
            public Boolean call() {
                for (PatrolMonitorInfo info : infoList) {
                    IDeleteBuilder builder = BuilderMaker.createDeleteBuilder(info);
                    executeSqliteBuilder(builder);
                }
                return true;
            }
        });
    }

    @Override
    public List<PatrolMonitorInfo> queryGpsLimit(String username, int limit) {
        // limit is concatenated as an int, so it cannot carry SQL text, while username is bound as
        // a parameter. Rows come back newest first; for example, limit 20 returns the user's 20
        // latest points.
        String sql = "select * from T_PATROL_MONITOR where USERNAME = ? order by MONITOR_TIME desc limit " + limit;
        return executeQuery(PatrolMonitorInfo.class, sql, new String[]{username});
    }


}
