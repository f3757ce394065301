/*
 * Lists the supported coordinate systems and looks one up by name.
 */
package com.jalleto.android.core.gps.transform;

/**
 * 坐标系
 */
public enum CoordSystem {
    WGS84, CGCS2000, BEIJING54, XIAN80;

    /**
     * @return 名称对应的坐标系（忽略大小写），没有时为null
     */
    public static CoordSystem getCoordSystem(String name) {
        // A null name matches no constant, so it yields null.
        for (CoordSystem cs : values()) {
            if (cs.name().equalsIgnoreCase(name)) {
                return cs;
            }
        }
        return null;
    }
}
