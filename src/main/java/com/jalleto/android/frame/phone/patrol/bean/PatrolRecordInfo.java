/*
 * Holds one patrol record, mapped to T_PATROL_RECORD and keyed on PATROL_ID rather than WORDERID.
 * WORDERID is kept as an ordinary field that points back to the order, and SignStatusInfo carries
 * the same PATROL_ID and WORDERID pair.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述：巡查记录
 */
@ATable(tableName = "T_PATROL_RECORD")
public class PatrolRecordInfo implements Serializable {
  /**
   * 工单id(与工单主表关联)
   */
  @AField(fieldName = "WORDERID")
  private String worderId;

  /**
   * 巡查ID
   */
  @AField(fieldName = "PATROL_ID", id = true)
  private String patrol_id;
  /**
   * 巡查时间
   */
  @AField(fieldName = "PATROL_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
  private Date patrol_date;
  /**
   * 关联上一级巡检计划
   */
  @AField(fieldName = "PATROLMANID")
  private String patrolMainId;
  /**
   * 天气信息
   */
  @AField(fieldName = "WEATER")
  private String weather;
  /**
   * 随行人员信息
   */
  @AField(fieldName = "RETINUE")
  private String retinue;
  /**
   * 备注
   */
  @AField(fieldName = "REMARK")
  private String remark;

  /**
   * Creates a record with every field null, to be filled through the setters.
   */
  public PatrolRecordInfo() {
  }

  /**
   * Takes the seven values in field order. Six of them are Strings, so the compiler does not catch
   * a swapped pair, and patrol_date is stored by reference, not copied.
   */
  public PatrolRecordInfo(String worderId, String patrol_id, Date patrol_date, String patrolMainId, String weather, String retinue, String remark) {
    this.worderId = worderId;
    this.patrol_id = patrol_id;
    this.patrol_date = patrol_date;
    this.patrolMainId = patrolMainId;
    this.weather = weather;
    this.retinue = retinue;
    this.remark = remark;
  }

  public String getWorderId() {
    return worderId;
  }

  public void setWorderId(String worderId) {
    this.worderId = worderId;
  }

  public String getPatrol_id() {
    return patrol_id;
  }

  public void setPatrol_id(String patrol_id) {
    this.patrol_id = patrol_id;
  }

  public Date getPatrol_date() {
    return patrol_date;
  }

  public void setPatrol_date(Date patrol_date) {
    this.patrol_date = patrol_date;
  }

  /**
   * Field and column names differ here: patrolMainId is declared as PATROLMANID and weather as
   * WEATER. Any query or raw SQL against this table must use the column names exactly as written
   * in the annotations.
   */
  public String getPatrolMainId() {
    return patrolMainId;
  }

  public void setPatrolMainId(String patrolMainId) {
    this.patrolMainId = patrolMainId;
  }

  public String getWeather() {
    return weather;
  }

  public void setWeather(String weather) {
    this.weather = weather;
  }

  public String getRetinue() {
    return retinue;
  }

  public void setRetinue(String retinue) {
    this.retinue = retinue;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
