/*
 * Holds one record of T_VALVE_WH as a plain bean, with one getter and setter per field and no
 * other logic. worderId and featId are the two fields flagged id = true and canBeNull = false. The
 * accessors are declared in a different order from the fields, which has no effect on behaviour.
 * Its valve-type column is VALVE_TYPE, while the other valve tables here use VALVETYPE.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 阀门完好实体类
 */
@ATable(tableName = "T_VALVE_WH")
public class RecordValveWhInfo implements Serializable {
    @AField(fieldName = "WORDERID",canBeNull = false,id = true,length = 32)
    private String worderId; //工单号
    @AField(fieldName = "FEATID",canBeNull = false,id = true)
    private String featId;  //要素id
    /**
     * Unlike the VALVE_ID columns of the other valve beans, no length is declared here.
     */
    @AField(fieldName = "VALVE_ID")
    private String valve_id;  //阀门编号
    @AField(fieldName = "ADDRESS",length = 80)
    private String address;  //地址描述
    /**
     * A primitive int, so an unset standard reads 0.
     */
    @AField(fieldName = "STANDARD")
    private int standard;  //标准
    /**
     * The column name has an underscore (VALVE_TYPE), while the other valve beans map their valve
     * type to VALVETYPE. Code that reads this column across tables must use both names.
     */
    @AField(fieldName = "VALVE_TYPE")
    private String valve_type;  //阀门类型
    /**
     * A plain String; no allowed values are fixed in this class.
     */
    @AField(fieldName = "OPE")
    private String ope;  //开闭阀
    /**
     * Seconds-level pattern, the same as compDate in the other valve beans.
     */
    @AField(fieldName = "COMP_DATE",dataType = DataType.DATE_STRING,form = "yyyy-MM-dd HH:mm:ss")
    private Date comp_date;  //日期
    @AField(fieldName = "REMARK")
    private String remark;  //备注
    @AField(fieldName = "SUBUNIT")
    private String subunit;  //所属单位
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValve_type() {
        return valve_type;
    }

    public void setValve_type(String valve_type) {
        this.valve_type = valve_type;
    }

    public String getValve_id() {
        return valve_id;
    }

    public void setValve_id(String valve_id) {
        this.valve_id = valve_id;
    }

    public int getStandard() {
        return standard;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public String getOpe() {
        return ope;
    }

    public void setOpe(String ope) {
        this.ope = ope;
    }

    public Date getComp_date() {
        return comp_date;
    }

    /**
     * Keeps the caller's Date reference, so changes made to that object afterwards show through
     * getComp_date.
     */
    public void setComp_date(Date comp_date) {
        this.comp_date = comp_date;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRecord_person() {
        return record_person;
    }

    /**
     * Stores the value as given; null is not rejected here.
     */
    public void setRecord_person(String record_person) {
        this.record_person = record_person;
    }
}
