/*
 * Holds one valve error report as a plain bean mapped to T_VALVE_ERROR, with one getter and one
 * setter per field and no other logic. Diameter, valve function, valve type, address and both
 * coordinates each have a REL_ counterpart, so one record carries two values for each of them side
 * by side. Only featid is flagged id = true, and it declares defaultType = DefaultType.SYS_UUID
 * rather than canBeNull = false. The coordinates are primitive doubles, so unset ones read 0.0 and
 * look the same as a genuine zero.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;
import com.jalleto.android.core.sqlite.annotation.DefaultType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_VALVE_ERROR")
public class RecordValveErrorInfo implements Serializable {
    /**
     * The only id field in this class. Unlike the canBeNull = false id fields of the other beans
     * in this package, it leaves canBeNull at the annotation's default and sets defaultType
     * instead.
     */
    @AField(fieldName = "FEATID", id = true, defaultType = DefaultType.SYS_UUID)
    private String featid;
    //工单编号
    @AField(fieldName = "WORDERID")
    private String worderId;
    //地址描述
    @AField(fieldName = "ADDRESS")
    private String address;
    //阀门类型
    @AField(fieldName = "VALVETYPE")
    private String valvetype;
    //阀门编号
    @AField(fieldName = "VALVE_ID")
    private String valve_id;
    //阀门口径
    @AField(fieldName = "DIAMETER")
    private String diameter;
    //阀门功能
    @AField(fieldName = "VALVE_FUNC")
    private String valve_func;
    //其他
    @AField(fieldName = "OTHER")
    private String other;
    //录入人
    @AField(fieldName = "INPUT_PERSON")
    private String inputPerson;
    //录入时间
    @AField(fieldName = "INPUT_TIME", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date inputTime;
    //更新状态(新增、修改等)
    @AField(fieldName = "UPDATE_STATUS")
    private String updateStatus;
    /**
     * This is the upper-case X field, unlike the lower-case x in RecordValveInfo, yet the
     * accessors are getX and setX in both classes. As a primitive double it holds 0.0 until set.
     */
    @AField(fieldName = "X")
    private double X;
    @AField(fieldName = "Y")
    private double Y;

    /**
     * A plain String column separate from the featid key; nothing in this class ties the two
     * together.
     */
    @AField(fieldName = "VALVE_ERRORID")
    private String valve_errorid;
    //修改之  口径
    @AField(fieldName = "REL_DIAMETER")
    private String rel_diameter;
    //修改之 阀门功能
    @AField(fieldName = "REL_VALVE_FUNC")
    private String rel_valve_func;
    //修改之 阀门类型
    @AField(fieldName = "REL_VALVETYPE")
    private String rel_valvetype;
    //修改之 地址
    @AField(fieldName = "REL_ADDRESS")
    private String rel_address;
    /**
     * Counterpart of X under the REL_X column, with the same 0.0 default when unset.
     */
    @AField(fieldName = "REL_X")
    private double rel_x;
    /**
     * Counterpart of Y under REL_Y; set independently of Y, so the two can differ or both stay
     * 0.0.
     */
    @AField(fieldName = "REL_Y")
    private double rel_y;
    /**
     * The same SUBUNIT column name appears in every bean of this package.
     */
    @AField(fieldName = "SUBUNIT")
    private String subunit;

    public String getFeatid() {
        return featid;
    }

    /**
     * Stores whatever is passed, null included. This class does not apply the SYS_UUID default
     * itself.
     */
    public void setFeatid(String featid) {
        this.featid = featid;
    }

    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    public String getValve_id() {
        return valve_id;
    }

    public void setValve_id(String valve_id) {
        this.valve_id = valve_id;
    }

    public String getDiameter() {
        return diameter;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    public String getValve_errorid() {
        return valve_errorid;
    }

    public void setValve_errorid(String valve_errorid) {
        this.valve_errorid = valve_errorid;
    }

    public String getValve_func() {
        return valve_func;
    }

    public void setValve_func(String valve_func) {
        this.valve_func = valve_func;
    }

    public String getValvetype() {
        return valvetype;
    }

    public void setValvetype(String valvetype) {
        this.valvetype = valvetype;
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

    public String getInputPerson() {
        return inputPerson;
    }

    public void setInputPerson(String inputPerson) {
        this.inputPerson = inputPerson;
    }

    public Date getInputTime() {
        return inputTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through
     * getInputTime.
     */
    public void setInputTime(Date inputTime) {
        this.inputTime = inputTime;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public double getX() {
        return X;
    }

    /**
     * The field X and the parameter x differ only in case, and Java treats them as distinct names.
     * X = x therefore assigns the field without this. If the parameter were renamed X, the line
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setX(double x) {
        X = x;
    }

    public double getY() {
        return Y;
    }

    /**
     * Same case-only distinction as setX, here between the field Y and the parameter y.
     */
    public void setY(double y) {
        Y = y;
    }

    public String getRel_diameter() {
        return rel_diameter;
    }

    public void setRel_diameter(String rel_diameter) {
        this.rel_diameter = rel_diameter;
    }

    public String getRel_valve_func() {
        return rel_valve_func;
    }

    public void setRel_valve_func(String rel_valve_func) {
        this.rel_valve_func = rel_valve_func;
    }

    public String getRel_valvetype() {
        return rel_valvetype;
    }

    public void setRel_valvetype(String rel_valvetype) {
        this.rel_valvetype = rel_valvetype;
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

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * field would stay unchanged.
     */
    public void setRel_x(double rel_x) {
        this.rel_x = rel_x;
    }

    public double getRel_y() {
        return rel_y;
    }

    public void setRel_y(double rel_y) {
        this.rel_y = rel_y;
    }

    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }
}
