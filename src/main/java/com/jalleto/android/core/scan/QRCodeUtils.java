/*
 * Renders text as a black-and-white QR code Bitmap. Both public methods go through encode, which
 * rejects empty input, asks zxing's QRCodeWriter for a BitMatrix and copies it pixel by pixel into
 * an ARGB bitmap. The logo variant encodes at the highest error-correction level and then paints
 * the logo over the center of that same bitmap.
 */
package com.jalleto.android.core.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public final class QRCodeUtils {

    private QRCodeUtils() {
    }

    public static Bitmap createQRCode(String content, int size) {
        // Uses medium error correction, and returns null for null or empty content or a size of
        // zero or less.
        return encode(content, size, ErrorCorrectionLevel.M);
    }

    /**
     * 中间带logo（logo边长为二维码的1/5，使用高容错级别）
     */
    public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo) {
        Bitmap bitmap = encode(content, size, ErrorCorrectionLevel.H);
        // The logo is scaled into a centered square one fifth of the width: for a 500-pixel code,
        // logoSize is 100 and the square spans 200 to 300 on both axes.
        if (bitmap != null && logo != null) {
            int logoSize = bitmap.getWidth() / 5;
            int left = (bitmap.getWidth() - logoSize) / 2;
            int top = (bitmap.getHeight() - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }

    private static Bitmap encode(String content, int size, ErrorCorrectionLevel level) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix can come out larger than size when the code needs more modules than fit,
            // so w and h are taken from the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // createBitmap with a width, height and config returns a mutable bitmap, which the
            // logo Canvas relies on.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
