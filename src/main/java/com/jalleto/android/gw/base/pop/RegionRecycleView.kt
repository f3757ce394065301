/*
 * One column of the region picker, drawing each region as a plain text row. The column keeps its
 * list and a current selection; setData and setSelect replace them and redraw every row. A tap
 * passes the tapped region and the column's whole list to the select callback, which leaves it to
 * the caller to update the selection.
 */
package com.jalleto.android.gw.base.pop

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 地区选择的一列：选中项或其下级被选中时高亮
 */
class RegionRecycleView(context: Context) : RecyclerView(context) {
    private var dataList: List<RegionInfo> = emptyList()
    private var select: RegionInfo? = null
    private var selectCallback: ((RegionInfo, List<RegionInfo>) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

            override fun getItemCount() = dataList.size

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val region = dataList[position]
                val textView = holder.itemView as TextView
                textView.text = region.regionName
                // A row is highlighted when the selected code lies anywhere in its subtree, so the
                // chosen region and any of its ancestors shown here turn blue.
                val selected = select?.let { region.getRegionByCode(it.regionCode) } != null
                textView.setTextColor(if (selected) Color.BLUE else Color.BLACK)
                textView.setOnClickListener { selectCallback?.invoke(region, dataList) }
            }
        }
    }

    fun setData(parent: RegionInfo?, dataList: List<RegionInfo>) {
        this.dataList = dataList
        adapter?.notifyDataSetChanged()
    }

    fun setSelect(select: RegionInfo?) {
        this.select = select
        adapter?.notifyDataSetChanged()
    }

    fun setSelectCallback(callback: (RegionInfo, List<RegionInfo>) -> Unit) {
        selectCallback = callback
    }

    /** 左侧分隔线 */
    fun setLineShowVisible(show: Boolean) {
        // Shown as a light gray column background; otherwise the background is transparent.
        setBackgroundColor(if (show) Color.rgb(245, 245, 245) else Color.TRANSPARENT)
    }
}
