/*
 * HttpFileEntity describes one multipart file part. Each constructor sets exactly one of file or
 * uri, and HttpUtils.post sends the file when present, otherwise it reads the Uri.
 */
package com.jalleto.android.core.network.bean;

import android.net.Uri;

import java.io.File;

/**
 * 文件参数：本地文件或内容Uri
 */
public class HttpFileEntity {

    private final String name;
    private final File file;
    private final Uri uri;

    public HttpFileEntity(String name, String path) {
        // The path is only wrapped in a File; nothing checks here that the file exists.
        this(name, new File(path));
    }

    public HttpFileEntity(String name, File file) {
        this.name = name;
        this.file = file;
        this.uri = null;
    }

    public HttpFileEntity(String name, Uri uri) {
        this.name = name;
        this.file = null;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }
}
