/*
 * Holds one row of V_XHS_DISCHARGE as a serializable bean keyed by the non-null featId. The row
 * holds disId, hydrantId, position, water date and address. Methods only store and return values.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "V_XHS_DISCHARGE")
public class ViewXhsDischarge implements Serializable {
    //空间数据id
    @AField(canBeNull = false,id = true, fieldName = "FEATID")
    private String featId;
    //大排水编号
    @AField(fieldName = "DISID")
    private String disId;
    //消火栓id
    @AField( fieldName = "HYDRANTID")
    private String hydrantId;
    //x
    @AField(fieldName = "X")
    private double x;
    //y
    @AField(fieldName = "Y")
    private double y;
    //放水日期
    @AField(dataType = DataType.DATE_STRING, fieldName = "WATER_DATE",form = "yyyy-MM-dd HH:mm:ss")
    private Date water_date;

    /**
     * ADDRESS has no declared length, like every field in this class.
     */
    @AField(fieldName = "ADDRESS")
    private String address;

    public String getFeatId() {
        return featId;
    }

    public void setFeatId(String featId) {
        this.featId = featId;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getHydrantId() {
        return hydrantId;
    }

    public void setHydrantId(String hydrantId) {
        this.hydrantId = hydrantId;
    }

    /**
     * x and y are primitive doubles, so an object whose position was never set returns 0.0.
     */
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

    /**
     * WATER_DATE uses the pattern yyyy-MM-dd HH:mm:ss, so seconds are kept. The getter hands back
     * the stored Date itself, not a copy.
     */
    public Date getWater_date() {
        return water_date;
    }

    public void setWater_date(Date water_date) {
        this.water_date = water_date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
