/*
 * Immutable holder for a tile scheme: image format, DPI, tile row and column pixel size, origin
 * point and the list of TileLevel entries, all set once in the constructor.
 */
package com.jalleto.android.core.esri.utils;

import com.jalleto.android.core.base.coord.geometry.Point;

import java.util.List;

/**
 * 切片方案信息：图片格式、DPI、切片行列像素、原点及各级别
 */
public class TileInfo {
    private final String format;
    private final int dpi;
    private final int row;
    private final int col;
    private final Point origin;
    /**
     * The list is stored as passed, so later changes by the caller show through getLods.
     */
    private final List<TileLevel> lods;

    public TileInfo(String format, int dpi, int row, int col, Point origin, List<TileLevel> lods) {
        this.format = format;
        this.dpi = dpi;
        this.row = row;
        this.col = col;
        this.origin = origin;
        this.lods = lods;
    }

    public String getFormat() {
        return format;
    }

    public int getDpi() {
        return dpi;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public Point getOrigin() {
        return origin;
    }

    public List<TileLevel> getLods() {
        return lods;
    }
}
