/*
 * Describes one image source, either a server URL with the request headers to send or a local file
 * path, tagged with a Type. It is Serializable so that a list of them can travel as the
 * EXTRA_PATH_INFO_LIST intent extra.
 */
package com.jalleto.android.frame.phone.base.page.picture;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomPictureUrlInfo implements Serializable {
    private String path;
    private Type type;
    private Map<String, String> headers;

    /**
     * 服务器url
     *
     * @param path
     * @param headers
     */
    public CustomPictureUrlInfo(String path, Map<String, String> headers) {
        this.path = path;
        this.type = Type.URL;
        // The given map is stored as passed, so headers is null here if the caller passes null.
        this.headers = headers;
    }

    /**
     * 本地文件
     *
     * @param file
     */
    public CustomPictureUrlInfo(File file) {
        this.path = file.getPath();
        this.type = Type.FILE;
        // File entries get an empty map, so getHeaders never returns null for them.
        headers = new HashMap<>();
    }

    public String getPath() {
        return path;
    }

    public Type getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    enum Type implements Serializable {
        FILE, URL
    }
}
