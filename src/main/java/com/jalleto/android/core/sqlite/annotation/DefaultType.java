/*
 * Applied by TableConfigUtils only on insert and only to String fields.
 */
package com.jalleto.android.core.sqlite.annotation;

/**
 * 插入时空值的默认值：NONE不处理，SYS_UUID生成32位UUID
 */
public enum DefaultType {
    NONE, SYS_UUID
}
