/*
 * Immutable name and value pair for one text parameter, set once in the constructor and only read
 * after.
 */
package com.jalleto.android.core.network.bean;

/**
 * 文本参数
 */
public class HttpTextEntity {

    private final String name;
    private final String value;

    public HttpTextEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
