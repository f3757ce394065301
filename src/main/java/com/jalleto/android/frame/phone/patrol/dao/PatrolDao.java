/*
 * Stores and reads sign-in status rows in table T_SIGN_STATUS through the base DAO's builder and
 * query helpers, over its own patrol database helper. Writes go through a create-or-update builder
 * made from each record. Reads map the selected rows back into SignStatusInfo objects.
 */
package com.jalleto.android.frame.phone.patrol.dao;

import android.content.Context;

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.patrol.bean.SignStatusInfo;

import java.util.List;

/**
 * <p/>
 * 巡查巡检数据库访问类
 */
public class PatrolDao extends BaseSqliteDao implements IPatrolDao {
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PatrolDao(Context context) {
        super(new PatrolBusinessSqliteHelper(context));
    }

    @Override
    public boolean createOrUpdateSignStatusInfo(List<SignStatusInfo> signStatusInfos) {
        // Starts as true, so a null or empty list counts as success. Any single record whose write
        // reports zero or fewer rows turns it false, but the loop still writes the remaining
        // records.
        boolean result = true;
        if (signStatusInfos != null && signStatusInfos.size() > 0) {
            for (SignStatusInfo s : signStatusInfos
                    ) {
                if (executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(s)) <= 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public boolean createOrUpdateSignStatusInfo(SignStatusInfo signStatusInfo) {
        return executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(signStatusInfo)) > 0 ? true : false;
    }

    @Override
    public List<SignStatusInfo> queryUnUploadSignStatus() {
        // UP_STATUS is compared with the string "0", so only rows holding that value count as not
        // yet uploaded.
        String[] args = new String[]{"0"};
        return executeQuery(SignStatusInfo.class, "select * from T_SIGN_STATUS where UP_STATUS = ?", args);
    }

    @Override
    public boolean isExistSignStatus(String pSignId, String worderId) {
        String sql = "SELECT COUNT(*) FROM T_SIGN_STATUS WHERE PSIGN_ID = ? AND WORDERID = ?";
        // Counts the rows for the sign and order pair; any count above zero, duplicates included,
        // gives true.
        return executeQueryCount(sql, pSignId, worderId) > 0 ? true : false;
    }

    @Override
    public SignStatusInfo queryLatestSign(String pSignId, String worderId) {
        // Sorting by SIGN_DATE descending puts the newest row first, so index 0 is the latest one;
        // when nothing matches, null is returned.
        String sql = "SELECT * FROM T_SIGN_STATUS WHERE PSIGN_ID = ? AND WORDERID = ? ORDER BY SIGN_DATE DESC";
        String[] args = new String[]{pSignId, worderId};
        List<SignStatusInfo> signInfoList = executeQuery(SignStatusInfo.class, sql, args);
        if (signInfoList.size() > 0) {
            return signInfoList.get(0);
        }
        return null;
    }

    @Override
    public List<SignStatusInfo> queryStatusList(String worderId) {
        String sql = "SELECT * FROM T_SIGN_STATUS WHERE WORDERID = ? ORDER BY SIGN_DATE DESC";
        String[] args = new String[]{worderId};
        return executeQuery(SignStatusInfo.class, sql, args);
    }
}
