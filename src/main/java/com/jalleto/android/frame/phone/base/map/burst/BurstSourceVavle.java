/*
 * Serializable record for a valve in burst analysis, holding seven string fields. Each field is
 * tied by an AField annotation to the column name given as its fieldName, which need not match the
 * Java name in case. Plain getters and setters read and assign the fields with no checks or
 * conversion, so nulls pass straight through.
 */
package com.jalleto.android.frame.phone.base.map.burst;

import com.jalleto.android.core.sqlite.annotation.AField;

import java.io.Serializable;

public class BurstSourceVavle implements Serializable {
    /**
     * The coordinate stays raw text; nothing here parses it into numbers.
     */
    @AField(fieldName = "COORD")
    private String coord;
    @AField(fieldName = "OBJTYPE")
    private String objtype;
    @AField(fieldName = "VALVEID")
    private String valveid;
    @AField(fieldName = "NAME")
    private String name;
    @AField(fieldName = "FEATID")
    private String featid;

    @AField(fieldName = "SECONDPOINT")
    private String secondpoint;
    /**
     * The field is camel case while its column is GEOMETRYTYPE; the mapping comes from the
     * annotation string, not the field name.
     */
    @AField(fieldName = "GEOMETRYTYPE")
    private String geometryType;

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

    public String getValveid() {
        return valveid;
    }

    public void setValveid(String valveid) {
        this.valveid = valveid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeatid() {
        return featid;
    }

    public void setFeatid(String featid) {
        this.featid = featid;
    }

    public String getSecondpoint() {
        return secondpoint;
    }

    public void setSecondpoint(String secondpoint) {
        this.secondpoint = secondpoint;
    }

    public String getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }
}
