/*
 * Maps each Amap layer to the raw text ThirdMapLayer appends after style=, and ROAD's text adds an
 * ltype parameter as well. IMG also switches ThirdMapLayer to another host prefix.
 */
package com.jalleto.android.core.esri.layer.amap;

/**
 * 高德地图图层类型，code为style参数
 */
public enum AmapLayerType {
    /** 矢量 */
    VEC("8"),
    /** 影像 */
    IMG("6"),
    /** 影像路网注记 */
    ROAD("8&ltype=11");

    public final String code;

    AmapLayerType(String code) {
        this.code = code;
    }

    /**
     * 按名称（不区分大小写）取类型，无效名称返回null
     */
    public static AmapLayerType getType(String name) {
        for (AmapLayerType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
