/*
 * Maps each Tencent layer to its styleid. ThirdMapLayer builds IMG tiles from a folder path
 * instead and does not use its code.
 */
package com.jalleto.android.core.esri.layer.tencent;

/**
 * 腾讯地图图层类型，code为styleid参数（影像为空）
 */
public enum TencentLayerType {
    /** 矢量 */
    VEC("1000"),
    /** 影像 */
    IMG("");

    public final String code;

    TencentLayerType(String code) {
        this.code = code;
    }

    /**
     * 按名称（不区分大小写）取类型，无效名称返回null
     */
    public static TencentLayerType getType(String name) {
        for (TencentLayerType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
