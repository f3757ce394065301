/*
 * DownloadUtils downloads a URL into a folder. The four overloads all delegate to the
 * File-plus-listener form. That form makes sure the folder exists and derives the file name from
 * the URL's last path segment. It then streams the body from HttpUtils.download to disk, reporting
 * progress along the way.
 */
package com.jalleto.android.core.network;

import android.net.Uri;

import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.network.exception.CoreNetworkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到目录下，文件名取地址的最后一段
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    public static File downLoadFile(String url, String folder) throws IOException, CoreNetworkException {
        return downLoadFile(url, new File(folder), null);
    }

    public static File downLoadFile(String url, File folder) throws IOException, CoreNetworkException {
        return downLoadFile(url, folder, null);
    }

    public static File downLoadFile(String url, String folder, OnDownloadListener listener) throws IOException, CoreNetworkException {
        return downLoadFile(url, new File(folder), listener);
    }

    public static File downLoadFile(String url, File folder, OnDownloadListener listener) throws IOException, CoreNetworkException {
        FileUtils.createOrExistsDir(folder);
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(folder, name == null || name.isEmpty() ? "download" : name);
        // HttpUtils.download has already thrown for non-2xx statuses. This try block closes the
        // response on both success and failure.
        try (Response response = HttpUtils.download(url)) {
            ResponseBody body = response.body();
            if (body == null) {
                throw new CoreNetworkException("empty body: " + url);
            }
            // contentLength is -1 when the server sends no length. In that case the listener is
            // never called.
            long total = body.contentLength();
            long progress = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress += len;
                    // For example, a 20,000-byte body read in 8,192-byte chunks reports 8,192,
                    // 16,384, then 20,000.
                    if (listener != null && total > 0) {
                        listener.downloadProgress(total, progress);
                    }
                }
            }
        }
        return file;
    }

    /**
     * Progress is reported synchronously, on the thread that performs the download.
     */
    public interface OnDownloadListener {
        void downloadProgress(long total, long progress);
    }
}
