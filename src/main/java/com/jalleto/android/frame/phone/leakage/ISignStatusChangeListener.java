package com.jalleto.android.frame.phone.leakage;

/**
 * @Description: 签到签退状态改变监听接口
 */
public interface ISignStatusChangeListener {

    /**
     * Receives the id of the sign point whose status changed.
     */
    void signStatusChanged(String signId);

}
