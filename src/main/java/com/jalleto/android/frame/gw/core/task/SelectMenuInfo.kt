/*
 * Holds one selectable menu entry and the views it drives. The alias setter, setSelected and
 * setRightViewVisible act on views only after they are assigned, and do nothing while those views
 * are null.
 */
package com.jalleto.android.frame.gw.core.task

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class SelectMenuInfo(
    var code: String,
    alias: String,
    var resId: Int,
    var orderType: OrderType? = null,
    var resRightId: Int = 0
) {
    /**
     * The text view is hidden when the alias is empty and shown otherwise.
     */
    var alias: String = alias
        set(value) {
            textView?.setText(value)
            field = value
            textView?.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
        }

    internal var view: View? = null
    var textView: TextView? = null
    var resRightView: ImageView? = null

    fun setSelected(isSelected: Boolean) {
        view?.isSelected = isSelected
    }

    fun setRightViewVisible(visible: Boolean) {
        resRightView?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
