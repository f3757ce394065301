/*
 * Lazily creates and caches one proj4j transform between WGS84 longitude/latitude and a transverse
 * Mercator plane on the GRS80 ellipsoid, with central meridian 117 and a false easting of 500000
 * metres. Callers use it through the IGeoTransform interface.
 */
package com.jalleto.android.core.base.coord.transform;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.latlng.LatLngInfo;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * 常用坐标转换（基于proj4j）
 */
public final class GeoTransforms {

    /**
     * CGCS2000 3度带高斯-克吕格投影，中央经线117°（EPSG:4548）
     */
    private static final String CGCS2000_3_DEGREE_117 = "+proj=tmerc +lat_0=0 +lon_0=117 +k=1 +x_0=500000 +y_0=0 +ellps=GRS80 +units=m +no_defs";

    private static IGeoTransform cgcs2000;

    private GeoTransforms() {
    }

    /**
     * The class-level lock ensures only one instance is built even when several threads call this
     * first.
     */
    public static synchronized IGeoTransform getCgcs2000() {
        if (cgcs2000 == null) {
            cgcs2000 = new Proj4Transform(CGCS2000_3_DEGREE_117);
        }
        return cgcs2000;
    }

    private static final class Proj4Transform implements IGeoTransform {

        private final CoordinateTransform toXY;
        private final CoordinateTransform toWgs84;

        Proj4Transform(String projParams) {
            CRSFactory crsFactory = new CRSFactory();
            // Both directions are built once here, so each conversion only runs a transform.
            CoordinateReferenceSystem wgs84 = crsFactory.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs");
            CoordinateReferenceSystem xy = crsFactory.createFromParameters("XY", projParams);
            CoordinateTransformFactory factory = new CoordinateTransformFactory();
            toXY = factory.createTransform(wgs84, xy);
            toWgs84 = factory.createTransform(xy, wgs84);
        }

        @Override
        public synchronized LatLngInfo xyToWgs84(Point xy) {
            ProjCoordinate out = new ProjCoordinate();
            toWgs84.transform(new ProjCoordinate(xy.getX(), xy.getY()), out);
            return new LatLngInfo(out.y, out.x);
        }

        @Override
        public synchronized Point wgs84ToXY(LatLngInfo wgs84) {
            ProjCoordinate out = new ProjCoordinate();
            toXY.transform(new ProjCoordinate(wgs84.getLongitude(), wgs84.getLatitude()), out);
            // The result is a 2D Point in metres: a point on longitude 117 maps to an x of 500000,
            // the false easting, and y grows with distance north of the equator.
            return new Point(out.x, out.y);
        }
    }
}
