package com.jalleto.android.frame.phone.base.system.request.dict

/**
 * 查询条件可维护的配置项
 */
enum class FieldShowType(var code:String){

    /**
     * 统计分析项
     */
    STATISTIC("statistic"),

    /**
     * 列表展示项
     */
    LIST_SHOW("show"),

    /**
     * 快速查询条件项
     */
    QUICK("quick"),

    /**
     * 模糊查询条件项
     */
    FUZZY("fuzzy"),

    /**
     * 查询条件可见项
     */
    VISIBLE("visible"),

    /**
     * 必填项
     */
    FILL_ABLE("fillable"),

    /**
     * 可修改项
     */
    MODIFI_ABLE("modifiable")

}
