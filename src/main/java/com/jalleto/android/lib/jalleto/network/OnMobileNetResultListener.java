package com.jalleto.android.lib.jalleto.network;

/**
 * 异步请求结果回调（主线程）
 */
public interface OnMobileNetResultListener {

    /** 收到服务端结果（含失败结果，见{@link GMobileResult#isSuccess()}） */
    void success(GMobileResult result);

    /** 网络或解析异常 */
    void error(Exception e);
}
