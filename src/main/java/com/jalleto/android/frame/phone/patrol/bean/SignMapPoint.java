package com.jalleto.android.frame.phone.patrol.bean;

import com.esri.arcgisruntime.geometry.Point;

import java.io.Serializable;

/**
 * A sign point on the patrol map: index is its position in PatrolMapInfo's sign info list.
 */
public class SignMapPoint implements Serializable {
    private int index;
    private Point point;
    private String psign_id;

    public SignMapPoint(int index, Point point, String psign_id) {
        this.index = index;
        this.point = point;
        this.psign_id = psign_id;
    }

    public int getIndex() {
        return index;
    }

    public Point getPoint() {
        return point;
    }

    public String getPsign_id() {
        return psign_id;
    }
}
