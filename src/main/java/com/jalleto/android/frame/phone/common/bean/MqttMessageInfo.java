/*
 * Row model for the BASE_MQTT_MESSAGE table. AField annotations map each field to a column, and
 * the class is Serializable so a whole message can be passed as one object. ID is the non-null
 * primary key with a SYS_UUID default type, and TYPE holds one of the two constants declared at
 * the top.
 */
package com.jalleto.android.frame.phone.common.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DefaultType;

import java.io.Serializable;

/**
 * Mqtt消息类
 */
@ATable(tableName = "BASE_MQTT_MESSAGE")
public class MqttMessageInfo implements Serializable {

    /**
     * Values for the TYPE column.
     */
    public final static String TYPE_ORDER = "work_order";
    public final static String TYPE_ROB_ORDER = "qiangdan";
    @AField(fieldName = "ID", canBeNull = false, id = true, defaultType = DefaultType
            .SYS_UUID)
    private String id;
    @AField(fieldName = "MESSAGE")
    private String message;
    @AField(fieldName = "USER_NAME")
    private String userName;
    @AField(fieldName = "VALID_CHAR")
    private String validChar;
    @AField(fieldName = "TYPE")
    private String type;

    /**
     * Sets every column; the class declares no no-argument constructor.
     */
    public MqttMessageInfo(String id, String message, String userName, String validChar, String
            type) {
        this.id = id;
        this.message = message;
        this.userName = userName;
        this.validChar = validChar;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getValidChar() {
        return validChar;
    }

    public void setValidChar(String validChar) {
        this.validChar = validChar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
