/*
 * Keeps a reference to the owning MapHelper and exposes no other members.
 */
package com.jalleto.android.core.esri;

/**
 * 绘制图形辅助类
 */
public final class DrawHelper {

    private final MapHelper mapHelper;

    DrawHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }
}
