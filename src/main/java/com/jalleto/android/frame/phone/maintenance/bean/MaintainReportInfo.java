/*
 * Groups two record lists, RecordYhInfo and RecordXhsInfo, together with two MultimediaInfoOld
 * lists, yhMulti and xhsMulti, into one Serializable object. It has no table annotation and no
 * logic. Each list stays null until its setter runs.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;

import java.io.Serializable;
import java.util.List;

public class MaintainReportInfo implements Serializable {
    /**
     * Setters store the lists by reference and getters return them as they are, so a change made
     * through a getter alters this object.
     */
    private List<RecordYhInfo> recordYhInfoList;
    private List<RecordXhsInfo> recordXhsInfoList;
    private List<MultimediaInfoOld> yhMulti;
    private List<MultimediaInfoOld> xhsMulti;

    public List<MultimediaInfoOld> getYhMulti() {
        return yhMulti;
    }

    public void setYhMulti(List<MultimediaInfoOld> yhMulti) {
        this.yhMulti = yhMulti;
    }

    public List<RecordYhInfo> getRecordYhInfoList() {
        return recordYhInfoList;
    }

    public void setRecordYhInfoList(List<RecordYhInfo> recordYhInfoList) {
        this.recordYhInfoList = recordYhInfoList;
    }

    public List<RecordXhsInfo> getRecordXhsInfoList() {
        return recordXhsInfoList;
    }

    public void setRecordXhsInfoList(List<RecordXhsInfo> recordXhsInfoList) {
        this.recordXhsInfoList = recordXhsInfoList;
    }

    public List<MultimediaInfoOld> getXhsMulti() {
        return xhsMulti;
    }

    public void setXhsMulti(List<MultimediaInfoOld> xhsMulti) {
        this.xhsMulti = xhsMulti;
    }
}
