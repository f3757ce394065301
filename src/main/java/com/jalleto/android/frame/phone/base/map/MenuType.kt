/*
 * Maps menu type strings to enum constants; getType checks the constants in declaration order by
 * exact, case-sensitive match.
 */
package com.jalleto.android.frame.phone.base.map

/**
 * 菜单类型
 */
enum class MenuType(var type: String) {
    RESUME("resume"),
    EXECUTE("execute"),
    GPS("gps");

    companion object {
        /**
         * 根据菜单类型标识[MenuType.type]，获取对应的菜单类型。
         * @param type 类型名
         * @return 菜单类型（如果没找到对应的类型，会返回[MenuType.EXECUTE]）
         */
        fun getType(type: String): MenuType {
            for (t in values()) {
                if (type == t.type) {
                    return t
                }
            }
            // Unknown strings, including other casings such as "GPS", fall back to EXECUTE, as
            // MenuInfo does for a null type.
            return EXECUTE
        }
    }

}
