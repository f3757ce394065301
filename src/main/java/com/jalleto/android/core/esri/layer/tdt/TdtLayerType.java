/*
 * ThirdMapLayer uses the code both as the first part of the "code_coord" path segment and as the
 * LAYER parameter of its WMTS requests.
 */
package com.jalleto.android.core.esri.layer.tdt;

/**
 * 天地图图层类型，code为服务图层名
 */
public enum TdtLayerType {
    /** 矢量底图 */
    VEC("vec"),
    /** 矢量注记 */
    CVA("cva"),
    /** 影像底图 */
    IMG("img"),
    /** 影像注记 */
    CIA("cia"),
    /** 地形晕渲 */
    TER("ter"),
    /** 地形注记 */
    CTA("cta");

    public final String code;

    TdtLayerType(String code) {
        this.code = code;
    }

    /**
     * 按名称（不区分大小写）取类型，无效名称返回null
     */
    public static TdtLayerType getType(String name) {
        for (TdtLayerType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
