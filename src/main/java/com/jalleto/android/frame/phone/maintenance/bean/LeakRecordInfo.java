/*
 * Holds one leak record, with each field tied to a column of table T_LEAKAGE_RECORD through AField
 * and ATable annotations and a plain getter and setter for each. leakId is the only field marked
 * as id and as not null. Lengths are declared only for leakId, featid, worderId, location, remark
 * and coordinate. Diameter, pressure and leakage are primitives, so an unset value reads as 0, not
 * null. repDate is the only date and is declared as a string with the pattern yyyy-MM-dd HH:mm:ss.
 * Yes/no style fields such as is_repaie and is_acc are plain Strings, so nothing here limits their
 * values.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_LEAKAGE_RECORD")
public class LeakRecordInfo implements Serializable {
    /**
     * Key of the row: the annotation declares it as the id, not null, at most 32 characters.
     */
    @AField(canBeNull = false, fieldName = "LEAK_ID", id = true, length = 32)
    private String leakId;  //漏点ID
    @AField(fieldName = "FEATID", length = 32)
    private String featid;  //关联管线要素ID
    @AField(fieldName = "WORDERID", length = 32)
    private String worderId;  //工单
    /**
     * A primitive int, so an unset diameter defaults to 0 and cannot be told apart from a real 0.
     */
    @AField(fieldName = "DIAMETER")
    private int deameter; //漏点所在管线口径
    @AField(fieldName = "MATERIAL")
    private String meterial; //管材
    /**
     * Like actLeakage below, a primitive double that reads 0.0 when never set.
     */
    @AField(fieldName = "PRESSURE")
    private double pressure; //管内压力
    @AField(fieldName = "LOCATION", length = 100)
    private String location; //漏点位置
    @AField(fieldName = "ACT_LEAKAGE")
    private double actLeakage; //渗漏量
    /**
     * The annotation declares this Date as stored text in the pattern yyyy-MM-dd HH:mm:ss, so
     * precision is to the second.
     */
    @AField(fieldName = "REP_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date repDate; //上报时间
    @AField(fieldName = "REMARK", length = 200)
    private String remark; //备注
    @AField(fieldName = "COORDINATE", length = 100)
    private String coordinate; //坐标
    @AField(fieldName = "SUBUNIT")
    private String subunit;   //管辖单位
    @AField(fieldName = "LEAK_TYPE")
    private String leak_type; //漏点类型
    @AField(fieldName = "TASK_SOURCE")
    private String task_source; //任务来源
    @AField(fieldName = "TEL")
    private String tel;
    @AField(fieldName = "LEAK_NUB")
    private String leak_nub;  //漏点编号
    @AField(fieldName = "IS_REPAIE")
    private String is_repaie; //是否维修
    @AField(fieldName = "IS_ACC")
    private String is_acc;    //是否事故
    @AField(fieldName = "RECORD_PERSON")
    private String record_person; //录入人
    /**
     * A separate column from WORDERID above; the two work order ids are held independently and
     * nothing here keeps them in step.
     */
    @AField(fieldName = "WORDERID_REL")
    private String worderid_rel; //关联工单


    /**
     * Getters and setters read and write the fields directly with no checks, so null and empty
     * Strings pass through as given.
     */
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

    /**
     * Returns the stored Date object itself, so changing it changes this record's value.
     */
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

    /**
     * No check ties this value to worderId.
     */
    public void setWorderid_rel(String worderid_rel) {
        this.worderid_rel = worderid_rel;
    }
}
