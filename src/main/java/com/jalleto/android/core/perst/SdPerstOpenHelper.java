/*
 * Declares only the perst layer geometry type enum, with a lenient lookup by name.
 */
package com.jalleto.android.core.perst;

/**
 * perst离线数据库（空间数据文件位于SD卡目录）辅助类
 */
public class SdPerstOpenHelper {

    /**
     * perst图层的几何类型
     */
    public enum Type {
        POINT, POLYLINE, POLYGON;

        /**
         * @return 名称对应的类型（忽略大小写，line视为POLYLINE），没有时为null
         */
        public static Type getTypeByName(String name) {
            if (name == null) {
                return null;
            }
            // Input is trimmed and compared ignoring case, and "line" counts as POLYLINE, so "
            // Line " gives POLYLINE, "polygon" gives POLYGON and any other name gives null.
            if ("line".equalsIgnoreCase(name.trim())) {
                return POLYLINE;
            }
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(name.trim())) {
                    return type;
                }
            }
            return null;
        }
    }
}
