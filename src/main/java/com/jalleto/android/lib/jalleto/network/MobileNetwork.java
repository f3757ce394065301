/*
 * Sends a batch of database operations to the server as one form POST and parses the reply into a
 * GMobileResult. The Builder collects the operations and options. build copies the Builder's list,
 * so operations added to the Builder afterwards do not reach an instance that is already built.
 * connect serializes each operation in insertion order into the data array, adds type and database
 * only when they are set, and hands the form to post.
 */
package com.jalleto.android.lib.jalleto.network;

import android.text.TextUtils;

import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.core.network.exception.CoreNetworkException;
import com.jalleto.android.lib.jalleto.network.builder.MobileBuilder;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 移动服务接口（ms/operationBuild）：POST表单 type=数据库类型、database=库名（可选）、
 * data=操作数组（{@link MobileBuilder}），所有操作在一个事务中执行
 */
public class MobileNetwork {

    private final DatabaseType type;
    private final String database;
    private final List<MobileBuilder> builderList;

    private MobileNetwork(Builder builder) {
        this.type = builder.type;
        this.database = builder.database;
        this.builderList = new ArrayList<>(builder.builderList);
    }

    /**
     * Serialization errors from an operation, such as a bean without ATable, surface as
     * SQLException or JSONException before any network call is made.
     */
    public GMobileResult connect(String url) throws IOException, CoreNetworkException, SQLException, JSONException {
        JSONArray data = new JSONArray();
        for (MobileBuilder builder : builderList) {
            data.put(builder.toJsonObject());
        }
        List<HttpTextEntity> params = new ArrayList<>();
        // The Builder defaults type to POSTGRE_SQL; passing null to setType leaves the parameter
        // out entirely.
        if (type != null)
            params.add(new HttpTextEntity("type", type.getName()));
        if (!TextUtils.isEmpty(database))
            params.add(new HttpTextEntity("database", database));
        params.add(new HttpTextEntity("data", data.toString()));
        return post(url, params);
    }

    /** 提交表单并解析结果，空响应为异常 */
    public static GMobileResult post(String url, List<HttpTextEntity> params) throws IOException, CoreNetworkException {
        // Only an empty body is rejected; a reply with success false is still returned, so callers
        // must check isSuccess.
        String response = HttpUtils.post(url, params);
        if (TextUtils.isEmpty(response))
            throw new CoreNetworkException("服务端返回结果为空");
        return new GMobileResult(response);
    }

    public static class Builder {

        private DatabaseType type = DatabaseType.POSTGRE_SQL;
        private String database;
        private final List<MobileBuilder> builderList = new ArrayList<>();

        public Builder setType(DatabaseType type) {
            this.type = type;
            return this;
        }

        public Builder setDatabase(String database) {
            this.database = database;
            return this;
        }

        public Builder addMobileBuilder(MobileBuilder builder) {
            builderList.add(builder);
            return this;
        }

        public MobileNetwork build() {
            return new MobileNetwork(this);
        }
    }
}
