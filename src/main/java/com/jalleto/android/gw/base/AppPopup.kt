/*
 * Wraps a PopupWindow whose content and settings come from abstract and overridable methods, and
 * places it relative to an anchor view. Every show call first dismisses any visible instance, then
 * initPopup creates the window once and reapplies width, height, animation, background and touch
 * flags. resetHeight can then shrink a MATCH_PARENT height to the space below the anchor. When the
 * context is an Activity, its window alpha is set to getBackgroundAlpha() while showing and put
 * back to 1 on dismiss, after which onDestroy runs. The show-above helpers measure the content on
 * Android N and later to lift it by its own height, and use bottom gravity on older versions.
 */
package com.jalleto.android.gw.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.jalleto.android.core.base.util.ScreenUtils
import com.jalleto.android.core.base.util.SizeUtils

/**
 * Description: 弹窗基类
 */
abstract class AppPopup(context: Context) {
    /**
     * Null until the first show; afterwards the same PopupWindow and content view are reused for
     * every later show.
     */
    private var popupWindow: PopupWindow? = null
    var context: Context = context

    /**
     * 创建弹窗内容视图
     */
    protected abstract fun onCreateView(inflater: LayoutInflater): View?

    /**
     * 销毁时进行的操作
     */
    protected abstract fun onDestroy()
    /**
     * Returns null before the first show, since the window is only created in initPopup.
     */
    protected fun getContentView(): View? {
        return if (popupWindow == null) null else popupWindow!!.contentView
    }

    /**
     * 获取初始化时宽度
     */
    protected open fun getWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * 获取初始化时高度
     */
    protected open fun getHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * 获取初始化时动画
     */
    protected open fun getAnimationStyle(): Int {
        return android.R.style.Animation_Dialog
    }

    protected open fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * Value applied to the Activity window's alpha while the popup is open; 1 means no dimming.
     */
    protected open fun getBackgroundAlpha(): Float {
        return 1f
    }

    protected open fun getTouchable(): Boolean {
        return true
    }

    protected open fun getFocusable(): Boolean {
        return true
    }

    protected open fun getOutsideTouchable(): Boolean {
        return true
    }

    /**
     * Used only by showAsDropDown to size a MATCH_PARENT popup; for an Activity it is the decor
     * view's laid-out height, otherwise the full screen height.
     */
    protected open fun getAppHeight(): Int {
        if (context is Activity) {
            return (context as Activity).window.decorView.height
        } else {
            return ScreenUtils.getScreenHeight(context)
        }
    }

