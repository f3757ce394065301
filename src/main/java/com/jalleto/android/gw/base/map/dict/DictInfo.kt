package com.jalleto.android.gw.base.map.dict

import com.jalleto.android.lib.base.adapter.tree.TreeNodeId
import com.jalleto.android.lib.base.adapter.tree.TreeNodePid
import java.io.Serializable

/**
 * 字典项：树节点以 dictCode 为标识，parentId 为上级的 dictCode
 */
class DictInfo(
    var dictId: String?,
    var dictName: String?,
    @field:TreeNodeId var dictCode: String?,
    var dictAlias: String?,
    var typeLevel: Int,
    var displayOrder: Int,
    var isLeaf: Int,
    @field:TreeNodePid var parentId: String?,
    var seqNo: Int,
    var dictType: String?,
    var description: String?
) : Serializable
