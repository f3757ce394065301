/*
 * Carries field definitions, nullable string-keyed values and multimedia for a repair detail.
 */
package com.jalleto.android.frame.gw.order.repair.component

import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Field

/**
 * Both switches default to false, so materials and the contact names appear only when set to true.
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
     * 是否显示-通讯录-修复员   修复组长
     */
    var isShowName: Boolean = false
)
