/*
 * Holds one patrol plan as a plain data object, mapped by ATable to T_PATROL_PLAN, with WORDERID
 * flagged as the id and as not nullable. Its fields largely mirror BigOrderInfo: it adds FREQ and
 * leaves out the source, order type, urgency and status fields. Unlike BigOrderInfo, none of its
 * AField entries declares a length. It declares no constructor, so it is built empty and filled
 * through setters.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述：巡查计划
 */
@ATable(tableName = "T_PATROL_PLAN")
public class PatrolPlanInfo implements Serializable {

  /**
   * 工单id(与工单主表关联)
   */
  @AField(fieldName = "WORDERID", canBeNull = false, id = true)
  private String worderId;
  /**
   * 设备编号
   */
  @AField(fieldName = "WORDERID_REL")
  private String worderid_rel;
  /**
   * 巡查名称
   */
  @AField(fieldName = "NAME")
  private String name;
  /**
   * memGroup, like every field here, carries only a column name, with no length or nullability
   * attribute.
   */
  @AField(fieldName = "MEMGROUP")
  private String memGroup;
  /**
   * 计划单位
   */
  @AField(fieldName = "SUBUNIT")
  private String subUnit;
  /**
   * 制订人
   */
  @AField(fieldName = "MAKER")
  private String maker;
  /**
   * 计划日期
   */
  @AField(fieldName = "PLAN_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
  private Date plan_date;
  /**
   * 开始日期
   */
  @AField(fieldName = "STAR_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
  private Date star_date;
  /**
   * 结束日期
   */
  @AField(fieldName = "END_DATE", form = "yyyy-MM-dd HH:mm:ss", dataType = DataType.DATE_STRING)
  private Date end_date;
  /**
   * 计划类型
   */
  @AField(fieldName = "PLAN_TYPE")
  private String plan_type;
  /**
   * 巡查频次
   */
  @AField(fieldName = "FREQ")
  private String freq;
  /**
   * 派单人
   */
  @AField(fieldName = "ASSIGNER")
  private String assigner;
  /**
   * 备注
   */
  @AField(fieldName = "REMARK")
  private String remark;

  /**
   * WORDERID is both the id here and the id of T_ORDER in BigOrderInfo, so the same string
   * identifies a plan and the order it belongs to.
   */
  public String getWorderId() {
    return worderId;
  }

  public void setWorderId(String worderId) {
    this.worderId = worderId;
  }

  public String getWorderid_rel() {
    return worderid_rel;
  }

  public void setWorderid_rel(String worderid_rel) {
    this.worderid_rel = worderid_rel;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMemGroup() {
    return memGroup;
  }

  public void setMemGroup(String memGroup) {
    this.memGroup = memGroup;
  }

  public String getSubUnit() {
    return subUnit;
  }

  public void setSubUnit(String subUnit) {
    this.subUnit = subUnit;
  }

  public String getMaker() {
    return maker;
  }

  public void setMaker(String maker) {
    this.maker = maker;
  }

  /**
   * Returns the stored Date object itself, as do getStar_date and getEnd_date, so mutating it
   * changes this plan. All three dates are declared DATE_STRING with the pattern yyyy-MM-dd
   * HH:mm:ss.
   */
  public Date getPlan_date() {
    return plan_date;
  }

  public void setPlan_date(Date plan_date) {
    this.plan_date = plan_date;
  }

  public Date getStar_date() {
    return star_date;
  }

  public void setStar_date(Date star_date) {
    this.star_date = star_date;
  }

  public Date getEnd_date() {
    return end_date;
  }

  public void setEnd_date(Date end_date) {
    this.end_date = end_date;
  }

  public String getPlan_type() {
    return plan_type;
  }

  public void setPlan_type(String plan_type) {
    this.plan_type = plan_type;
  }

  /**
   * Frequency is kept as free text in a String; nothing here parses or checks it.
   */
  public String getFreq() {
    return freq;
  }

  public void setFreq(String freq) {
    this.freq = freq;
  }

  public String getAssigner() {
    return assigner;
  }

  public void setAssigner(String assigner) {
    this.assigner = assigner;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
