/*
 * List shown by the map selector: it is not location-based, and going back from it closes the
 * hosting map activity.
 */
package com.jalleto.android.frame.phone.base.map.selector

import android.os.Bundle
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.query.QueryListFragment

class MapSelectorListFragment : QueryListFragment() {
    override fun isLocation(): Boolean {
        return false
    }

    /**
     * 列表框隐藏时判断是否结束页面
     *
     * @param bundle 缓存数据
     */
    override fun beforeGoBack(data: Any?, bundle: Bundle?) : Boolean {
        // Outside a BaseMapActivity the parent's go-back handling applies; returning true marks
        // the step as handled.
        val activity = activity as? BaseMapActivity ?: return super.beforeGoBack(data,bundle)
        activity.finish()
        return true
    }
}
