/*
 * Gathers what PumpRequest.queryTaskDetail fetches for one work order: the plan, its pump records,
 * their media, the feature links, and the patrol areas and lines tied to it. It is built once
 * through the six-argument constructor and read back through the getters, while the setters let a
 * caller replace any part. The constructor stores the given lists themselves, so later changes
 * made through the caller's references show here too.
 */
package com.jalleto.android.frame.phone.pump.bean;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;

import java.io.Serializable;
import java.util.List;

public class PumpTaskDetail implements Serializable {

    /**
     * Null when the plan query matched no row.
     */
    private PumpTask pumpTask;
    private List<PumpRecord> pumpRecordList;
    /**
     * Media rows whose FEATID equals the PUMP_ID of one of this order's pump records, not rows
     * keyed by the work order id.
     */
    private List<MultimediaInfoOld> multimediaInfoList;
    private List<PatrolFeatidInfo> patrolFeatidInfoList;
    /**
     * Areas and lines are reached through T_PATROL_AREA_REL and T_PATROL_LINE_REL rows for this
     * work order.
     */
    private List<PatrolAreaInfo> patrolAreaInfoList;
    private List<PatrolLineInfo> patrolLineInfoList;

    public PumpTaskDetail(PumpTask pumpTask, List<PumpRecord> pumpRecordList, List<MultimediaInfoOld> multimediaInfoList, List<PatrolFeatidInfo> patrolFeatidInfoList, List<PatrolAreaInfo> patrolAreaInfoList, List<PatrolLineInfo> patrolLineInfoList) {
        this.pumpTask = pumpTask;
        this.pumpRecordList = pumpRecordList;
        this.multimediaInfoList = multimediaInfoList;
        this.patrolFeatidInfoList = patrolFeatidInfoList;
        this.patrolAreaInfoList = patrolAreaInfoList;
        this.patrolLineInfoList = patrolLineInfoList;
    }

    public PumpTask getPumpTask() {
        return pumpTask;
    }

    public void setPumpTask(PumpTask pumpTask) {
        this.pumpTask = pumpTask;
    }

    public List<PumpRecord> getPumpRecordList() {
        return pumpRecordList;
    }

    public void setPumpRecordList(List<PumpRecord> pumpRecordList) {
        this.pumpRecordList = pumpRecordList;
    }

    public List<MultimediaInfoOld> getMultimediaInfoList() {
        return multimediaInfoList;
    }

    public void setMultimediaInfoList(List<MultimediaInfoOld> multimediaInfoList) {
        this.multimediaInfoList = multimediaInfoList;
    }

    public List<PatrolFeatidInfo> getPatrolFeatidInfoList() {
        return patrolFeatidInfoList;
    }

    public void setPatrolFeatidInfoList(List<PatrolFeatidInfo> patrolFeatidInfoList) {
        this.patrolFeatidInfoList = patrolFeatidInfoList;
    }

    public List<PatrolAreaInfo> getPatrolAreaInfoList() {
        return patrolAreaInfoList;
    }

    public void setPatrolAreaInfoList(List<PatrolAreaInfo> patrolAreaInfoList) {
        this.patrolAreaInfoList = patrolAreaInfoList;
    }

    public List<PatrolLineInfo> getPatrolLineInfoList() {
        return patrolLineInfoList;
    }

    public void setPatrolLineInfoList(List<PatrolLineInfo> patrolLineInfoList) {
        this.patrolLineInfoList = patrolLineInfoList;
    }
}
