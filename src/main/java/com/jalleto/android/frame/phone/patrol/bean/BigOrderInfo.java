/*
 * Holds one patrol work order as a plain data object: sixteen private fields, each with a getter
 * and setter, plus an empty constructor and an all-fields constructor. The class carries ATable
 * naming T_ORDER, and every field carries an AField naming its column. WORDERID is flagged as the
 * id and as not nullable, and the three Date fields are marked DATE_STRING with the pattern
 * yyyy-MM-dd HH:mm:ss. The class has no logic, so every value is stored and returned exactly as
 * given. PatrolDetailInfo and PatrolSignListInfo keep references to instances of it.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述：巡查任务
 */

@ATable(tableName = "T_ORDER")
public class BigOrderInfo implements Serializable {

    /**
     * 巡查工单id
     */
    @AField(fieldName = "WORDERID", canBeNull = false, id = true)
    private String worderId;
    /**
     * 设备编号
     * 直接调 getWorderid_rel 进行取值
     */
    @AField(fieldName = "WORDERID_REL")
    private String worderid_rel;
    /**
     * 巡查来源
     */
    @AField(fieldName = "SOURCE", length = 8)
    private String source;
    /**
     * 巡查名称
     */
    @AField(fieldName = "NAME", length = 20)
    private String name;

    /**
     * memGroup maps to MEMGROUP with a declared length of 10; only the id, WORDERID_REL and the
     * three date fields declare no length.
     */
    @AField(fieldName = "MEMGROUP", length = 10)
    private String memGroup;
    /**
     * 计划单位
     */
    @AField(fieldName = "SUBUNIT", length = 10)
    private String subUnit;
    /**
     * 制订人
     */
    @AField(fieldName = "MAKER", length = 30)
    private String maker;
    /**
     * 计划日期
     */
    @AField(fieldName = "PLAN_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
    private Date plan_date;
    /**
     * 工单创建时间
     */
    @AField(fieldName = "STAR_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
    private Date star_date;
    /**
     * 工单结束时间
     */
    @AField(fieldName = "END_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
    private Date end_date;
    /**
     * 工单类型（巡查工单）（固定类型）
     */
    @AField(fieldName = "WORDER_TYPE", length = 8)
    private String worder_type;
    /**
     * 计划类型（固定类型）
     */
    @AField(fieldName = "PLAN_TYPE", length = 8)
    private String plan_type;
    /**
     * 紧急程度
     */
    @AField(fieldName = "EMERLEVEL", length = 8)
    private String emerLevel;
    /**
     * 派单人
     */
    @AField(fieldName = "ASSIGNER", length = 30)
    private String assigner;
    /**
     * 状态
     */
    @AField(fieldName = "CURSTATUS", length = 8)
    private String curStatus;
    /**
     * 备注
     */
    @AField(fieldName = "REMARK", length = 100)
    private String remark;

    /**
     * Leaves every field null, so each value must be filled through the setters before use,
     * including WORDERID, which the annotation declares not nullable.
     */
    public BigOrderInfo() {
    }

    /**
     * Takes all sixteen values in field order, and thirteen of them are Strings. Swapping two of
     * those arguments, for example source and name, still compiles and silently stores each value
     * in the other's field.
     */
    public BigOrderInfo(String worderId, String worderid_rel, String source, String name, String memGroup, String subUnit, String maker, Date plan_date, Date star_date, Date end_date, String worder_type, String plan_type, String emerLevel, String assigner, String curStatus, String remark) {
        this.worderId = worderId;
        this.worderid_rel = worderid_rel;
        this.source = source;
        this.name = name;
        this.memGroup = memGroup;
        this.subUnit = subUnit;
        this.maker = maker;
        // The Date arguments are stored by reference, not copied, so changing a passed Date later
        // also changes this order's plan, start or end time.
        this.plan_date = plan_date;
        this.star_date = star_date;
        this.end_date = end_date;
        this.worder_type = worder_type;
        this.plan_type = plan_type;
        this.emerLevel = emerLevel;
        this.assigner = assigner;
        this.curStatus = curStatus;
        this.remark = remark;
    }

    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getWorderid_rel() {
        return worderid_rel;
    }

    public void setWorderid_rel(String worderid_rel) {
        this.worderid_rel = worderid_rel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemGroup() {
        return memGroup;
    }

    public void setMemGroup(String memGroup) {
        this.memGroup = memGroup;
    }

    public String getSubUnit() {
        return subUnit;
    }

    public void setSubUnit(String subUnit) {
        this.subUnit = subUnit;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    /**
     * Returns the stored Date itself, as do getStar_date and getEnd_date, so a caller that mutates
     * it, for example with setTime, alters this order too.
     */
    public Date getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(Date plan_date) {
        this.plan_date = plan_date;
    }

    public Date getStar_date() {
        return star_date;
    }

    public void setStar_date(Date star_date) {
        this.star_date = star_date;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public String getWorder_type() {
        return worder_type;
    }

    public void setWorder_type(String worder_type) {
        this.worder_type = worder_type;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }

    public String getEmerLevel() {
        return emerLevel;
    }

    public void setEmerLevel(String emerLevel) {
        this.emerLevel = emerLevel;
    }

    public String getAssigner() {
        return assigner;
    }

    public void setAssigner(String assigner) {
        this.assigner = assigner;
    }

    /**
     * Status, type and urgency are plain Strings with no check on their values, so any text,
     * including null, passes through unchanged.
     */
    public String getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
