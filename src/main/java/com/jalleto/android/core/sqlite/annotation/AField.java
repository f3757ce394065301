/*
 * Runtime-retained field annotation that TableConfigUtils reads to map an entity field to a
 * column. fieldName matches cursor columns and ContentValues keys, id builds the key condition,
 * dataType and form control date storage, and defaultType controls generated values.
 */
package com.jalleto.android.core.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段对应的数据库列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AField {

    /**
     * 列名
     */
    String fieldName();

    /**
     * 是否为主键列
     */
    boolean id() default false;

    /**
     * 存储方式，DATE_STRING时日期按form格式存为文本
     */
    DataType dataType() default DataType.DEFAULT;

    /**
     * 日期格式
     */
    String form() default "yyyy-MM-dd HH:mm:ss";

    /**
     * 文本长度，0为不限
     */
    int length() default 0;

    boolean canBeNull() default true;

    /**
     * 插入时值为空的默认值生成方式
     */
    DefaultType defaultType() default DefaultType.NONE;

    /**
     * 建表时的列默认值，空为无
     */
    String defaultValue() default "";
}
