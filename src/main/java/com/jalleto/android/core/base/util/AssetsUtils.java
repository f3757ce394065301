/*
 * Reads files bundled in the APK's assets: it copies one to a file, or reads it whole into bytes
 * or a string. Each method opens its own asset stream and closes it with try-with-resources. The
 * copy is handed to FileUtils and the read to StreamUtils.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets工具类
 */
public final class AssetsUtils {

    private AssetsUtils() {
    }

    public static void copyAssetsFile(Context context, String assetsPath, File dest) throws IOException {
        try (InputStream in = context.getAssets().open(assetsPath)) {
            // writeFileFromInputStream returns false when the parent directory can't be made; that
            // is turned into an IOException so callers have a single failure path.
            if (!FileUtils.writeFileFromInputStream(dest, in)) {
                throw new IOException("can't create " + dest);
            }
        }
    }

    public static byte[] read2ByteArray(Context context, String assetsPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetsPath)) {
            return StreamUtils.inputStream2Bytes(in);
        }
    }

    public static String read2String(Context context, String assetsPath, String charsetName) throws IOException {
        // A null charset falls back to UTF-8. An unknown name throws UnsupportedEncodingException,
        // which is an IOException.
        return new String(read2ByteArray(context, assetsPath), charsetName == null ? "UTF-8" : charsetName);
    }
}
