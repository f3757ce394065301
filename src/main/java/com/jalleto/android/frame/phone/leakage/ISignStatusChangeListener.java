package com.jalleto.android.frame.phone.leakage;

/**
 * @Description: 签到签退状态改变监听接口
 */
public interface ISignStatusChangeListener {

    /**
     * Receives the new sign-in or sign-out status as a String.
     */
    void signStatusChanged(String signIn);

}
