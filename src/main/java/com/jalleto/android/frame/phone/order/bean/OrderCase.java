/*
 * Serializable bean for one row of the T_ORDER_CASES table, recording one processing step of a
 * work order: its type, a stakeholder, begin and end times, the processing and processing-node
 * IDs, and a description. Both case_id and order_id are marked as id and non-null in the mapping,
 * while the remaining fields may stay null.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DataType;

import java.io.Serializable;
import java.util.Date;

/**
 * Without an explicit serialVersionUID the JVM derives one from the class shape, so adding or
 * removing fields changes it and older serialized instances can then fail to deserialize.
 */
@SuppressWarnings("serial")
@ATable(tableName = "T_ORDER_CASES")
public class OrderCase implements Serializable {
	@AField(fieldName = "CASE_ID", id = true, canBeNull = false)
    private String case_id;

	@AField(fieldName = "ORDER_ID", id = true, canBeNull = false)
    private String order_id;

    /**
     * The three Date fields are stored as text in the pattern yyyy-MM-dd HH:mm:ss on a 24-hour
     * clock, so a quarter past three in the afternoon is written as 15:15:00 and no fraction of a
     * second is kept.
     */
    @AField(fieldName = "RECORD_TIME", dataType = DataType.DATE_STRING, form="yyyy-MM-dd HH:mm:ss")
    private Date record_time;

    @AField(fieldName = "CASE_TYPE")
    private String case_type;

    @AField(fieldName = "STAKEHOLDER_ID")
    private String stakeholder_id;

    @AField(fieldName = "BEGIN_TIME", dataType = DataType.DATE_STRING, form="yyyy-MM-dd HH:mm:ss")
    private Date begin_time;

    @AField(fieldName = "END_TIME", dataType = DataType.DATE_STRING, form="yyyy-MM-dd HH:mm:ss")
    private Date end_time;

    @AField(fieldName = "PROCESSING_ID")
    private String processing_id;

    /**
     * The Java name has a doubled c while the column is PROCESSING_NODE_ID; the accessors follow
     * the field spelling, getProccessing_node_id and setProccessing_node_id.
     */
    @AField(fieldName = "PROCESSING_NODE_ID")
    private String proccessing_node_id;//处置节点ID

    @AField(fieldName = "DESCRIPTION")
    private String description;

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public Date getRecord_time() {
        return record_time;
    }

    public void setRecord_time(Date record_time) {
        this.record_time = record_time;
    }

    public String getCase_type() {
        return case_type;
    }

    public void setCase_type(String case_type) {
        this.case_type = case_type;
    }

    public String getStakeholder_id() {
        return stakeholder_id;
    }

    public void setStakeholder_id(String stakeholder_id) {
        this.stakeholder_id = stakeholder_id;
    }

    public Date getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(Date begin_time) {
        this.begin_time = begin_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public String getProcessing_id() {
        return processing_id;
    }

    public void setProcessing_id(String processing_id) {
        this.processing_id = processing_id;
    }

    public String getProccessing_node_id() {
        return proccessing_node_id;
    }

    public void setProccessing_node_id(String proccessing_node_id) {
        this.proccessing_node_id = proccessing_node_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
}
