/*
 * Holds one row of table T_PATROL_FEATID as four strings: work order id, linked object, feature id
 * and object type. PumpRequest.queryTaskDetail reads these rows for a work order under the name
 * "patrolFeat".
 */
package com.jalleto.android.frame.phone.pump.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

@ATable(tableName = "T_PATROL_FEATID")
public class PatrolFeatidInfo implements Serializable {

    /**
     * WORDERID and FEATID are both marked as id and not nullable, so each row is named by that
     * pair.
     */
    @AField(fieldName = "WORDERID", canBeNull = false, id = true)
    private String worderId;
    @AField(fieldName = "LINK_OBJ")
    private String linkObj;
    @AField(fieldName = "FEATID", canBeNull = false, id = true)
    private String featId;
    @AField(fieldName = "OBJTYPE")
    private String objType;




    public String getWorderid() {
        return worderId;
    }

    public void setWorderid(String worderid) {
        this.worderId = worderid;
    }

    public String getLinkObj() {
        return linkObj;
    }

    public void setLinkObj(String linkObj) {
        this.linkObj = linkObj;
    }

    public String getFeatid() {
        return featId;
    }

    public void setFeatid(String featid) {
        this.featId = featid;
    }

    public String getObjtype() {
        return objType;
    }

    public void setObjtype(String objtype) {
        this.objType = objtype;
    }

    /**
     * Sets all four fields at once; the empty constructor below leaves them null for the setters
     * to fill.
     */
    public PatrolFeatidInfo(String worderid, String linkObj, String featid, String objtype) {
        this.worderId = worderid;
        this.linkObj = linkObj;
        this.featId = featid;
        this.objType = objtype;
    }

    public PatrolFeatidInfo() {
    }
}
