/*
 * Bundles a LeakPlan, its map Geometry, an untyped data object and a distance into one
 * Serializable item, and defines the labels for first- to fifth-level and temporary sign points.
 * Fields are set through the constructor or setters with no checks. The static getters return
 * those label constants.
 */
package com.jalleto.android.frame.phone.leakage.bean;

import com.esri.arcgisruntime.geometry.Geometry;

import java.io.Serializable;

/**
 * 功    能：根据轨迹算出的地图定位图标符合巡查上的签到点
 */
public class PatrolSignListInfo implements Serializable {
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
     * 临时签到点
     */
    public static final String LS_SIGN = "临时签到点";

    private LeakPlan orderInfo;
    private Geometry geometry;
    /**
     * Declared as Object, so every reader must cast it to the concrete type that its producer
     * stored; a wrong guess fails at runtime with ClassCastException.
     */
    private Object data;//需要转型为具体的类
    private double distance;//距离

    /**
     * Keeps each argument exactly as passed, with no null checks, so null geometry or data is
     * stored as is.
     */
    public PatrolSignListInfo(LeakPlan orderInfo, Geometry geometry, Object data, double distance) {
        this.orderInfo = orderInfo;
        this.geometry = geometry;
        this.data = data;
        this.distance = distance;
    }

    public LeakPlan getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(LeakPlan orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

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
     * These static getters return the class constants unchanged, so comparing with either the
     * getter or the constant gives the same result.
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
