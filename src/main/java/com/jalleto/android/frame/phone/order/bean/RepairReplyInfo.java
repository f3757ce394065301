/*
 * Holds a reply to a work order for table T_REPAIR_REPLY, keyed by WORDERID, not by REPLY_ID.
 * Fields use the column names as they are, in upper case, and the getters and setters copy values
 * with no checks. RDATE is kept as text down to the second.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_REPAIR_REPLY")
public class RepairReplyInfo implements Serializable {
    /**
     * Not marked as the key, so it holds the reply id only as a plain column.
     */
    @AField(fieldName = "REPLY_ID")
    private String REPLY_ID;//回复ID

    /**
     * The key is the work order id, so a reply row is looked up by its order; unlike RepairInfo's
     * key it is not declared non-null.
     */
    @AField(fieldName = "WORDERID", id = true)
    private String WORDERID;//工单ID
    @AField(fieldName = "OCCURRENCE_REASON")
    private String OCCURRENCE_REASON;//发生原因
    @AField(fieldName = "COUNTERMEASURE")
    private String COUNTERMEASURE;  //采取措施
    @AField(fieldName = "HANDLING_RESULT")
    private String HANDLING_RESULT;//	处置结果
    @AField(fieldName = "PERSON")
    private String PERSON;    //回复人
    /**
     * Full timestamp pattern, down to the second.
     */
    @AField(fieldName = "RDATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date RDATE; //回复时间
    @AField(fieldName = "REMARK")
    private String REMARK; // 备注
    /**
     * These two columns share names with fields in RepairInfo, but each class keeps its own copy.
     */
    @AField(fieldName = "SERVICE_VALUE")
    private String SERVICE_VALUE; // 服务目录值
    @AField(fieldName = "REAL_SERVICE_CATALOG")
    private String REAL_SERVICE_CATALOG; // 真实服务目录

    public String getREPLY_ID() {
        return REPLY_ID;
    }

    public void setREPLY_ID(String REPLY_ID) {
        this.REPLY_ID = REPLY_ID;
    }

    public String getWORDERID() {
        return WORDERID;
    }

    public void setWORDERID(String WORDERID) {
        // Setting this changes which row the object stands for, since WORDERID is the key.
        this.WORDERID = WORDERID;
    }

    public String getOCCURRENCE_REASON() {
        return OCCURRENCE_REASON;
    }

    public void setOCCURRENCE_REASON(String OCCURRENCE_REASON) {
        this.OCCURRENCE_REASON = OCCURRENCE_REASON;
    }

    public String getCOUNTERMEASURE() {
        return COUNTERMEASURE;
    }

    public void setCOUNTERMEASURE(String COUNTERMEASURE) {
        this.COUNTERMEASURE = COUNTERMEASURE;
    }

    public String getHANDLING_RESULT() {
        return HANDLING_RESULT;
    }

    public void setHANDLING_RESULT(String HANDLING_RESULT) {
        this.HANDLING_RESULT = HANDLING_RESULT;
    }

    public String getPERSON() {
        return PERSON;
    }

    public void setPERSON(String PERSON) {
        this.PERSON = PERSON;
    }

    public Date getRDATE() {
        return RDATE;
    }

    public void setRDATE(Date RDATE) {
        // Keeps the caller's Date object itself, not a copy.
        this.RDATE = RDATE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSERVICE_VALUE() {
        return SERVICE_VALUE;
    }

    public void setSERVICE_VALUE(String SERVICE_VALUE) {
        this.SERVICE_VALUE = SERVICE_VALUE;
    }

    public String getREAL_SERVICE_CATALOG() {
        return REAL_SERVICE_CATALOG;
    }

    public void setREAL_SERVICE_CATALOG(String REAL_SERVICE_CATALOG) {
        this.REAL_SERVICE_CATALOG = REAL_SERVICE_CATALOG;
    }
}
