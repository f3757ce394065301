/*
 * Work run by BaseSqliteDao.executeTransaction, where checked exceptions thrown here are wrapped.
 */
package com.jalleto.android.core.sqlite.core;

/**
 * 事务中执行的操作
 */
public interface CallTransaction<T> {
    T call() throws Exception;
}
