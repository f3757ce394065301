/*
 * Declares the storage operations used by the leak module: saving plan details, leak records and
 * multimedia, and reading and writing sign statuses, including those not yet uploaded.
 */
package com.jalleto.android.frame.phone.leakage.sqlite;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;

import java.util.List;

public interface ILeakDao {
    boolean saveDetailInfo(LeakPlanDetail leakPlanDetail);

    List<LeakRecordInfo> queryLeakList(String worderId);

    List<MultimediaInfoOld> queryLeakMulti(String featId);

    boolean createOrUpdate(Object object, List<MultimediaInfoOld> multimediaInfoList);

    /**
     * In LeakDao, this returns the most recent status by sign date, or null if there is none;
     * callers treat non-null as signed.
     */
    SignStatusInfo querySignStatusInfo(String signId, String worderId);

    boolean saveSignStatusInfo(SignStatusInfo signStatusInfo);

    /**
     * In LeakDao, this returns rows whose up status is "0".
     */
    List<SignStatusInfo> queryUnUploadSignStatus();

    /**
     * The list form reports whether every row id is positive. The single form reports whether its row id is positive.
     */
    boolean createOrUpdateSignStatusInfo(List<SignStatusInfo> signStatusInfoList);

    boolean createOrUpdateSignStatusInfo(SignStatusInfo signStatusInfo);
}
