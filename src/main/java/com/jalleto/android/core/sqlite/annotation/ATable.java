/*
 * Runtime-retained class annotation whose tableName TableConfigUtils.getTableName returns. Classes
 * without it are rejected there.
 */
package com.jalleto.android.core.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的数据库表
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ATable {
    String tableName();
}
