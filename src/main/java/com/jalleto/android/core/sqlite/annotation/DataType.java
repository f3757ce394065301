/*
 * Read by TableConfigUtils only when writing a Date value.
 */
package com.jalleto.android.core.sqlite.annotation;

/**
 * 列的存储方式：DEFAULT按字段类型（日期存毫秒数），DATE_STRING日期存为格式化文本
 */
public enum DataType {
    DEFAULT, DATE_STRING
}
