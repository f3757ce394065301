package com.jalleto.android.core.sqlite.builder;

/**
 * 删除
 */
public interface IDeleteBuilder extends ISqliteBuilder {
}
