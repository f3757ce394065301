/*
 * Static factory for MobileBuilder. Entity operations take a bean and use the BuilderType wire
 * names, while query and execute operations take SQL with positional parameters.
 */
package com.jalleto.android.lib.jalleto.network.builder;

import com.jalleto.android.lib.jalleto.network.BuilderType;

/**
 * 创建数据库操作（报文格式见{@link MobileBuilder}）
 */
public final class MobileBuilderMaker {

    private MobileBuilderMaker() {
    }

    public static MobileBuilder createInsertBuilder(Object bean) {
        return new MobileBuilder(BuilderType.INSERT.getName(), bean);
    }

    public static MobileBuilder createUpdateBuilder(Object bean) {
        return new MobileBuilder(BuilderType.UPDATE.getName(), bean);
    }

    public static MobileBuilder createDeleteBuilder(Object bean) {
        return new MobileBuilder(BuilderType.DELETE.getName(), bean);
    }

    public static MobileBuilder createCreateOrUpdateBuilder(Object bean) {
        return new MobileBuilder(BuilderType.CREATE_OR_UPDATE.getName(), bean);
    }

    /**
     * @param key 结果在result中的键
     */
    public static MobileBuilder createQuerySQLBuilder(String key, String sql, Object... params) {
        // Called with no trailing arguments, params is an empty array and serializes as [].
        return new MobileBuilder("query", key, sql, params);
    }

    public static MobileBuilder createExecuteSQLBuilder(String sql, Object... params) {
        // execute passes a null key, so its JSON carries no key field.
        return new MobileBuilder("execute", null, sql, params);
    }
}
