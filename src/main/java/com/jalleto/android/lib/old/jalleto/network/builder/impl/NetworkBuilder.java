/*
 * Package-private subclass that keeps the old builder type by passing both constructor forms, raw
 * SQL with its key and parameters or a bean, straight to MobileBuilder.
 */
package com.jalleto.android.lib.old.jalleto.network.builder.impl;

import com.jalleto.android.lib.jalleto.network.builder.MobileBuilder;
import com.jalleto.android.lib.old.jalleto.network.builder.INetworkBuilder;

/**
 * 旧版接口的数据库操作（报文格式见{@link MobileBuilder}）
 */
class NetworkBuilder extends MobileBuilder implements INetworkBuilder {

    NetworkBuilder(String type, String key, String sql, Object[] params) {
        super(type, key, sql, params);
    }

    NetworkBuilder(String type, Object bean) {
        super(type, bean);
    }
}
