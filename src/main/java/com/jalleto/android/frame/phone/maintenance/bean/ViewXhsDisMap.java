/*
 * Groups three lists into one serializable object: finished points, unfinished points and
 * discharge rows. It carries no table annotations, so it is a plain container passed as a whole.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import java.io.Serializable;
import java.util.List;

public class ViewXhsDisMap implements Serializable{

    /**
     * All three lists stay null until set, and the setters keep the caller's list object rather
     * than copying it.
     */
    private List<XhsDisPoint> finishPointList;
    private List<XhsDisPoint> unFinishPointList;
    private List<ViewXhsDischarge> viewXhsDischargeList;

    public List<XhsDisPoint> getFinishPointList() {
        return finishPointList;
    }

    public void setFinishPointList(List<XhsDisPoint> finishPointList) {
        this.finishPointList = finishPointList;
    }

    public List<XhsDisPoint> getUnFinishPointList() {
        return unFinishPointList;
    }

    public void setUnFinishPointList(List<XhsDisPoint> unFinishPointList) {
        this.unFinishPointList = unFinishPointList;
    }

    public List<ViewXhsDischarge> getViewXhsDischargeList() {
        return viewXhsDischargeList;
    }

    public void setViewXhsDischargeList(List<ViewXhsDischarge> viewXhsDischargeList) {
        this.viewXhsDischargeList = viewXhsDischargeList;
    }
}
