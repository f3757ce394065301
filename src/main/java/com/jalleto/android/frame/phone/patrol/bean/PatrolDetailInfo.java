/*
 * Bundles everything known about one patrol task into a single Serializable object: the order, its
 * plan, the area, line and sign-point lists, the sign status records and the patrol record. It
 * only holds references. Nothing here links the parts by WORDERID or checks that they belong to
 * the same order, so the code that builds it must keep them consistent.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import java.io.Serializable;
import java.util.List;

public class PatrolDetailInfo implements Serializable {

  /**
   * 任务
   */
  private BigOrderInfo bigOrderInfo;
  /**
   * 计划
   */
  private PatrolPlanInfo planInfo;
  /**
   * 巡查区域辅助表
   */
  private List<PatrolAreaInfo> areaInfoList;
  /**
   * 巡查路线辅助表
   */
  private List<PatrolLineInfo> lineInfoList;
  /**
   * 巡查签到辅助表
   */
  private List<PatrolSignInfo> signInfoList;
  /**
   * 签到信息记录表
   */
  private List<SignStatusInfo> statusInfoList;
  /**
   * 巡查记录表
   */
  private PatrolRecordInfo recordInfo;

  /**
   * This is the only constructor, and there is no no-arg form, so all seven parts are supplied at
   * once. Any of them may be null, and the lists are kept as the same objects the caller passed,
   * not copies, so later edits to those lists show through here.
   */
  public PatrolDetailInfo(BigOrderInfo bigOrderInfo, PatrolPlanInfo planInfo, List<PatrolAreaInfo> areaInfoList,
      List<PatrolLineInfo> lineInfoList, List<PatrolSignInfo> signInfoList, List<SignStatusInfo> statusInfoList,
      PatrolRecordInfo recordInfo) {
    this.bigOrderInfo = bigOrderInfo;
    this.planInfo = planInfo;
    this.areaInfoList = areaInfoList;
    this.lineInfoList = lineInfoList;
    this.signInfoList = signInfoList;
    this.statusInfoList = statusInfoList;
    this.recordInfo = recordInfo;
  }

  public BigOrderInfo getBigOrderInfo() {
    return bigOrderInfo;
  }

  public void setBigOrderInfo(BigOrderInfo bigOrderInfo) {
    this.bigOrderInfo = bigOrderInfo;
  }

  public PatrolPlanInfo getPlanInfo() {
    return planInfo;
  }

  public void setPlanInfo(PatrolPlanInfo planInfo) {
    this.planInfo = planInfo;
  }

  public List<PatrolAreaInfo> getAreaInfoList() {
    return areaInfoList;
  }

  public void setAreaInfoList(List<PatrolAreaInfo> areaInfoList) {
    this.areaInfoList = areaInfoList;
  }

  public List<PatrolLineInfo> getLineInfoList() {
    return lineInfoList;
  }

  public void setLineInfoList(List<PatrolLineInfo> lineInfoList) {
    this.lineInfoList = lineInfoList;
  }

  public List<PatrolSignInfo> getSignInfoList() {
    return signInfoList;
  }

  public void setSignInfoList(List<PatrolSignInfo> signInfoList) {
    this.signInfoList = signInfoList;
  }

  public List<SignStatusInfo> getStatusInfoList() {
    return statusInfoList;
  }

  public void setStatusInfoList(List<SignStatusInfo> statusInfoList) {
    this.statusInfoList = statusInfoList;
  }

  public PatrolRecordInfo getRecordInfo() {
    return recordInfo;
  }

  public void setRecordInfo(PatrolRecordInfo recordInfo) {
    this.recordInfo = recordInfo;
  }
}
