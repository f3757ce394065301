/*
 * Holds one correction record as a plain serializable bean. Its annotations tie the class to table
 * T_XHS_ERROR and each field to a named column, some with a length or a date pattern. featid is
 * the only field marked as the id and as not nullable, so two records with the same featid share
 * one key. Callers fill the fields through setters and read them back through getters. No method
 * checks, converts or links values, so every rule about content lies with the caller and the
 * storage layer.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * ClassName : RecordXhsErrorInfo Description :记录纠错信息
 */
@ATable(tableName = "T_XHS_ERROR")
public class RecordXhsErrorInfo implements Serializable {
    //空间要素的id
    @AField(id = true, canBeNull = false, fieldName = "featid", length = 32)
    private String featid;
    //养护单的id
    @AField(fieldName = "worderid", length = 32)
    private String worderid;
    //纠错记录的id
    @AField(fieldName = "xhs_errorid", length = 32)
    private String xhs_errorid;
    //消火栓编号
    @AField(fieldName = "hydrantid", length = 20)
    private String hydrantid;
    //消火栓类型
    @AField(fieldName = "fireplugtype")
    private String fireplugtype;
    //纠错前消火栓类型
    @AField(fieldName = "REL_FIREPLUGTYPE")
    private String rel_fireplugtype;

    //管径
    @AField(fieldName = "caliber")
    private String caliber;
    //详细地址
    @AField(fieldName = "address")
    private String address;
    /**
     * REL_ADDRESS sits beside ADDRESS the way REL_FIREPLUGTYPE sits beside FIREPLUGTYPE. Nothing
     * in this class copies or compares the two values, so the caller sets each one separately.
     */
    @AField(fieldName = "REL_ADDRESS")
    private String rel_address;
    //新增东西
    @AField(fieldName = "other")
    private String other;
    //填报人
    @AField(fieldName = "input_person")
    private String input_person;
    //填报时间
    @AField(fieldName = "input_time", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date input_time;

    //是否更新
    @AField(fieldName = "UPDATE_STATUS")
    private String update_status;

    /**
     * As a primitive double, x starts at 0.0 when never set, so a record with no position cannot
     * be told apart from one at 0.0.
     */
    @AField(fieldName = "X")
    private double x;

    @AField(fieldName = "Y")
    private double y;
    /**
     * rel_x and rel_y are kept apart from x and y, so setting one pair leaves the other unchanged.
     */
    @AField(fieldName = "REL_X")
    private double rel_x;
    @AField(fieldName = "REL_Y")
    private double rel_y;
    //新编号
    @AField(fieldName = "HYDRANTID_XC")
    private String hydrantid_xc;
    //分区
    @AField(fieldName = "SUBUNIT")
    private String subunit;
    public String getRel_fireplugtype() {
        return rel_fireplugtype;
    }
    public void setRel_fireplugtype (String rel_fireplugtype){
        this.rel_fireplugtype = rel_fireplugtype;
    }

    public String getRel_address() {
        return rel_address;
    }

    public void setRel_address(String rel_address) {
        this.rel_address = rel_address;
    }

    public double getRel_x() {
        return rel_x;
    }

    public void setRel_x(double rel_x) {
        this.rel_x = rel_x;
    }

    public double getRel_y() {
        return rel_y;
    }

    public void setRel_y(double rel_y) {
        this.rel_y = rel_y;
    }

    /**
     * Setting featid changes the value that identifies this record, since it is the only field
     * marked as the id.
     */
    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }


    public String getWorderid() {
        return worderid;
    }

    public void setWorderid(String worderid) {
        this.worderid = worderid;
    }

    public String getXhs_errorid() {
        return xhs_errorid;
    }

    public void setXhs_errorid(String xhs_errorid) {
        this.xhs_errorid = xhs_errorid;
    }


    public String getHydrantid() {
        return hydrantid;
    }

    public void setHydrantid(String hydrantid) {
        this.hydrantid = hydrantid;
    }

    public String getFireplugtype() {
        return fireplugtype;
    }

    public void setFireplugtype(String fireplugtype) {
        this.fireplugtype = fireplugtype;
    }

    public String getCaliber() {
        return caliber;
    }

    public void setCaliber(String caliber) {
        this.caliber = caliber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getInput_person() {
        return input_person;
    }

    public void setInput_person(String input_person) {
        this.input_person = input_person;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the getter also
     * changes this record. The column pattern yyyy-MM-dd HH:mm has no seconds, so a time such as
     * 14:05:37 written through it keeps only 14:05.
     */
    public Date getInput_time() {
        return input_time;
    }

    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that object show up
     * here too.
     */
    public void setInput_time(Date input_time) {
        this.input_time = input_time;
    }

    /**
     * update_status is a free string; no set of values is checked here.
     */
    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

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

    public String getHydrantid_xc() {
        return hydrantid_xc;
    }

    public void setHydrantid_xc(String hydrantid_xc) {
        this.hydrantid_xc = hydrantid_xc;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }
}
