/*
 * Builds, and creates on demand, the app's directory tree: a jalleto project folder with db,
 * picture, video, music, log and map subfolders, and a cache folder inside map. Each getter
 * rebuilds its path from the root and creates any missing directories before returning.
 */
package com.jalleto.android.core.base;

import android.content.Context;

import java.io.File;

/**
 * 应用目录：项目根目录位于外部存储的应用目录下（不可用时为内部files目录）
 */
public final class AppPath {

    private AppPath() {
    }

    public static File getAppProjectFolder(Context context) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the whole tree
        // then lives under internal storage instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        return mkdirs(new File(root, "jalleto"));
    }

    public static String getAppSqliteFolder(Context context) {
        return mkdirs(new File(getAppProjectFolder(context), "db")).getPath();
    }

    public static File getAppPictureFolder(Context context) {
        return mkdirs(new File(getAppProjectFolder(context), "picture"));
    }

    public static File getAppVideoFolder(Context context) {
        return mkdirs(new File(getAppProjectFolder(context), "video"));
    }

    public static File getAppMusicFolder(Context context) {
        return mkdirs(new File(getAppProjectFolder(context), "music"));
    }

    public static File getAppLogFolder(Context context) {
        return mkdirs(new File(getAppProjectFolder(context), "log"));
    }

    public static File getAppMapFolder(Context context) {
        return mkdirs(new File(getAppProjectFolder(context), "map"));
    }

    public static File getAppMapCacheFolder(Context context) {
        return mkdirs(new File(getAppMapFolder(context), "cache"));
    }

    /**
     * mkdirs also creates missing parents; the same File is returned whether or not creation
     * succeeded.
     */
    private static File mkdirs(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
