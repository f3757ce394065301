/*
 * Builds MQTT topic strings by prefixing a name with the common or user-topic path.
 */
package com.jalleto.android.core.mqtt.bean;

/**
 * MQTT主题：公共主题common/{name}，用户主题ms/user/{username}
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    public static String getCommonTopic(String name) {
        return "common/" + name;
    }

    public static String getMsUserTopic(String username) {
        return "ms/user/" + username;
    }
}
