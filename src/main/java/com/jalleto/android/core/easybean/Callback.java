/*
 * Receives an asynchronous read's data or its exception, one of the two per read.
 */
package com.jalleto.android.core.easybean;

/**
 * 异步读取回调（主线程）
 */
public interface Callback<T> {

    void result(T data);

    void error(Exception e);
}
