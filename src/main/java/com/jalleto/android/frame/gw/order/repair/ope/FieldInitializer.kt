/*
 * Turns a field view into a read-only display: it clears the hint, dictionary type and selector,
 * then shows the value as text, or null.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import com.jalleto.android.gw.base.map.query.Field
import com.jalleto.android.gw.base.view.FieldView

internal object FieldInitializer : (FieldView, Field, Any?) -> Unit {

    override fun invoke(view: FieldView, queryField: Field, value: Any?) {
        view.hint = ""
        view.dictType = null
        view.singleSelector = null
        view.isEditable = false
        view.value = value?.toString()
    }
}
