/*
 * Callback receiving a single selected value, which may be null.
 */
package com.jalleto.android.frame.phone.base.view

/**
 * 选择改变事件
 */
interface OnSelectChangedListener {
    fun selectValue(value: CharSequence?)
}
