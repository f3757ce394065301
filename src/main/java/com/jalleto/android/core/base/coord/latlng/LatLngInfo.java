/*
 * Immutable latitude and longitude pair; the constructor takes latitude first, the reverse of
 * Point's x-then-y order.
 */
package com.jalleto.android.core.base.coord.latlng;

import java.io.Serializable;

/**
 * 经纬度
 */
public class LatLngInfo implements Serializable {

    private final double latitude;
    private final double longitude;

    public LatLngInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // The text puts latitude first, as in "39.9,116.4".
        return latitude + "," + longitude;
    }
}
