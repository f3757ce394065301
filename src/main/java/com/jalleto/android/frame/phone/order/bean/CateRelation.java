/*
 * Serializable bean for one row of the T_CATEGORY_RELATION table. Each instance is a category node
 * holding its own ID, the ID of its parent node, the node text, and reason and countermeasure
 * text. The @AField annotations bind each field to a column of the same name.
 */
package com.jalleto.android.frame.phone.order.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

@ATable(tableName = "T_CATEGORY_RELATION")
public class CateRelation  implements Serializable{
	/**
	 * Fields are named exactly like their upper-case columns, and the accessors keep that
	 * spelling, so the parent link is read through getPARENTID and written through setPARENTID.
	 */
	@AField(fieldName = "ID", id = true)
    private String ID;//节点ID

	@AField(fieldName = "PARENTID", id = true)
    private String PARENTID;//父节点ID

	@AField(fieldName = "WORDTEXT", id = true)
    private String WORDTEXT;//节点文本

	@AField(fieldName = "OCCURRENCEREASON", id = true)
    private String OCCURRENCEREASON;//原因

	@AField(fieldName = "COUNTERMEASURE", id = true)
    private String COUNTERMEASURE;//措施

	public String getID() {
		return this.ID;
	}

	public void setID(String value) {
		this.ID = value;
	}

	public String getPARENTID() {
		return this.PARENTID;
	}

	public void setPARENTID(String value) {
		this.PARENTID = value;
	}

	public String getWORDTEXT() {
		return this.WORDTEXT;
	}

	public void setWORDTEXT(String value) {
		this.WORDTEXT = value;
	}

	public String getOCCURRENCEREASON() {
		return this.OCCURRENCEREASON;
	}

	public void setOCCURRENCEREASON(String value) {
		this.OCCURRENCEREASON = value;
	}

	public String getCOUNTERMEASURE() {
		return this.COUNTERMEASURE;
	}

	public void setCOUNTERMEASURE(String value) {
		this.COUNTERMEASURE = value;
	}
}
