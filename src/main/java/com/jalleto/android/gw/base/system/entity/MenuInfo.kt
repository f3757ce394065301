/*
 * Menu item model that also drives its bound views: once imageView, textView and badgeView are
 * assigned, setting alias, resId or badge updates them at once. Property initializers bypass the
 * setters, so constructor values are only stored and reach the views only when the setters run
 * again. Secondary constructors cover text-only items, items with a local icon, and items with a
 * network icon; the first two replace the empty name with a fresh UUID.
 */
package com.jalleto.android.gw.base.system.entity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.SizeUtils
import com.jalleto.android.gw.base.R

/**
 * 首页菜单数据
 */

class MenuInfo constructor(
        var name: String,//菜单唯一标识
        alias: String,//菜单名称
        _resId: Int,//菜单图标
        _badge: Int,//poi 数量
        var type: MenuType,//菜单点击类型，type(URL、SCHEME、CLASS、FRAGMENT、NONE)
        var intent: String,//跳转目标，type=CLASS时值为跳转到的Class，type=FRAGMENT时e.g.TestFragment
        var request: String?,//菜单请求
        val clickListener: ((MenuInfo) -> Unit)? = null) {

    /**
     * Text-only item with no icon (resId -1) and no click action; the name is generated after the
     * primary constructor runs.
     */
    constructor(alias: String) : this("", alias, -1, 0, MenuType.NONE, "", null) {
        this.name = AppUtils.getUUid()
    }

    constructor(alias: String, resId: Int, clickListener: ((MenuInfo) -> Unit)? = null) : this("", alias, resId, 0, MenuType.NONE, "", null, clickListener) {
        this.name = AppUtils.getUUid()
    }

    /**
     * resId -1 marks no local icon, and the picture comes from resUrl instead.
     */
    constructor(name: String, alias: String, resUrl: String, type: MenuType, intent: String, request: String? = null) : this(name, alias, -1, 0, type, intent, request) {//使用网络图片的
        this.resUrl = resUrl
    }

    var alias = alias//菜单名称
        set(value) {
            textView?.text = value
            field = value
            textView?.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE//防止为空的时候，不占用行高
        }
    var resId = _resId//菜单图标
        set(value) {
            val context = AppData.getContext()
            // A positive id shows the icon with a 14sp label, while zero or negative hides it and
            // enlarges the label to 24sp. The dimension is converted from px back to sp because
            // TextView's float textSize setter takes sp.
            if (value > 0) {
                imageView?.setImageResource(value)
                imageView?.visibility = View.VISIBLE
                textView?.textSize = SizeUtils.px2sp(context, context.resources.getDimension(R.dimen.sp_14)).toFloat()
            } else {
                imageView?.visibility = View.GONE
                textView?.textSize = SizeUtils.px2sp(context, context.resources.getDimension(R.dimen.sp_24)).toFloat()
            }
            field = value
        }
    var resUrl: String? = null
    var badge = _badge//poi 数量
        set(value) {
            if (value > 0) {
                badgeView?.visibility = View.VISIBLE
                // Counts above 99 are capped in the text: 150 shows "99+", while 7 shows "7".
                badgeView?.text = if (value > 99) "99+" else value.toString()
            } else {
                badgeView?.visibility = View.GONE
            }
            field = value
        }

    var permissions = ArrayList<String>() //权限

    //界面相关的控件
    var imageView: ImageView? = null
    var textView: TextView? = null
    var badgeView: TextView? = null
}
