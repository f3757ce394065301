/*
 * Two-column consumables row. Index 0 returns the name and any other index returns the quantity,
 * with a null cell shown as an empty string.
 */
package com.jalleto.android.frame.gw.order.repair.component

import com.jalleto.android.frame.phone.base.component.ITableInfo

/**
 * 耗材表格行：名称、数量
 */
class DataKeyValue(val key: String?, val value: String?) : ITableInfo {
    override fun getValue(index: Int): Any = (if (index == 0) key else value) ?: ""
}
