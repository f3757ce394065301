/*
 * Posts a batch of operations in the older form, with the whole operation array as a single param
 * field, and reuses the newer MobileNetwork.post to send and parse. The Builder serializes every
 * operation when build is called, so the instance holds a fixed JSON string and later Builder
 * changes do not affect it. connect runs either on the caller's thread or on a new background
 * thread that reports to OnMobileNetResultListener on the main thread.
 */
package com.jalleto.android.lib.old.jalleto.network;

import android.os.Handler;
import android.os.Looper;

import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.lib.jalleto.network.GMobileResult;
import com.jalleto.android.lib.jalleto.network.OnMobileNetResultListener;
import com.jalleto.android.lib.old.jalleto.network.builder.INetworkBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 旧版移动接口（mobile/queryBuild、mobile/executeBuild、mobile/operationBuild）：
 * POST表单 param=操作数组（{@link INetworkBuilder#toJson()}），所有操作在一个事务中执行
 */
public class MobileNetwork {

    private final String json;

    private MobileNetwork(String json) {
        this.json = json;
    }

    /** 同步请求 */
    public GMobileResult connect(String url) throws IOException, CoreNetworkException {
        // Follows post's rule: only an empty body throws, and success false comes back as a normal
        // result.
        return com.jalleto.android.lib.jalleto.network.MobileNetwork.post(url,
                Collections.singletonList(new HttpTextEntity("param", json)));
    }

    /** 异步请求，结果在主线程回调 */
    public void connect(final String url, final OnMobileNetResultListener listener) {
        // The Handler is bound to the main looper, so listener callbacks run on the UI thread
        // whichever thread called connect.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread; nothing here joins it or cancels it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final GMobileResult result = connect(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception, including runtime ones from parsing or the network layer, is
                    // delivered through error instead of ending the worker thread silently.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.error(e);
                        }
                    });
                }
            }
        }).start();
    }

    public static class Builder {

        private final List<INetworkBuilder> builderList = new ArrayList<>();

        public Builder addMobileBuilder(INetworkBuilder builder) {
            builderList.add(builder);
            return this;
        }

        /** 操作数组的JSON */
        public String toJson() throws SQLException, JSONException {
            JSONArray array = new JSONArray();
            for (INetworkBuilder builder : builderList) {
                // Each builder's string is parsed back into a JSONObject, so the array holds
                // objects rather than quoted strings.
                array.put(new JSONObject(builder.toJson()));
            }
            return array.toString();
        }

        public MobileNetwork build() {
            // Checked errors from any builder's toJson are rethrown unchecked, keeping the
            // original message and cause.
            try {
                return new MobileNetwork(toJson());
            } catch (SQLException | JSONException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }
}
