package com.jalleto.android.frame.phone.common.constant;

/**
 * 码表通用
 */
public class MappingCode {
    /**
     * 日常巡检
     */
    public static final String SUBCODE_ORDER_TYPE_XUNCHA = "10006001";
    /**
     * 日常清标
     */
    public static final String SUBCODE_ORDER_TYPE_QINGBIAO = "10006002";
    /**
     * 五确抢修
     */
    public static final String SUBCODE_ORDER_TYPE_WEIQIANGXIU = "10006003";
    /**
     * 基础工单
     */
    public static final String SUBCODE_ORDER_TYPE_JL = "10006004";
    /**
     * 签收工单
     */
    public static final String SUBCODE_ORDER_TYPE_QX = "10006005";
    /**
     * 已归档
     */
    public static final String SUBCODE_PATROL_ORDER_STATUS_ARCHIVE = "GW006004";
    /**
     * 处理中
     */
    public static final String SUBCODE_PATROL_ORDER_STATUS_DEALING = "GW006002";

}
