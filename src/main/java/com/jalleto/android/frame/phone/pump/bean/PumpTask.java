/*
 * Holds one row of table T_PUMP_PLAN, keyed by WORDERID, with its name, plan type, sub-unit,
 * maker, assigner, related work order id, remark and three timestamps. PumpRequest.queryTask
 * returns a page of these, and queryTaskDetail keeps the first match for one work order. The three
 * dates are declared as text in the pattern yyyy-MM-dd HH:mm.
 */
package com.jalleto.android.frame.phone.pump.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_PUMP_PLAN")
public class PumpTask implements Serializable {

    /**
     * The only field marked id; queryTaskDetail selects the plan by it.
     */
    @AField(fieldName = "WORDERID", id = true)
    private String worderId;
    @AField(fieldName = "NAME")
    private String name;
    @AField(fieldName = "PLAN_TYPE")
    private String plan_type;
    @AField(fieldName = "SUBUNIT")
    private String subunit;
    @AField(fieldName = "MAKER")
    private String maker;
    /**
     * That pattern has no seconds, so a time such as 14:05:37 is written as 14:05. queryTask
     * filters and sorts on this column.
     */
    @AField(dataType = DataType.DATE_STRING, fieldName = "PLAN_DATE", form = "yyyy-MM-dd HH:mm")
    private Date plan_date;
    @AField(dataType = DataType.DATE_STRING, fieldName = "END_DATE", form = "yyyy-MM-dd HH:mm")
    private Date end_date;
    /**
     * The column is named STAR_DATE while the field is start_date; SQL must use STAR_DATE.
     */
    @AField(dataType = DataType.DATE_STRING, fieldName = "STAR_DATE", form = "yyyy-MM-dd HH:mm")
    private Date start_date;
    /**
     * queryTask compares ASSIGNER, not MAKER, with its maker argument.
     */
    @AField(fieldName = "ASSIGNER")
    private String assigner;
    /**
     * WORDERID_REL is kept as plain text; nothing in this class ties it to another plan.
     */
    @AField(fieldName = "WORDERID_REL")
    private String worderid_rel;
    @AField(fieldName = "REMARK")
    private String remark;


    /**
     * The only constructor, so every field starts null until set.
     */
    public PumpTask() {
    }

    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public Date getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(Date plan_date) {
        this.plan_date = plan_date;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public String getAssigner() {
        return assigner;
    }

    public void setAssigner(String assigner) {
        this.assigner = assigner;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWorderid_rel() {
        return worderid_rel;
    }

    public void setWorderid_rel(String worderid_rel) {
        this.worderid_rel = worderid_rel;
    }
}
