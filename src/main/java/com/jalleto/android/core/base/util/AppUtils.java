/*
 * Static helpers around the package manager and resources: identifiers, resource lookups, manifest
 * meta-data, version data and launching an APK install. Lookups that fail with
 * NameNotFoundException return a default instead of throwing.
 */
package com.jalleto.android.core.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.UUID;

/**
 * 应用信息工具类
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 32位无横线UUID
     */
    public static String getUUid() {
        // A random UUID is 36 characters with four hyphens; removing them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static int getResourcesIdByName(Context context, String name, String defType) {
        // getIdentifier returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static String getResourceNameById(Context context, int resId) {
        // Throws Resources.NotFoundException for an unknown id.
        return context.getResources().getResourceEntryName(resId);
    }

    public static Uri getResourcesUriByName(Context context, String name, String defType) {
        // An unknown name still yields a URI, one that ends in /0.
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + getResourcesIdByName(context, name, defType));
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * FileProvider的authority，与清单中声明的一致（应用包名）
     */
    public static String getFileProviderAuthority(Context context) {
        // Returns the package name, so the FileProvider declared in the manifest has to use that
        // same authority.
        return context.getPackageName();
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaDataString(Context context, String key, String defValue) {
        Bundle metaData = getMetaData(context);
        // Any stored type is accepted through toString, so an integer meta-data value 5 comes back
        // as "5". A missing key or unreadable meta-data gives defValue.
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? defValue : value.toString();
    }

    public static boolean getMetaDataBoolean(Context context, String key, boolean defValue) {
        Bundle metaData = getMetaData(context);
        // Bundle.getBoolean returns defValue when the key is missing or holds a value that is not
        // a boolean.
        return metaData == null ? defValue : metaData.getBoolean(key, defValue);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An unknown package gives an empty name here, and a version code of 0 below.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static int getUidByPackageName(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            // A result of -1 means the package is not installed or not visible to this app.
            return -1;
        }
    }

    /**
     * 安装apk（N以下使用file协议）
     */
    public static void installApp(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a context that is not an Activity; the read grant lets the
        // installer open the URI from FileUtils.file2Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.file2Uri(context, apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
