/*
 * Entity operation kinds, each carrying the wire name sent as the operation type, for example
 * createOrUpdate.
 */
package com.jalleto.android.lib.jalleto.network;

/**
 * 实体操作类型，名称即操作报文中的"type"
 */
public enum BuilderType {
    INSERT("insert"), UPDATE("update"), DELETE("delete"), CREATE_OR_UPDATE("createOrUpdate");

    private final String name;

    BuilderType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
