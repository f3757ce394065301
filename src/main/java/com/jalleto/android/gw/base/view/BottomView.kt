/*
 * Builds a bottom menu bar from MenuInfo entries, read from JSON files in an assets folder named
 * by a layout attribute or passed in through setMenuList. menuList holds the source entries, and
 * fillMenuViews derives showList from it, optionally through menuInitCallback on another thread
 * and then sorted by name. refreshBottomViews then rebuilds one equal-width item view per entry,
 * tags each view with its MenuInfo and registers it with the selector. A click selects the item,
 * then hands it to customClickCallback or, once any listed permissions are granted, launches it
 * according to its MenuType. The first item is reselected after every rebuild.
 */
package com.jalleto.android.gw.base.view

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.core.base.util.AssetsUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.ViewBaseBottomMenuBinding
import com.jalleto.android.gw.base.databinding.ViewBaseBottomMenuItemBinding
import com.jalleto.android.gw.base.system.entity.MenuInfo
import com.jalleto.android.gw.base.system.entity.MenuType
import com.jalleto.android.lib.base.ViewManager4Selector
import com.jalleto.android.lib.base.permission.OnCheckPermissionListener
import org.json.JSONArray
import org.json.JSONObject

class BottomView : ActivityGetView, IMenuCountCallback {
    private val menuList = ArrayList<MenuInfo>() // 最初的菜单列表
    private val showList = ArrayList<MenuInfo>() // 执行结果后的菜单列表：用于页面中的菜单

    private var customClickCallback: ((MenuInfo) -> Unit)? = null
    /**
     * Receives menuList and returns the list to display; while set, its result replaces menuList
     * as the source of showList.
     */
    private var menuInitCallback: ((MutableList<MenuInfo>) -> List<MenuInfo>)? = null
    private var menuCountCallback: ((MenuInfo) -> Int)? = null
    /**
     * Bound to the main looper; the constructor uses it to delay the first asset load.
     */
    private val menuHandler = Handler(Looper.getMainLooper())
    private val selector = ViewManager4Selector() // 选择器

    private val binding: ViewBaseBottomMenuBinding

    private val bottomTextColor /* 底部菜单文字颜色 */: ColorStateList?
    private val sortByName: Boolean

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The item layout is inflated without a parent, then added here filling this view.
        binding = ViewBaseBottomMenuBinding.inflate(LayoutInflater.from(context))
        addView(binding.root, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        val array = context.obtainStyledAttributes(attrs, R.styleable.BottomView)
        val configAssets: String? = array.getString(R.styleable.BottomView_configAssets)
        bottomTextColor = array.getColorStateList(R.styleable.BottomView_bottomTextColor)
        // Name sorting is on unless the layout turns it off.
        sortByName = array.getBoolean(R.styleable.BottomView_sortByName, true)
        array.recycle()
        // The load runs 100 ms later on the main thread, so setters called right after
        // construction run first; entries read from assets are appended to whatever menuList
        // already holds.
        menuHandler.postDelayed({
            this.initMenuList(configAssets)
            // With no asset entries, no rebuild happens and any items from setMenuList stay as
            // they are.
            if (menuList.isNotEmpty()) {
                fillMenuViews()
            }
        }
            , 100
        )
    }

    /**
     * 设置底部菜单列表
     */
    @Suppress("unused")
    fun setMenuList(menuList: List<MenuInfo>) {
        // Replaces all entries and rebuilds with isSort false, so the caller's order is kept.
        this.menuList.clear()
        this.menuList.addAll(menuList)
        fillMenuViews(false)
    }

    /**
     * 自定义菜单点击事件
     */
    fun setCustomClickCallback(customClickCallback: ((MenuInfo) -> Unit)?) {
        this.customClickCallback = customClickCallback
    }

    /**
     * 设置菜单初始化接口：用于调整底部菜单
     */
    fun setMenuInitCallback(callback: (MutableList<MenuInfo>) -> List<MenuInfo>) {
        this.menuInitCallback = callback
        // Rebuilds at once so the new callback shapes the visible list.
        fillMenuViews()
    }

    /**
     * 设置菜单数量计算接口
     */
    fun setMenuCountCallback(callback: (MenuInfo) -> Int) {
        this.menuCountCallback = callback
    }

    /**
     * [IMenuCountCallback] 接口
     */
    override fun getMenuCountFun(): ((MenuInfo) -> Int)? = menuCountCallback

    /**
     * [IMenuCountCallback] 接口
     */
    override fun getVisibleMenuList(): MutableList<MenuInfo> = showList

