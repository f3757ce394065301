/*
 * Carries four strings, all given to the constructor at once, and has no table annotations, so it
 * is never declared as a stored row.
 */
package com.jalleto.android.frame.phone.order.bean;

import java.io.Serializable;

public class RepairReplyBackInfo implements Serializable {

    private String fwlx;
    private String fsyy;
    private String jjcs;
    private String backRemark;


    /**
     * The only constructor; with no no-argument constructor, every instance needs all four values
     * up front, though each may be null.
     */
    public RepairReplyBackInfo(String fwlx, String fsyy, String jjcs, String backRemark){
        this.fwlx = fwlx;
        this.fsyy = fsyy;
        this.jjcs = jjcs;
        this.backRemark = backRemark;
    }

    public String getFwlx() {
        return fwlx;
    }

    public void setFwlx(String fwlx) {
        this.fwlx = fwlx;
    }

    public String getFsyy() {
        return fsyy;
    }

    public void setFsyy(String fsyy) {
        this.fsyy = fsyy;
    }

    public String getJjcs() {
        return jjcs;
    }

    public void setJjcs(String jjcs) {
        this.jjcs = jjcs;
    }

    public String getBackRemark() {
        return backRemark;
    }

    public void setBackRemark(String backRemark) {
        this.backRemark = backRemark;
    }
}
