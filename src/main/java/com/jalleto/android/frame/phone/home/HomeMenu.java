/*
 * One home-screen menu entry. Icon and name are fixed when it is built, and the badge count can be
 * updated later.
 */
package com.jalleto.android.frame.phone.home;

/**
 * 首页菜单项：图标、名称、待办工单数(角标)
 */
public class HomeMenu {

    private int resId;
    private String name;
    /**
     * Starts at 0 until setOrderCount is called.
     */
    private int orderCount;

    public HomeMenu(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
