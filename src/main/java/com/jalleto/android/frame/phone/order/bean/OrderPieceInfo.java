/*
 * Piece-work details for one order, read from T_ORDER_PIECE, with getters only.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

/**
 * 抢单工单计件信息（T_ORDER_PIECE）
 */
@ATable(tableName = "T_ORDER_PIECE")
public class OrderPieceInfo implements Serializable {

    /**
     * The order number is the primary key, so one row per order.
     */
    @AField(fieldName = "ORDER_NUMBER", id = true)
    private String orderNumber;

    /** 计件项（字典GW448），GW448001为电话处置 */
    @AField(fieldName = "ITEM")
    private String item;

    /** 计件总分 */
    @AField(fieldName = "SCORE")
    private String score;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getItem() {
        return item;
    }

    public String getScore() {
        return score;
    }
}
