/*
 * Callback receiving the field's text after each change, possibly null.
 */
package com.jalleto.android.frame.phone.base.view

/**
 * 文本改变事件
 */
interface OnTextChangedListener {
    fun textChanged(value: CharSequence?)
}
