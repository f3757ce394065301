/*
 * Drives the map selector's sliding result panel. It supplies one list fragment titled from the
 * selector's map config, feeds query results into it on start and on resume, and forwards a picked
 * item to the MapSelectorActivity. onStart and onResume both read two bundle flags that count as
 * true when missing. The first clears earlier results, and the second lets an empty list close the
 * drawer with a toast. Only onStart wires the list's selection listener to this action.
 */
package com.jalleto.android.frame.phone.base.map.selector

import android.os.Bundle
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.map.MapDisposableSlidingAction
import com.jalleto.android.frame.phone.base.map.query.QueryListFragment
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo

/**
 * 地图选点机额外页面额消息结果管理类
 *
 *
 * 用于对查询结果图形的管理
 */

class MapSelectorResultAction : MapDisposableSlidingAction(), QueryListFragment.OnItemSelectListener {
    companion object {
        const val BUNDLE_KEY_IS_FIRST = "bundle_key_is_first"
        const val BUNDLE_KEY_IS_FINISH = "bundle_key_is_finish"
    }

    /**
     * 获取所有待管理的 fragment 列表
     *
     * @return fragment 列表
     */
    override fun getFragmentList(): List<FragmentInfo>
        = arrayListOf(FragmentInfo((mapActivity as MapSelectorActivity).getMapConfig().titleContent?:"", MapSelectorListFragment(), false))

    /**
     * 查询结果服务启动回调
     *
     * @param data   开始数据
     * @param bundle 缓存数据
     */
    override fun onStart(data: Any?, bundle: Bundle?) {
        super.onStart(data, bundle)
        val isFirst = bundle?.getBoolean(BUNDLE_KEY_IS_FIRST,true)?:true
        val isFinish = bundle?.getBoolean(BUNDLE_KEY_IS_FINISH,true)?:true
        if (data !is List<*>){
            return
        }
        if (isFirst) {
            clearQueryResult()
        }
        // Example: with isFinish false, an empty list still opens the drawer and refreshes with
        // nothing, unlike in onResume.
        if (isFinish && data.isEmpty()) {
            ToastUtils.showShortToast(mContext, AppData.getContext().getString(R.string.base_map_query_toast_nothing))
            mapActivity.closeSlidingDrawer()
        } else {
            mapActivity.openSlidingDrawer()
            refreshQueryResult(data)
        }
        // Reached only when data is a List, so a start with any other data leaves the listener
        // unset.
        getFragment(MapSelectorListFragment::class.java).onItemSelectListener = this
    }

    /**
     * 当结果回退传值回调或者查询结果刷新时回调
     *
     * @param data   列数据
     * @param bundle 缓存数据
     */
    override fun onResume(data: Any?, bundle: Bundle?) {
        super.onResume(data, bundle)
        val isFirst = bundle?.getBoolean(BUNDLE_KEY_IS_FIRST,true)?:true
        val isFinish = bundle?.getBoolean(BUNDLE_KEY_IS_FINISH,true)?:true
        if (data !is List<*>){
            return
        }
        if (isFirst) {
            clearQueryResult()
        }
        if (isFinish && data.isEmpty()) {
            ToastUtils.showShortToast(mContext, AppData.getContext().getString(R.string.base_map_query_toast_nothing))
            mapActivity.closeSlidingDrawer()
        } else if (!data.isEmpty()) {
            mapActivity.openSlidingDrawer()
            refreshQueryResult(data)
        }
    }

    /**
     * 清除查询结果，包括列表及查询结果图形
     */
    private fun clearQueryResult() {
        getFragment(MapSelectorListFragment::class.java).clear()
    }

    /**
     * 刷新结果列表
     *
     * @param dataList 刷新列表数据
     */
    private fun refreshQueryResult(dataList: List<*>) {
        val bundle = Bundle()
        bundle.putBoolean("bundle_key_refresh", true)
        refresh(MapSelectorListFragment::class.java, dataList, bundle)
    }

    /**
     * 查询结果选择回调
     *
     * @param info
     */
    override fun selectItem(info: QueryFeatureInfo) {
        // Selections are dropped unless the host is a MapSelectorActivity.
        if (mapActivity !is MapSelectorActivity)
            return
        (mapActivity as MapSelectorActivity).selectFeature(info)
    }

    /**
     * 批量查询时是否显示回退箭头
     * @return true=显示，其它不显示
     */
    override fun isGoBackShow(): Boolean = true
}
