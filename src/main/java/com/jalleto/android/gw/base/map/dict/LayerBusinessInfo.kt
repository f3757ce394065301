package com.jalleto.android.gw.base.map.dict

/**
 * 图层与业务的关系
 */
class LayerBusinessInfo(
    var id: String?,
    var treeNodeId: String?,
    var businessId: String?,
    var businessName: String?,
    var layerId: String?,
    var businessAlias: String?
)
