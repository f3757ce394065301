/*
 * Tianditu tile layer bound to an address given by the caller, with caching always on. The
 * coordinate suffix in the address picks the parent's tiling scheme. getTileUrl is overridden, so
 * the layer type passed to the parent never reaches a URL.
 */
package com.jalleto.android.core.esri.layer.wmts;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.esri.layer.ThirdMapLayer;
import com.jalleto.android.core.esri.layer.tdt.TdtLayerType;

/**
 * 天地图WMTS服务图层，服务地址形如 http://host/vec_w/wmts ，由路径中的“图层_坐标类型”确定图层与切片方案
 */
public class WmtsTdtMapLayer extends ThirdMapLayer {

    private final String url;
    private final String layer;
    private final String matrixSet;

    public WmtsTdtMapLayer(String url) {
        super(PROVIDER_TDT, TdtLayerType.VEC, getMatrixSet(url), true);
        this.url = url;
        String name = getName(url);
        // getName always returns text containing '_', so the index is never -1: "img_c" gives
        // layer "img", and "a_b_w" gives "a_b".
        int index = name.lastIndexOf('_');
        this.layer = index == -1 ? name : name.substring(0, index);
        this.matrixSet = getMatrixSet(url);
    }

    private static String getName(String url) {
        String path = url == null ? "" : url.split("\\?")[0];
        String[] segments = path.split("/");
        for (int i = segments.length - 1; i >= 0; i--) {
            if (segments[i].contains("_")) {
                return segments[i];
            }
        }
        return "vec_w";
    }

    private static String getMatrixSet(String url) {
        return getName(url).endsWith("_c") ? "c" : "w";
    }

    @Override
    public String getTileUrl(int level, int row, int col) {
        return url.split("\\?")[0] + "?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=" + layer + "&STYLE=default&TILEMATRIXSET=" + matrixSet
                + "&FORMAT=tiles&TILECOL=" + col + "&TILEROW=" + row + "&TILEMATRIX=" + level
                + "&tk=" + (AppData.APP_KEY_TDT_SERVER == null ? "" : AppData.APP_KEY_TDT_SERVER);
    }
}
