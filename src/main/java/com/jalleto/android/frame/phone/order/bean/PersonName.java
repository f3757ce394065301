/*
 * Immutable pair of a login name and display name, set only by the constructor.
 */
package com.jalleto.android.frame.phone.order.bean;

/**
 * 人员登录名与姓名
 */
public class PersonName {

    private final String loginName;
    private final String userName;

    public PersonName(String loginName, String userName) {
        this.loginName = loginName;
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserName() {
        return userName;
    }
}
