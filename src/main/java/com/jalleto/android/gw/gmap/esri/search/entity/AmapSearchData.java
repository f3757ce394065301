/*
 * Turns one place search result into search data whose only payload is a point. The constructor
 * reads id, type, name and address as text, with the keyword as the fallback title. It parses
 * "location" as GCJ-02 "longitude,latitude" and converts it to a map point with gcj02ToMapPoint.
 * There is no feature or detail. The async geometry call succeeds or fails at once, depending on
 * whether a point was parsed. BaiduSearchData reuses the text and conversion helpers.
 */
package com.jalleto.android.gw.gmap.esri.search.entity;

import android.location.Location;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.coord.geometry.Geometry;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.latlng.LatLngInfo;
import com.jalleto.android.core.base.util.ConvertUtils;
import com.jalleto.android.core.base.util.MarsCoordinatesUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.ICoordinateTransform;
import com.jalleto.android.gw.base.map.query.Feature;
import com.jalleto.android.gw.base.map.search.SearchData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 高德地点搜索结果（location为GCJ-02的“经度,纬度”）
 */
public class AmapSearchData extends SearchData {

    /**
     * Null when the location was missing or could not be parsed.
     */
    private final Geometry shape;

    public AmapSearchData(String keyword, ObjectNode node) {
        super(text(node.get("id"), ""), text(node.get("type"), ""), text(node.get("name"), keyword), text(node.get("address"), ""));
        // Needs exactly two comma-separated parts: "116.39,39.90" gives longitude 116.39 and
        // latitude 39.90, while an empty string splits into one part and leaves shape null.
        String[] location = text(node.get("location"), "").split(",");
        // A part that is not a number becomes NaN, which gcj02ToMapPoint turns into null.
        this.shape = location.length == 2 ? gcj02ToMapPoint(ConvertUtils.objectToDouble(location[0], Double.NaN), ConvertUtils.objectToDouble(location[1], Double.NaN)) : null;
    }

    static String text(JsonNode node, String def) {
        // Missing, JSON null, object and array nodes give the default; other nodes use their text
        // form, so the number 5 becomes "5".
        return node == null || node.isNull() || node.isContainerNode() ? def : node.asText();
    }

    /**
     * GCJ-02经纬度转地图坐标：先纠偏为WGS-84，再按当前定位的坐标转换转为地图点（没有转换时为经纬度点）
     */
    static Point gcj02ToMapPoint(double lon, double lat) {
        if (Double.isNaN(lon) || Double.isNaN(lat)) {
            return null;
        }
        // The correction takes latitude first, then longitude.
        LatLngInfo wgs = MarsCoordinatesUtils.gcj02ToGps84(lat, lon);
        ICoordinateTransform transform = GpsLocation.getInstance(AppData.getContext()).getCoordinateTransform();
        // Without a transform, the WGS-84 longitude and latitude are used directly as x and y.
        if (transform == null) {
            return new Point(wgs.getLongitude(), wgs.getLatitude());
        }
        // The transform takes an Android Location, so one without a provider is filled with the
        // WGS-84 coordinates.
        Location location = new Location("");
        location.setLongitude(wgs.getLongitude());
        location.setLatitude(wgs.getLatitude());
        return transform.gpsPoint2MapPoint(location);
    }

    @Override
    public boolean hasDetail() {
        return false;
    }

    @Override
    public Geometry getGeometry() {
        return shape;
    }

    @Override
    public Feature getFeature() {
        return null;
    }

    @Override
    public void getGeometryAsync(Function1<? super Geometry, Unit> success, Function1<? super Exception, Unit> error) {
        if (shape == null) {
            // Reports the title in the error when there is no point.
            error.invoke(new IllegalStateException("no location: " + getTitle()));
        } else {
            success.invoke(shape);
        }
    }

    @Override
    public void getFeatureAsync(Function1<? super Feature, Unit> success, Function1<? super Exception, Unit> error) {
        // Fails on every call, since these results carry no feature.
        error.invoke(new UnsupportedOperationException("no feature: " + getTitle()));
    }
}
