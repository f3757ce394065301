/*
 * Implements ILeakDao over a SQLite helper, passing each entity to BaseSqliteDao through
 * create-or-update builders and querying tables with bound parameters. The sign-status methods
 * back AutoSignPointTimer: one finds whether a point is signed, one lists records not yet
 * uploaded, and the save methods report success from the row ids that are returned.
 */
package com.jalleto.android.frame.phone.leakage.sqlite;

import android.content.Context;

import com.jalleto.android.core.sqlite.builder.impl.BuilderMaker;
import com.jalleto.android.core.sqlite.core.impl.BaseSqliteDao;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;

import java.util.List;

public class LeakDao extends BaseSqliteDao implements ILeakDao {
    public LeakDao(Context context) {
        super(new LeakSqliteHelper(context));
    }

    @Override
    public boolean saveDetailInfo(LeakPlanDetail leakPlanDetail) {
        // Record and sign lists are iterated without a null check, while the multimedia list is
        // checked; the method returns true whatever the builders return.
        for (LeakRecordInfo leakRecordInfo : leakPlanDetail.getLeakRecordInfoList()) {
            executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(leakRecordInfo));
        }
        List<MultimediaInfoOld> multimediaInfoList = leakPlanDetail.getMultimediaInfoList();
        if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
            }
        }
        for (SignStatusInfo signStatusInfo : leakPlanDetail.getSignStatusInfoList()) {
            executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(signStatusInfo));
        }
        return true;
    }

    @Override
    public List<LeakRecordInfo> queryLeakList(String worderId) {
        // Records come back newest first by REP_DATE.
        String sql = "select * from T_LEAKAGE_RECORD where WORDERID = ? ORDER BY REP_DATE DESC";
        return executeQuery(LeakRecordInfo.class, sql, new String[]{worderId});
    }

    @Override
    public List<MultimediaInfoOld> queryLeakMulti(String featId) {
        String sql = "select * from T_MULTIMEDIA where FEATID = ? ";
        return executeQuery(MultimediaInfoOld.class, sql, new String[]{featId});
    }

    @Override
    public boolean createOrUpdate(Object object, List<MultimediaInfoOld> multimediaInfoList) {
        if (object != null) {
            executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(object));
        }
        if (multimediaInfoList != null && multimediaInfoList.size() > 0) {
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(multimediaInfo));
            }
        }
        return true;
    }


    @Override
    public SignStatusInfo querySignStatusInfo(String signId, String worderId) {
        // Ordering by SIGN_DATE descending makes get(0) the latest status; an empty result gives
        // null.
        String sql = "select * from T_SIGN_STATUS where PSIGN_ID = ? and WORDERID = ? ORDER BY SIGN_DATE DESC";
        List<SignStatusInfo> signStatusInfoList = executeQuery(SignStatusInfo.class, sql, new String[]{signId, worderId});
        return signStatusInfoList.size() > 0 ? signStatusInfoList.get(0) : null;
    }

    @Override
    public boolean saveSignStatusInfo(SignStatusInfo signStatusInfo) {
        executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(signStatusInfo));
        return true;
    }

    @Override
    public List<SignStatusInfo> queryUnUploadSignStatus() {
        String sql = "select * from T_SIGN_STATUS where UP_STATUS = ?";
        // "0" matches the value AutoSignPointTimer stores after a failed upload.
        return executeQuery(SignStatusInfo.class, sql, new String[]{"0"});
    }

    @Override
    public boolean createOrUpdateSignStatusInfo(List<SignStatusInfo> signStatusInfoList) {
        // Starts true, so a null or empty list reports success.
        boolean result = true;
        if (signStatusInfoList != null && signStatusInfoList.size() > 0) {
            for (SignStatusInfo signStatusInfo : signStatusInfoList) {
                // A non-positive id sets the result to false, but the loop continues, so the
                // remaining rows are still written.
                if (executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(signStatusInfo)) <= 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public boolean createOrUpdateSignStatusInfo(SignStatusInfo signStatusInfo) {
        // Success depends on the returned row id being positive, as in the list overload.
        long id = executeCreateOrUpdateBuilder(BuilderMaker.createCreateOrUpdateBuilder(signStatusInfo));
        return id > 0;
    }

}
