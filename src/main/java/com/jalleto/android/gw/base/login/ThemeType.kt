/*
 * Maps theme strings to themes; getTypeByCode accepts either the code or the numeric value, so
 * "simple_dark" and "1" both give SIMPLE_DARK, and anything unmatched gives NORMAL.
 */
package com.jalleto.android.gw.base.login

/**
 * 主题类型
 *
 */
enum class ThemeType(
    var code: String,
    var value: String
) {

    NORMAL("normal", "0"),
    SIMPLE_DARK("simple_dark", "1"),
    SIMPLE_DARK_TWIN("simple_dark_twin", "2");

    companion object {
        /**
         * 根据code获取主题类型
         *
         * @param code 主题代码
         * @return 主题类型
         */
        fun getTypeByCode(code: String): ThemeType {
            for (types in values()) {
                if (code == types.code || code == types.value) {
                    return types
                }
            }
            return NORMAL
        }
    }

}
