/*
 * Drops a null field list and passes any non-null list, even an empty one, to the wrapped
 * callback.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.gw.base.map.query.Field

/**
 * 描述：  获取表字段列表回调
 */
internal class TableInfoCallback(private val callback: (List<Field>) -> Unit) : (List<Field>?) -> Unit {
    override fun invoke(list: List<Field>?) {
        if (list == null) {
            return
        }
        callback(list)
    }

}
