/*
 * Map action that owns the sliding drawer. onCreate creates a FragmentStackManager in the
 * frameSliding container using the subclass's fragment list and makes the drawer visible.
 * onDestroy destroys that manager and hides the drawer. Navigation calls are delegated to the
 * stack manager and drawer calls to the activity. The manager exists only after onCreate, so
 * navigation before it throws on the uninitialized property.
 */
package com.jalleto.android.frame.phone.base.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.FragmentStackManager
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.widget.view.drawer.MultipleOrientationSlidingDrawer

/**
 * 地图对应插拔式组件
 *
 */
abstract class MapDisposableSlidingAction : MapDisposableAction() {
    /** 侧滑管理器  */
    private lateinit var stackManager: FragmentStackManager

    override fun onCreate() {
        // super runs first so that mapActivity is set before it is used. mapActivity is assigned
        // before super's early return, so it is set even when the map view is null.
        super.onCreate()
        // 初始化侧滑管理器
        stackManager = mapActivity.createFragmentStackManager(R.id.frameSliding,
                getFragmentList(), isGoBackShow(), this)
        mapActivity.slidingDrawer
                .visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // The manager must be destroyed through the activity that created it; this throws if
        // onCreate never initialized it.
        super.onDestroy()
        // 销毁侧滑管理器
        mapActivity.destroyFragmentStackManager(stackManager)
        // Hides the drawer again, undoing the visibility set in onCreate.
        mapActivity.slidingDrawer
                .visibility = View.GONE
    }

    /**
     * 侧滑是否打开
     */
    fun isSlidingDrawerOpened(): Boolean = mapActivity.isSlidingDrawerOpened()

    /**
     * 打开侧滑
     */
    fun openSlidingDrawer() {
        // Delegates to the activity, which owns the drawer view.
        mapActivity.openSlidingDrawer()
    }

    /**
     * 关闭侧滑
     */
    fun closeSlidingDrawer() {
        mapActivity.closeSlidingDrawer()
    }

    /**
     * 获取侧滑中原始Fragment列表
     */
    abstract fun getFragmentList(): List<FragmentInfo>

    /**
     * 顶部菜单中是否显示返回按钮，`true`-显示
     */
    open fun isGoBackShow(): Boolean = false

    /**
     * 返回上一级（侧滑中）
     *
     * @param action 本次返回携带动作对象
     * @param data   本次返回携带数据
     * @return true-处理，false-未处理（即已经是保留的原始Fragment恢复状态）
     */
    open fun goBack(action: Any?, data: Bundle?): Boolean = stackManager.goBack(action, data)

    /**
     * 跳转至下一级（侧滑中）
     *
     * @param fClass 跳转下一级携带Fragment类
     * @param action 跳转下一级携带动作对象
     * @param data   跳转下一级携带数据
     */
    open fun goNext(fClass: Class<*>, action: Any?, data: Bundle?) {
        // Hands navigation to the stack manager that was created with this action.
        stackManager.goNext(fClass, action, data)
    }

    /**
     * 刷新本界面数据（侧滑中）
     *
     * @param action  刷新数据携带动作对象
     * @param data    刷新数据携带数据
     */
    open fun refresh(fClass: Class<*>, action: Any?, data: Bundle?) {
        // The refresh target is chosen by fClass, so the stack manager decides which fragment
        // receives action and data.
        stackManager.refresh(fClass, action, data)
    }

    /**
     * 获取侧滑界面中固定Fragment
     *
     * @param <T> 获取的Fragment类型
     * @return 取到的Fragment
     */
    fun <T: Fragment> getFragment(clazz: Class<T>): T = stackManager.getFragment(clazz)!!
}
