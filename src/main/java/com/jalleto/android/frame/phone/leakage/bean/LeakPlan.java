/*
 * Maps one leak inspection plan to a row of table T_LEAKAGE_PLAN through the ATable and AField
 * annotations, with a getter and setter per column. WORDERID is the key column. Other code links
 * to a plan through that value; LeakSignAdapter, for example, passes it to the sign status query.
 * The three dates are declared as text columns with the pattern yyyy-MM-dd HH:mm, so they carry
 * minutes but no seconds. Implementing Serializable lets a plan travel inside LeakPlanDetail,
 * which is Serializable too.
 */
package com.jalleto.android.frame.phone.leakage.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_LEAKAGE_PLAN")
public class LeakPlan implements Serializable {

    /**
     * id = true marks this as the key column, so each plan row is found and replaced through this
     * value.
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
     * Declared as a text column with pattern yyyy-MM-dd HH:mm; LeakPlanAdapter shows only the date
     * part of this value.
     */
    @AField(fieldName = "PLAN_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date plan_date;
    @AField(fieldName = "END_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date end_date;
    /**
     * The column is named STAR_DATE while the field is start_date; hand-written queries must use
     * the column name.
     */
    @AField(fieldName = "STAR_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date start_date;
    @AField(fieldName = "ASSIGNER")
    private String assigner;
    @AField(fieldName = "REMARK")
    private String remark;
    /**
     * LeakRecordInfo declares the same WORDERID_REL column, so both tables can carry the same
     * related work order value.
     */
    @AField(fieldName = "WORDERID_REL")
    private String worderid_rel;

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
