/*
 * Drives a fixed set of fragments hosted in one layout. It switches which fragment is visible,
 * updates the TopLayout title, left back button and center search menu, and keeps a back stack of
 * previously shown entries. onCreate adds every listed fragment at once and makes the first one
 * current; goNext pushes the current entry and shows another listed fragment; goBack pops the
 * stack and restores the previous entry. currentInfo holds the entry on screen and is read by
 * onResume, onPause and goBack, so onCreate with a non-empty list must run first. When back
 * navigation cannot go further, cancelAction clears the radio selection and finishes the supplied
 * action once.
 */
package com.jalleto.android.frame.phone.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.stack.ArrayListStack
import com.jalleto.android.core.base.util.stack.Stack
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.frame.phone.base.map.search.MapSearchFragment
import com.jalleto.android.frame.phone.base.view.TopLayout
import com.jalleto.android.frame.phone.base.view.TopMenuInfo
import com.jalleto.android.lib.base.ViewManager4Selector
import com.jalleto.android.lib.base.action.DisposableAction
import com.jalleto.android.lib.base.fragment.FragmentManager

/**
 * 管理带顶部menu、标题和返回的fragment的栈管理
 */
class FragmentStackManager (
    // 托管fragment
    private var fragmentManager: FragmentManager,
    // fragment填放的布局资源 id
    private var layoutId: Int,
    // fragment信息列表
    private var fragmentList: List<FragmentInfo>,
    // topLayout
    private var topLayout: TopLayout,
    // 是否显示返回键
    private var isGoBackShow: Boolean,
    private var action : DisposableAction?,
    private var radioViewManager: ViewManager4Selector,
    /**
     * 不显示返回键时，在onCreate和onResume中调用，用于初始化topLayout
     */
    private var initTopLayout:()->Unit,
):OnGoBackListener {
    /**
     * Holds the entries left via goNext. Pushes happen only when the list has more than one
     * fragment, so with a single fragment it stays empty.
     */
    private val stack: Stack<FragmentInfo> = ArrayListStack<FragmentInfo>()
    /**
     * Null until onCreate runs with a non-empty list; until then onResume and onPause return
     * early.
     */
    private var currentInfo: FragmentInfo? = null

    /**
     * All fragments are added up front, so later navigation only shows one by class. Here the
     * search menu is only hidden, so a first entry with isShowSearch gets its search menu from
     * onResume.
     */
    fun onCreate(any: Any?, bundle: Bundle?, back:()->Unit) {
        // 不为空，加入list
        if (fragmentList.isNotEmpty()) {//显示第一个
            //构造集合
            val fragments = ArrayList<Fragment>()
            for (fragmentInfo in fragmentList) {
                fragments.add(fragmentInfo.fragment)
            }
            //添加视图
            fragmentManager.addList(fragments, layoutId, bundle, any)
            val fragmentInfo = fragmentList[0]
            currentInfo = fragmentInfo
            topLayout.title = fragmentInfo.name
            if (!fragmentInfo.isShowSearch) {
                hideSearchTopMenu()
            }
        }
        // With the back key shown, tapping it calls back; otherwise the host's initTopLayout sets
        // up the top bar instead.
        if (isGoBackShow) {
            topLayout.setLeftMenu(TopMenuInfo(R.drawable.selector_base_top_back) {
                back()
            })
        } else {
            initTopLayout()
        }
    }

    /**
     * Reapplies the title, search menu and back key for currentInfo, and shows its fragment again
     * with the new bundle and argument. This undoes the hide that onPause applies to
     * search-showing entries.
     */
    fun onResume(any: Any?,bundle: Bundle?, back:()->Unit) {

        if (currentInfo == null) {  //当前没有fragment时直接返回
            return
        }
        val fragmentInfo = currentInfo!!
        if (fragmentInfo.isShowSearch) {
            showSearchTopMenu(bundle)
        } else {
            hideSearchTopMenu()
        }
        topLayout.title = fragmentInfo.name
        fragmentManager.showFragment(fragmentInfo.fragment.javaClass,bundle,any)
        if (isGoBackShow) {
            topLayout.setLeftMenu(TopMenuInfo(R.drawable.selector_base_top_back) {
                back()
            })
        } else {
            initTopLayout()
        }
    }

    fun onPause() {
        if (currentInfo == null) return

        var fragmentInfo = currentInfo!!
        // Only entries with the search menu are hidden on pause; onResume shows them again through
        // showFragment.
        if (fragmentInfo.isShowSearch) {
            val fragment = topLayout.getCenterFragment()
            if (fragment is MapSearchFragment) {
            }
            fragmentManager.hide(fragmentInfo.fragment.javaClass)
        }
    }

    /**
     * Removes every fragment that onCreate added to the host.
     */
    fun onDestroy() {
        fragmentManager.removeAll()
    }

    /**
     * Returns true when the event was handled here, and false to let the host handle it.
     */
    override fun goBack(any: Any?, bundle: Bundle?): Boolean {

        //如果当前fragment拦截返回事件，返回

        if (currentInfo!!.fragment is BaseOnMapFragment) {
            val currentFragment = currentInfo!!.fragment as? BaseOnMapFragment
            if (currentFragment!!.beforeGoBack(any, bundle)) {
                return true
            }
        }

        //如果只有一个fragment，返回
        if (fragmentList.size == 1) {
            cancelAction()
            return false
        }
        //如果栈中没有fragment，返回
        if (stack.isEmpty) {
            cancelAction()
            return false
        }
        //从返回栈取出fragment，并显示
        val fragmentInfo = stack.pop()
        topLayout.title = fragmentInfo.name
        if (fragmentInfo.isShowSearch) {
            showSearchTopMenu(bundle)
        } else {
            hideSearchTopMenu()
        }
        fragmentManager.showFragment(fragmentInfo.fragment.javaClass,bundle,any)
        currentInfo = fragmentInfo
        return true
    }

    /**
     * 跳转到列表中的某个fragment中
     * @param cls fragment 类型
     * @param any 参数
     */
    fun goNext(
        cls: Class<*>,
        any: Any?,
        bundle: Bundle?
    ) {
        // Only classes that appear in fragmentList can be shown. An unknown class only triggers a
        // toast naming it and leaves the stack and current entry unchanged.
        var have = false
        //查询当前类型在不在列表中
        for (fragmentInfo in fragmentList) {
            if (cls == fragmentInfo.fragment.javaClass) {
                have = true
                break
            }
        }
        if (!have) {
            ToastUtils.showShortToast(topLayout.context, topLayout.context.getString(R.string.base_toast_no_fragment_in_list, cls.name))
            return
        }
        //备份当前fragment信息，存入栈中
        if (fragmentList.size > 1) {
            // The push happens even when cls is the fragment already shown, so the next goBack
            // then returns to the same fragment.
            stack.push(currentInfo)
        }
        //从列表中获取fragment关联信息
        var fragmentInfo = getFragmentInfo(cls)
        if (fragmentInfo == null) {
            return
        }
        if (fragmentInfo.isShowSearch) {
            showSearchTopMenu(bundle)
        } else {
            hideSearchTopMenu()
        }
        topLayout.title = fragmentInfo.name
        currentInfo = fragmentInfo
        //显示下一个
        fragmentManager.showFragment(cls,bundle,any)
    }

    /**
     * 刷新fragment
     */
    fun refresh(cls: Class<*>, any: Any?, bundle: Bundle?) {
        // Calls showFragment without touching the title, search menu, stack or currentInfo.
        fragmentManager.showFragment(cls,bundle,any)
    }

    fun <T : Fragment> getFragment(cls: Class<T>): T? {
        return fragmentManager.getFragment(cls)
    }

    //显示搜索的顶部menu
    private fun showSearchTopMenu(bundle: Bundle?) {
        // Each call builds a new MapSearchFragment from the bundle and sets it as the top bar's
        // center fragment.
        topLayout.setCenterFragment(fragmentManager.v4FragmentManager, MapSearchFragment.newInstance(bundle))
    }

    //隐藏搜索的顶部menu
    private fun hideSearchTopMenu() {
        // Passing null as the center fragment is what hides the search menu.
        topLayout.setCenterFragment(fragmentManager.v4FragmentManager, null)
    }

    //从列表中获取fragment信息
    private fun getFragmentInfo(cls: Class<*>): FragmentInfo? {
        for (fragmentInfo in fragmentList) {
            if (cls == fragmentInfo.fragment.javaClass) {
                return fragmentInfo
            }
        }
        return null
    }

    /**
     * Runs at most once per action: clearing the field turns later calls into no-ops.
     */
    private fun cancelAction() {
        if (action!= null) {
            radioViewManager.cancelSelect()
            action?.finish()
            action = null
        }
    }
}
