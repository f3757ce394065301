/*
 * Server database kinds, each mapped to the value sent in the form's type parameter.
 */
package com.jalleto.android.lib.jalleto.network;

/**
 * 服务端数据库类型，名称即请求参数"type"
 */
public enum DatabaseType {
    SQL_SERVER("sqlserver"), POSTGRE_SQL("postgresql");

    private final String name;

    DatabaseType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
