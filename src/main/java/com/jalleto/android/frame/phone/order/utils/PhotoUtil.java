/*
 * Shrinks a picture file in place and resolves a content uri to a file path. saveSmallPicture
 * reads the image size first, picks a power-of-two sample size, then re-encodes the smaller bitmap
 * as JPEG over the same file. The two path methods delegate to FileUtils and
 * RepairDisposeActivity.
 */
package com.jalleto.android.frame.phone.order.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.frame.phone.order.repair.RepairDisposeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：相册图片路径解析及压缩
 */
public class PhotoUtil {

    /** 压缩后图片长边上限（像素） */
    private static final int MAX_SIDE = 1280;

    /**
     * 将图片缩小（长边不超过MAX_SIDE）并以JPEG质量80覆盖原文件
     *
     * @return 是否压缩成功
     */
    public static boolean saveSmallPicture(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // If the file is not a readable image the sizes are -1. The loop then stops at 1, and the
        // full decode below returns null, so the method returns false.
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles until the long side fits. Example: 4000 px gives 4000, 2000, then 1000, so
        // inSampleSize is 4 and the result is about 1000 px. 1280 px or less keeps 1.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return false;
        }
        // The stream truncates the original file before compressing, so the file holds only what
        // compress writes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the return value is computed, so the bitmap is freed on success and on
            // failure.
            bitmap.recycle();
        }
    }

    /**
     * Android 4.4及以上：uri对应的本地文件路径（文档类uri取不到路径时复制到缓存目录）
     */
    public static String getPath_above19(Context context, Uri uri) {
        // A null file from uri2File gives a null path.
        File file = FileUtils.uri2File(context, uri);
        return file == null ? null : file.getPath();
    }

    /**
     * Android 4.4以下：由媒体库查询uri对应的本地文件路径
     */
    public static String getFilePath_below19(Context context, Uri uri) {
        // Returns whatever RepairDisposeActivity.getRealFilePath finds for the uri.
        return RepairDisposeActivity.getRealFilePath(context, uri);
    }
}
