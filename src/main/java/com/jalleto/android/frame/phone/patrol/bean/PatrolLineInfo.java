package com.jalleto.android.frame.phone.patrol.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

/**
 * 巡查路线辅助表 (also used by the leak and pump tasks). COORDINATE holds "x,y" pairs separated by
 * spaces, the points of the polyline in order.
 */
@ATable(tableName = "T_PATROL_LINE")
public class PatrolLineInfo implements Serializable {
    @AField(fieldName = "PROUTE_ID", id = true)
    private String proute_id;
    @AField(fieldName = "NAME")
    private String name;
    @AField(fieldName = "COORDINATE")
    private String coordinate;

    public String getProute_id() {
        return proute_id;
    }

    public void setProute_id(String proute_id) {
        this.proute_id = proute_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
