/*
 * Marks whether a Point carries a meaningful Z value.
 */
package com.jalleto.android.core.base.coord;

/**
 * 点的维度类型：NONE为二维，Z为带高程
 */
public enum PointType {
    NONE, Z
}
