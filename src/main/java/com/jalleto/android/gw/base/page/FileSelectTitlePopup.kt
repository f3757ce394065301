/*
 * A wrap-content popup with one clickable text row per TitleType, in the order given. Choosing a
 * row passes its type to the callback and then dismisses the popup. Because the popup is focusable
 * and outside-touchable, a touch elsewhere closes it.
 */
package com.jalleto.android.gw.base.page

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 文件选择页标题下拉：选择常用文件或手机存储
 */
class FileSelectTitlePopup(activity: Activity, list: List<TitleType>, callback: (TitleType) -> Unit) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        list.forEach { type ->
            layout.addView(TextView(activity).apply {
                text = type.alias
                // Padding is in raw pixels, not dp.
                setPadding(48, 24, 48, 24)
                setOnClickListener {
                    callback(type)
                    dismiss()
                }
            })
        }
        contentView = layout
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
