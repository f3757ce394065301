/*
 * Collects what is needed to draw one patrol on the map: ArcGIS Runtime polylines and polygons for
 * the route and area, sign points split into finished and unfinished lists, and the sign-point
 * records, tagged with the order and patrol ids. It declares no constructor, so every field starts
 * null until its setter runs.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：该类是用来专门存放 地图   GeomtryList
 */

public class PatrolMapInfo implements Serializable{
  /**
   * 用和巡查线
   */
  private List<Polyline> patrolLine;
  /**
   * 用来巡查面
   */
  private List<Polygon> patrolArea;
  /**
   * 已完成的签到点
   */
  private List<SignMapPoint> finishSign;
  /**
   * 未签到的签到点
   */
  private List<SignMapPoint> unFinishSing;
  /**
   * 签到就基本信息图
   */
  private List<PatrolSignInfo> patrolSignInfoList;
  /**
   * 任务标识
   */
  private String worderId;
  /**
   * 巡查id
   */
  private String patrolId;

  public List<Polyline> getPatrolLine() {
    return patrolLine;
  }

  public void setPatrolLine(List<Polyline> patrolLine) {
    this.patrolLine = patrolLine;
  }

  public List<Polygon> getPatrolArea() {
    return patrolArea;
  }

  public void setPatrolArea(List<Polygon> patrolArea) {
    this.patrolArea = patrolArea;
  }

  public List<SignMapPoint> getFinishSign() {
    return finishSign;
  }

  public void setFinishSign(List<SignMapPoint> finishSign) {
    this.finishSign = finishSign;
  }

  /**
   * Holds the not-yet-signed points as a list separate from getFinishSign. Nothing here keeps the
   * two lists disjoint, so the caller that fills them decides which list each point goes in.
   */
  public List<SignMapPoint> getUnFinishSing() {
    return unFinishSing;
  }

  public void setUnFinishSing(List<SignMapPoint> unFinishSing) {
    this.unFinishSing = unFinishSing;
  }

  public List<PatrolSignInfo> getPatrolSignInfoList() {
    return patrolSignInfoList;
  }

  public void setPatrolSignInfoList(List<PatrolSignInfo> patrolSignInfoList) {
    this.patrolSignInfoList = patrolSignInfoList;
  }

  public String getWorderId() {
    return worderId;
  }

  public void setWorderId(String worderId) {
    this.worderId = worderId;
  }

  public String getPatrolId() {
    return patrolId;
  }

  public void setPatrolId(String patrolId) {
    this.patrolId = patrolId;
  }
}
