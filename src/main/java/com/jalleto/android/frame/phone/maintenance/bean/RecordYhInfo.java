/*
 * Holds one trouble record as a serializable bean that the annotations map to table
 * T_HIDDEN_RECORD, keyed by the non-null trouble_id. It links to a work order through worderId and
 * patrol_id and to a spatial feature through featid. It also keeps what was found, who filed it,
 * when it was checked and how it was handled. Three fields are dates written with the minute
 * pattern yyyy-MM-dd HH:mm. The position is one string, COORDINATE, rather than separate x and y
 * numbers. Methods only store and return values, without checks.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_HIDDEN_RECORD")
public class RecordYhInfo implements Serializable {
    // 隐患id
    @AField(id = true, canBeNull = false, fieldName = "TROUBLE_ID", length = 32)
    private String trouble_id;
    // 完成时间
    @AField(fieldName = "COMP_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date comp_date;
    //分区
    @AField(fieldName = "SUBUNIT")
    private String subunit;
    //养护单的主键id
    @AField(fieldName = "PATROL_ID", length = 32)
    private String patrol_id;
    //养护工作单的id
    @AField(fieldName = "WORDERID", length = 32)
    private String worderId;
    //隐患名称
    @AField(fieldName = "TROUBLE_NAME", length = 30)
    private String trouble_name;
    //地理位置
    @AField(fieldName = "LOCATION", length = 25)
    private String location;
    //隐患类型
    @AField(fieldName = "TROUBLE_TYPE")
    private String trouble_type;
    //填报人
    @AField(fieldName = "RECORD_PERSON", length = 20)
    private String record_person;
    //填报时间
    @AField(fieldName = "RECORD_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date record_date;
    //空间数据要素的id
    @AField(fieldName = "FEATID")
    private String featid;
    //是否达到标准
    @AField(fieldName = "STANDARD")
    private int stanard;
    //需维护的设施
    @AField(fieldName = "TROUBLE_FACI")
    private String trouble_faci;
    //次要设施
    @AField(fieldName = "OTHER_FACI", length = 20)
    private String other_faci;
    //主要问题
    @AField(fieldName = "DIS_PROBLEM")
    private String dis_problem;
    //次要问题
    @AField(fieldName = "OTHER_PROBLEM", length = 20)
    private String other_problem;
    //处理状态
    @AField(fieldName = "DEAL_STATUS")
    private String deal_status;
    //检查日期
    @AField(fieldName = "CHECK_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
    private Date check_date;
    //检查结果
    @AField(fieldName = "CHECK_RESULT")
    private String check_result;
    //坐标
    @AField(fieldName = "COORDINATE", length = 50)
    private String coordinate;

    //备注
    @AField(fieldName = "REMARK", length = 100)
    private String remark;

    /**
     * Only some string fields declare a column length, such as 30 for TROUBLE_NAME and 25 for
     * LOCATION. This class does not trim or check any value against them.
     */
    public String getSubunit() {
        return subunit;
    }

    public void setSubunit(String subunit) {
        this.subunit = subunit;
    }

    /**
     * Returns the stored Date object rather than a copy, as do getRecord_date and getCheck_date,
     * so editing it changes the record.
     */
    public Date getComp_date() {
        return comp_date;
    }

    public void setComp_date(Date comp_date) {
        this.comp_date = comp_date;
    }

    public String getPatrol_id() {
        return patrol_id;
    }

    public void setPatrol_id(String patrol_id) {
        this.patrol_id = patrol_id;
    }

    public String getWorderId() {
        return worderId;
    }

    public void setWorderId(String worderId) {
        this.worderId = worderId;
    }

    /**
     * trouble_id is the only id field, so it is the value that tells two records apart.
     */
    public String getTrouble_id() {
        return trouble_id;
    }

    public void setTrouble_id(String trouble_id) {
        this.trouble_id = trouble_id;
    }

    public String getTrouble_name() {
        return trouble_name;
    }

    public void setTrouble_name(String trouble_name) {
        this.trouble_name = trouble_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTrouble_type() {
        return trouble_type;
    }

    public void setTrouble_type(String trouble_type) {
        this.trouble_type = trouble_type;
    }

    public String getRecord_person() {
        return record_person;
    }

    public void setRecord_person(String record_person) {
        this.record_person = record_person;
    }

    public Date getRecord_date() {
        return record_date;
    }

    public void setRecord_date(Date record_date) {
        this.record_date = record_date;
    }

    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }

    /**
     * The Java name is stanard while the column is STANDARD, so code must call getStanard and
     * setStanard. As an int it reads 0 when never set.
     */
    public int getStanard() {
        return stanard;
    }

    public void setStanard(int stanard) {
        this.stanard = stanard;
    }

    public String getTrouble_faci() {
        return trouble_faci;
    }

    public void setTrouble_faci(String trouble_faci) {
        this.trouble_faci = trouble_faci;
    }

    public String getOther_faci() {
        return other_faci;
    }

    public void setOther_faci(String other_faci) {
        this.other_faci = other_faci;
    }

    public String getDis_problem() {
        return dis_problem;
    }

    public void setDis_problem(String dis_problem) {
        this.dis_problem = dis_problem;
    }

    public String getOther_problem() {
        return other_problem;
    }

    public void setOther_problem(String other_problem) {
        this.other_problem = other_problem;
    }

    /**
     * deal_status and check_result are free strings; no set of allowed values is checked in this
     * class.
     */
    public String getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(String deal_status) {
        this.deal_status = deal_status;
    }

    public Date getCheck_date() {
        return check_date;
    }

    public void setCheck_date(Date check_date) {
        this.check_date = check_date;
    }

    public String getCheck_result() {
        return check_result;
    }

    public void setCheck_result(String check_result) {
        this.check_result = check_result;
    }

    /**
     * The coordinate is kept as one string of up to 50 characters, so any split into x and y is
     * left to the code that reads it.
     */
    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * remark is declared with length 100, the longest limit in this class.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
