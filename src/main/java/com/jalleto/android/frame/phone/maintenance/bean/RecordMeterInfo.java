/*
 * Holds one row of table T_METER_COLLECT, with each field tied to a column through AField
 * annotations and a plain getter and setter for each. COLLECT_ID is the only field marked as id
 * and as not null. Two separate Dates, COLLE_DATE and COMP_DATE, are each declared as strings in
 * the pattern yyyy-MM-dd HH:mm:ss. DIAMETER, X and Y are primitives that read 0 when unset. The
 * other fields are Strings with no declared length or checks.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_METER_COLLECT")
public class RecordMeterInfo implements Serializable {
    @AField(fieldName = "WORDERID")
    private String WORDERID; // 工单ID
    /**
     * The row key; it is the only field marked not null, so a record without it is invalid as a
     * key.
     */
    @AField(canBeNull = false, fieldName = "COLLECT_ID", id = true)
    private String COLLECT_ID; //ID
    @AField(fieldName = "ACCOUNTID")
    private String ACCOUNTID; //客户编号
    @AField(fieldName = "METERNUM")
    private String METERNUM; //水表编号
    /**
     * Coordinates are primitive doubles, so an unset point reads as 0, 0 rather than null.
     */
    @AField(fieldName = "X")
    private double X;
    @AField(fieldName = "Y")
    private double Y;
    /**
     * One of two independent dates; COMP_DATE below is a separate column, and nothing here orders
     * the two.
     */
    @AField(fieldName = "COLLE_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date COLLE_DATE; //采集日期
    /**
     * Primitive int, so an unset diameter reads 0.
     */
    @AField(fieldName = "DIAMETER")
    private int DIAMETER; //水表口径
    @AField(fieldName = "MANUFACTURER")
    private String MANUFACTURER; //生产厂家
    @AField(fieldName = "INSTALL_POSITION")
    private String INSTALL_POSITION;
    @AField(fieldName = "DISTINCT_NAME")
    private String DISTINCT_NAME;//营业分处
    @AField(fieldName = "ASSIGNER")
    private String ASSIGNER;
    @AField(fieldName = "REMARK")
    private String REMARK; //备注
    @AField(fieldName = "RECORD_PERSON")
    private String RECORD_PERSON;
    /**
     * Held as a String, so any status text is accepted.
     */
    @AField(fieldName = "STATUS")
    private String STATUS; //状态
    @AField(fieldName = "COMP_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date COMP_DATE; //比测日期


    public String getWORDERID() {
        return WORDERID;
    }

    public void setWORDERID(String WORDERID) {
        this.WORDERID = WORDERID;
    }

    public String getCOLLECT_ID() {
        return COLLECT_ID;
    }

    public void setCOLLECT_ID(String COLLECT_ID) {
        this.COLLECT_ID = COLLECT_ID;
    }

    public double getX() {
        return X;
    }

    /**
     * The lower-case parameter assigns to the upper-case field, so no this prefix is needed.
     */
    public void setX(double x) {
        X = x;
    }

    public double getY() {
        return Y;
    }

    public void setY(double y) {
        Y = y;
    }

    public String getACCOUNTID() {
        return ACCOUNTID;
    }

    public void setACCOUNTID(String ACCOUNTID) {
        this.ACCOUNTID = ACCOUNTID;
    }

    public String getMETERNUM() {
        return METERNUM;
    }

    public void setMETERNUM(String METERNUM) {
        this.METERNUM = METERNUM;
    }

    public int getDIAMETER() {
        return DIAMETER;
    }

    public void setDIAMETER(int DIAMETER) {
        this.DIAMETER = DIAMETER;
    }

    public String getMANUFACTURER() {
        return MANUFACTURER;
    }

    public void setMANUFACTURER(String MANUFACTURER) {
        this.MANUFACTURER = MANUFACTURER;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public Date getCOLLE_DATE() {
        return COLLE_DATE;
    }

    public void setCOLLE_DATE(Date COLLE_DATE) {
        this.COLLE_DATE = COLLE_DATE;
    }

    public String getRECORD_PERSON() {
        return RECORD_PERSON;
    }

    public void setRECORD_PERSON(String RECORD_PERSON) {
        this.RECORD_PERSON = RECORD_PERSON;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getDISTINCT_NAME() {
        return DISTINCT_NAME;
    }

    public void setDISTINCT_NAME(String DISTINCT_NAME) {
        this.DISTINCT_NAME = DISTINCT_NAME;
    }

    public String getINSTALL_POSITION() {
        return INSTALL_POSITION;
    }

    public void setINSTALL_POSITION(String INSTALL_POSITION) {
        this.INSTALL_POSITION = INSTALL_POSITION;
    }

    /**
     * Returns the stored Date itself, so callers that change it change this record.
     */
    public Date getCOMP_DATE() {
        return COMP_DATE;
    }

    public void setCOMP_DATE(Date COMP_DATE) {
        this.COMP_DATE = COMP_DATE;
    }

    public String getASSIGNER() {
        return ASSIGNER;
    }

    /**
     * Plain setter; like the other String setters it accepts null.
     */
    public void setASSIGNER(String ASSIGNER) {
        this.ASSIGNER = ASSIGNER;
    }
}
