package com.jalleto.android.frame.phone.maintenance.bean;

import com.esri.arcgisruntime.geometry.Point;

import java.io.Serializable;

/**
 * A hydrant on the discharge map: index is its position in the ViewXhsDischarge list.
 */
public class XhsDisPoint implements Serializable {
    private int index;
    private Point point;

    public XhsDisPoint(int index, Point point) {
        this.index = index;
        this.point = point;
    }

    public int getIndex() {
        return index;
    }

    public Point getPoint() {
        return point;
    }
}
