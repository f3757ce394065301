/*
 * ThirdMapLayer uses the code as tile matrix set and URL suffix, and "c" also selects the
 * geographic tiling scheme.
 */
package com.jalleto.android.core.esri.layer.tdt;

/**
 * 天地图坐标类型：W为球面墨卡托，C为经纬度（CGCS2000）
 */
public enum TdtCoordType {
    W("w"),
    C("c");

    public final String code;

    TdtCoordType(String code) {
        this.code = code;
    }

    /**
     * 按名称（不区分大小写）取类型，无效名称返回null
     */
    public static TdtCoordType getType(String name) {
        for (TdtCoordType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
