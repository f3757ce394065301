/*
 * Draws a screen header with a title, an optional left menu icon, a row of right menu icons and a
 * center slot that can host a fragment in place of the title. The constructor inflates the header
 * and applies the title attribute. Callers then set the menus and the center fragment, and each
 * setter changes only its own child views. refreshBackground reads the state those setters leave
 * behind: the left icon's visibility, the count of right icons and the stored fragment. It
 * therefore gives a current answer only when it is called after them.
 */
package com.jalleto.android.frame.phone.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.R

/**
 * 自定义头部控件
 */
class TopLayout : RelativeLayout {
    /**
     * Reads and writes the title TextView directly, so no separate field is kept and the value is
     * what is on screen.
     */
    var title: CharSequence?
        get() = findViewById<TextView>(R.id.tvTitle).text
        set(value) {
            findViewById<TextView>(R.id.tvTitle).text = value
        }

    // 当前视图中的主Fragment
    private var currentFragment: AppFragment? = null

    /**
     * Returns the fragment last passed to setCenterFragment, or null if none was set or it was
     * removed; the FragmentManager is not asked.
     */
    fun getCenterFragment(): AppFragment? {
        return currentFragment
    }

    /**
     * 获取右侧布局
     */
    fun getRightLayout(): LinearLayout {
        return findViewById(R.id.layoutRight)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_base_top_layout, null, false)
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopLayout)
        val titleText = typedArray.getString(R.styleable.TopLayout_title)
        // The typed array is recycled before the title is applied; a missing title attribute gives
        // null, which leaves the title empty.
        typedArray.recycle()
        title = titleText
    }

    /**
     * 设置标题颜色
     */
    fun setTitleColor(color: Int) {
        findViewById<TextView>(R.id.tvTitle).setTextColor(color)
    }

    /**
     * 设置标题颜色组
     */
    fun setTitleColors(colors: ColorStateList) {
        findViewById<TextView>(R.id.tvTitle).setTextColor(colors)
    }

    /**
     * 设置标题大小
     */
    fun setTitleSize(size: Float) {
        findViewById<TextView>(R.id.tvTitle).textSize = size
    }

    /**
     * 设置左侧菜单
     * @param menuInfo 菜单信息对象 对象为null时隐藏菜单并移除点击事件
     */
    fun setLeftMenu(menuInfo: TopMenuInfo?) {
        if (menuInfo == null) {
            findViewById<ImageView>(R.id.imgMenu).visibility = View.GONE
            // GONE is the state that refreshBackground tests for the left side.
            findViewById<ImageView>(R.id.imgMenu).setOnClickListener(null)
        } else {
            findViewById<ImageView>(R.id.imgMenu).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgMenu).setImageResource(menuInfo.resId)
            findViewById<ImageView>(R.id.imgMenu).setOnClickListener(menuInfo.clickListener)
        }
    }

    /**
     * 设置右侧菜单
     * @param menuList 菜单集合
     */
    fun setRightMenu(menuList: List<TopMenuInfo>) {
        // Each call starts from an empty row, so menus are replaced rather than appended; an empty
        // list leaves childCount at 0.
        findViewById<LinearLayout>(R.id.layoutRight).removeAllViews()
        var view: View? = null
        for ((index, value) in menuList.withIndex()) {
            view = getRightMenuItem(value)
            // Only the first item gets explicit params with a left margin; the rest use the row's
            // default params.
            if (index == 0) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.leftMargin = context.resources.getDimension(R.dimen.dip_12).toInt() // 首个图标左侧间距
                findViewById<LinearLayout>(R.id.layoutRight).addView(view, layoutParams)
            } else findViewById<LinearLayout>(R.id.layoutRight).addView(view)
            // The listener goes on the whole inflated item, not just its image, so the full item
            // area is clickable.
            view.setOnClickListener(value.clickListener)
        }
    }

    private fun getRightMenuItem(menuInfo: TopMenuInfo): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_base_view_top_right, null, false)
        val imgShow = view.findViewById<ImageView>(R.id.imgShow)
        imgShow.setImageResource(menuInfo.resId)
        return view
    }

    /**
     * 中间fragment布局
     */
    fun setCenterFragment(fragmentManager: FragmentManager, fragment: AppFragment?) {
        val transaction = fragmentManager.beginTransaction()
        when {
            fragment == null -> {   // 如果没传子Fragment则移除已有的
                if (currentFragment != null) {
                    // Only a fragment stored by this method is removed; with nothing stored, the
                    // empty transaction is still committed.
                    transaction.remove(currentFragment!!)
                    currentFragment = null
                }
            }
            else -> {   // 添加子Fragment
                currentFragment = fragment
                // replace swaps out any fragment already in frameCenter, so at most one center
                // fragment stays attached there.
                transaction.replace(R.id.frameCenter, fragment)
                title = ""
            }
        }
        // This does not throw after the host has saved its state, but in that case the change may
        // be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 左侧无menu、右侧无menu且有中间Fragment时背景透明并不消费触摸事件
     * 否则背景为主题色并消费触摸事件
     */
    fun refreshBackground(): Boolean {
        return when {
            // Example: no left icon, zero right icons and a stored fragment give a transparent
            // background and true; if any one of these fails, the result is the primary color and
            // false.
            findViewById<ImageView>(R.id.imgMenu).visibility == View.GONE && findViewById<LinearLayout>(R.id.layoutRight).childCount == 0 && currentFragment != null -> {
                findViewById<RelativeLayout>(R.id.layoutBackground).setBackgroundColor(Color.TRANSPARENT)
                findViewById<RelativeLayout>(R.id.layoutBackground).setOnTouchListener { _, _ -> false } // 点击需要回调
                true
            }
            else -> {
                // The color is looked up by resource name at run time, so this depends on a color
                // resource named colorPrimary being found.
                findViewById<RelativeLayout>(R.id.layoutBackground).background =
                    ColorDrawable(context.resources.getColor(AppUtils.getResourcesIdByName(context, "colorPrimary", "color")))
                findViewById<RelativeLayout>(R.id.layoutBackground).setOnTouchListener { _, _ -> true } // 消费点击事件
                // false tells the caller that the header is opaque and takes touches itself.
                false
            }
        }
    }
}
