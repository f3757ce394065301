package com.jalleto.android.frame.phone.patrol.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

/**
 * 巡查区域辅助表 (also used by the leak and pump tasks). COORDINATE holds "x,y" pairs separated by
 * spaces, the outline of the polygon.
 */
@ATable(tableName = "T_PATROL_AREA")
public class PatrolAreaInfo implements Serializable {
    @AField(fieldName = "PAREA_ID", id = true)
    private String parea_id;
    @AField(fieldName = "COORDINATE")
    private String coordinate;

    public String getParea_id() {
        return parea_id;
    }

    public void setParea_id(String parea_id) {
        this.parea_id = parea_id;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
