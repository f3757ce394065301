/*
 * Mutable pair of a repair count and a leak count, set at construction and changeable through
 * setters; the values are plain ints with no checks, so zero or negative values pass through
 * unchanged.
 */
package com.jalleto.android.frame.phone.home;

public class HomeOrderCount {
    private int repairCount;
    private int leakCount;

    public HomeOrderCount(int repairCount, int leakCount) {
        this.repairCount = repairCount;
        this.leakCount = leakCount;
    }

    public int getRepairCount() {
        return repairCount;
    }

    public void setRepairCount(int repairCount) {
        this.repairCount = repairCount;
    }

    public int getLeakCount() {
        return leakCount;
    }

    public void setLeakCount(int leakCount) {
        this.leakCount = leakCount;
    }
}
