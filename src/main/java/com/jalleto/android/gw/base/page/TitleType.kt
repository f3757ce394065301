/*
 * Title choices of the file picker, each with a lookup number, a display name and the fragment
 * class to show.
 */
package com.jalleto.android.gw.base.page

import com.jalleto.android.lib.base.BaseFragment

/**
 * 文件选择页的标题选项及对应页面
 */
enum class TitleType(val num: Int, val alias: String, val clazz: Class<out BaseFragment>) {
    COMMON(0, "常用文件", FileSelectCommonFragment::class.java),
    STORAGE(1, "手机存储", FileSelectStorageFragment::class.java);

    companion object {
        /** 未知编号时为 COMMON */
        fun getTypeByNum(num: Int): TitleType = values().firstOrNull { it.num == num } ?: COMMON
    }
}
