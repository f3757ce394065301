/*
 * Holds one leak record for table T_LEAKAGE_REC: each private field carries an AField annotation
 * naming its column, and the getters and setters read and write the fields with no checks or
 * conversion. The record points to a work order through worderId, to a parent order through
 * worderid_rel, and to a pipe through featid. The two Date fields are declared as text columns,
 * one with a day-only pattern and one with a pattern down to the second.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * Binds the class to T_LEAKAGE_REC; rows reach their T_REPAIR work order only through the WORDERID
 * value, since no annotation here declares a link between the tables.
 */
@ATable(tableName = "T_LEAKAGE_REC")
public class RepairHFJl implements Serializable {

    /**
     * Key column, declared non-null and at most 32 characters; nothing in this class creates the
     * value, so callers supply it through setLeak_id.
     */
    @AField(fieldName = "LEAK_ID", length = 32, canBeNull = false, id = true)
    private String leak_id;  //堵漏情况记录ID
    /**
     * Same 32-character width as the key; holds the WORDERID of a RepairInfo row, whose own key
     * declares no length.
     */
    @AField(fieldName = "WORDERID", length = 32)
    private String worderId;  //工单id（T_REPAIR表worderid）
    /**
     * Declares no length, unlike worderId above it.
     */
    @AField(fieldName = "WORDERID_REL")
    private String worderid_rel; //父工单
    @AField(fieldName = "FEATID", length = 32)
    private String featid;   //管线featureId
    /**
     * A primitive int, so it reads 0 when never set and a missing diameter looks the same as 0;
     * the getter doc gives the unit as mm.
     */
    @AField(fieldName = "DIAMETER")
    private int diameter;  //管径
    /**
     * Primitive double that reads 0.0 until set; the code fixes no unit for it.
     */
    @AField(fieldName = "PRESSURE")
    private double pressure; //管道压力
    @AField(fieldName = "MATERIAL")
    private String material; //材质
    @AField(fieldName = "LOCATION", length = 100)
    private String location; //具体位置描述
    /**
     * Kept as one text value of up to 100 characters; nothing here splits it into numbers.
     */
    @AField(fieldName = "COORDINATE", length = 100)
    private String coordinate; //坐标
    @AField(fieldName = "REMARK", length = 200)
    private String remark; //描述
    /**
     * A primitive double like pressure, so an unreported rate and a rate of 0.0 cannot be told
     * apart.
     */
    @AField(fieldName = "ACT_LEAKAGE")
    private double act_leakage; //活动漏损量(L/S)
    /**
     * A String flag; the setter takes any text, not only the two values the getter doc lists.
     */
    @AField(fieldName = "IS_REPAIE")
    private String is_repaie;  //是否修复
    /**
     * Day-only pattern yyyy-MM-dd, so the column text keeps no time of day, unlike rep_date below.
     */
    @AField(fieldName = "REPAIE_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd")
    private Date repaie_date;  //修复日期
    @AField(fieldName = "RECORD_PERSON")
    private String record_person;  //记录人

