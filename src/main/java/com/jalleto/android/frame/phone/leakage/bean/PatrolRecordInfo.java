/*
 * Maps one patrol visit to a row of table T_PATROL_RECORD, keyed by PATROL_ID and tied to a plan
 * through WORDERID. The patrol time is declared as text with seconds. An empty constructor allows
 * building an instance and filling it through setters. The full constructor takes every field at
 * once, and LeakPlanDetail holds one such record per bundle.
 */
package com.jalleto.android.frame.phone.leakage.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 巡检记录信息
 */
@ATable(tableName = "T_PATROL_RECORD")
public class PatrolRecordInfo implements Serializable {

    /**
     * An ordinary column rather than the key, so it links the record to a plan without identifying
     * it.
     */
    @AField(fieldName = "WORDERID")
    private String worderId;
    @AField(fieldName = "PATROL_ID", id = true)
    private String patrol_id;//巡检id
    @AField(dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss", fieldName = "PATROL_DATE")
    private Date patrol_date;//巡检时间
    /**
     * The column is PATROLMANID while the field and accessors are named patrolMainId.
     */
    @AField(fieldName = "PATROLMANID")
    private String patrolMainId;//巡检人
    /**
     * The column is spelled WEATER while the field and accessors use weather.
     */
    @AField(fieldName = "WEATER")
    private String weather;//天气
    @AField(fieldName = "RETINUE")
    private String retinue;//人员
    @AField(fieldName = "REMARK")
    private String remark;//备注

    /**
     * Leaves every field null until the setters run.
     */
    public PatrolRecordInfo(){

    }

    /**
     * Takes the plan's worderId first and the key patrol_id second, in field order; swapping the
     * two strings compiles but stores them in the wrong columns.
     */
    public PatrolRecordInfo(String worderId, String patrol_id, Date patrol_date, String patrolMainId, String weather, String retinue, String remark) {
        this.worderId = worderId;
        this.patrol_id = patrol_id;
        this.patrol_date = patrol_date;
        this.patrolMainId = patrolMainId;
        this.weather = weather;
        this.retinue = retinue;
        this.remark = remark;
    }

    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getPatrol_id() {
        return patrol_id;
    }

    public void setPatrol_id(String patrol_id) {
        this.patrol_id = patrol_id;
    }

    public Date getPatrol_date() {
        return patrol_date;
    }

    public void setPatrol_date(Date patrol_date) {
        this.patrol_date = patrol_date;
    }

    public String getPatrolMainId() {
        return patrolMainId;
    }

    public void setPatrolMainId(String patrolMainId) {
        this.patrolMainId = patrolMainId;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getRetinue() {
        return retinue;
    }

    public void setRetinue(String retinue) {
        this.retinue = retinue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
