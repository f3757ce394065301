/*
 * Maps one reported leak to a row of table T_LEAKAGE_RECORD, with a getter and setter per column.
 * LEAK_ID is the key and may not be null. WORDERID ties the record to the LeakPlan whose key has
 * the same value. The report time is declared as text with the pattern yyyy-MM-dd HH:mm:ss;
 * LeakRecordAdapter shows it together with the location. Numeric columns use primitive fields, so
 * an unset diameter, pressure or measured leakage reads as zero rather than as missing.
 */
package com.jalleto.android.frame.phone.leakage.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_LEAKAGE_RECORD")
public class LeakRecordInfo implements Serializable {
    /**
     * Declared non-null with length 32, so an id must be set before the record is saved and must
     * fit in 32 characters.
     */
    @AField(fieldName = "LEAK_ID", canBeNull = false, length = 32, id = true)
    private String leakId;//漏点id
    @AField(fieldName = "FEATID", length = 32)
    private String featid;//定位管点
    /**
     * The column is DIAMETER but the field and its accessors are spelled deameter; being an int,
     * it holds no fractional diameter, and it defaults to 0 when never set.
     */
    @AField(fieldName = "DIAMETER")
    private int deameter;//管径
    /**
     * The column is MATERIAL while the field and accessors use the spelling meterial.
     */
    @AField(fieldName = "MATERIAL")
    private String meterial;//材质
    /**
     * A primitive double, so a pressure of 0.0 cannot be told apart from one that was never
     * recorded.
     */
    @AField(fieldName = "PRESSURE")
    private double pressure;//管网压力
    @AField(fieldName = "LOCATION", length = 100)
    private String location;//泄漏地点
    /**
     * Defaults to 0.0 when unset, the same as pressure.
     */
    @AField(fieldName = "ACT_LEAKAGE")
    private double actLeakage;//实测漏量
    /**
     * Stored as text with seconds, unlike the minute-precision dates on LeakPlan.
     */
    @AField(dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss", fieldName = "REP_DATE")
    private Date repDate;//上报时间
    @AField(fieldName = "REMARK", length = 200)
    private String remark;//备注
    /**
     * Kept as one string of up to 100 characters; nothing here splits or checks it.
     */
    @AField(fieldName = "COORDINATE", length = 100)
    private String coordinate;//坐标
    @AField(fieldName = "SUBUNIT")
    private String subunit;//所属分公司
    @AField(fieldName = "TASK_SOURCE")
    private String task_source;
    @AField(fieldName = "LEAK_TYPE")
    private String leak_type;
    @AField(fieldName = "TEL")
    private String tel;
    @AField(fieldName = "LEAK_NUB")
    private String leak_nub;
    /**
     * Column name IS_REPAIE; this and IS_ACC are strings rather than booleans, so they hold
     * whatever values callers write.
     */
    @AField(fieldName = "IS_REPAIE")
    private String is_repaie;
    @AField(fieldName = "IS_ACC")
    private String is_acc;
    @AField(fieldName = "RECORD_PERSON")
    private String record_person;
    /**
     * Not a key here; it matches the WORDERID key of LeakPlan and is limited to 32 characters.
     */
    @AField(fieldName = "WORDERID", length = 32)
    private String worderId;
    /**
     * The same column name as on LeakPlan, so a record can carry its plan's related work order
     * value.
     */
    @AField(fieldName = "WORDERID_REL")
    private String worderid_rel;

    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getLeakId() {
        return leakId;
    }

    public void setLeakId(String leakId) {
        this.leakId = leakId;
    }

    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }

    public int getDeameter() {
        return deameter;
    }

    public void setDeameter(int deameter) {
        this.deameter = deameter;
    }

    public String getMeterial() {
        return meterial;
    }

    public void setMeterial(String meterial) {
        this.meterial = meterial;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getActLeakage() {
        return actLeakage;
    }

    public void setActLeakage(double actLeakage) {
        this.actLeakage = actLeakage;
    }

    public Date getRepDate() {
        return repDate;
    }

    public void setRepDate(Date repDate) {
        this.repDate = repDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    public String getLeak_type() {
        return leak_type;
    }

    public void setLeak_type(String leak_type) {
        this.leak_type = leak_type;
    }

    public String getTask_source() {
        return task_source;
    }

    public void setTask_source(String task_source) {
        this.task_source = task_source;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLeak_nub() {
        return leak_nub;
    }

    public void setLeak_nub(String leak_nub) {
        this.leak_nub = leak_nub;
    }

    public String getIs_repaie() {
        return is_repaie;
    }

    public void setIs_repaie(String is_repaie) {
        this.is_repaie = is_repaie;
    }

    public String getIs_acc() {
        return is_acc;
    }

    public void setIs_acc(String is_acc) {
        this.is_acc = is_acc;
    }

    public String getRecord_person() {
        return record_person;
    }

    public void setRecord_person(String record_person) {
        this.record_person = record_person;
    }

    public String getWorderid_rel() {
        return worderid_rel;
    }

    public void setWorderid_rel(String worderid_rel) {
        this.worderid_rel = worderid_rel;
    }
}
