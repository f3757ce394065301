/*
 * Maps each Baidu layer to its styles text. ThirdMapLayer sends IMG to a separate image host and
 * does not use its code.
 */
package com.jalleto.android.core.esri.layer.baidu;

/**
 * 百度地图图层类型，code为styles参数（影像为空）
 */
public enum BaiduLayerType {
    /** 矢量 */
    VEC("pl"),
    /** 影像 */
    IMG("");

    public final String code;

    BaiduLayerType(String code) {
        this.code = code;
    }

    /**
     * 按名称（不区分大小写）取类型，无效名称返回null
     */
    public static BaiduLayerType getType(String name) {
        for (BaiduLayerType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
