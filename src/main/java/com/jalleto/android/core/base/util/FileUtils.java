/*
 * Converts between paths, Files and Uris, and reads, writes, copies, deletes and renames files.
 * Writes go through writeFileFromByteArr or writeFileFromInputStream, which first create the
 * parent directory with createOrExistsDir. Most methods report failure as false or null rather
 * than throwing. writeFileFromInputStream instead passes IOException up to copyFile, uri2File and
 * AssetsUtils.
 */
package com.jalleto.android.core.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 本地路径或网络地址转Uri
     */
    public static Uri path2Uri(Context context, String path) {
        if (path == null) {
            return null;
        }
        // Strings that already carry one of these schemes are parsed as they are. Anything else is
        // treated as a local file path.
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * 文件转Uri：N及以上使用FileProvider（authority为AppUtils.getFileProviderAuthority）
     */
    public static Uri file2Uri(Context context, File file) {
        if (VersionUtils.hasNougat()) {
            try {
                return FileProvider.getUriForFile(context, AppUtils.getFileProviderAuthority(context), file);
            } catch (IllegalArgumentException e) {
                return Uri.fromFile(file);
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Uri转文件：file协议直接取路径；content协议取媒体库路径，取不到时复制到缓存目录
     */
    public static File uri2File(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI without a scheme is treated as a bare file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column holding a filesystem path. A missing column, a
            // null path, a nonexistent file or any query error falls through to the copy below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return new File(path);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The cache copy is named after the last path segment, cut by File.getName to its final
        // part, or "tmp" when there is no segment. An existing file of that name is overwritten.
        File file = new File(context.getCacheDir(), uri.getLastPathSegment() == null ? "tmp" : new File(uri.getLastPathSegment()).getName());
        // openInputStream may return null. Either that or a failed copy makes the method return
        // null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null && writeFileFromInputStream(file, in)) {
                return file;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    public static boolean createOrExistsDir(File dir) {
        // A null dir, or an existing path that isn't a directory, gives false. So a File with no
        // parent, such as new File("a.txt"), can't be written by the write helpers here.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean createOrExistsDir(String dir) {
        return dir != null && createOrExistsDir(new File(dir));
    }

    public static byte[] readFile2Bytes(File file) {
        // Directories and missing files give null, the same as read errors.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return StreamUtils.inputStream2Bytes(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFile2String(File file, String charsetName) {
        byte[] bytes = readFile2Bytes(file);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charsetName == null ? "UTF-8" : charsetName);
        } catch (IOException e) {
            // For an unknown charset name, this falls back to the platform default charset.
            return new String(bytes);
        }
    }

    public static boolean writeFileFromByteArr(File file, byte[] bytes, boolean append) {
        if (file == null || bytes == null || !createOrExistsDir(file.getParentFile())) {
            return false;
        }
        // With append=false an existing file is truncated.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        // Content is always written as UTF-8, and null content gives false.
        return content != null && writeFileFromByteArr(file, content.getBytes(java.nio.charset.StandardCharsets.UTF_8), append);
    }

    /**
     * Doesn't close in, so the caller owns the stream. It always overwrites, never appends. It
     * returns false only when the parent directory can't be made; read and write errors throw.
     */
    static boolean writeFileFromInputStream(File file, InputStream in) throws IOException {
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }

    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src)) {
            return writeFileFromInputStream(dest, in);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static boolean deleteFile(File file) {
        // A file that doesn't exist counts as deleted and returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles is null for plain files, so only directories recurse. Children are deleted
        // depth-first and their results are ignored, so the parent's delete fails if any child
        // remains.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * 重命名（目标已存在时覆盖）
     */
    public static boolean rename(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        if (dest.exists()) {
            // Clears the target first so the rename can take its place.
            dest.delete();
        }
        createOrExistsDir(dest.getParentFile());
        // When renameTo fails, it copies then deletes the source. Because of the &&, the source is
        // deleted only after a successful copy.
        return src.renameTo(dest) || (copyFile(src, dest) && src.delete());
    }
}
