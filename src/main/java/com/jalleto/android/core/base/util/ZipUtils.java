/*
 * Extracts every entry of a zip archive under a destination directory. Each file entry's bytes go
 * straight from the ZipInputStream into FileUtils, and directory entries are created through
 * FileUtils. Any failure stops extraction with an IOException and leaves the entries already
 * written in place.
 */
package com.jalleto.android.core.base.util;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

/**
 * 压缩包工具类
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static void unzipFile(File zipFile, String destDir) throws IOException {
        unzipFile(zipFile, new File(destDir));
    }

    /**
     * 解压到目标目录（覆盖同名文件，拒绝跳出目标目录的条目）
     */
    public static void unzipFile(File zipFile, File destDir) throws IOException {
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                // Both paths are canonical and the prefix ends with a separator, so an entry named
                // "../x" resolves outside and fails, and so does a sibling such as "/data/outX"
                // when the destination is "/data/out".
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.createOrExistsDir(file);
                } else if (!FileUtils.writeFileFromInputStream(file, in)) {
                    throw new IOException("can't write " + file);
                }
            }
        }
    }
}
