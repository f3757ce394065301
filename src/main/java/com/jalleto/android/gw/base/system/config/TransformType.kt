/*
 * Maps the string code of a transform configuration to its enum constant.
 */
package com.jalleto.android.gw.base.system.config

enum class TransformType(var code: String) {
    FOUR("four"), SEVEN("seven"), SEVEN2("seven2"),
    WK_ID("wkid"), WK_TEXT("wkText"),
    MAP_CONFIG("mapConfig"), NONE("none");

    companion object {
        /**
         * Matching is case-sensitive, so an unknown code such as "Four" yields NONE, never null.
         */
        fun getType(code: String): TransformType {
            for (type in values()) {
                if (code == type.code) {
                    return type
                }
            }
            return NONE
        }
    }
}
