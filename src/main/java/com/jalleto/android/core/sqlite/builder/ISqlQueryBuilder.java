/*
 * Pairs SQL text with its bind arguments for BaseSqliteDao.executeQueryBuilder.
 */
package com.jalleto.android.core.sqlite.builder;

/**
 * 参数化查询
 */
public interface ISqlQueryBuilder {

    String getSql();

    String[] getArgs();
}
