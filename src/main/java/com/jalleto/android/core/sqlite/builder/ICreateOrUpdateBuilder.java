package com.jalleto.android.core.sqlite.builder;

/**
 * 按主键更新，不存在时插入
 */
public interface ICreateOrUpdateBuilder extends ISqliteBuilder {
}
