/*
 * Wraps one lazily built PopupWindow around a subclass's content view and shows it relative to an
 * anchor view. Every show path calls dismiss and then initPopup, which reapplies the overridable
 * size, animation, background, touch and focus properties before showing. On N and later, the
 * above-anchor methods use top gravity plus a height offset from OnInitPopupListener. Before N
 * they use bottom gravity measured from the screen bottom. Dismissal restores the activity window
 * alpha and calls onDestroy.
 */
package com.jalleto.android.frame.phone.base

import android.R.style
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow

import com.jalleto.android.core.base.util.ScreenUtils
import com.jalleto.android.core.base.util.SizeUtils

/**
 * 自定义view弹窗
 */
abstract class AppPopup(var context: Context) {

    /**
     * Null until the first show; after that the same window and content view are reused, so
     * onCreateView runs once.
     */
    private var popupWindow: PopupWindow? = null

    protected abstract fun onCreateView(inflater: LayoutInflater): View
    /**
     * Runs on every dismissal, including the one a show method triggers when the popup is already
     * visible.
     */
    protected abstract fun onDestroy()
    /**
     * 弹窗宽度，默认[WRAP_CONTENT]
     */
    protected open val width: Int
        get() = WRAP_CONTENT

    /**
     * 弹窗高度，默认[WRAP_CONTENT]
     */
    protected open val height: Int
        get() = WRAP_CONTENT

    protected open val animationStyle: Int
        get() = style.Animation_Dialog

    /**
     * 弹窗背景色，默认[Color.TRANSPARENT]
     */
    protected open val backgroundDrawable: Drawable
        get() = ColorDrawable(Color.TRANSPARENT)

    /**
     * 背景不透明透明度，范围[0.0f, 1.0f]
     */
    protected open val backgroundAlpha: Float
        get() = 1f

    /**
     * 非模态，默认可触摸
     */
    protected open val touchable: Boolean
        get() = true

    /**
     * 模态化，强制成为焦点，默认获得焦点
     */
    protected open val focusable: Boolean
        get() = true

    /**
     * 外部是否可触摸，默认是
     */
    protected open val outsideTouchable: Boolean
        get() = true

