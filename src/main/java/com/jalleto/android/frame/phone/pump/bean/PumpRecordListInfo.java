/*
 * Holds a single PumpEqpInfo, null until set, in a serializable wrapper with no other state.
 */
package com.jalleto.android.frame.phone.pump.bean;

import java.io.Serializable;

public class PumpRecordListInfo implements Serializable {
    private PumpEqpInfo eqpInfo;

    public PumpEqpInfo getEqpInfo() {
        return eqpInfo;
    }

    public void setEqpInfo(PumpEqpInfo eqpInfo) {
        this.eqpInfo = eqpInfo;
    }
}
