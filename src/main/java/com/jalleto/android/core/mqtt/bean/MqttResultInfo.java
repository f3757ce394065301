/*
 * Read-only holder for a pushed message's receiving user and its text. No setters or constructor
 * arguments are declared.
 */
package com.jalleto.android.core.mqtt.bean;

/**
 * MQTT推送消息：{"receiveUser": 接收人, "sendMessage": 消息内容}
 */
public class MqttResultInfo {

    private String receiveUser;
    private String sendMessage;

    public String getReceiveUser() {
        return receiveUser;
    }

    public String getSendMessage() {
        return sendMessage;
    }
}
