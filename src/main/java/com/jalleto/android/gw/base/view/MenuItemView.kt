/*
 * Builds a vertical, centred item with an icon above a label. setImageResId hides the icon
 * entirely for ids of 0 or below so the label sits alone, and setLabel sets the text.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 菜单项：图标在上、名称在下
 */
class MenuItemView : LinearLayout {
    val imageView: ImageView
    val textView: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        imageView = ImageView(context)
        addView(imageView)
        textView = TextView(context)
        textView.gravity = Gravity.CENTER
        addView(textView)
    }

    /** 图标，小于等于 0 时不显示 */
    fun setImageResId(resId: Int) {
        // A non-positive id leaves the previous drawable in place but hidden; the next positive id
        // replaces it and shows it again.
        if (resId > 0) imageView.setImageResource(resId)
        imageView.visibility = if (resId > 0) View.VISIBLE else View.GONE
    }

    fun setLabel(label: String?) {
        textView.text = label
    }
}
