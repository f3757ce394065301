/*
 * Bundles what a repair detail view needs: field definitions, nullable values keyed by string,
 * attached multimedia, and switches for optional sections.
 */
package com.jalleto.android.frame.gw.order.repair.above.component

import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Field

/**
 * Every flag defaults to false, so a section stays hidden unless the caller passes true.
 */
class DetailData(
    /**
     * 字段列表
     */
    var fieldList: List<Field>,

    /**
     * 详情数据字段集合
     */
    var detailMap: HashMap<String, Any?>,

    /**
     * 多媒体
     */
    var multimedia: List<MultimediaInfo>,

    /**
     * 是否显示耗材
     */
    var isShowMaterials: Boolean = false,

    /**
     * 是否显示管线周边分布情况
     */
    var isShowAroundPipe: Boolean = false,

    /**
     * 是否显示修复路面类型
     */
    var isShowRoadType: Boolean = false,

    /**
     * 是否显示机械数量
     */
    var isShowMachineCount: Boolean = false,


    /**
     * 是否显示-通讯录-修复员   修复组长
     */
    var isShowName: Boolean = false
)
