/*
 * Maps one row of the T_PATROL_SIGN table, a patrol sign-in point, to fields. Getters and setters
 * allow the rows to be read and written. Serializable lets an instance be passed in Intent extras
 * or a Bundle.
 */
package com.jalleto.android.frame.phone.patrol.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;

import java.io.Serializable;

/**
 * 巡查签到辅助表 (also used by the leak tasks). RANK is "1".."7" for the graded points, anything
 * else is a temporary point; COORDINATE is "x,y".
 */
@ATable(tableName = "T_PATROL_SIGN")
public class PatrolSignInfo implements Serializable {
    /**
     * PSIGN_ID is the primary key, so one row per sign point id.
     */
    @AField(fieldName = "PSIGN_ID", id = true)
    private String psign_id;
    @AField(fieldName = "NAME")
    private String name;
    @AField(fieldName = "RANK")
    private String rank;
    /**
     * The same "x,y" text that CoordinateUtil.coordinateToPoint parses; malformed text there gives
     * null.
     */
    @AField(fieldName = "COORDINATE")
    private String coordinate;

    public String getPsign_id() {
        return psign_id;
    }

    public void setPsign_id(String psign_id) {
        this.psign_id = psign_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
