/*
 * Shows a bottom dialog where the user ticks entries in a two-level dictionary tree, and returns
 * the picks grouped by parent. showBottom copies the dictionary list for dictType and the initial
 * selection into the dialog's own lists, then passes both to the nested Adapter. The Adapter draws
 * the tree and edits the same currentSelect list as boxes are ticked. Only leaf codes are stored,
 * and parent states are recomputed from their children on every draw. On confirm, the codes are
 * resolved against a tree into DataDialogExpand groups, which are handed to callback.
 */
package com.jalleto.android.frame.phone.base.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.DialogExpandBottomOptionSelectMultiBinding
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.map.layer.LayerNode
import com.jalleto.android.lib.base.adapter.quick.QuickBaseTreeAdapter
import com.jalleto.android.lib.base.adapter.tree.TreeNode
import com.jalleto.android.lib.base.findview.AFindView

class ExpandableSelectMultiDialog(
    var mContext: Activity,
    var dictType: String,
    var select: List<String>,
    var callback: (List<DataDialogExpand>) -> Unit
) {
    /**
     * Inflated anew on each showBottom call, so fillAdapter may only run after showBottom has
     * assigned it.
     */
    private lateinit var binding: DialogExpandBottomOptionSelectMultiBinding

    private val options: ArrayList<DictInfo> = ArrayList()
    /**
     * Working copy of the selection; the same instance becomes Adapter.selectList, so ticks made
     * in the list are seen here on confirm, while the caller's select list is left untouched.
     */
    private val currentSelect: ArrayList<String> = ArrayList()

    private var adapter: Adapter? = null

    fun showBottom() {
        binding = DialogExpandBottomOptionSelectMultiBinding.inflate(LayoutInflater.from(mContext))
        val dialog = DialogUtils.showTitleMessageBottomDialog(mContext, binding.root, null, null, null, null)
        options.clear()
        options.addAll(ViewInitUtils.getDictListByType(dictType))
        currentSelect.clear()
        currentSelect.addAll(select)
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            val result = ArrayList<DataDialogExpand>()
            // Codes are looked up in the tree for a fixed type code, not dictType; only top-level
            // nodes and their direct children are checked, and codes found in neither are dropped.
            val optionNodeHelper = ViewInitUtils.getTreeNodeHelperByType("GW455")
            // Output follows currentSelect order. Example: codes a1 and a2 under parent A plus
            // top-level B give [("A", [a1 name, a2 name]), ("B", [])].
            currentSelect.forEach {
                for (treeNode in optionNodeHelper.getTreeNodeList()) {
                    //这个分支指选择的是 第一级内容
                    if (treeNode.getObject()?.dictCode == it) {
                        result.add(DataDialogExpand(treeNode.getObject()?.dictName ?: "", ArrayList()))
                        break
                    }
                    val find = treeNode.getChildList().find { node -> node.getObject().dictCode == it }
                    if (find != null) {
                        // Groups are matched by parent name, so two parents with the same dictName
                        // would merge into one entry.
                        var resultTemp = result.find { re -> re.dictName == find.getParent()?.getObject()?.dictName }
                        if (resultTemp != null) {
                            //之前添加过，这时应添加到这个属性里
                            resultTemp.list.add(find.getObject()?.dictName ?: "")
                        } else {
                            //首次添加
                            resultTemp = DataDialogExpand(find.getParent()?.getObject()?.dictName ?: "", ArrayList())
                            resultTemp.list.add(find.getObject()?.dictName ?: "")
                            result.add(resultTemp)
                        }
                        break
                    }
                }
            }
            callback(result)
            dialog.dismiss()
        }
        fillAdapter()
        dialog.show()
    }

    private fun fillAdapter() {
        binding.listView.let {
            // Because binding is re-inflated on every showBottom, the new ListView has no adapter,
            // so a fresh Adapter is built each time.
            if (adapter == null || it.adapter == null) {
                adapter = Adapter(it, options, currentSelect)
                it.adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    class Adapter(listView: ListView, dataList: List<DictInfo>, var selectList: ArrayList<String>) :
        QuickBaseTreeAdapter<DictInfo, Adapter.Holder>(listView, dataList, 1, null) {
        class Holder {
            //选中按钮
            @AFindView
            var imgLabel: ImageView? = null

            //箭头按钮
            @AFindView
            var imgLabelArrow: ImageView? = null

            //透明度布局按钮
            @AFindView
            var layoutOpacity: RelativeLayout? = null

            @AFindView
            var tvLabel: TextView? = null
        }

        override fun paddingLeftSize(): Float {
            return context.resources.getDimension(R.dimen.dip_16)
        }

        override fun getLayoutResId(): Int {
            return R.layout.dialog_expand_select_multi_item
        }

        override fun getInstance(): Holder {
            return Holder()
        }

        /**
         * Leaf rows show only a full or empty box and hide the arrow and opacity layout. Parent
         * rows show a three-state box and an up or down arrow that follows expansion. A box click
         * sets the whole subtree, then redraws all rows so ancestor boxes refresh.
         */
        override fun convert(holder: Holder, node: TreeNode<DictInfo>, position: Int) {
            val dicInfo = node.getObject()
            holder.tvLabel?.setText(dicInfo.dictName)
            if (node.isLeaf()) {
                holder.imgLabel?.let {
                    when (getSelectStatus(node)) {
                        LayerNode.SelectStatus.ALL ->
                            it.setImageResource(R.mipmap.ic_base_map_layer_business_select_all)

                        else ->
                            it.setImageResource(R.mipmap.ic_base_map_layer_business_select_none)
                    }
                }
                holder.imgLabelArrow?.let {
                    it.visibility = View.GONE
                }
                holder.layoutOpacity?.let {
                    it.visibility = View.GONE
                }
            } else {
                when (getSelectStatus(node)) {
                    LayerNode.SelectStatus.ALL ->
                        holder.imgLabel?.setImageResource(R.mipmap.ic_base_map_layer_business_select_all)

                    LayerNode.SelectStatus.HALF ->
                        holder.imgLabel?.setImageResource(R.mipmap.ic_base_map_layer_business_select_half)

                    LayerNode.SelectStatus.NONE ->
                        holder.imgLabel?.setImageResource(R.mipmap.ic_base_map_layer_business_select_none)

                    else -> {}
                }
                if (node.isExpanded()) {
                    holder.imgLabelArrow?.setImageResource(R.mipmap.ic_base_map_layer_business_up)
                } else {
                    holder.imgLabelArrow?.setImageResource(R.mipmap.ic_base_map_layer_business_down)
                }
                holder.imgLabelArrow?.visibility = View.VISIBLE
                holder.layoutOpacity?.visibility = View.GONE
            }
            holder.imgLabel?.setOnClickListener {
                // Any node not fully selected, HALF included, becomes fully selected; a fully
                // selected node is cleared.
                setSelectStatus(node, getSelectStatus(node) != LayerNode.SelectStatus.ALL)
                notifyDataSetChanged()
            }
        }

        /**
         * A leaf is ALL when its code is in selectList. A parent is ALL when every child is ALL,
         * NONE when every child is NONE, and HALF otherwise. Example: three children, two ALL and
         * one NONE, give counts 2 and 1; neither equals 3, so HALF. A non-leaf with an empty child
         * list returns ALL, since 0 equals 0.
         */
        private fun getSelectStatus(node: TreeNode<DictInfo>): LayerNode.SelectStatus {
            if (node.isLeaf()) {
                val dictInfo = node.getObject()
                return if (selectList.contains(dictInfo.dictCode)) {
                    LayerNode.SelectStatus.ALL
                } else {
                    LayerNode.SelectStatus.NONE
                }
            }
            var countSelect = 0
            var countUnselected = 0
            node.getChildList().forEach {
                val childSelectStatus = getSelectStatus(it)
                if (childSelectStatus == LayerNode.SelectStatus.ALL) {
                    countSelect++
                } else if (childSelectStatus == LayerNode.SelectStatus.NONE) {
                    countUnselected++
                }
            }
            if (countSelect == node.getChildList().size) return LayerNode.SelectStatus.ALL
            if (countUnselected == node.getChildList().size) return LayerNode.SelectStatus.NONE
            return LayerNode.SelectStatus.HALF
        }

        /**
         * Only leaf codes are written, and parents pass the flag down. The contains checks keep
         * codes unique, and a leaf with a null dictCode is skipped.
         */
        private fun setSelectStatus(node: TreeNode<DictInfo>, select: Boolean) {
            if (node.isLeaf()) {
                val dictCode = node.getObject().dictCode ?: return
                if (select) {
                    if (!selectList.contains(dictCode))
                        selectList.add(dictCode)
                } else {
                    if (selectList.contains(dictCode))
                        selectList.remove(dictCode)
                }
            } else {
                node.getChildList().forEach {
                    setSelectStatus(it, select)
                }
            }
        }

        /**
         * True when every top-level node is ALL; an empty tree returns true.
         */
        fun isAllSelect(): Boolean {
            getNodeHelper().getTreeNodeList().forEach {
                if (getSelectStatus(it) != LayerNode.SelectStatus.ALL) return false
            }
            return true
        }
    }
}
