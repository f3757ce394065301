/*
 * Uploads files in one multipart POST and returns the server's mapping from stored names to local
 * names. The Builder adds each File or Uri as a part named file. build hands the Builder's own
 * list to the instance, so parts added to the Builder later are uploaded as well. connect posts
 * with no text fields, parses the reply with GMobileResult and reads the fields of the result
 * object in order.
 */
package com.jalleto.android.lib.old.jalleto.network;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpFileEntity;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.lib.jalleto.network.GMobileResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件上传（mobile/uploadFile）：multipart，每个文件一个名为file的部分（文件名为本地文件名），
 * 结果result为{服务端保存名:本地文件名}
 */
public class FileMobileNetwork {

    private final List<HttpFileEntity> fileList;

    private FileMobileNetwork(List<HttpFileEntity> fileList) {
        this.fileList = fileList;
    }

    /** @return 服务端保存名 → 本地文件名 */
    public Map<String, String> connect(String url) throws IOException, CoreNetworkException {
        String response = HttpUtils.post(url, new ArrayList<HttpTextEntity>(), fileList);
        // An empty reply and a reply with success false both become CoreNetworkException; the
        // latter carries the server message, which may be null.
        if (TextUtils.isEmpty(response))
            throw new CoreNetworkException("服务端返回结果为空");
        GMobileResult result = new GMobileResult(response);
        if (!result.isSuccess())
            throw new CoreNetworkException(result.getMessage());
        Map<String, String> map = new LinkedHashMap<>();
        // getJackResult returns the JsonNode itself; fields iterates only object nodes, so any
        // other shape gives an empty map.
        JsonNode node = (JsonNode) result.getJackResult();
        if (node != null) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                // asText flattens each value to text, and the LinkedHashMap keeps the server's key
                // order.
                map.put(entry.getKey(), entry.getValue().asText());
            }
        }
        return map;
    }

    public static class Builder {

        private final List<HttpFileEntity> fileList = new ArrayList<>();

        public Builder addFileList(List<File> files) {
            for (File file : files) {
                fileList.add(new HttpFileEntity("file", file));
            }
            return this;
        }

        public Builder addUriList(List<Uri> uris) {
            for (Uri uri : uris) {
                fileList.add(new HttpFileEntity("file", uri));
            }
            return this;
        }

        public FileMobileNetwork build() {
            return new FileMobileNetwork(fileList);
        }
    }
}
