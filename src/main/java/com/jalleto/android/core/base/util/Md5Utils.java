/*
 * Hashes text as UTF-8 with MD5 and renders the 16-byte digest as a 32-character hex string
 * through ConvertUtils.bytes2Hex, in lower or upper case.
 */
package com.jalleto.android.core.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * 32位小写MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return ConvertUtils.bytes2Hex(digest);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on the Java platform, so this isn't
            // expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 32位大写MD5
     */
    public static String MD5(String text) {
        // Only the letters a-f in the hex string change case.
        return md5(text).toUpperCase();
    }
}
