/*
 * Converts positions between Android Location fixes in WGS84 and map Points in the spatial
 * reference with WKID 4548. The conversion uses GeometryEngine.project, with GisEsriGeometryUtils
 * translating between the app's geometry types and ArcGIS geometry types.
 */
package com.jalleto.android.frame.phone.coord

import android.location.Location

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.geometry.Point as EsriPoint
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils
import com.jalleto.android.core.gps.ICoordinateTransform

class CoordinateTransformEsri : ICoordinateTransform {
    private val sr84 = SpatialReferences.getWgs84()
    private var srMap: SpatialReference = SpatialReference.create(4548)

    override fun gpsPoint2MapPoint(gpsPoint: Location): Point? {
        // Longitude becomes x, latitude becomes y and altitude becomes z. The result is null when
        // the converted geometry is not a Point.
        val geometry: Geometry? = GisEsriGeometryUtils.esriGeometry2GisGeometry(GeometryEngine.project(GisEsriGeometryUtils.gisPoint2EsriPoint(Point(gpsPoint.longitude, gpsPoint.latitude, gpsPoint.altitude), sr84), srMap))
        return geometry as? Point
    }

    override fun mapPoint2GpsPoint(mapPoint: Point): Location? {
        // The projection is run once for this type check and again for the value used below. A
        // non-point result yields null.
        return if (GeometryEngine.project(GisEsriGeometryUtils.gisPoint2EsriPoint(mapPoint, srMap), sr84) is EsriPoint) {
            val pro = GeometryEngine.project(GisEsriGeometryUtils.gisPoint2EsriPoint(mapPoint, srMap), sr84) as EsriPoint
            // "project" is only the provider label on the new Location. Its other fields stay at
            // their defaults apart from the three coordinates copied below.
            val location = Location("project")
            location.longitude = pro.x
            location.latitude = pro.y
            location.altitude = pro.z
            location
        } else {
            null
        }
    }
}
