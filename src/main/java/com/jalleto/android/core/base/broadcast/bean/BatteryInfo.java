/*
 * Immutable pair of the raw battery level and the scale it is measured against, as read from a
 * battery broadcast.
 */
package com.jalleto.android.core.base.broadcast.bean;

/**
 * 电池信息
 */
public class BatteryInfo {

    private final int level;
    private final int scale;

    public BatteryInfo(int level, int scale) {
        this.level = level;
        this.scale = scale;
    }

    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }
}
