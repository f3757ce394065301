/*
 * Shows a full-screen popup with a row of region columns, one for each level. The row starts at
 * the top-level list and goes down through the children of whichever node holds the current
 * selection. fillViews starts showNextView at level 0, and showNextView calls itself once per
 * level. At each level it reuses a column or creates a new one, then goes into the child list of
 * the matching node. Columns deeper than the current path are hidden, not removed, so viewList
 * only grows. Picking an item in a column rebuilds from that column down, and Confirm reports the
 * working selection only if it differs from the one passed in.
 */
package com.jalleto.android.gw.base.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible

import com.jalleto.android.gw.base.AppPopup
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.databinding.PopBaseTopRegionSelectBinding

/**
 * @ClassName RegionSelectTopPopup
 * @Description 多层级地区回调弹出
 */
class RegionSelectTopPopup(
    context: Context,
    private val dataList: List<RegionInfo>,
    private val select: RegionInfo?,
    private val selectCallback: (RegionInfo?) -> Unit
) : AppPopup(context) {

    private lateinit var binding: PopBaseTopRegionSelectBinding
    /**
     * Working selection that every column highlights; select keeps the value passed in so
     * clickConfirm can tell whether anything changed.
     */
    private var selectData: RegionInfo? = select
    private val viewList = ArrayList<RegionRecycleView>()

    init {
        // With no starting selection, the first top-level entry is used; an empty dataList leaves
        // it null.
        if (selectData == null && dataList.isNotEmpty()) {
            selectData = dataList[0]
        }
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        binding = PopBaseTopRegionSelectBinding.inflate(inflater)
        // Tapping the area below the columns closes the popup without calling selectCallback.
        binding.viewBottom.setOnClickListener {
            dismiss()
        }
        binding.layoutClear.setOnClickListener {
            clickClear()
        }
        binding.layoutConfirm.setOnClickListener {
            clickConfirm()
        }
        fillViews()
        return binding.root
    }

    private fun clickConfirm() {
        // Compared with equals, so confirming an unchanged selection just closes the popup.
        if (selectData != select) {
            selectCallback(selectData)
        }
        dismiss()
    }

    private fun clickClear() {
        // Clearing goes back to the first top-level entry, not to null, unless dataList is empty,
        // and redraws every column.
        selectData = if (dataList.isEmpty()) {
            null
        } else {
            dataList[0]
        }
        fillViews()
    }

    private fun fillViews() {
        // showCount is how many columns the current path filled. For example, if four columns
        // exist and the path is only two levels deep, columns 2 and 3 are hidden.
        val showCount = showNextView(0, dataList)
        for (i in showCount until viewList.size) {
            viewList[i].isVisible = false
        }
    }

    private fun showNextView(index: Int, dataList: List<RegionInfo>): Int {
        // An empty child list ends the recursion without a column, so a leaf region adds no empty
        // column after it.
        if (dataList.isEmpty()) {
            return index
        }
        // The parent passed to the column comes from the first entry only.
        val parent = dataList[0]?.parent
        if (index < viewList.size) {
            val view = viewList[index]
            view.isVisible = true
            view.setSelect(selectData)
            view.setData(parent, dataList)
            // The next level is the children of the node whose subtree holds the selected code; if
            // no node holds it, this column is the last one shown.
            val region = getExistRegion(dataList)
            return if (region == null) {
                index + 1
            } else {
                showNextView(index + 1, region.children)
            }
        } else {
            // No column exists yet at this depth, so one is created, styled by its position and
            // added to layoutContent and viewList.
            val view = RegionRecycleView(context)
            view.setSelect(selectData)
            view.setData(parent, dataList)
            // Width 0 with weight 1 splits the width equally between columns; the height is
            // MATCH_PARENT.
            binding.layoutContent.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            // Only the first column gets the gray left background.
            if (index == 0) {
                view.background = context.getDrawable(R.drawable.shape_pop_base_top_region_select_bg_gray_left)
            } else {
                view.background = null
            }
            // The line flag is true only from index 2 onward, so columns 0 and 1 never set it.
            view.setLineShowVisible(index > 1)
            viewList.add(view)
            // 设置监听
            view.setSelectCallback { region, nodeList ->
                clickSelectRegion(index, region, nodeList)
            }
            val region = getExistRegion(dataList)
            return if (region == null) {
                index + 1
            } else {
                showNextView(index + 1, region.children)
            }
        }
    }

    private fun getExistRegion(nodeList: List<RegionInfo>): RegionInfo? {
        // Returns the first node for which getRegionByCode finds the selected code, or null if
        // none does.
        nodeList.forEach { node ->
            if (node.getRegionByCode(selectData?.regionCode ?: "") != null) {
                return node
            }
        }
        return null
    }

    /**
     * Columns before index keep their lists but get the new selection. nodeList is the list the
     * clicked column shows, so showNextView redraws it and the levels below it, and any columns
     * after that are hidden.
     */
    private fun clickSelectRegion(index: Int, region: RegionInfo, nodeList: List<RegionInfo>) {
        selectData = region
        // 更新前面各层级的选中项
        for (i in 0 until index) {
            viewList[i].setSelect(region)
        }
        for (i in showNextView(index, nodeList) until viewList.size) {
            viewList[i].isVisible = false
        }
    }

    override fun onDestroy() {

    }

    /**
     * The popup takes the full width and height; the bottom area acts as a tap-to-close backdrop.
     */
    override fun getWidth(): Int {
        return LinearLayout.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return LinearLayout.LayoutParams.MATCH_PARENT
    }

}
