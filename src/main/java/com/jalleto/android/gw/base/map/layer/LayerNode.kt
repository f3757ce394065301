/*
 * Holds one node of a layer tree: each node groups a list of Layer objects and links to its parent
 * and children, with the ids marked for tree building by the node and parent-id annotations.
 * Selection state is never stored for inner nodes; selectStatus is derived on each read from the
 * leaves' layer visibility, or from isSelected on leaves without layers. setSelect pushes a choice
 * down through layers and descendants, then operateParent walks up the parent chain so each
 * ancestor's own layers follow the new derived status.
 */
package com.jalleto.android.gw.base.map.layer

import com.jalleto.android.lib.base.adapter.tree.TreeNodeId
import com.jalleto.android.lib.base.adapter.tree.TreeNodePid

/**
 * 图层树节点
 *
 * @property nodeId String
 * @property parentId String?
 * @property parent LayerNode?
 * @property layerList ArrayList<Layer>
 * @property children ArrayList<LayerNode>
 * @property name String?
 * @property alias String?
 * @property tableName List<String>
 * @property isLeaf Boolean
 * @property selectStatus SelectStatus 选中状态
 */
class LayerNode(nodeId: String, parentId: String?, name: String?, alias: String?, tableName: List<String>, layerList: ArrayList<Layer>) {
    enum class SelectStatus {
        ALL, HALF, NONE
    }

    @TreeNodeId
    var nodeId: String = nodeId
    @TreeNodePid
    var parentId: String? = parentId
    var parent: LayerNode? = null
    var layerList: ArrayList<Layer> = layerList
    var children: ArrayList<LayerNode> = ArrayList()
    var name: String? = name
    var alias: String? = alias
    var tableName: List<String> = tableName
    val isLeaf: Boolean
        get() {
            return children.isEmpty()
        }
    /**
     * Recomputed on every read. A leaf with layers is ALL if at least one layer is visible, else
     * NONE. An inner node counts child states: for example, children ALL, ALL gives ALL, while
     * ALL, NONE gives HALF.
     */
    val selectStatus: SelectStatus
        get() {
            if(isLeaf) {
                return if(layerList.isEmpty()) if(isSelected) SelectStatus.ALL else SelectStatus.NONE else {
                    var anyVisible = false
                    layerList.forEach {
                        anyVisible = it.isVisible || anyVisible
                    }
                    if(anyVisible) SelectStatus.ALL else SelectStatus.NONE
                }
            } else {
                var allCount = 0
                var noneCount = 0
                children.forEach {
                    when(it.selectStatus) {
                        SelectStatus.ALL -> allCount++
                        SelectStatus.NONE -> noneCount++
                        else -> {}
                    }
                }
                if(allCount == children.size) {
                    return SelectStatus.ALL
                } else if(noneCount == children.size) {
                    return SelectStatus.NONE
                } else {
                    return SelectStatus.HALF
                }
            }
        }

    var isOverLayer = false
    var isSelected = false

    /**
     * Sets this node's layers first, then records the flag on a leaf or recurses into each child,
     * so every descendant changes before the ancestors are updated.
     */
    fun setSelect(select: Boolean) {
        layerList.forEach { layer ->
            layer.isVisible = select
        }
        if (isLeaf) {
            isSelected = select
        } else {
            children.forEach {
                it.setSelect(select)
            }
        }
        operateParent(parent)
    }

    /**
     * Ancestor layers stay visible for both ALL and HALF and hide only when the derived status is
     * NONE; recursion stops at the root, whose parent is null.
     */
    private fun operateParent(p: LayerNode?){
        if(p == null){
            return
        }
        p.layerList.forEach {
            it.isVisible = p.selectStatus != SelectStatus.NONE
        }
        operateParent(p.parent)
    }
}
