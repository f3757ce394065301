/*
 * Holds one row of table T_METER_ERROR, with each field tied to a column through AField
 * annotations and a plain getter and setter for each. METER_ERRORID is the only field marked as id
 * and as not null. COMP_DATE and INPUT_TIME are Dates declared as strings in the pattern
 * yyyy-MM-dd HH:mm:ss. DIAMETER, X and Y are primitives, so unset values read as 0. Field names
 * match column names in upper case, so the getters and setters keep those names after get or set.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_METER_ERROR")
public class RecordMeterErrorInfo implements Serializable {
    @AField(fieldName = "FEATID")
    private String FEATID; //设备ID
    @AField(fieldName = "WORDERID")
    private String WORDERID;
    /**
     * The row key; no length is declared here, unlike the leak record ids.
     */
    @AField(canBeNull = false, fieldName = "METER_ERRORID", id = true)
    private String METER_ERRORID; //误差ID
    @AField(fieldName = "ACCOUNTID")
    private String ACCOUNTID; //客户编号
    @AField(fieldName = "METERNUM")
    private String METERNUM; //水表编号
    /**
     * Like INPUT_TIME, the annotation declares this Date as text with second precision.
     */
    @AField(fieldName = "COMP_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date COMP_DATE; //比测日期
    /**
     * Primitive int; an unset diameter reads 0.
     */
    @AField(fieldName = "DIAMETER")
    private int DIAMETER;
    @AField(fieldName = "MANUFACTURER")
    private String MANUFACTURER;
    @AField(fieldName = "DISTINCT_NAME")
    private String DISTINCT_NAME; //营业分处
    @AField(fieldName = "INSTALL_POSITION")
    private String INSTALL_POSITION;  //安装位置
    @AField(fieldName = "INPUT_PERSON")
    private String INPUT_PERSON;
    @AField(fieldName = "INPUT_TIME", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date INPUT_TIME;
    /**
     * Held as a String, so any status text is accepted.
     */
    @AField(fieldName = "UPDATE_STATUS")
    private String UPDATE_STATUS;
    /**
     * X and Y are plain doubles with no range check; a record whose coordinates were never set
     * sits at 0, 0.
     */
    @AField(fieldName = "X")
    private double X;
    @AField(fieldName = "Y")
    private double Y;


    public String getFEATID() {
        return FEATID;
    }

    public void setFEATID(String FEATID) {
        this.FEATID = FEATID;
    }

    public String getWORDERID() {
        return WORDERID;
    }

    public void setWORDERID(String WORDERID) {
        this.WORDERID = WORDERID;
    }

    public String getMETER_ERRORID() {
        return METER_ERRORID;
    }

    public void setMETER_ERRORID(String METER_ERRORID) {
        this.METER_ERRORID = METER_ERRORID;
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

    public String getINPUT_PERSON() {
        return INPUT_PERSON;
    }

    public void setINPUT_PERSON(String INPUT_PERSON) {
        this.INPUT_PERSON = INPUT_PERSON;
    }

    public Date getINPUT_TIME() {
        return INPUT_TIME;
    }

    public void setINPUT_TIME(Date INPUT_TIME) {
        this.INPUT_TIME = INPUT_TIME;
    }

    public String getUPDATE_STATUS() {
        return UPDATE_STATUS;
    }

    public void setUPDATE_STATUS(String UPDATE_STATUS) {
        this.UPDATE_STATUS = UPDATE_STATUS;
    }

    public double getX() {
        return X;
    }

    /**
     * The parameter is lower case while the field is upper case, so the assignment needs no this
     * prefix.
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

    /**
     * Declared after the other accessors, but it is a plain getter like the rest.
     */
    public Date getCOMP_DATE() {
        return COMP_DATE;
    }

    public void setCOMP_DATE(Date COMP_DATE) {
        this.COMP_DATE = COMP_DATE;
    }
}
