/*
 * Row model for T_PATROL_MONITOR, holding one recorded track point: who recorded it, when, its x
 * and y, speed, remaining battery and angle. AField annotations map each field to a column, and
 * CommonDao stores, deletes and pages these rows. The constructor fills every field except
 * equipid, which stays null until setEquipid is called, and it fixes status and type to "1".
 */
package com.jalleto.android.frame.phone.common.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 巡视轨迹记录信息实体
 */
@ATable(tableName = "T_PATROL_MONITOR")
public class PatrolMonitorInfo implements Serializable {

    @AField(fieldName = "FEATID")
    private String featid;

    /**
     * USERID, not FEATID, is the declared id column, and it may not be null.
     */
    @AField(fieldName = "USERID", id = true, canBeNull = false)
    private String userid;

    @AField(fieldName = "USERNAME")
    private String username;

    @AField(fieldName = "EQUIPID")
    private String equipid;

    /**
     * Stored as text in a fixed-width pattern with the largest unit first, so sorting the column
     * as text, as queryGpsLimit does, orders rows by time.
     */
    @AField(fieldName = "MONITOR_TIME", dataType = DataType.DATE_STRING, form =
            "yyyy-MM-dd HH:mm:ss")
    private Date monitor_time;

    @AField(fieldName = "X")
    private double x;

    @AField(fieldName = "Y")
    private double y;

    @AField(fieldName = "SPEED")
    private double speed;

    @AField(fieldName = "BATTERY_REMAIN")
    private double battery_remain;

    @AField(fieldName = "ANGLE")
    private double angle;

    /* 1：正常 2：删除 */
    @AField(fieldName = "STATUS")
    private String status;

    @AField(fieldName = "TYPE")
    private String type;// 1:自动 2:手动

    /**
     * status and type are not parameters; a caller that needs another value sets them afterwards.
     */
    public PatrolMonitorInfo(String featid, String userid, String username, Date monitor_time,
                             double x, double y, double speed,
                             double battery_remain, double angle) {
        super();
        this.featid = featid;
        this.userid = userid;
        this.username = username;
        this.monitor_time = monitor_time;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.battery_remain = battery_remain;
        this.angle = angle;
        this.status = "1";
        type = "1";
    }

    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getMonitor_time() {
        return monitor_time;
    }

    public void setMonitor_time(Date monitor_time) {
        this.monitor_time = monitor_time;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getEquipid() {
        return equipid;
    }

    public void setEquipid(String equipid) {
        this.equipid = equipid;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getBattery_remain() {
        return battery_remain;
    }

    public void setBattery_remain(double battery_remain) {
        this.battery_remain = battery_remain;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

}
