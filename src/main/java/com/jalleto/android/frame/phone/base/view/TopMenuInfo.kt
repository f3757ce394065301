package com.jalleto.android.frame.phone.base.view

import android.view.View

/**
 * 头部菜单信息  包含图标和点击事件
 */
class TopMenuInfo(var resId: Int, var clickListener: View.OnClickListener)
