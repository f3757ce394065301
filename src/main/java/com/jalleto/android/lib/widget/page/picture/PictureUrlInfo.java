/*
 * Public subclass exposing CustomPictureUrlInfo's two forms, a local file or a URL with request
 * headers, for picture display.
 */
package com.jalleto.android.lib.widget.page.picture;

import com.jalleto.android.frame.phone.base.page.picture.CustomPictureUrlInfo;

import java.io.File;
import java.util.HashMap;

/**
 * 图片预览信息（本地文件或带请求头的服务器地址），即图片预览页的{@link CustomPictureUrlInfo}
 */
public class PictureUrlInfo extends CustomPictureUrlInfo {

    public PictureUrlInfo(File file) {
        super(file);
    }

    public PictureUrlInfo(String url, HashMap<String, String> headers) {
        super(url, headers);
    }
}
