/*
 * Shows a popup list built from showList, with one row per SelectItemInfo showing its alias.
 * onCreateView inflates the frame and builds the rows, either at once or after the container's
 * first measured layout pass. Tapping a row passes it to viewManager4Selector.selectView, reports
 * type, index and item to itemClickListener, and dismisses. Tapping the tinted backdrop only
 * dismisses. Every dismissal goes through the dismiss override, so dismissListener runs after
 * super.dismiss().
 */
package com.jalleto.android.frame.phone.common.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.jalleto.android.frame.phone.base.AppPopup
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.base.ViewManager4Selector

/**
 * The width and height overrides return the initWidth and popheight values passed to the
 * constructor, so the caller decides the popup size.
 */
class TopSelectLayout : AppPopup {
    var type: String
    var showList: List<SelectItemInfo>
    private val initWidth: Int
    private val popheight: Int
    private val initSelect: Int
    private val viewManager4Selector = ViewManager4Selector()
    private val dismissListener: PopupWindow.OnDismissListener
    private val itemClickListener: OnItemSelectListener

    constructor(context: Context,
                showList: List<SelectItemInfo>,
                type: String,
                initSelect: Int,
                dismissListener: PopupWindow.OnDismissListener,
                itemClickListener: OnItemSelectListener,
                initWidth: Int,
                popheight: Int) : super(context) {
        this.showList = showList
        this.type = type
        this.initSelect = initSelect
        this.dismissListener = dismissListener
        this.itemClickListener = itemClickListener
        this.initWidth = initWidth
        this.popheight = popheight
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        val popView = inflater.inflate(R.layout.popup_linearlayout, null, false)
        val layoutShow = popView.findViewById<LinearLayout>(R.id.layoutShow)
        // Build the items only once the container has been measured
        if (layoutShow.measuredWidth == 0 && layoutShow.measuredHeight == 0) {
            // The listener removes itself on the first pass where either dimension is positive, so
            // initLayout runs exactly once from here. Passes that still measure 0×0 leave it
            // attached.
            layoutShow.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (layoutShow.measuredWidth > 0 || layoutShow.measuredHeight > 0) {
                        layoutShow.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        initLayout(layoutShow)
                    }
                }
            })
        } else {
            initLayout(layoutShow)
        }

        // As an ARGB int this is black with alpha 0x60 out of 0xFF, about 38% opaque, dimming
        // whatever lies behind the list.
        popView.findViewById<View>(R.id.viewShow).setBackgroundColor(0x60000000)
        popView.findViewById<View>(R.id.viewShow).setOnClickListener { dismiss() }
        return popView
    }

    override val width: Int get() {
        return initWidth
    }

    override val height: Int get() {
        return popheight
    }

    /**
     * Each path that closes the popup calls this override: the backdrop tap, a row tap, and any
     * external call. The caller is told after the window itself has closed.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener.onDismiss()
    }

    /**
     * 调用接口将选择的条目反馈给调用控件
     */
    interface OnItemSelectListener {
        /**
         * 调用接口将选择的条目反馈给调用控件
         *
         * @param type   区分类别
         * @param select 第几个
         * @param info   选择的信息
         */
        fun selectItem(type: String, select: Int, info: SelectItemInfo)
    }

    /**
     * Both containers are cleared first, so calling this again rebuilds the rows instead of
     * appending duplicates. If initSelect is outside 0 until showList.size, no row is preselected.
     * An empty showList leaves the container empty.
     */
    internal fun initLayout(layoutShow: LinearLayout) {
        layoutShow.removeAllViews()
        viewManager4Selector.removeAllViews()
        for ((index, info) in showList.withIndex()) {
            // With three items, only index 2 gets isLast true, so only the final row hides its
            // viewShow.
            val popItemView = getItemView(info, index == (showList.size - 1))
            layoutShow.addView(popItemView)
            viewManager4Selector.addView(popItemView)
            if (initSelect == index) {
                viewManager4Selector.selectView(popItemView)
            }
            // Each click lambda captures its own index and info. Selecting 1 reports (type, 1,
            // showList[1]) and then closes the popup.
            popItemView.setOnClickListener {
                viewManager4Selector.selectView(popItemView)
                itemClickListener.selectItem(type, index, info)
                dismiss()
            }
        }
    }

    /**
     * Inflates one row from popup_item_linearlayout and puts info.alias into tvShow. On the last
     * row it sets viewShow to GONE, so that view takes up no space.
     */
    private fun getItemView(info: SelectItemInfo, isLast: Boolean): View {
        val popItemView = LayoutInflater.from(context).inflate(R.layout.popup_item_linearlayout, null, false)
        popItemView.findViewById<TextView>(R.id.tvShow).text = info.alias
        if (isLast) {
            popItemView.findViewById<View>(R.id.viewShow).visibility = View.GONE
        }
        return popItemView
    }

    override fun onDestroy() {
    }
}
