/*
 * Holds the sign-in state of one sign point for one patrol and work order. ATable and AField map
 * it to table T_SIGN_STATUS, and ssid is marked as the id column. In this document,
 * queryTaskDetail reads these rows back under the key "resultStatus", and uploadSign sends each
 * one as a create-or-update. That is why field and column names must stay paired through the
 * annotations.
 */
package com.jalleto.android.frame.phone.leakage.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 功    能：签到点签到怕打开以及签到情况
 */
@ATable(tableName = "T_SIGN_STATUS")
public class SignStatusInfo implements Serializable {
    /**
     * 状态编号
     */
    @AField(fieldName = "SSID", id = true)
    private String ssid;

    /**
     * 巡查id
     */
    @AField(fieldName = "PATROL_ID")
    private String patrol_id;

    /**
     * 关联的工单id
     */
    @AField(fieldName = "WORDERID")
    private String worderId;

    /**
     * 签到点id
     */
    @AField(fieldName = "PSIGN_ID")
    private String psign_id;

    /**
     * 签到时间
     */
    @AField(fieldName = "SIGN_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
    private Date signDate;

    /**
     * 上传状态
     */
    @AField(fieldName = "UP_STATUS")
    private String up_status;

    /**
     * 签到点类型
     */
    @AField(fieldName = "SIGN_TYPE")
    private String sign_type;

    /**
     * 签到状态
     */
    @AField(fieldName = "SIGN_STATUS")
    private String sign_status;

    /**
     * Leaves every field null until the setters fill it.
     */
    public SignStatusInfo() {
    }

    /**
     * Arguments are assigned in declaration order. Several are adjacent Strings, so swapping two
     * of them compiles but stores the values in the wrong columns.
     */
    public SignStatusInfo(String ssid, String patrol_id, String worderId, String psign_id, Date signDate, String up_status, String sign_type, String sign_status) {
        this.ssid = ssid;
        this.patrol_id = patrol_id;
        this.worderId = worderId;
        this.psign_id = psign_id;
        this.signDate = signDate;
        this.up_status = up_status;
        this.sign_type = sign_type;
        this.sign_status = sign_status;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * ssid is the column flagged id = true, so it identifies the row that a create-or-update
     * targets; changing it addresses a different row.
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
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

    public String getPsign_id() {
        return psign_id;
    }

    public void setPsign_id(String psign_id) {
        this.psign_id = psign_id;
    }

    public Date getSignDate() {
        return signDate;
    }

    /**
     * The mapping declares this column as a date string in yyyy-MM-dd HH:mm:ss form, which carries
     * no milliseconds.
     */
    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    public String getUp_status() {
        return up_status;
    }

    /**
     * up_status, sign_type and sign_status are free Strings here; no value set is enforced in this
     * class.
     */
    public void setUp_status(String up_status) {
        this.up_status = up_status;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }
}
