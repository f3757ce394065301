/*
 * Declares one old-style operation that renders itself as a JSON object string, which the Builder
 * collects.
 */
package com.jalleto.android.lib.old.jalleto.network.builder;

import org.json.JSONException;

import java.sql.SQLException;

/**
 * 旧版接口的一个数据库操作，报文格式同
 * {@link com.jalleto.android.lib.jalleto.network.builder.MobileBuilder}
 */
public interface INetworkBuilder {

    String toJson() throws SQLException, JSONException;
}
