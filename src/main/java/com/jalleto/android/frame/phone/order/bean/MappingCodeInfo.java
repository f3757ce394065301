/*
 * Read-only view of one dictionary row. Fields are only filled from the table, and there are no
 * setters.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

/**
 * 系统字典映射（本地表SYS_MAPPINGCODE）：CODE为字典类别，SUBCODE为字典值，PARENTID为上级字典值
 */
@ATable(tableName = "SYS_MAPPINGCODE")
public class MappingCodeInfo {

    /**
     * No field is marked id=true, so this mapping declares no primary key.
     */
    @AField(fieldName = "CODE")
    private String code;

    @AField(fieldName = "SUBCODE")
    private String subcode;

    @AField(fieldName = "ALIAS")
    private String alias;

    @AField(fieldName = "PARENTID")
    private String parentid;

    /**
     * An int order value for display; the class itself does no sorting with it.
     */
    @AField(fieldName = "DISPLAYORDER")
    private int displayorder;

    public String getCode() {
        return code;
    }

    public String getSubcode() {
        return subcode;
    }

    public String getAlias() {
        return alias;
    }

    public String getParentid() {
        return parentid;
    }

    public int getDisplayorder() {
        return displayorder;
    }
}
