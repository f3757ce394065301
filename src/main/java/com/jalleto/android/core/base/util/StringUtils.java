/*
 * Null-tolerant string checks: null and zero-length count as empty, a string of spaces does not,
 * and parseEmpty turns null into "".
 */
package com.jalleto.android.core.base.util;

/**
 * 字符串工具类
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * null转为空字符串
     */
    public static String parseEmpty(String text) {
        return text == null ? "" : text;
    }
}
