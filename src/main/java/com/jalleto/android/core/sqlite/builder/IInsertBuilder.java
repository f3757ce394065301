package com.jalleto.android.core.sqlite.builder;

/**
 * 插入
 */
public interface IInsertBuilder extends ISqliteBuilder {
}
