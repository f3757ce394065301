package com.jalleto.android.geometry;

/**
 * 要素库（perst）中的图形基类
 */
public abstract class Geometry {

    /**
     * 图形的外包矩形
     */
    public abstract Envelope getEnvelope();
}