    /**
     * 关闭可见的弹窗
     */
    open fun dismiss() {
        // Has no effect when the window was never built or is not showing.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }

    /**
     * 在指定View的左上方显示
     * @param anchor 指定View
     */
    fun showAsUpStart(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val displayMetrics = SizeUtils.getDisplayMetrics(context)
        // On N and later the popup's top-left is placed at the anchor's top-left and then lifted
        // by its measured height: an anchor top of 800 and a popup height of 200 give y = 600.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showAtLocation(anchor, Gravity.TOP or Gravity.START,
                location[0], location[1],
                object : OnInitPopupListener {
                    override fun getOffsetAfterInit(width: Int, height: Int): IntArray? {
                        return intArrayOf(0, -height)
                    }
                })
        } else {
            // Bottom gravity makes y a distance from the screen bottom: a 1920 px display and an
            // anchor top of 800 give 1120.
            showAtLocation(anchor, Gravity.BOTTOM or Gravity.START,
                location[0], displayMetrics.heightPixels - location[1])
        }
    }

    /**
     * 在指定View的右上方显示
     * @param anchor 指定View
     */
    fun showAsUpEnd(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val displayMetrics = SizeUtils.getDisplayMetrics(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // x is the gap from the anchor's right edge to the screen's right edge: a width of
            // 1080, anchor left 900 and anchor width 100 give 80.
            showAtLocation(anchor, Gravity.TOP or Gravity.END,
                displayMetrics.widthPixels - location[0] - anchor.width, location[1],
                object : OnInitPopupListener {
                    override fun getOffsetAfterInit(width: Int, height: Int): IntArray? {
                        return intArrayOf(0, -height)
                    }
                })
        } else {
            showAtLocation(anchor, Gravity.BOTTOM or Gravity.END,
                displayMetrics.widthPixels - location[0] - anchor.width,
                displayMetrics.heightPixels - location[1])
        }
    }

    /**
     * 在指定View的正上方居中显示
     * @param anchor 指定View
     */
    fun showAsUpCenter(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val displayMetrics = SizeUtils.getDisplayMetrics(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Centre gravity makes x an offset from the screen centre: anchor left 100 and width
            // 200 on a 1080 px screen give 100 - 540 + 100 = -340.
            showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                location[0] - displayMetrics.widthPixels / 2 + anchor.width / 2, location[1],
                object : OnInitPopupListener {
                    override fun getOffsetAfterInit(width: Int, height: Int): IntArray? {
                        return intArrayOf(0, -height)
                    }
                })
        } else {
            showAtLocation(anchor, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                location[0] - displayMetrics.widthPixels / 2 + anchor.width / 2,
                displayMetrics.heightPixels - location[1])
        }
    }

    /**
     * 在指定View所在窗口居中显示
     * @param anchor 指定View
     */
    fun showAtCenter(anchor: View) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    /**
     * 相对于指定View的正下方显示
     * @param anchor 指定View
     */
    fun showAsDropDown(anchor: View) {
        showAsDropDown(anchor, 0, 0)
    }

    /**
     * 相对于指定View的左下角显示，默认[Gravity.START] or [Gravity.TOP]，可通过[showAsDropDown]重新指定
     * @param anchor 指定View
     * @param xOff x轴偏移量
     * @param yOff y轴偏移量
     */
    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) {
        showAsDropDown(anchor, xOff, yOff, Gravity.START or Gravity.TOP)
    }

    /**
     * 相对于指定View显示
     * @param anchor 指定View
     * @param xOff x轴偏移量
     * @param yOff y轴偏移量
     * @param gravity 显示参照
     */
    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        dismiss()
        initPopup()

        // On N and later the anchor's bottom-left is computed by hand and shown with NO_GRAVITY,
        // so the gravity argument is unused on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val y = location[1] + anchor.height
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // Only on N_MR1 is the height set to reach from the anchor's bottom to the
                // ScreenUtils screen height, e.g. 1920 - 600 = 1320; initPopup resets it on the
                // next show.
                val screenHeight = ScreenUtils.getScreenHeight(context)
                popupWindow!!.height = screenHeight - y
            }
            popupWindow!!.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + xOff, y + yOff)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The gravity overload is used from KitKat up; older versions drop the gravity
            // argument.
            popupWindow!!.showAsDropDown(anchor, xOff, yOff, gravity)
        } else {
            popupWindow!!.showAsDropDown(anchor, xOff, yOff)
        }
    }

    /**
     * 相对于指定View显示
     * @param parent 指定View
     * @param gravity 显示参照
     * @param x x轴偏移量
     * @param y y轴偏移量
     */
    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        showAtLocation(parent, gravity, x, y, null)
    }

    /**
     * 相对于指定View显示
     * @param parent 指定View
     * @param gravity 显示参照
     * @param x x轴偏移量
     * @param y y轴偏移量
     * @param initPopupListener 创建完成后位置调整监听，可根据自身宽高调整位置参数
     */
    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int, initPopupListener: OnInitPopupListener?) {
        dismiss()
        initPopup()

        if (initPopupListener != null) {
            // Measuring before showing lets the listener offset the popup by its own size.
            val result = SizeUtils.measureView(popupWindow!!.contentView)
            val offset = initPopupListener.getOffsetAfterInit(result[0], result[1])
            // A null offset, or one with fewer than two entries, leaves x and y unchanged.
            if (offset != null && offset.size >= 2) {
                popupWindow!!.showAtLocation(parent, gravity, x + offset[0], y + offset[1])
            } else {
                popupWindow!!.showAtLocation(parent, gravity, x, y)
            }
        } else {
            popupWindow!!.showAtLocation(parent, gravity, x, y)
        }
    }

    private fun initPopup() {
        if (popupWindow == null) {
            val inflater = LayoutInflater.from(context)
            val view = onCreateView(inflater)
            popupWindow = PopupWindow(view)
        }
        // Dimming sets the alpha of the whole activity window and happens only for an Activity
        // context; the default of 1 leaves it opaque.
        if (context is Activity) {
            initBackgroundAlpha((context as Activity), backgroundAlpha)
        }
        popupWindow!!.height = height
        popupWindow!!.width = width
        popupWindow!!.animationStyle = animationStyle
        popupWindow!!.setBackgroundDrawable(backgroundDrawable)
        popupWindow!!.isTouchable = touchable
        popupWindow!!.isFocusable = focusable
        popupWindow!!.isOutsideTouchable = outsideTouchable
        // Pushes the reapplied properties onto a window that may be reused from an earlier show.
        popupWindow!!.update()
        // Restores full opacity before onDestroy so the activity is not left dimmed.
        popupWindow!!.setOnDismissListener {
            if (context is Activity) {
                initBackgroundAlpha((context as Activity), 1f)
            }
            onDestroy()
        }
    }

    /**
     * Alpha takes effect only when the modified attributes are assigned back to the window.
     */
    private fun initBackgroundAlpha(activity: Activity, alpha: Float) {
        val layoutParams = activity.window.attributes
        layoutParams.alpha = alpha
        activity.window.attributes = layoutParams
    }

    /**
     * The returned [dx, dy] is added to the requested x and y.
     */
    interface OnInitPopupListener {
        fun getOffsetAfterInit(width: Int, height: Int): IntArray?
    }

}
