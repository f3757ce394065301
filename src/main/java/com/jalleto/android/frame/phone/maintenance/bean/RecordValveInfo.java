/*
 * Holds one valve collection record as a plain bean mapped to T_VALVE_COLLECT, with one getter and
 * setter per field and no other logic. Unlike the work-order beans beside it, the only field
 * flagged id = true is valveId, so worderId and sysId are ordinary columns. Location is kept as
 * address text plus the primitive doubles x, y and depth, which read 0.0 when unset. Diameter and
 * standard are ints here, whereas RecordValveErrorInfo and RecordValveQbInfo keep diameter as a
 * String.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 阀门采集实体类
 */
@ATable(tableName = "T_VALVE_COLLECT")
public class RecordValveInfo implements Serializable {
    /**
     * Limited to 32 characters like worderId and valveId, but carries no id flag, and nothing in
     * this class fills it.
     */
    @AField(fieldName = "SYSID", length = 32)
    private String sysId;//系统编码(唯一值)
    @AField(fieldName = "WORDERID", length = 32)
    private String worderId; //工单号
    /**
     * The sole field flagged id = true and canBeNull = false. Two collections of the same valve
     * number therefore carry the same id value.
     */
    @AField(fieldName = "VALVE_ID", canBeNull = false, id = true, length = 32)
    private String valveId;  //阀门编号
    /**
     * A String with no length or nullability attribute, so any text is accepted here.
     */
    @AField(fieldName = "NODETYPE")
    private String nodeType;  //管线类型
    @AField(fieldName = "COLLE_DATE",dataType = DataType.DATE_STRING,form = "yyyy-MM-dd HH:mm:ss")
    private Date colleDate; //采集日期
    /**
     * Of the person and status fields in this class, only recordPerson declares a length (16).
     */
    @AField(fieldName = "RECORD_PERSON",length = 16)
    private String recordPerson;  //采集人员
    @AField(fieldName = "ADDRESS",length = 80)
    private String address;  //地址描述
    /**
     * A primitive double, so a record whose depth was never set reads 0.0.
     */
    @AField(fieldName = "DEPTH")
    private double depth;  //埋深
    /**
     * A primitive int, so an unset value reads 0.
     */
    @AField(fieldName = "STANDARD")
    private int standard; //管线标准
    @AField(fieldName = "X")
    private double x;
    @AField(fieldName = "Y")
    private double y;
    @AField(fieldName = "REMARK")
    private String remark;
    @AField(fieldName = "UP_STATUS")
    private String upStatus; //上报状态
    @AField(fieldName = "COMP_DATE",dataType = DataType.DATE_STRING,form = "yyyy-MM-dd HH:mm:ss")
    private Date compDate; //完成日期
    /**
     * Declared int, while the DIAMETER columns of RecordValveErrorInfo and RecordValveQbInfo are
     * Strings, so moving a value between these beans needs a conversion.
     */
    @AField(fieldName = "DIAMETER")
    private int diameter;  //管线管径
    @AField(fieldName = "VALVETYPE")
    private String valveType;  //阀门类型
    /**
     * A free String with no length or nullability attribute.
     */
    @AField(fieldName = "REGION")
    private String region;
    @AField(fieldName = "SUBUNIT")
    private String subunit;  //任务完成单位

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getValveId() {
        return valveId;
    }

    public void setValveId(String valveId) {
        this.valveId = valveId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public Date getColleDate() {
        return colleDate;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object also change this record;
     * the same holds for setCompDate.
     */
    public void setColleDate(Date colleDate) {
        this.colleDate = colleDate;
    }

    public String getRecordPerson() {
        return recordPerson;
    }

    public void setRecordPerson(String recordPerson) {
        this.recordPerson = recordPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDepth() {
        return depth;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public int getStandard() {
        return standard;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public double getX() {
        return x;
    }

    /**
     * The parameter x shadows the field, so this. is what makes the assignment reach the field;
     * setY works the same way.
     */
    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public Date getCompDate() {
        return compDate;
    }

    public void setCompDate(Date compDate) {
        this.compDate = compDate;
    }

    public int getDiameter() {
        return diameter;
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    public String getValveType() {
        return valveType;
    }

    public void setValveType(String valveType) {
        this.valveType = valveType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }
}
