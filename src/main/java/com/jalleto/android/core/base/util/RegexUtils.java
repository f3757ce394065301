/*
 * Checks mobile numbers against a precompiled pattern.
 */
package com.jalleto.android.core.base.util;

import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public final class RegexUtils {

    /**
     * Any string that is a 1 followed by exactly ten digits matches, with no check of the digits
     * after the first.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^[1]\\d{10}$");

    private RegexUtils() {
    }

    /**
     * 简单手机号验证：1开头的11位数字
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }
}
