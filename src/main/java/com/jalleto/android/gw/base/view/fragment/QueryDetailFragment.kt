/*
 * Builds in code the default detail page for one query result: a vertical layout with a title row
 * (the title text plus a close mark) above a list. It fills the three view properties the base
 * detail class overrides. It exposes the widget that UiManager assigns, and it names
 * QueryListFragment as the page to return to.
 */
package com.jalleto.android.gw.base.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleto.android.gw.base.view.map.UiWidget

/**
 * 查询结果的默认详情页：标题、字段列表，关闭返回查询结果列表
 */
class QueryDetailFragment : BaseFeatureDetailFragment() {

    /**
     * UiManager.showFragment sets this each time the page is shown, so it refers to the widget
     * that showed it last.
     */
    internal var widget: UiWidget? = null

    override var titleView: TextView? = null
    override var recyclerView: RecyclerView? = null
    override var closeView: View? = null

    override val uiWidget: UiWidget?
        get() = widget

    override val goBackFragment: Class<out GMapFragment>?
        get() = QueryListFragment::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val top = LinearLayout(context)
        // A zero width with weight 1 lets the title take all the row space left after the close
        // mark, which keeps its own width.
        titleView = TextView(context).also { top.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
        closeView = TextView(context).apply {
            text = "✕"
            gravity = Gravity.CENTER
        }.also { top.addView(it) }
        layout.addView(top)
        recyclerView = RecyclerView(context).also { layout.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        return layout
    }
}
