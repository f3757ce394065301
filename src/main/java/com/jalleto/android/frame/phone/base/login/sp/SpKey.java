/*
 * String keys under which the base library's values are saved in shared preferences; the class
 * only declares constants, so changing a value stops reads from finding entries stored under the
 * old key.
 */
package com.jalleto.android.frame.phone.base.login.sp;

/**
 * <pre>
 * 功能介绍: 公用基类库中用到的sp的key
 * </pre>
 */

public class SpKey {

    public static final String SP_USERINFO = "COMMON_SP_USERINFO";
    public static final String SP_IS_LOGIN_ING = "COMMON_SP_IS_LOGIN_ING";
    public static final String SP_KEY_LOGIN_TIME = "COMMON_SP_KEY_LOGIN_TIME";
    //记住密码
    public static final String SP_RM_PWD = "SP_RM_PWD";
    //华为token
    public static final String HUAWEI_PUSH_TOKEN = "HUAWEI_PUSH_TOKEN";
    //仪表是否第一次打开
    public static final String IS_INIT_METER = "IS_INIT_METER";
    //上传帧率
    public static final String  SP_KEY_GPS_TIME_INTERVAL = "gpsTimeInterval";
    //是否自动开启上传
    public static final String  SP_KEY_AUTO_SORT = "autoSort";
}
