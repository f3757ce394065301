/*
 * Holds one row of table T_PUMP_RECORD as strings: the work order and feature ids that key it, a
 * patrol id, a pump id, condition texts for pump, pressure, pump house, pipe and gauge, a handling
 * status and a remark. There is only the implicit no-argument constructor, so each field starts
 * null until its setter runs. The getters and setters pass values through unchanged.
 */
package com.jalleto.android.frame.phone.pump.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

@ATable(tableName = "T_PUMP_RECORD")
public class PumpRecord implements Serializable {

    /**
     * WORDERID and FEATID are the fields marked id; unlike PatrolFeatidInfo, neither says
     * canBeNull = false.
     */
    @AField(fieldName = "WORDERID", id = true)
    private String worderId;
    @AField(fieldName = "PATROL_ID")
    private String patrol_id;
    /**
     * PumpRequest.queryTaskDetail matches PUMP_ID against T_MULTIMEDIA.FEATID to pick up the media
     * for a work order's records.
     */
    @AField(fieldName = "PUMP_ID")
    private String pump_id;
    @AField(fieldName = "FEATID", id = true)
    private String featId;
    /**
     * Each condition field holds free text as stored; the class neither checks nor limits its
     * values.
     */
    @AField(fieldName = "PUMP_CONDITION")
    private String pump_condition;
    @AField(fieldName = "PRESSURE_CONDITION")
    private String pressure_condition;
    @AField(fieldName = "PUMPHOUSE_CONDITION")
    private String pumphouse_condition;
    @AField(fieldName = "PIPE_CONDITION")
    private String pipe_condition;
    /**
     * The column is spelled HANDLE_STATUE while the field and accessors say status, so SQL on this
     * table must use the column spelling.
     */
    @AField(fieldName = "HANDLE_STATUE")
    private String handle_status;
    @AField(fieldName = "REMARK")
    private String remark;
    @AField(fieldName = "GAUGE_CONDITION")
    private String gauge_condition;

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

    public String getPump_id() {
        return pump_id;
    }

    public void setPump_id(String pump_id) {
        this.pump_id = pump_id;
    }

    public String getFeatId() {
        return featId;
    }

    public void setFeatId(String featId) {
        this.featId = featId;
    }

    public String getPump_condition() {
        return pump_condition;
    }

    public void setPump_condition(String pump_condition) {
        this.pump_condition = pump_condition;
    }

    public String getPressure_condition() {
        return pressure_condition;
    }

    public void setPressure_condition(String pressure_condition) {
        this.pressure_condition = pressure_condition;
    }

    public String getPumphouse_condition() {
        return pumphouse_condition;
    }

    public void setPumphouse_condition(String pumphouse_condition) {
        this.pumphouse_condition = pumphouse_condition;
    }

    public String getPipe_condition() {
        return pipe_condition;
    }

    public void setPipe_condition(String pipe_condition) {
        this.pipe_condition = pipe_condition;
    }

    public String getHandle_status() {
        return handle_status;
    }

    public void setHandle_status(String handle_status) {
        this.handle_status = handle_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGauge_condition() {
        return gauge_condition;
    }

    public void setGauge_condition(String gauge_condition) {
        this.gauge_condition = gauge_condition;
    }
}
