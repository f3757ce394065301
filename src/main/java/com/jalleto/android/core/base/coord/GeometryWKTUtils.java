/*
 * Thin static entry to Geometry.fromWKT, which returns null for blank or unparseable WKT.
 */
package com.jalleto.android.core.base.coord;

import com.jalleto.android.core.base.coord.geometry.Geometry;

/**
 * WKT转几何对象
 */
public final class GeometryWKTUtils {

    private GeometryWKTUtils() {
    }

    public static Geometry wkt2Geometry(String wkt) {
        return Geometry.fromWKT(wkt);
    }
}
