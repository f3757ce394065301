/*
 * Maps each Google layer to the lyrs value that ThirdMapLayer puts into the tile URL path.
 */
package com.jalleto.android.core.esri.layer.google;

/**
 * 谷歌地图图层类型，code为lyrs参数
 */
public enum GoogleLayerType {
    /** 矢量 */
    VEC("m"),
    /** 影像 */
    IMG("s"),
    /** 地形 */
    TER("p"),
    /** 影像与注记 */
    HYBRID("y");

    public final String code;

    GoogleLayerType(String code) {
        this.code = code;
    }

    /**
     * 按名称（不区分大小写）取类型，无效名称返回null
     */
    public static GoogleLayerType getType(String name) {
        for (GoogleLayerType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
