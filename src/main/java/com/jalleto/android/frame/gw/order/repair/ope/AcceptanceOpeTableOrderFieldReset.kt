/*
 * Turns a form field into a read-only display of a value by clearing its hint, dictionary type and
 * selector and turning off editing.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.view.FieldView

/**
 * Description:   重置表单字段
 */
internal object AcceptanceOpeTableOrderFieldReset : (FieldView, Field, Any?) -> Unit {
    override fun invoke(fieldView: FieldView, p2: Field, vValue: Any?) {
        fieldView.hint = ""
        fieldView.dictType = null
        fieldView.singleSelector = null
        fieldView.isEditable = false
        // A null value stores null, not the text "null".
        fieldView.value = vValue?.toString()
    }

}
