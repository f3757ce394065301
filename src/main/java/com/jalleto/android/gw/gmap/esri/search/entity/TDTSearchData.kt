/*
 * Turns one map-search hit JSON object into a SearchData whose title and address highlight the
 * search text and whose point is resolved once, at construction. The name and address go through
 * redContent and then Html.fromHtml. The lonlat text becomes a map point through the GPS
 * coordinate transform when one is set, or a plain Point otherwise. The async geometry and feature
 * calls answer at once, and no feature or detail is offered.
 */
package com.jalleto.android.gw.gmap.esri.search.entity

import android.location.Location
import android.text.Html
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.gps.GpsLocation
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.map.search.SearchData
import com.jalleto.android.gw.gmap.esri.R

/**
 * hotPointID and name must be text nodes or construction throws. A missing or non-text address
 * becomes an empty string.
 */
class TDTSearchData(private val searchContent: String, objectNode: ObjectNode) : SearchData(
    (objectNode["hotPointID"] as TextNode).textValue(),
    AppData.getContext().getString(R.string.base_map_search_category_tdt),
    (objectNode["name"] as TextNode).textValue(),
    (objectNode["address"] as? TextNode)?.textValue() ?: ""
)
{
    private var geometry: Geometry? = null

    override fun getGeometry(): Geometry? = geometry

    init
    {
        this.title = Html.fromHtml(redContent(this.title.toString()))
        this.content = Html.fromHtml(redContent(this.content.toString()))
        val lonlat = (objectNode["lonlat"] as TextNode).textValue()
        // Expects "lon,lat", so "116.4,39.9" gives lon 116.4 and lat 39.9. Any other number of
        // parts, or a part that does not parse to a number (NaN default), leaves geometry null.
        val lonlatArray = lonlat.split(",")
        if (lonlatArray.size == 2)
        {
            val lon = ConvertUtils.objectToDouble(lonlatArray[0], Double.NaN)
            val lat = ConvertUtils.objectToDouble(lonlatArray[1], Double.NaN)
            if (!lon.isNaN() && !lat.isNaN())
            {
                val gpsLocation = GpsLocation.getInstance(AppData.getContext())
                val transform = gpsLocation.coordinateTransform
                if (transform != null)
                {
                    val location = Location("")
                    location.longitude = lon
                    location.latitude = lat
                    this.geometry = transform.gpsPoint2MapPoint(location)
                }
                else
                {
                    // Without a transform, the raw coordinates are used unchanged as map
                    // coordinates.
                    this.geometry = Point(lon, lat)
                }
            }
        }
    }

    /**
     * Geometry is already resolved in init, so success or error is called at once.
     */
    override fun getGeometryAsync(success: (Geometry) -> Unit, error: (Exception) -> Unit)
    {
        this.geometry?.let(success) ?: error(IllegalStateException("no location: $title"))
    }

    /**
     * No feature is ever built for these hits, which matches hasDetail returning false and
     * getFeatureAsync always calling error.
     */
    override fun getFeature(): Feature? = null

    override fun getFeatureAsync(success: (Feature) -> Unit, error: (Exception) -> Unit)
    {
        error(UnsupportedOperationException("no feature: $title"))
    }

    override fun hasDetail(): Boolean
    {
        return false
    }

    // 将搜索内容中的每个字符标红加粗
    private fun redContent(content: String): String
    {
        val result = StringBuilder()
        for (c in content)
        {
            // Matches single characters, not the whole keyword. With search text "公园" and content
            // "公交园", 公 and 园 are wrapped and 交 is copied as is.
            if (searchContent.indexOf(c) >= 0) result.append("<font color='red'><strong>$c</strong></font>")
            else result.append(c)
        }
        return result.toString()
    }
}
