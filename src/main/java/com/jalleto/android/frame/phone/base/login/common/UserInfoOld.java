/*
 * Plain data holder for a user in the older data layout, used for a login result and for people
 * lists. It holds name, account, department, branch, organisation and role values. It also holds
 * the last GPS report time with coordinates x and y, an open work-order count, a duty flag and a
 * distance. Some accessors are named setOldName and getOld..., while their partners use the plain
 * property names.
 */
package com.jalleto.android.frame.phone.base.login.common;

import java.util.Date;

/**
 * 旧数据结构中的用户信息（登录结果及人员列表）
 */
public class UserInfoOld {

    private String name;
    private String username;
    private String password;
    private String departmentId;
    private String departmentName;
    private String branchId;
    private String branchName;
    private String orgCode;
    private String role;
    /** GPS最后上报的时间 */
    private Date monitorTime;
    /**
     * x and y stay 0.0 until set.
     */
    private double x;
    private double y;
    /** 手头工单数 */
    private int number;
    /** 是否值班 */
    private String isDuty;
    /** 与工单地点的距离(米)，-1为未知 */
    private double distance = -1;

    public String getName() {
        return name;
    }

    /**
     * Sets the value that getName returns.
     */
    public void setOldName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getOldDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOldBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getOldBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getOldOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOldRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Date getMonitorTime() {
        return monitorTime;
    }

    public void setMonitorTime(Date monitorTime) {
        this.monitorTime = monitorTime;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getIsDuty() {
        return isDuty;
    }

    public void setIsDuty(String isDuty) {
        this.isDuty = isDuty;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
