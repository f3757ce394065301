/*
 * Wraps android.util.Base64. Encoding uses NO_WRAP, so the output is one line with no newline
 * characters, while decoding uses DEFAULT, which also accepts wrapped input.
 */
package com.jalleto.android.core.base.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Base64工具类（不换行）
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encodeStr(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeStr(String text) {
        return encodeStr(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * charsetName only converts the Base64 text to bytes before decoding. An unknown name throws
     * UnsupportedEncodingException.
     */
    public static byte[] decode(String text, String charsetName) throws UnsupportedEncodingException {
        return Base64.decode(text.getBytes(charsetName), Base64.DEFAULT);
    }
}
