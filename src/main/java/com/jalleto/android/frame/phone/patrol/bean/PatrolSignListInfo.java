/*
 * Wraps one candidate sign point for a list of nearby points: its patrol record, its order, its
 * geometry, an untyped data object and its distance from the current position. compareTo orders
 * entries by that distance, so sorting a list of them puts the nearest point first. The class also
 * defines six fixed sign-level labels as String constants, each with a static getter.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import com.esri.arcgisruntime.geometry.Geometry;

import java.io.Serializable;

/**
 * 描述：签到周围点的签到列表功能实现此类
 */

public class PatrolSignListInfo implements Serializable,Comparable<PatrolSignListInfo>{
  /**
   * 签到记录表
   */
  private PatrolRecordInfo recordInfo;
  /**
   *工单
   */
  private BigOrderInfo orderInfo;
  /**
   * 签到几何对象
   */
  private Geometry geometry;
  /**
   * 数据源
   */
  private Object data;
  /**
   * 该签到点距当前位置距离
   */
  private double distance;

  public PatrolSignListInfo(PatrolRecordInfo recordInfo, BigOrderInfo orderInfo, Geometry geometry, Object data, double distance) {
    this.recordInfo = recordInfo;
    this.orderInfo = orderInfo;
    this.geometry = geometry;
    this.data = data;
    this.distance = distance;
  }

  public PatrolRecordInfo getRecordInfo() {
    return recordInfo;
  }

  public void setRecordInfo(PatrolRecordInfo recordInfo) {
    this.recordInfo = recordInfo;
  }

  public BigOrderInfo getOrderInfo() {
    return orderInfo;
  }

  public void setOrderInfo(BigOrderInfo orderInfo) {
    this.orderInfo = orderInfo;
  }

  public Geometry getGeometry() {
    return geometry;
  }

  public void setGeometry(Geometry geometry) {
    this.geometry = geometry;
  }

  /**
   * data is typed as Object, so callers must cast it back to whatever type they stored.
   */
  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  /**
   * 实现 Comparable 接口，用于实现距离之间的大小比较
   */
  @Override
  public int compareTo(PatrolSignListInfo info) {
    // Double.compare gives ascending order. With distances 12.5 and 3.0 it returns a positive
    // value for the first entry, so Collections.sort puts 3.0 first. Equal distances return 0, and
    // the stable sort keeps those entries in their input order. A null argument throws
    // NullPointerException.
    return Double.compare(this.distance, info.getDistance());
  }

  /**
   * 以下是将经常会用到的签到点提取成常量出来,
   * 方便使用。若需要添加新的类型，则直接在此添加 static - final 修饰的常量
   * <p>
   * 注意：此常量不可修改！如需修改可在执行逻辑的地方进行修改。
   */
  /**
   * 临时签到点
   */
  public static final String LS_SIGN = "临时签到点";
  /**
   * 一级签到点
   */
  public static final String YJ_SIGN = "一级签到点";
  /**
   * 二级签到点
   */
  public static final String EJ_SIGN = "二级签到点";
  /**
   * 三级签到点
   */
  public static final String SANJ_SIGN = "三级签到点";
  /**
   * 四级签到点
   */
  public static final String SJ_SIGN = "四级签到点";
  /**
   * 五级签到点
   */
  public static final String WJ_SIGN = "五级签到点";


  /**
   * Each static getter returns its constant unchanged.
   */
  public static String getEjSign() {
    return EJ_SIGN;
  }

  public static String getLsSign() {
    return LS_SIGN;
  }

  public static String getSanjSign() {
    return SANJ_SIGN;
  }

  public static String getSjSign() {
    return SJ_SIGN;
  }

  public static String getWjSign() {
    return WJ_SIGN;
  }

  public static String getYjSign() {
    return YJ_SIGN;
  }
}
