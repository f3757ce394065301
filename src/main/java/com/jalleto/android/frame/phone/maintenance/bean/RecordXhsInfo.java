/*
 * Holds one collection record as a serializable bean that the annotations map to table
 * T_XHS_COLLECT, with colid as the non-null id. Its fields cover the work order, feature,
 * hydrantId, collection and completion dates, recorder, address, position, remark, status, subunit
 * and region. Methods only store and return these values, with no checks and no link between
 * fields, so each must be set on its own by the caller.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_XHS_COLLECT")
public class RecordXhsInfo implements Serializable {
    // 采集id
    @AField(fieldName = "COLID", id = true, canBeNull = false, length = 32)
    private String colid;
    // 工作单Id
    @AField(fieldName = "WORDERID", length = 32)
    private String worderId;
    // 空间数据id
    @AField(fieldName = "FEATID")
    private String featId;
    // 消火栓编号
    @AField(fieldName = "HYDRANTID", length = 32)
    private String hydrantId;

    // 采集时间
    @AField(fieldName = "COLLE_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date colle_date;
    // 填报人
    @AField(fieldName = "RECORD_PERSON", length = 16)
    private String record_person;
    // 地址
    @AField(fieldName = "ADDRESS", length = 80)
    private String address;
    // 是否达到标准
    @AField(fieldName = "STANDARD")
    private int standard;
    // x
    @AField(fieldName = "X")
    private double x;
    // y
    @AField(fieldName = "Y")
    private double y;
    // 采集信息的备注
    @AField(fieldName = "REMARK")
    private String remark;
    // 审核是否通过 待定（已解决）||通过 已解决 ||不通过 待定
    @AField(fieldName = "UP_STATUS")
    private String up_status;
    // 完成工单时间
    @AField(fieldName = "COMP_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date comp_date;
    // 分区
    @AField(fieldName = "SUBUNIT")
    private String subunit;
    /**
     * REGION is stored as its own column next to SUBUNIT; the two are set independently.
     */
    @AField(fieldName = "REGION")
    private String region;


    public String getColid() {
        return colid;
    }

    public void setColid(String colid) {
        this.colid = colid;
    }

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

    /**
     * hydrantId allows 32 characters here, while the correction record's hydrantid column is
     * declared with length 20.
     */
    public String getHydrantId() {
        return hydrantId;
    }

    public void setHydrantId(String hydrantId) {
        this.hydrantId = hydrantId;
    }

    /**
     * Both date getters hand back the stored Date itself, so callers that modify it also modify
     * the record. The pattern yyyy-MM-dd HH:mm carries no seconds.
     */
    public Date getColle_date() {
        return colle_date;
    }

    public void setColle_date(Date colle_date) {
        this.colle_date = colle_date;
    }

    public String getRecord_person() {
        return record_person;
    }

    public void setRecord_person(String record_person) {
        this.record_person = record_person;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * standard is a primitive int, so an unset record reads 0; what each number means is not fixed
     * in this class.
     */
    public int getStandard() {
        return standard;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    /**
     * x and y default to 0.0 when unset, so 0.0 cannot signal a missing position.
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * up_status is a plain string. The values listed on the field are not enforced, so any text,
     * including null, is accepted.
     */
    public String getUp_status() {
        return up_status;
    }

    public void setUp_status(String up_status) {
        this.up_status = up_status;
    }

    public Date getComp_date() {
        return comp_date;
    }

    public void setComp_date(Date comp_date) {
        this.comp_date = comp_date;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
