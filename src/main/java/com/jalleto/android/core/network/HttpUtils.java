/*
 * HttpUtils is a static facade over one shared OkHttpClient. The client is built lazily from the
 * timeouts and the optional init listener, and each setter discards it so the next request
 * rebuilds it. Every request starts from newRequest, which copies the common headers. Text and
 * byte requests go through execute, which reads the whole body and throws for non-2xx codes.
 * download instead hands its open Response to DownloadUtils for streaming.
 */
package com.jalleto.android.core.network;

import android.net.Uri;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.StreamUtils;
import com.jalleto.android.core.network.bean.HttpFileEntity;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP请求工具（OkHttp）：公共请求头由setHeaders设置，非2xx响应抛出CoreNetworkException
 */
public final class HttpUtils {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.get("application/octet-stream");

    private static int connTimeout = 15000;
    /**
     * The defaults are 15 s to connect and 30 s to read. The read timeout is also used as the
     * write timeout.
     */
    private static int readTimeout = 30000;
    private static OnOkHttpInitListener initListener;
    /**
     * The common headers are replaced as a whole, never merged.
     */
    private static Map<String, String> headers = Collections.emptyMap();
    private static OkHttpClient client;

    private HttpUtils() {
    }

    public static synchronized void setConnTimeout(int millis) {
        connTimeout = millis;
        // Requests already running keep the old client. The change applies from the next getClient
        // call.
        client = null;
    }

    public static synchronized void setReadTimeout(int millis) {
        readTimeout = millis;
        client = null;
    }

    public static synchronized void setOnOkHttpInitListener(OnOkHttpInitListener listener) {
        initListener = listener;
        client = null;
    }

    public static synchronized void setHeaders(Map<String, String> map) {
        // Copied so that later edits to the caller's map have no effect. Null clears all common
        // headers.
        headers = map == null ? Collections.<String, String>emptyMap() : new HashMap<>(map);
    }

    /**
     * Shares the class lock with the setters, so building and resetting the client never
     * interleave.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(readTimeout, TimeUnit.MILLISECONDS);
            if (initListener != null) {
                // The listener runs after the timeouts are applied, so it can override them.
                initListener.onInit(builder);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * Synchronized so the headers field is read under the same lock setHeaders writes it with.
     */
    private static synchronized Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    private static byte[] execute(Request request) throws IOException, CoreNetworkException {
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // The body is read before the status check so that error text can be included. A null
            // body counts as empty.
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            if (!response.isSuccessful()) {
                String text = new String(bytes, "UTF-8");
                // For example, a 500 response with an empty body and reason "Internal Server
                // Error" throws "500 Internal Server Error".
                throw new CoreNetworkException(response.code() + " " + (text.isEmpty() ? response.message() : text));
            }
            return bytes;
        }
    }

    private static String executeString(Request request) throws IOException, CoreNetworkException {
        // Always decoded as UTF-8, whatever charset the response declares.
        return new String(execute(request), "UTF-8");
    }

    public static String get(String url) throws IOException, CoreNetworkException {
        return get(url, null, null);
    }

    public static String get(String url, List<HttpTextEntity> params) throws IOException, CoreNetworkException {
        return get(url, params, null);
    }

    /**
     * GET请求，参数拼接到地址后（值为null的参数不发送）
     */
    public static String get(String url, List<HttpTextEntity> params, Map<String, String> extraHeaders) throws IOException, CoreNetworkException {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL.
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (HttpTextEntity p : params) {
                if (p.getValue() != null) {
                    // Names and values are percent-encoded. For example, params a=1 and b=null
                    // produce ?a=1.
                    urlBuilder.addQueryParameter(p.getName(), p.getValue());
                }
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = newRequest(httpUrl.toString());
        if (extraHeaders != null) {
            for (Map.Entry<String, String> e : extraHeaders.entrySet()) {
                // Per-call headers are applied after the common ones, and header() replaces any
                // same-named value.
                builder.header(e.getKey(), e.getValue());
            }
        }
        return executeString(builder.get().build());
    }

    public static byte[] getBytes(String url) throws IOException, CoreNetworkException {
        return execute(newRequest(url).get().build());
    }

    /**
     * 表单POST（值为null的参数不发送）
     */
    public static String post(String url, List<HttpTextEntity> params) throws IOException, CoreNetworkException {
        // With no params the request is still a POST, with an empty form body.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (HttpTextEntity p : params) {
                if (p.getValue() != null) {
                    form.add(p.getName(), p.getValue());
                }
            }
        }
        return executeString(newRequest(url).post(form.build()).build());
    }

    /**
     * multipart POST：文本参数与文件
     */
    public static String post(String url, List<HttpTextEntity> params, List<HttpFileEntity> files) throws IOException, CoreNetworkException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (HttpTextEntity p : params) {
                if (p.getValue() != null) {
                    body.addFormDataPart(p.getName(), p.getValue());
                }
            }
        }
        if (files != null) {
            for (HttpFileEntity f : files) {
                // An entry with neither a file nor a Uri is skipped.
                if (f.getFile() != null) {
                    // The file is read from disk when the request is sent, and the part's filename
                    // is the file's own name.
                    body.addFormDataPart(f.getName(), f.getFile().getName(), RequestBody.create(f.getFile(), OCTET));
                } else if (f.getUri() != null) {
                    Uri uri = f.getUri();
                    byte[] bytes;
                    // The Uri content is read fully into memory through the application context. A
                    // null stream becomes an IOException.
                    try (InputStream in = AppData.getContext().getContentResolver().openInputStream(uri)) {
                        if (in == null) {
                            throw new IOException("can't open " + uri);
                        }
                        bytes = StreamUtils.inputStream2Bytes(in);
                    }
                    String fileName = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
                    body.addFormDataPart(f.getName(), fileName, RequestBody.create(bytes, OCTET));
                }
            }
        }
        return executeString(newRequest(url).post(body.build()).build());
    }

    /**
     * JSON请求体POST
     */
    public static String postData(String url, String json) throws IOException, CoreNetworkException {
        // A null json still sends an empty body with the JSON content type.
        return executeString(newRequest(url).post(RequestBody.create(json == null ? "" : json, JSON)).build());
    }

    /**
     * The caller owns the returned Response and must close it; DownloadUtils does this with
     * try-with-resources.
     */
    static Response download(String url) throws IOException, CoreNetworkException {
        Response response = getClient().newCall(newRequest(url).get().build()).execute();
        if (!response.isSuccessful()) {
            // The status line stays readable after the response is closed, so the message below
            // can still be built.
            response.close();
            throw new CoreNetworkException(response.code() + " " + response.message());
        }
        return response;
    }

    /**
     * OkHttpClient创建前的配置回调（如添加拦截器）
     */
    public interface OnOkHttpInitListener {
        void onInit(OkHttpClient.Builder builder);
    }
}
