/*
 * Adds page-stack navigation to a map action. onCreate asks mapActivity to build a
 * FragmentStackManager from the subclass's getFragmentList, the navigation and lookup methods
 * forward to that manager, and onDestroy hands it back for release. These methods can only be used
 * between onCreate and onDestroy, because the manager is assigned in onCreate.
 */
package com.jalleto.android.phone.base.map

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.FragmentStackManager
import com.jalleto.android.frame.phone.base.map.MapDisposableAction

/**
 * 地图描述：常用Action封装类
 * 代码内部实现了FragmentStackManager多页面管理功能，用于解耦多个Fragment之间的关系，每个Fragment单独管理自己功能，实现模块化的目的
 */
abstract class MapDisposableFullAction() : MapDisposableAction() {

    /**
     * Being lateinit, any read before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var stackManager: FragmentStackManager

    /**
     * 用于构造页面栈，定义需要的Fragment
     */
    abstract fun getFragmentList(): List<FragmentInfo>

    override fun onCreate() {
        // The base action's onCreate runs first, and only then is the stack built.
        super.onCreate()
        //创建对应的FragmentManager
        stackManager = mapActivity.createFragmentStackManager(getFragmentList(), this)
    }

    override fun onDestroy() {
        // The manager is released only after the base action's own teardown has finished.
        super.onDestroy()
        //释放对应的FragmentStackManager
        mapActivity.destroyFragmentStackManager(stackManager)
    }

    /**
     * 返回页面，可以传递参数
     * @return FragmentStackManager.goBack的结果
     */
    open fun goBack(any: Any?, bundle: Bundle?): Boolean {
        // The manager's result is returned to the caller unchanged.
        return stackManager.goBack(any, bundle)
    }

    /**
     * 进入下一个页面，可以传递参数
     */
    open fun goNext(cls: Class<*>, any: Any?, bundle: Bundle?) {
        stackManager.goNext(cls, any, bundle)
    }

    /**
     * 刷新页面，可以传递参数
     */
    open fun refresh(cls: Class<*>, any: Any?, bundle: Bundle?) {
        stackManager.refresh(cls, any, bundle)
    }

    /**
     * 通过类型获取Fragment对象
     * @param cls Fragment的类型
     */
    fun <T : Fragment> getFragment(cls: Class<T>): T? {
        // The lookup is by the exact class given, and it returns null when the manager yields no
        // instance.
        return stackManager.getFragment(cls)
    }
}
