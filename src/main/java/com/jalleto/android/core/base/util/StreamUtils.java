/*
 * Reads an input stream to its end into memory in 8 KB chunks and can decode the bytes as text,
 * using UTF-8 when no charset name is given. Neither method closes the stream, so the caller keeps
 * ownership of it.
 */
package com.jalleto.android.core.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具类
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static byte[] inputStream2Bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static String inputStream2String(InputStream in, String charsetName) throws IOException {
        return new String(inputStream2Bytes(in), charsetName == null ? "UTF-8" : charsetName);
    }
}
