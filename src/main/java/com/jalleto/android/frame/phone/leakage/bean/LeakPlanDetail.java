/*
 * Bundles one leak plan with all its related data into a single Serializable object. That covers
 * areas, lines, sign points, sign statuses, a patrol record, leak records and media. The three
 * constructors fill different sets of fields. The six-argument form leaves signInfoList and
 * signStatusInfoList null, the seven-argument form leaves only signStatusInfoList null, and the
 * eight-argument form sets everything. Readers of a detail should therefore null-check those two
 * lists unless they know which constructor built it. Java serialization of the bundle only
 * succeeds if every held list and its elements are serializable.
 */
package com.jalleto.android.frame.phone.leakage.bean;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;

import java.io.Serializable;
import java.util.List;

public class LeakPlanDetail implements Serializable {
    private LeakPlan taskInfo;//计划
    private List<PatrolAreaInfo> areaInfoList;//区域
    private List<PatrolLineInfo> lineInfoList;//线
    private PatrolRecordInfo recordInfo;//记录
    private List<PatrolSignInfo> signInfoList;//标志
    /**
     * Holds per-sign completion entries of the same type that LeakSignAdapter looks up to pick its
     * completed icon; only the eight-argument constructor or the setter fills it.
     */
    private List<SignStatusInfo> signStatusInfoList;//标志
    private List<LeakRecordInfo> leakRecordInfoList;//巡检
    private List<MultimediaInfoOld> multimediaInfoList;//多媒体

    /**
     * Leaves signInfoList and signStatusInfoList null; set them through their setters if needed.
     */
    public LeakPlanDetail(LeakPlan taskInfo, List<PatrolAreaInfo> areaInfoList, List<PatrolLineInfo> lineInfoList, PatrolRecordInfo recordInfo, List<LeakRecordInfo> leakRecordInfoList, List<MultimediaInfoOld> multimediaInfoList) {
        this.taskInfo = taskInfo;
        this.areaInfoList = areaInfoList;
        this.lineInfoList = lineInfoList;
        this.recordInfo = recordInfo;
        this.leakRecordInfoList = leakRecordInfoList;
        this.multimediaInfoList = multimediaInfoList;
    }

    /**
     * Here signInfoList comes before recordInfo in the argument list, unlike the field order, and
     * signStatusInfoList stays null.
     */
    public LeakPlanDetail(LeakPlan taskInfo, List<PatrolAreaInfo> areaInfoList, List<PatrolLineInfo> lineInfoList, List<PatrolSignInfo> signInfoList, PatrolRecordInfo recordInfo, List<LeakRecordInfo> leakRecordInfoList, List<MultimediaInfoOld> multimediaInfoList) {
        this.taskInfo = taskInfo;
        this.areaInfoList = areaInfoList;
        this.lineInfoList = lineInfoList;
        this.signInfoList = signInfoList;
        this.recordInfo = recordInfo;
        this.leakRecordInfoList = leakRecordInfoList;
        this.multimediaInfoList = multimediaInfoList;
    }

    /**
     * The only constructor that sets every field; signStatusInfoList is taken last, after
     * multimediaInfoList.
     */
    public LeakPlanDetail(LeakPlan taskInfo, List<PatrolAreaInfo> areaInfoList, List<PatrolLineInfo> lineInfoList, List<PatrolSignInfo> signInfoList, PatrolRecordInfo recordInfo, List<LeakRecordInfo> leakRecordInfoList, List<MultimediaInfoOld> multimediaInfoList, List<SignStatusInfo> signStatusInfoList) {
        this.taskInfo = taskInfo;
        this.areaInfoList = areaInfoList;
        this.lineInfoList = lineInfoList;
        this.signInfoList = signInfoList;
        this.recordInfo = recordInfo;
        this.leakRecordInfoList = leakRecordInfoList;
        this.multimediaInfoList = multimediaInfoList;
        this.signStatusInfoList = signStatusInfoList;
    }

    /**
     * Returns the stored list itself, which is null when the detail was built with fewer than
     * eight arguments and never set.
     */
    public List<SignStatusInfo> getSignStatusInfoList() {
        return signStatusInfoList;
    }

    public void setSignStatusInfoList(List<SignStatusInfo> signStatusInfoList) {
        this.signStatusInfoList = signStatusInfoList;
    }

    /**
     * Returns null when the six-argument constructor was used and setSignInfoList was not called.
     */
    public List<PatrolSignInfo> getSignInfoList() {
        return signInfoList;
    }

    public void setSignInfoList(List<PatrolSignInfo> signInfoList) {
        this.signInfoList = signInfoList;
    }

    public LeakPlan getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(LeakPlan taskInfo) {
        this.taskInfo = taskInfo;
    }

    public List<PatrolAreaInfo> getAreaInfoList() {
        return areaInfoList;
    }

    public void setAreaInfoList(List<PatrolAreaInfo> areaInfoList) {
        this.areaInfoList = areaInfoList;
    }

    public List<PatrolLineInfo> getLineInfoList() {
        return lineInfoList;
    }

    public void setLineInfoList(List<PatrolLineInfo> lineInfoList) {
        this.lineInfoList = lineInfoList;
    }

    public PatrolRecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(PatrolRecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public List<LeakRecordInfo> getLeakRecordInfoList() {
        return leakRecordInfoList;
    }

    public void setLeakRecordInfoList(List<LeakRecordInfo> leakRecordInfoList) {
        this.leakRecordInfoList = leakRecordInfoList;
    }

    public List<MultimediaInfoOld> getMultimediaInfoList() {
        return multimediaInfoList;
    }

    public void setMultimediaInfoList(List<MultimediaInfoOld> multimediaInfoList) {
        this.multimediaInfoList = multimediaInfoList;
    }
}