    /**
     * [IMenuCountCallback] 接口
     */
    override fun refreshDataView(menu: MenuInfo, count: Int) {
        // Only the stored count changes; createItemView turns badge into text when the items are
        // next rebuilt.
        menu.badge = count
    }

    /**
     * 当前选中的底部菜单
     */
    fun getSelectMenu(): MenuInfo? {
        // Reads back the MenuInfo that refreshBottomViews put in the view tag; this is null when
        // nothing is selected.
        return selector.selectView?.tag as? MenuInfo
    }

    /**
     * 通过名称选中当前菜单
     */
    fun selectMenuByName(name: String) {
        // Matches on name, not alias; the first match wins, and no match leaves the selection
        // unchanged.
        for (view: View? in binding.linearLayout.children) {
            val info = view?.tag as? MenuInfo
            if (info != null && name == info.name) {
                selector.selectView(view)
                break
            }
        }
    }

    private fun fillMenuViews(isSort: Boolean = true) {
        // The callback runs through ThreadRunUtils. The second lambda receives its returned list,
        // and a failure only shows its message as a toast, leaving the current items in place.
        if (this.menuInitCallback != null) {
            // 回调接口
            ThreadRunUtils.doInThread({ menuInitCallback!!.invoke(menuList) },
                { resultList ->
                    showList.clear()
                    showList.addAll(resultList)
                    if (isSort && this.sortByName) {
                        // Sorting compares names as strings, so "Mine", "Home" becomes "Home",
                        // "Mine".
                        showList.sortBy { it.name }
                    }
                    refreshBottomViews()
                },
                {
                    ToastUtils.showShortToast(context, it.message)
                }
            )
        } else {
            // 无回调接口
            showList.clear()
            showList.addAll(menuList)
            if (isSort && this.sortByName) {
                showList.sortBy { it.name }
            }
            refreshBottomViews()
        }
    }

    /**
     * 废弃：请使用内联方法calculateMenuCount
     */
    @Deprecated("废弃：请使用内联方法calculateMenuCount")
    @Suppress("unused")
    fun refreshMenuInThread(callback: (menuInfo: MenuInfo) -> Int, totalResult: (Int) -> Unit) {
        // Overwrites any callback set through setMenuCountCallback before the count is run.
        menuCountCallback = callback
        calculateMenuCount({ totalResult.invoke(it) }, this)
    }

