/*
 * Holds one valve-replacement record as a plain bean. Its fields are mapped to columns of
 * T_VALVE_CHANGE through @ATable and @AField, and each field has one getter and one setter.
 * Nothing is checked or computed here, so the length and nullability attributes in the annotations
 * are the only limits stated for the data. Two fields, worderId and featId, are flagged id = true.
 * Both Date fields are declared DataType.DATE_STRING with the pattern yyyy-MM-dd HH:mm:ss, which
 * resolves to the second.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 更换阀门实体类
 */
@ATable(tableName = "T_VALVE_CHANGE")
public class RecordValveChangeInfo implements Serializable {
    /**
     * Together with featId, one of the only two fields flagged both id = true and canBeNull =
     * false, so a record is meant to carry both values.
     */
    @AField(fieldName = "WORDERID", canBeNull = false, id = true, length = 32)
    private String worderId; //工单号
    @AField(fieldName = "FEATID", canBeNull = false, id = true)
    private String featId;
    @AField(fieldName = "VALVE_ID",length = 32)
    private String valveId;  //阀门编号
    @AField(fieldName = "ADDRESS",length = 80)
    private String address;  //地址描述
    /**
     * The field name standrd differs from the STANDARD column it maps to, and the accessors keep
     * the field's spelling. Renaming the field or accessors does not touch the column name. As a
     * primitive int it reads 0 when never set.
     */
    @AField(fieldName = "STANDARD")
    private int standrd;  //标准
    @AField(fieldName = "VALVETYPE")
    private String valvetype;  //阀门类型
    @AField(fieldName = "INSTALL_METHOD",length =8)
    private String installMethod;  //安装方式
    /**
     * Uses the same seconds-level pattern as compDate, so both dates in this record keep the same
     * precision.
     */
    @AField(fieldName = "REPLACEDATE",dataType = DataType.DATE_STRING,form = "yyyy-MM-dd HH:mm:ss")
    private Date replaceDate;  //更换日期
    @AField(fieldName = "MANUFACTURE",length = 50)
    private String manufacture;  //生产厂家
    /**
     * Unlike address, remark and manufacture, this column declares no length.
     */
    @AField(fieldName = "REASON")
    private String reason;  //原因描述
    @AField(fieldName = "REMARK",length =100 )
    private String remark;  //备注
    @AField(fieldName = "COMP_DATE",dataType = DataType.DATE_STRING,form = "yyyy-MM-dd HH:mm:ss")
    private Date compDate;  //完成时间
    @AField(fieldName = "SUBUNIT")
    private String subunit;  //任务完成单位
    /**
     * The snake-case name carries into getRecord_person and setRecord_person, while the column is
     * RECORD_PERSON.
     */
    @AField(fieldName = "RECORD_PERSON")
    private String record_person;  //采集人


    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getFeatId() {
        return featId;
    }

    public void setFeatId(String featId) {
        this.featId = featId;
    }

    public String getValveId() {
        return valveId;
    }

    public void setValveId(String valveId) {
        this.valveId = valveId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStandrd() {
        return standrd;
    }

    public void setStandrd(int standrd) {
        this.standrd = standrd;
    }

    public String getValvetype() {
        return valvetype;
    }

    public void setValvetype(String valvetype) {
        this.valvetype = valvetype;
    }

    public String getInstallMethod() {
        return installMethod;
    }

    public void setInstallMethod(String installMethod) {
        this.installMethod = installMethod;
    }

    public Date getReplaceDate() {
        return replaceDate;
    }

    /**
     * The setter keeps the caller's Date reference rather than a copy. Mutating that Date later
     * changes this record's value too, and the same holds for setCompDate.
     */
    public void setReplaceDate(Date replaceDate) {
        this.replaceDate = replaceDate;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCompDate() {
        return compDate;
    }

    public void setCompDate(Date compDate) {
        this.compDate = compDate;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    public String getRecord_person() {
        return record_person;
    }

    /**
     * Stores the value as given; null or empty names are not rejected here.
     */
    public void setRecord_person(String record_person) {
        this.record_person = record_person;
    }
}
