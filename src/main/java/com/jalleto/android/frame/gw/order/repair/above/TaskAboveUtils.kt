/*
 * Gathers the repair flow's process key, table names and photo node codes paired with display
 * labels, and two helpers that pull text out of strings and maps.
 */
package com.jalleto.android.frame.gw.order.repair.above

/**
 * 应急抢修工具
 */
object TaskAboveUtils {

    /**
     * 应急抢修流程
     */
    const val PROCESS_KEY = "maintenanceUp"
    //抢修中心表格
    const val TABLE_REPAIR_CENTER = "T_REPAIR_CENTER"
    //抢修任务表格
    const val TABLE_REPAIR_TASK = "T_REPAIR_TASK"
    //抢修前图片
    const val FOR_NODE_PIC_REPAIR_BEFORE = "examine_qxq_log"
    const val FOR_NODE_PIC_REPAIR_BEFORE_NAME = "抢修前"
    //抢修后图片
    const val FOR_NODE_PIC_REPAIR_AFTER = "examine_qxh_log"
    const val FOR_NODE_PIC_REPAIR_AFTER_NAME = "抢修后"
    //恢复后图片
    const val FOR_NODE_PIC_RECOVERY_AFTER = "examine_hfh_log"
    const val FOR_NODE_PIC_RECOVERY_AFTER_NAME = "恢复后"
    //三个层面抢修中 时候用到
    const val FOR_NODE_PIC_BEFORE = "前"
    const val FOR_NODE_PIC_CENTER = "中"
    const val FOR_NODE_PIC_AFTER = "后"
    const val FOR_NODE_PIC_JC_IMG = "jc_img"
    const val FOR_NODE_PIC_JC_IMG_NAME = "基层"
    const val FOR_NODE_PIC_MC_IMG = "mc_img"
    const val FOR_NODE_PIC_MC_IMG_NAME = "面层"
    const val FOR_NODE_PIC_SDC_IMG = "sdc_img"
    const val FOR_NODE_PIC_SDC_IMG_NAME = "砂垫层"

    /**
     * 获得中文括号中的内容
     */
    fun getChineseParenthesesContent(str: String): List<String> {
        // The lazy group stops at the first full-width closing bracket, so "（a）x（b）" gives ["a",
        // "b"]; ASCII brackets do not match, and a string with no match gives an empty list.
        return Regex("（(.*?)）").findAll(str).map { it.groupValues[1] }.toList()
    }

    /**
     * 根据key从HashMap获得值
     */
    fun getHashMapForValue(map: Map<String, Any?>?, key: String): String? {
        val value = map?.get(key)
        // A null map, a missing key, a non-String value such as 5, or an empty string all yield
        // null.
        return if (value is String && value.isNotEmpty()) {
            value
        } else {
            null
        }
    }

}
