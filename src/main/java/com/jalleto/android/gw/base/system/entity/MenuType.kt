/*
 * Click actions for a menu item, each tied to a lowercase code; getTypeByCode maps a code back and
 * returns NONE for any unknown code.
 */
package com.jalleto.android.gw.base.system.entity

/**
 * 首页点击菜单
 */

enum class MenuType(var code: String) {
    URL("url"),
    SCHEME("scheme"),
    CLASS("class"),
    FRAGMENT("fragment"),
    NONE("none");

    companion object {
        fun getTypeByCode(code: String): MenuType {
            MenuType.values().forEach { type ->
                if (code == type.code) return type
            }
            return NONE
        }
    }
}