    /**
     * 关闭窗口
     */
    open fun dismiss() {
        // Dismissing triggers the listener set in initPopup, which restores the window alpha and
        // calls onDestroy; a hidden or never-created window is left alone.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }

    /**
     * 向上显示弹窗-靠左
     */
    fun showAsUpStart(anchor: View) {
        // Filled with the anchor's top-left corner in screen pixels.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val dm = SizeUtils.getDisplayMetrics(context)
        // On N and later the popup is placed with its top at the anchor's top and then lifted by
        // its measured height: an anchor top at y 800 and a content height of 300 give y 500, so
        // the popup's bottom edge meets the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showAtLocation(anchor, Gravity.START or Gravity.TOP, location[0], location[1], object : OnInitPopupListener
            {
                override fun getOffsetAfterInit(width: Int, height: Int): IntArray
                {
                    return intArrayOf(0, -height)
                }
            })
        } else {
            // Before N, bottom gravity is used, so y is the distance from the screen bottom to the
            // anchor's top: on a 1920-pixel screen with anchor top 800, y is 1120.
            showAtLocation(anchor, Gravity.START or Gravity.BOTTOM, location[0], dm.heightPixels - location[1])
        }
    }

    /**
     * 向上显示弹窗-靠右
     */
    fun showAsUpEnd(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val dm = SizeUtils.getDisplayMetrics(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // With END gravity x counts from the right screen edge: screen width 1080, anchor left
            // 900 and anchor width 100 give x 80, lining the popup's right edge up with the
            // anchor's right edge.
            showAtLocation(anchor, Gravity.END or Gravity.TOP, dm.widthPixels - location[0] - anchor.width, location[1], object : OnInitPopupListener
            {
                override fun getOffsetAfterInit(width: Int, height: Int): IntArray
                {
                    return intArrayOf(0, -height)
                }
            })
        } else {
            showAtLocation(anchor, Gravity.END or Gravity.BOTTOM, dm.widthPixels - location[0] - anchor.width, dm.heightPixels - location[1])
        }
    }

    /**
     * 向上显示弹窗-居中
     */
    fun showAsUpCenter(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val dm = SizeUtils.getDisplayMetrics(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // With CENTER_HORIZONTAL gravity x shifts from the screen centre: anchor left 100 and
            // width 200 on a 1080 screen give 100 - 540 + 100 = -340, which centres the popup over
            // the anchor.
            showAtLocation(anchor, Gravity.CENTER_HORIZONTAL or Gravity.TOP, location[0] - dm.widthPixels / 2 + anchor.width / 2, location[1], object : OnInitPopupListener
            {
                override fun getOffsetAfterInit(width: Int, height: Int): IntArray
                {
                    return intArrayOf(0, -height)
                }
            })
        } else {
            showAtLocation(anchor, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, location[0] - dm.widthPixels / 2 + anchor.width / 2, dm.heightPixels - location[1])
        }
    }

    /**
     * 在窗口底部弹出
     */
    fun showAtBottom(anchor: View) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 在窗口居中弹出
     */
    fun showAtCenter(anchor: View) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    /**
     * 在View的底部弹出
     */
    fun showAsDropDown(anchor: View) {
        showAsDropDown(anchor, 0, 0)
    }

    /**
     * 在View的底部弹出
     */
    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) {
        showAsDropDown(anchor, xOff, yOff, Gravity.TOP or Gravity.START)
    }

    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        // Dismissing first means a popup that is already showing is closed before its settings are
        // reapplied and it is shown again.
        dismiss()
        initPopup()
        resetHeight(anchor)
        // On N and later the drop-down position is computed by hand as screen coordinates just
        // under the anchor, and the gravity argument is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val offY = location[1] + anchor.height
            if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
                // A MATCH_PARENT popup is sized to fill from the anchor's bottom to the bottom of
                // the app height, replacing the height resetHeight set just before.
                popupWindow!!.height = getAppHeight() - offY
            }
            popupWindow!!.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xOff, offY + yOff)
        } else {
            // The gravity overload of showAsDropDown needs API 19; older versions use the overload
            // without gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow!!.showAsDropDown(anchor, xOff, yOff, gravity)
            } else {
                popupWindow!!.showAsDropDown(anchor, xOff, yOff)
            }
        }
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        showAtLocation(parent, gravity, x, y, null)
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int, initPopupListener: OnInitPopupListener?) {
        dismiss()
        initPopup()
        resetHeight(parent)
        if (initPopupListener != null) {
            // The content view is measured before showing, so the listener receives its width and
            // height and can offset by them.
            val size = SizeUtils.measureView(popupWindow!!.contentView)
            val offsets = initPopupListener.getOffsetAfterInit(size[0], size[1])
            // A null result or one with fewer than two values shows the popup at x and y without
            // offset.
            if (offsets != null && offsets.size > 1) {
                popupWindow!!.showAtLocation(parent, gravity, x + offsets[0], y + offsets[1])
            } else {
                popupWindow!!.showAtLocation(parent, gravity, x, y)
            }
        } else {
            popupWindow!!.showAtLocation(parent, gravity, x, y)
        }
    }

    /**
     * Runs only on N and later, for an Activity context and a MATCH_PARENT height; in every other
     * case the height set by initPopup stays.
     */
    private fun resetHeight(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context is Activity && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            val anchorRect = Rect()
            anchor.getGlobalVisibleRect(anchorRect)
            val appRect = Rect()
            (context as Activity).window.decorView.getWindowVisibleDisplayFrame(appRect)
            // For a MATCH_PARENT popup in an Activity on N+, the height becomes the app's visible
            // frame bottom minus the bottom of the anchor's visible rect.
            popupWindow?.height = appRect.bottom - anchorRect.bottom
        }
    }

    private fun initPopup() {
        if (popupWindow == null) {
            val inflater = LayoutInflater.from(context)
            val contentView = onCreateView(inflater)
            // The content view is created only once; later shows reuse it, so onCreateView is not
            // called again.
            popupWindow = PopupWindow(contentView)
        }
        // Dimming is applied before the popup is shown and undone in the dismiss listener below.
        if (context is Activity) {
            initBackgroundAlpha((context as Activity), getBackgroundAlpha())
        }
        popupWindow!!.apply {
            // The this@AppPopup qualifiers are needed because PopupWindow has its own getHeight,
            // getWidth and getAnimationStyle, which would otherwise be picked inside apply.
            height = this@AppPopup.getHeight()
            width = this@AppPopup.getWidth()
            animationStyle = this@AppPopup.getAnimationStyle()
            setBackgroundDrawable(getBackgroundDrawable())
            isTouchable = getTouchable()
            isFocusable = getFocusable()
            isOutsideTouchable = getOutsideTouchable()
            update()
            // The listener is set again on every init, replacing the previous one; it restores
            // full opacity before calling onDestroy.
            setOnDismissListener {
                if (context is Activity) {
                    initBackgroundAlpha(context as Activity, 1f)
                }
                onDestroy()
            }
        }
    }

    private fun initBackgroundAlpha(activity: Activity, alpha: Float) {
        // The attributes object must be assigned back to the window for the alpha change to take
        // effect.
        val layoutParams = activity.window.attributes
        layoutParams.alpha = alpha
        activity.window.attributes = layoutParams
    }

    /**
     * 初始化后偏移位置监听器（用于showAtLocation）
     */
    interface OnInitPopupListener {
        // 返回：偏移位置（xOffset，yOffset）
        fun getOffsetAfterInit(width: Int, height: Int): IntArray?
    }
}
