/*
 * Immutable record of one zoom level of a tile scheme, pairing its number with the resolution and
 * scale given at construction.
 */
package com.jalleto.android.core.esri.utils;

/**
 * 切片级别：级别号、分辨率、比例尺
 */
public class TileLevel {
    private final int level;
    private final double resolution;
    private final double scale;

    public TileLevel(int level, double resolution, double scale) {
        this.level = level;
        this.resolution = resolution;
        this.scale = scale;
    }

    public int getLevel() {
        return level;
    }

    public double getResolution() {
        return resolution;
    }

    public double getScale() {
        return scale;
    }
}
