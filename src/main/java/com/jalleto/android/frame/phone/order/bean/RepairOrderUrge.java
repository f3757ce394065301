/*
 * Holds one supervision notice on a work order for table T_ORDER_URGE, linked to T_REPAIR by the
 * order id in ORDER_ID. The getters and setters only store and return values, and urge_time is
 * kept as text to the second.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * None of the fields below is marked as the key with id = true.
 */
@ATable(tableName = "T_ORDER_URGE")
public class RepairOrderUrge implements Serializable {
    /**
     * Not declared as the key, so more than one notice may carry the same order id.
     */
    @AField(fieldName = "ORDER_ID")
    private String order_id;  //工单id（T_REPAIR表worderid）
    @AField(fieldName = "URGERID")
    private String urgerid;  //督办类型名称
    @AField(fieldName = "URGE_REASON")
    private String urge_reason;  //督办内容
    /**
     * Full timestamp pattern, down to the second.
     */
    @AField(fieldName = "URGE_TIME", dataType = DataType.DATE_STRING, form = "yyyy-MM-dd HH:mm:ss")
    private Date urge_time;  //督办时间

    /**
     * @return 工单id
     */
    public String getOrder_id() {
        return order_id;
    }

    /**
     * @param order_id 工单id
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * @return 督办类型名称
     */
    public String getUrgerid() {
        return urgerid;
    }

    /**
     * @param urgerid 督办类型名称
     */
    public void setUrgerid(String urgerid) {
        this.urgerid = urgerid;
    }

    /**
     * @return 督办内容
     */
    public String getUrge_reason() {
        return urge_reason;
    }

    /**
     * @param urge_reason 督办内容
     */
    public void setUrge_reason(String urge_reason) {
        this.urge_reason = urge_reason;
    }

    /**
     * @return 督办时间
     */
    public Date getUrge_time() {
        return urge_time;
    }

    /**
     * @param urge_time 督办时间
     */
    public void setUrge_time(Date urge_time) {
        // Keeps the caller's Date object itself, not a copy.
        this.urge_time = urge_time;
    }
}
