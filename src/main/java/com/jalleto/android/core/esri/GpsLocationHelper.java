/*
 * Draws the device position as a blue circle in a named overlay and moves the map to it. While
 * resume() has registered it with the GpsLocation singleton, each locationChanged converts the fix
 * to the map's spatial reference and posts the drawing to the MapHelper handler. The first fix
 * zooms to the point; later fixes only recentre the map when automatic following is on.
 * isFirstLocation is shared by this path and by centerAtGps. clear() stops listening and resets
 * the flag, so the next fix zooms again.
 */
package com.jalleto.android.core.esri;

import android.graphics.Color;
import android.location.Location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.jalleto.android.core.esri.utils.GisEsriGeometryUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.listener.OnLocationChangedListener;

/**
 * GPS定位辅助类：在地图上显示当前位置，首次定位或自动跟随时把地图移动到当前位置
 */
public final class GpsLocationHelper implements OnLocationChangedListener {

    /**
     * Name handed to the overlay helper, which returns the same overlay for the same name.
     */
    private static final String OVERLAY_NAME = "core_esri_gps_location";

    private final MapHelper mapHelper;
    /** 下一次定位是否为首次定位（首次定位会按VIEWPOINT_SCALE移动地图） */
    boolean isFirstLocation = true;
    /** 是否自动跟随定位点 */
    private boolean isAutomatic;
    private Graphic locationGraphic;
    private boolean isListening;

    GpsLocationHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    public boolean isAutomatic() {
        return isAutomatic;
    }

    public void setAutomatic(boolean automatic) {
        isAutomatic = automatic;
    }

    public boolean isFirstLocation() {
        return isFirstLocation;
    }

    public void setFirstLocation(boolean firstLocation) {
        isFirstLocation = firstLocation;
    }

    /**
     * 不再执行首次定位的地图移动
     */
    public void setNotFirstLocation() {
        isFirstLocation = false;
    }

    /**
     * 移动到当前GPS位置，没有定位点时不移动；移动后执行callback
     */
    public void centerAtGps(Runnable callback) {
        // Uses the singleton's latest map point, so nothing happens and the callback never runs
        // when no position is available.
        Point point = getEsriPoint(GpsLocation.getInstance(mapHelper.getContext()).getMapPoint());
        if (point == null) {
            return;
        }
        showLocation(point);
        // On the first location the scale is not kept, so the point is centred at
        // MapHelper.VIEWPOINT_SCALE; afterwards only the centre moves and the user's zoom stays.
        mapHelper.getViewpointHelper().setViewpointAsync(point, !isFirstLocation, callback);
        isFirstLocation = false;
    }

    @Override
    public void locationChanged(Location gpsPoint, com.jalleto.android.core.base.coord.geometry.Point mapPoint, boolean isNavChanged) {
        final Point point = getEsriPoint(mapPoint);
        if (point == null) {
            return;
        }
        // The coordinate conversion runs on the caller's thread, but overlay and viewpoint changes
        // are posted to the map helper's handler, where the map view is checked again because it
        // may be gone by then.
        mapHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mapHelper.getMapView() == null) {
                    return;
                }
                showLocation(point);
                if (isFirstLocation || isAutomatic) {
                    // Same rule as centerAtGps: zoom on the first fix, keep the current scale on
                    // later automatic follows.
                    mapHelper.getViewpointHelper().setViewpointAsync(point, !isFirstLocation, null);
                    isFirstLocation = false;
                }
            }
        });
    }

    private Point getEsriPoint(com.jalleto.android.core.base.coord.geometry.Point mapPoint) {
        return mapPoint == null ? null : GisEsriGeometryUtils.gisPoint2EsriPoint(mapPoint, mapHelper.getSpatialReference());
    }

    private void showLocation(Point point) {
        GraphicsOverlay overlay = mapHelper.getOverlayHelper().createOrFindOverlay(OVERLAY_NAME);
        // A new graphic is made when the overlay no longer contains the old one, for example after
        // the overlay was cleared, instead of moving a graphic that is no longer shown.
        if (locationGraphic == null || !overlay.getGraphics().contains(locationGraphic)) {
            locationGraphic = new Graphic(point, new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 12f));
            overlay.getGraphics().add(locationGraphic);
        } else {
            locationGraphic.setGeometry(point);
        }
    }

    /**
     * The isListening flag makes repeated resume or pause calls register or unregister the
     * listener only once.
     */
    void resume() {
        if (!isListening) {
            GpsLocation.getInstance(mapHelper.getContext()).addOnLocationChangedListener(this);
            isListening = true;
        }
    }

    void pause() {
        if (isListening) {
            GpsLocation.getInstance(mapHelper.getContext()).removeOnLocationChangedListener(this);
            isListening = false;
        }
    }

    void clear() {
        // Resetting locationGraphic makes showLocation add a fresh graphic on the next fix.
        pause();
        locationGraphic = null;
        isFirstLocation = true;
    }
}
