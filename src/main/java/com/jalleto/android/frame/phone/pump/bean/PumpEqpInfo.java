/*
 * Maps one pump-room device to a row of the PUMP_EQP_INFO table through the field annotations,
 * with its point stored in the X and Y columns.
 */
package com.jalleto.android.frame.phone.pump.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

/**
 * 泵房设备：from the pump-station map layer (FEATID, NAME, INSTALL_POSITION and the point), kept
 * in pump.db.
 */
@ATable(tableName = "PUMP_EQP_INFO")
public class PumpEqpInfo implements Serializable {
    @AField(fieldName = "NAME")
    private String name;
    @AField(fieldName = "INSTALL_POSITION")
    private String install_position;
    /**
     * FEATID is the row id and may not be null, so each device appears once per feature id.
     */
    @AField(fieldName = "FEATID", canBeNull = false, id = true)
    private String featId;
    @AField(fieldName = "X")
    private double x;
    @AField(fieldName = "Y")
    private double y;

    public PumpEqpInfo() {
    }

    /**
     * Sets every column at once; the no-argument constructor leaves all of them null or zero.
     */
    public PumpEqpInfo(String name, String install_position, String featId, double x, double y) {
        this.name = name;
        this.install_position = install_position;
        this.featId = featId;
        this.x = x;
        this.y = y;
    }

    public String getName() {
        return name;
    }

    public String getInstall_position() {
        return install_position;
    }

    public String getFeatId() {
        return featId;
    }
}
