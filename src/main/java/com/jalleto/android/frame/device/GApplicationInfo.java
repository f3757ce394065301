/*
 * Holds the result of a new-version check: package name, version code, version name and the
 * installer download address. All four are set once in the constructor and only read through
 * getters. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.jalleto.android.frame.device;

import java.io.Serializable;

/**
 * 应用版本信息（新版本检查结果）
 */
public class GApplicationInfo implements Serializable {

    private String packageName;
    private int versionCode;
    private String versionName;
    /** 安装包下载地址 */
    private String downloadUrl;

    public GApplicationInfo(String packageName, int versionCode, String versionName, String downloadUrl) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
