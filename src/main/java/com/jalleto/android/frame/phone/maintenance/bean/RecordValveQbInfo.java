/*
 * Holds one record of T_VALVE_QB as a plain bean, with one getter and setter per field and no
 * other logic. As in RecordValveChangeInfo, worderId and featId are the two fields flagged id =
 * true and canBeNull = false. Reason, person and remark declare lengths of 30, 20 and 100. Nothing
 * here checks those lengths.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 阀门清堵实体类
 */
@ATable(tableName = "T_VALVE_QB")
public class RecordValveQbInfo implements Serializable {
    @AField(fieldName = "WORDERID", canBeNull = false, id = true, length = 32)
    private String worderId; //工单号
    @AField(fieldName = "FEATID", canBeNull = false, id = true)
    private String featId;  //要素id
    @AField(fieldName = "VALVE_ID", length = 32)
    private String valveId;   //阀门编号
    /**
     * Capped at 30 characters by its annotation, far shorter than remark's 100. This class neither
     * truncates nor checks the value.
     */
    @AField(fieldName = "REASON", length = 30)
    private String reason;  //缘由
    /**
     * The only date in this record, using the seconds-level pattern shared with the valve beans.
     */
    @AField(fieldName = "COMP_DATE",dataType = DataType.DATE_STRING,form = "yyyy-MM-dd HH:mm:ss")
    private Date compDate;  //日期
    /**
     * Length 20; the person who did the work is stored as plain text, not as an id.
     */
    @AField(fieldName = "OPE_PERSON", length = 20)
    private String opePerson;  //人员
    @AField(fieldName = "REMARK", length = 100)
    private String remark;  //备注
    @AField(fieldName = "VALVETYPE")
    private String valvetype;  //阀门类型
    /**
     * Kept as a String here, unlike the int diameter of RecordValveInfo.
     */
    @AField(fieldName = "DIAMETER")
    private String diameter;  //口径
    @AField(fieldName = "SUBUNIT")
    private String subunit;  //任务完成单位
    /**
     * The field qb_statutus maps to the column QB_STATE, and its accessors getQb_statutus and
     * setQb_statutus follow the field spelling. Searching for the column name will not find the
     * accessors.
     */
    @AField(fieldName = "QB_STATE")
    private String qb_statutus;  //清堵状态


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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Date getCompDate() {
        return compDate;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setCompDate(Date compDate) {
        this.compDate = compDate;
    }

    public String getOpePerson() {
        return opePerson;
    }

    public void setOpePerson(String opePerson) {
        this.opePerson = opePerson;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValvetype() {
        return valvetype;
    }

    public void setValvetype(String valvetype) {
        this.valvetype = valvetype;
    }

    public String getDiameter() {
        return diameter;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    public String getQb_statutus() {
        return qb_statutus;
    }

    /**
     * Accepts any String, null included; no set of status values is defined in this class.
     */
    public void setQb_statutus(String qb_statutus) {
        this.qb_statutus = qb_statutus;
    }
}
