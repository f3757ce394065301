/*
 * Holds the MIME filter given to the file picker; it defaults to every type, and the setter
 * returns this for chaining.
 */
package com.jalleto.android.lib.widget.config;

/**
 * 选择文件配置：可选文件的MIME类型
 */
public class ActionPickConfig {

    private String acceptType = "*/*";

    public String getAcceptType() {
        return acceptType;
    }

    public ActionPickConfig setAcceptType(String acceptType) {
        this.acceptType = acceptType;
        return this;
    }
}
