/*
 * Refreshes menu badges for any IMenuCountCallback; with no count function set, it reports a total
 * of 0 and leaves every badge unchanged.
 */
package com.jalleto.android.gw.base.view

import com.jalleto.android.core.base.util.thread.ThreadRunUtils

/**
 * 在后台线程计算每个可见菜单的数量，回到主线程刷新角标，最后回调总数（负数不计入）
 */
fun calculateMenuCount(totalResult: (Int) -> Unit, view: IMenuCountCallback) {
    val countFun = view.getMenuCountFun()
    val menus = ArrayList(view.getVisibleMenuList())
    if (countFun == null) {
        totalResult(0)
        return
    }
    ThreadRunUtils.doInThread({ menus.map { countFun(it) } },
        { counts ->
            var total = 0
            menus.forEachIndexed { i, menu ->
                view.refreshDataView(menu, counts[i])
                // Non-positive counts still reach refreshDataView but add nothing; e.g. counts 3,
                // -1, 2 give a total of 5.
                if (counts[i] > 0) total += counts[i]
            }
            totalResult(total)
        },
        {
            it.printStackTrace()
            totalResult(0)
        }
    )
}
