package com.jalleto.android.frame.phone.base.system

/**
 * 软键盘更改监听
 */
interface OnSoftKeyBoardChangeListener {
    /**
     * 软键盘打开
     */
    fun keyBoardShow(height: Int)

    /**
     * 软键盘关闭
     */
    fun keyBoardHide(height: Int)
}