    /** 获取assets中配置信息 */
    private fun initMenuList(configAssets: String?) {
        // A null or empty folder name loads nothing.
        if (TextUtils.isEmpty(configAssets)) return
        // Every file in the folder must hold a JSON array of menu objects.
        val files = context.assets.list(configAssets!!)
        if (files != null) {
            for (file in files) {
                val json = AssetsUtils.read2String(context, "$configAssets/$file", "utf-8")
                if (json != null) {
                    val array: JSONArray
                    try {
                        array = JSONArray(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A file that is not a valid array is skipped, and the other files are
                        // still read.
                        continue
                    }

                    for (i in 0 until array.length()) {
                        val obj = array.optJSONObject(i)
                        val menu = jsonObject2MenuInfo(obj)
                        menuList.add(menu)
                    }
                }
            }
            if (sortByName) {
                menuList.sortBy { it.name }
            }
        }
    }

    /** 把读取到的配置文件转换为 [MenuInfo] */
    private fun jsonObject2MenuInfo(obj: JSONObject): MenuInfo {
        // Missing string keys become empty strings, and a missing badge becomes 0.
        val name = obj.optString("name")
        val alias = obj.optString("alias")
        val img = obj.optString("res")
        val badge = obj.optInt("badge", 0)
        val typeStr = obj.optString("type")
        val type: MenuType = MenuType.getTypeByCode(typeStr)
        val intent = obj.optString("intent")
        val request = obj.optString("request")
        // The icon name is looked up as a mipmap first; a result of 0 falls back to a drawable of
        // the same name.
        var resID = AppUtils.getResourcesIdByName(context, img, "mipmap")
        if (resID == 0) {
            resID = AppUtils.getResourcesIdByName(context, img, "drawable")
        }
        val menu = MenuInfo(name, alias, resID, badge, type, intent, request)
        val array = obj.optJSONArray("permissions")
        if (array != null) {
            for (i in 0 until array.length()) {
                val p = array.optString(i)
                // Blank permission names are dropped, so an array of only blanks requires no
                // permission.
                if (p != null && !TextUtils.isEmpty(p)) {
                    menu.permissions.add(p)
                }
            }
        }
        return menu
    }

    private fun refreshBottomViews() {
        // Each rebuild discards all item views and creates them again from showList.
        binding.linearLayout.removeAllViews()
        for (menuInfo in showList) {
            val showView = createItemView(menuInfo)
            showView.tag = menuInfo
            // A width of 0 with weight 1 gives every item an equal share; four items each take a
            // quarter.
            binding.linearLayout.addView(
                showView,
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            )
            selector.addView(showView)
            showView.setOnClickListener {
                selector.selectView(it)
                // A custom callback replaces both the permission check and the launch.
                customClickCallback?.let {
                    customClickCallback!!.invoke(menuInfo) // 替换原有操作
                    return@setOnClickListener
                }
                // If getting the execute manager throws, the trace is printed and permissions are
                // not checked.
                try {
                    getExecuteManager()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }?.let {
                    if (menuInfo.permissions.isNotEmpty()) {
                        it.checkPermission(object : OnCheckPermissionListener {
                            override fun permissionGranted() {
                                doOpe(menuInfo)
                            }
                            // When permission is denied, the item stays selected but nothing is
                            // opened.
                            override fun permissionDenied() {}
                        }, *menuInfo.permissions.toTypedArray())
                        return@setOnClickListener
                    }
                }
                // When permissions are requested, doOpe runs only once they are granted. Without
                // listed permissions or an executeManager, doOpe runs directly.
                doOpe(menuInfo)
            }
        }
        if (binding.linearLayout.childCount != 0) {
            // The selection resets to the first item after each rebuild, including after
            // setMenuList.
            selector.selectView(binding.linearLayout.getChildAt(0))
        }
    }

    private fun doOpe(menuInfo: MenuInfo) {
        // An entry without an intent string only shows a toast.
        if (TextUtils.isEmpty(menuInfo.intent)) {
            ToastUtils.showShortToast(context, R.string.base_grid_menu_no_intent)
            return
        }
        when (menuInfo.type) {
            MenuType.CLASS -> {
                val clazz: Class<*>?
                try {
                    // For CLASS entries, intent holds the fully qualified activity class name.
                    clazz = Class.forName(menuInfo.intent)
                } catch (e: Exception) {
                    ToastUtils.showShortToast(
                        context,
                        R.string.base_grid_menu_class_not_find,
                        menuInfo.intent
                    )
                    return
                }
                val intent = Intent(context, clazz)
                // This flag is needed because the view's context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startIntent(intent)
            }
            MenuType.SCHEME -> {
                val uri = Uri.parse(menuInfo.intent)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startIntent(intent)
            }
            MenuType.URL -> {
                // URL entries only display the intent string as a toast.
                ToastUtils.showShortToast(context, menuInfo.intent)
            }
            else -> {
                ToastUtils.showShortToast(context, R.string.base_grid_menu_type_none)
            }
        }
    }

    /**
     * A value of -1 lets the first launch through.
     */
    private var lastClickTime: Long = -1

    /** 禁止快速点击 1.5s */
    private fun isCanClick(): Boolean {
        val current = System.currentTimeMillis()
        // With launches at t and t+1000 ms, the second is refused; one at t+1600 ms is allowed.
        // Only startIntent checks this, so toasts are never throttled.
        if (current - lastClickTime > 1500) {
            lastClickTime = current
            return true
        }
        return false
    }

    /**
     * 打开新页面
     */
    private fun startIntent(intent: Intent) {
        if (!isCanClick()) return
        try {
            // A failed start, such as an unresolvable scheme, shows a toast instead of crashing.
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            ToastUtils.showShortToast(context, R.string.base_grid_menu_activity_not_find)
        }
    }

    /**
     * 设置菜单显示样式
     */
    private fun createItemView(menu: MenuInfo): View {
        val menuBinding = ViewBaseBottomMenuItemBinding.inflate(LayoutInflater.from(context))
        menuBinding.menuView.setImageResId(menu.resId)
        menuBinding.menuView.setLabel(menu.alias)
        // A badge of 150 shows "99+", 7 shows "7", and 0 or below hides the badge.
        if (menu.badge > 0) {
            menuBinding.tvBadge.visibility = VISIBLE
            menuBinding.tvBadge.text = if (menu.badge > 99) "99+" else menu.badge.toString()
        } else {
            menuBinding.tvBadge.visibility = GONE
        }
        bottomTextColor?.let { menuBinding.menuView.textView.setTextColor(it) }
        // The MenuInfo keeps references to the views of its latest build, so other code can update
        // them directly.
        menu.imageView = menuBinding.menuView.imageView
        menu.textView = menuBinding.menuView.textView
        menu.badgeView = menuBinding.tvBadge
        return menuBinding.root
    }
}
