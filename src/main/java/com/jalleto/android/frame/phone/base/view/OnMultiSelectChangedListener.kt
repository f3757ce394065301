/*
 * Callback receiving the list of selected values, which may be null.
 */
package com.jalleto.android.frame.phone.base.view

/**
 * 选择改变事件
 */
interface OnMultiSelectChangedListener {
    fun selectValue(value: List<CharSequence>?)
}
