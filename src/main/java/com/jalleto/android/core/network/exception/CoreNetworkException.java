/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.jalleto.android.core.network.exception;

/**
 * 网络请求异常（服务器返回非成功状态等）
 */
public class CoreNetworkException extends Exception {

    public CoreNetworkException(String message) {
        super(message);
    }
}