    @AField(fieldName = "SUBUNIT")
    private String subunit;  //养护级别（班组编号）
    @AField(fieldName = "LEAK_TYPE")
    private String leak_type;  //漏损点类型
    @AField(fieldName = "TASK_SOURCE")
    private String task_source;  //任务来源
    @AField(fieldName = "TEL")
    private String tel; //联系电话
    /**
     * A count held as a String: it is stored and returned as text, so any arithmetic needs a parse
     * first.
     */
    @AField(fieldName = "LEAK_NUB")
    private String leak_nub;  //漏损点数量
    /**
     * Pattern yyyy-MM-dd HH:mm:ss keeps the time down to the second.
     */
    @AField(fieldName = "REP_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date rep_date; //记录时间
    /**
     * Another String flag; no set of allowed values is enforced by the setter.
     */
    @AField(fieldName = "IS_ACC")
    private String is_acc; //是否三级管网


    /**
     * @return 工单id
     */
    public String getWorderId() {
        return worderId;
    }

    /**
     * @param worderId 工单id
     */
    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getLeak_id() {
        return leak_id;
    }

    public void setLeak_id(String leak_id) {
        this.leak_id = leak_id;
    }

    /**
     * @return 源featId
     */
    public String getFeatid() {
        return featid;
    }

    /**
     * @param featid 源featId
     */
    public void setFeatid(String featid) {
        this.featid = featid;
    }

    /**
     * @return 源管径(mm)
     */
    public int getDiameter() {
        return diameter;
    }

    /**
     * @param diameter 源管径(mm)
     */
    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    /**
     * @return 材质
     */
    public String getMaterial() {
        return material;
    }

    /**
     * @param material 材质
     */
    public void setMaterial(String material) {
        this.material = material;
    }

    /**
     * @return 管道压力
     */
    public double getPressure() {
        return pressure;
    }

    /**
     * @param pressure 管道压力
     */
    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    /**
     * @return 漏损位置
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location 漏损位置
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return 活动漏损量
     */
    public double getAct_leakage() {
        return act_leakage;
    }

    /**
     * @param act_leakage 活动漏损量
     */
    public void setAct_leakage(double act_leakage) {
        this.act_leakage = act_leakage;
    }

    /**
     * @return 记录时间
     */
    public Date getRep_date() {
        return rep_date;
    }

    /**
     * @param rep_date 记录时间
     */
    public void setRep_date(Date rep_date) {
        // Keeps the caller's Date object itself, so later changes to that object also change this
        // record.
        this.rep_date = rep_date;
    }

    /**
     * @return 修复时间
     */
    public Date getRepaie_date() {
        // Returns the held Date object, not a copy; changing it changes the record.
        return repaie_date;
    }

    /**
     * @param repaie_date 修复时间
     */
    public void setRepaie_date(Date repaie_date) {
        this.repaie_date = repaie_date;
    }

    /**
     * @return 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return 漏损点位用户耦合坐标
     */
    public String getCoordinate() {
        return coordinate;
    }

    /**
     * @param coordinate 漏损点位用户耦合坐标
     */
    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * @return 养护级别（班组编号）
     */
    public String getSubunit() {
        return subunit;
    }


    /**
     * @param subunit 养护级别（班组编号）
     */
    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    /**
     * @return 漏损点类型
     */
    public String getLeak_type() {
        return leak_type;
    }

    /**
     * @param leak_type 漏损点类型
     */
    public void setLeak_type(String leak_type) {
        this.leak_type = leak_type;
    }

    /**
     * @return 任务来源
     */
    public String getTask_source() {
        return task_source;
    }

    /**
     * @param task_source 任务来源
     */
    public void setTask_source(String task_source) {
        this.task_source = task_source;
    }

    /**
     * @return 联系电话
     */
    public String getTel() {
        return tel;
    }

    /**
     * @param tel 联系电话
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * @return 漏损点数量
     */
    public String getLeak_nub() {
        return leak_nub;
    }

    /**
     * @param leak_nub 漏损点数量
     */
    public void setLeak_nub(String leak_nub) {
        // No check that the text is a number.
        this.leak_nub = leak_nub;
    }

    /**
     * @return 是否修复【1是0否】
     */
    public String getIs_repaie() {
        return is_repaie;
    }

    /**
     * @param is_repaie 是否修复【1是0否】
     */
    public void setIs_repaie(String is_repaie) {
        // Setting the flag does not touch repaie_date; keeping the two in step is up to the
        // caller.
        this.is_repaie = is_repaie;
    }

    /**
     * @return 是否三级管网
     */

    public String getIs_acc() {
        return is_acc;
    }

    /**
     * @param is_acc 是否三级管网
     */
    public void setIs_acc(String is_acc) {
        this.is_acc = is_acc;
    }

    /**
     * @return 记录人
     */
    public String getRecord_person() {
        return record_person;
    }

    /**
     * @param record_person 记录人
     */
    public void setRecord_person(String record_person) {
        this.record_person = record_person;
    }

    /**
     * @return 父工单
     */
    public String getWorderid_rel() {
        return worderid_rel;
    }

    /**
     * @param worderid_rel 父工单
     */
    public void setWorderid_rel(String worderid_rel) {
        // Changes only the parent link; worderId stays as it was.
        this.worderid_rel = worderid_rel;
    }
}
