// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here).
package com.esri.arcgisruntime.geometry;

public class LinearUnit {
    private final LinearUnitId unitId;

    public LinearUnit(LinearUnitId unitId) {
        this.unitId = unitId;
    }

    public LinearUnitId getLinearUnitId() {
        return unitId;
    }

    /** Converts metres into this unit (metres is the only unit callers use). */
    public double convertFromMeters(double meters) {
        return meters;
    }
}
