/*
 * Singleton factory for old-style operations, all backed by NetworkBuilder. Query and execute take
 * SQL with positional arguments, and entity operations take a bean and use the BuilderType wire
 * names.
 */
package com.jalleto.android.lib.old.jalleto.network.builder.impl;

import com.jalleto.android.lib.jalleto.network.BuilderType;
import com.jalleto.android.lib.old.jalleto.network.builder.INetworkBuilder;

/**
 * 旧版接口（mobile/queryBuild、mobile/executeBuild、mobile/operationBuild）的操作工厂，
 * 报文格式见{@link com.jalleto.android.lib.jalleto.network.builder.MobileBuilder}
 */
public class BuilderMaker {

    /**
     * Created eagerly; the factory holds no state, so one instance serves every caller.
     */
    private static final BuilderMaker INSTANCE = new BuilderMaker();

    private BuilderMaker() {
    }

    public static BuilderMaker getInstance() {
        return INSTANCE;
    }

    /**
     * 查询
     *
     * @param key 结果在result中的键
     */
    public INetworkBuilder createQueryBuilder(String key, String sql, Object... args) {
        return new NetworkBuilder("query", key, sql, args);
    }

    /** 执行SQL（增删改） */
    public INetworkBuilder createUpdateBuilder(String sql, Object... args) {
        return new NetworkBuilder("execute", null, sql, args);
    }

    /** 按实体更新（单独一个字符串参数时按无参数SQL执行） */
    public INetworkBuilder createUpdateBuilder(Object bean) {
        // A call such as createUpdateBuilder("DELETE FROM t") resolves to this overload, because
        // Java prefers a non-varargs match. A String is therefore sent on to the execute builder
        // with no arguments.
        if (bean instanceof String)
            return createUpdateBuilder((String) bean, new Object[0]);
        return new NetworkBuilder(BuilderType.UPDATE.getName(), bean);
    }

    public INetworkBuilder createInsertBuilder(Object bean) {
        return new NetworkBuilder(BuilderType.INSERT.getName(), bean);
    }

    public INetworkBuilder createDeleteBuilder(Object bean) {
        return new NetworkBuilder(BuilderType.DELETE.getName(), bean);
    }

    public INetworkBuilder createCreateOrUpdateBuilder(Object bean) {
        return new NetworkBuilder(BuilderType.CREATE_OR_UPDATE.getName(), bean);
    }
}
