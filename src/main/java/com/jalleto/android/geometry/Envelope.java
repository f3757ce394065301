/*
 * An axis-aligned rectangle given by its minimum and maximum x and y, serving as its own bounding
 * box.
 */
package com.jalleto.android.geometry;

/**
 * 矩形
 */
public class Envelope extends Geometry {
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;

    public Envelope() {
    }

    /**
     * Corners may come in any order: (5, 1, 2, 4) is stored as min (2, 1) and max (5, 4).
     */
    public Envelope(double minX, double minY, double maxX, double maxY) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    @Override
    public Envelope getEnvelope() {
        return this;
    }
}
