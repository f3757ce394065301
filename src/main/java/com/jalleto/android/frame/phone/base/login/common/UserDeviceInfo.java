/*
 * Device-authorisation record stored in table T_APP_AUTH. Each field's AField annotation gives its
 * column name and length, which TableUtils turns into VARCHAR columns. There is an empty
 * constructor and one that sets every column. Only the is_auth value has a getter. It is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.jalleto.android.frame.phone.base.login.common;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

/**
 * 设备授权信息
 */
@ATable(tableName = "T_APP_AUTH")
public class UserDeviceInfo implements Serializable {

    /**
     * ID is the only field marked as an id, so TableUtils declares PRIMARY KEY (ID) for this
     * table.
     */
    @AField(fieldName = "ID", id = true, length = 64)
    private String id;
    @AField(fieldName = "DEVICE_ID", length = 128)
    private String deviceId;
    /** 手机型号 */
    @AField(fieldName = "MODEL", length = 64)
    private String phoneModel;
    /** 是否授权：是/否 */
    @AField(fieldName = "IS_AUTH", length = 10)
    private String is_auth;
    @AField(fieldName = "REAL_NAME", length = 64)
    private String realName;
    @AField(fieldName = "PHONE", length = 32)
    private String phoneNumber;
    @AField(fieldName = "SUBUNIT", length = 64)
    private String subunit;
    /**
     * Length 4000 makes this a VARCHAR(4000) column, the widest one in the table.
     */
    @AField(fieldName = "REMARK", length = 4000)
    private String remark;
    @AField(fieldName = "IMEI", length = 64)
    private String imei;

    public UserDeviceInfo() {
    }

    public UserDeviceInfo(String id, String deviceId, String phoneModel, String isAuth, String realName,
                          String phoneNumber, String subunit, String remark, String imei) {
        this.id = id;
        this.deviceId = deviceId;
        this.phoneModel = phoneModel;
        // The isAuth parameter fills is_auth, which is stored in the IS_AUTH column.
        this.is_auth = isAuth;
        this.realName = realName;
        this.phoneNumber = phoneNumber;
        this.subunit = subunit;
        this.remark = remark;
        this.imei = imei;
    }

    public String getIs_auth() {
        return is_auth;
    }
}
