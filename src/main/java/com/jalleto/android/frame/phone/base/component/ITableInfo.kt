package com.jalleto.android.frame.phone.base.component

/**
 * 每行信息
 */
interface ITableInfo {

    /**
     * 获取当前index对应的列值
     * @param index 列下标
     */
    fun getValue(index: Int): Any

}
