/*
 * Holds one hydrant water-discharge record as a plain bean mapped to T_XHS_DISCHARGE, with one
 * getter and setter per field and no logic. Three fields, worderId, featId and disId, are flagged
 * id = true and canBeNull = false, and waterDate is the one other field marked canBeNull = false.
 * Both dates use the pattern yyyy-MM-dd HH:mm, which has no seconds field, unlike the yyyy-MM-dd
 * HH:mm:ss of the valve beans. Measurements are primitive doubles and isCurrent is a primitive
 * int, so unset values read 0.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * 消火栓排水实体类
 */
@ATable(tableName = "T_XHS_DISCHARGE")
public class RecordXhsDischargeInfo implements Serializable {
  @AField(canBeNull = false, fieldName = "WORDERID", id = true, length = 32)
  private String worderId; //工单号
  /**
   * Allows 50 characters, more than the 32 of worderId and disId.
   */
  @AField(canBeNull = false, fieldName = "FEATID", id = true, length = 50)
  private String featId; //要素ID
  /**
   * The third id field, so the id flag spans worderId, featId and this value.
   */
  @AField(fieldName = "DISID", canBeNull = false, id = true, length = 32)
  private String disId; //系统ID
  @AField(fieldName = "HYDRANTID", length = 32)
  private String hydrantId; //消火栓编号
  /**
   * Must not be null although it is not an id field. Its pattern stops at minutes, so any seconds
   * in the value have no place in text written with this pattern.
   */
  @AField(canBeNull = false, fieldName = "WATER_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
  private Date waterDate; //放水日期
  @AField(fieldName = "ADDRESS", length = 50)
  private String address; //地址描述
  /**
   * Measured in hours per the field comment, so a value of 1.5 means one and a half hours, i.e. 90
   * minutes.
   */
  @AField(fieldName = "WATER_TIME")
  private double waterTime; //放水时间: H
  @AField(fieldName = "WATER_YIELD")
  private double waterYield;//放水流量
  /**
   * A primitive double, so a missing reading cannot be told apart from 0.0 metres.
   */
  @AField(fieldName = "PRESSURE")
  private double pressure; //消火栓静水压力(米)
  /**
   * Kept as text of up to 8 characters rather than a boolean; no allowed values are defined here.
   */
  @AField(fieldName = "ISNORMAL", length = 8)
  private String isNormal; //放水是否正常
  @AField(fieldName = "PROBLEMS", length = 60)
  private String problems; //存在问题
  @AField(fieldName = "HANDLE", length = 40)
  private String handle; //处理情况
  /**
   * The field is spelled constrction, while the column is CONSTRUCTION and the accessors are
   * getConstrction and setConstrction.
   */
  @AField(fieldName = "CONSTRUCTION", length = 80)
  private String constrction; //施工情况
  @AField(fieldName = "REMARK", length = 100)
  private String remark; //备注
  @AField(fieldName = "COMP_DATE", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm")
  private Date compDate; //完成日期
  /**
   * A primitive int, so a record whose isCurrent was never set reads 0, which is none of the codes
   * 1 to 3.
   */
  @AField(fieldName = "ISCURRENT")
  private int isCurrent; //是否临时排水(1:放水作业；2:临时排水；3:维修作业；)
  @AField(fieldName = "WATER_MAN")
  private String water_man;//表单填写人
  /**
   * A plain String, not an id field; nothing here checks that it matches a work order.
   */
  @AField(fieldName = "WORDERID_REL")
  private String worderid_rel; //关联工单ID
  @AField(fieldName = "DEAL_STATUS")
  private String deal_status;//处理状态
  @AField(fieldName = "SUBUNIT")
  private String subunit;//所属项目

  /**
   * Accessors for disId come first although the field is declared third; the order has no effect.
   */
  public String getDisId() {
    return disId;
  }

  public void setDisId(String disId) {
    this.disId = disId;
  }

  public String getWorderId() {
    return worderId;
  }

  public void setWorderId(String worderId) {
    this.worderId = worderId;
  }

  public String getFeatId() {
    return featId;
  }

  public void setFeatId(String featId) {
    this.featId = featId;
  }

  public String getHydrantId() {
    return hydrantId;
  }

  public void setHydrantId(String hydrantId) {
    this.hydrantId = hydrantId;
  }

  public Date getWaterDate() {
    return waterDate;
  }

  public void setWaterDate(Date waterDate) {
    this.waterDate = waterDate;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public double getWaterTime() {
    return waterTime;
  }

  public void setWaterTime(double waterTime) {
    this.waterTime = waterTime;
  }

  public double getWaterYield() {
    return waterYield;
  }

  public void setWaterYield(double waterYield) {
    this.waterYield = waterYield;
  }

  public double getPressure() {
    return pressure;
  }

  public void setPressure(double pressure) {
    this.pressure = pressure;
  }

  public String getIsNormal() {
    return isNormal;
  }

  public void setIsNormal(String isNormal) {
    this.isNormal = isNormal;
  }

  public String getProblems() {
    return problems;
  }

  public void setProblems(String problems) {
    this.problems = problems;
  }

  public String getHandle() {
    return handle;
  }

  public void setHandle(String handle) {
    this.handle = handle;
  }

  public String getConstrction() {
    return constrction;
  }

  public void setConstrction(String constrction) {
    this.constrction = constrction;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public int getIsCurrent() {
    return isCurrent;
  }

  /**
   * Accepts any int; nothing here limits the value to the codes 1 to 3.
   */
  public void setIsCurrent(int isCurrent) {
    this.isCurrent = isCurrent;
  }

  public Date getCompDate() {
    return compDate;
  }

  /**
   * Keeps the caller's Date reference, as setWaterDate does.
   */
  public void setCompDate(Date compDate) {
    this.compDate = compDate;
  }

  public String getWater_man() {
    return water_man;
  }

  public void setWater_man(String water_man) {
    this.water_man = water_man;
  }

  public String getWorderid_rel() {
    return worderid_rel;
  }

  public void setWorderid_rel(String worderid_rel) {
    this.worderid_rel = worderid_rel;
  }

  public String getDeal_status() {
    return deal_status;
  }

  public void setDeal_status(String deal_status) {
    this.deal_status = deal_status;
  }

  public String getSubunit() {
    return subunit;
  }

  public void setSubunit(String subunit) {
    this.subunit = subunit;
  }
}
