package com.jalleto.android.frame.gw.order.repair

/**
 * 传入节点标示，用于对不同节点的工单存储路径的标识，例如抢修回单、抢修图片、抢修日志、反馈日志
 */
enum class MultimediaNode(var code:String) {
    /**
     * Code is a var, so reassigning it changes this constant everywhere.
     */
    REPAIR("repair"),//抢修回单
    RECOVERY("recovery"),//抢修恢复图片、影音
    RECOVERYIMG("img"),//抢修恢复多媒体
    REPAIRLOG("examine_qx"),//抢修日志
    RECOVERYLOG("examine_hf")//恢复日志
}
