package com.jalleto.android.callback;

import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;

/**
 * 应用级页面操作（由Application.getOperationObj()提供）
 */
public interface IActivityOperation {

    /** 跳转登录页 */
    void gotoLogin();

    /** 按类型打开地图页 */
    void gotoMap(String type, LeakPlanDetail detail);
}
