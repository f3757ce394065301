/*
 * Holds one sign-in attempt at a sign point during a patrol, mapped to T_SIGN_STATUS and keyed on
 * SSID. It ties back to a patrol record through PATROL_ID and to an order through WORDERID, and
 * stores the upload, type and result flags as Strings.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

@ATable(tableName = "T_SIGN_STATUS")
public class SignStatusInfo implements Serializable {

  /**
   * 主键
   */
  @AField(fieldName = "SSID", id = true)
  private String ssid;
  /**
   * 巡查id
   */
  @AField(fieldName = "PATROL_ID")
  private String patrol_id;
  /**
   * 工单id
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
   * 上传标识  1/0    1：已上传  0：未上传（需要上传）
   */
  @AField(fieldName = "UP_STATUS")
  private String up_status;
  /**
   * 签到类型   0：临时签到   1:其他签到
   */
  @AField(fieldName = "SIGN_TYPE")
  private String sign_type;
  /**
   * 签到状态   1/0     1：签到成功   0：签到失败
   */
  @AField(fieldName = "SIGN_STATUS")
  private String sign_status;

  public SignStatusInfo() {
  }

  /**
   * The last three parameters are all String flags, in the order up_status, sign_type,
   * sign_status. Passing them in another order compiles but stores, for example, the result flag
   * as the upload flag. signDate is kept by reference, not copied.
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

  public void setSignDate(Date signDate) {
    this.signDate = signDate;
  }

  /**
   * The flags are Strings, not ints or booleans, so test them as text. For example,
   * "1".equals(getUp_status()) also handles a null flag by returning false.
   */
  public String getUp_status() {
    return up_status;
  }

  public void setUp_status(String up_status) {
    this.up_status = up_status;
  }

  public String getSign_type() {
    return sign_type;
  }

  public void setSign_type(String sign_type) {
    this.sign_type = sign_type;
  }

  /**
   * Nothing here enforces the 1/0 values; any String, including null, is accepted.
   */
  public String getSign_status() {
    return sign_status;
  }

  public void setSign_status(String sign_status) {
    this.sign_status = sign_status;
  }
}
