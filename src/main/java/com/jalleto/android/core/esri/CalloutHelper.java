/*
 * Keeps one caller-supplied view floating above a map point. showCallout adds the view to the map
 * view's parent, or to the map view itself when that parent is not a ViewGroup. It then registers
 * a pre-draw listener, so updatePosition runs before every frame and recomputes the view's
 * translation from the point's current screen position. dismissCallout undoes both steps and
 * clears the shared calloutView and location state. Because showCallout calls it first, this
 * helper never has more than one callout attached.
 */
package com.jalleto.android.core.esri;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.jalleto.android.core.esri.utils.EsriCalculateUtils;

/**
 * callout辅助类：在地图点位上方显示一个视图，地图移动时跟随点位
 */
public final class CalloutHelper {

    private final MapHelper mapHelper;
    private View calloutView;
    private Point location;
    /**
     * Registered on the map view's tree observer only while a callout is shown; returning true
     * lets each frame go on drawing after the position has been updated.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            updatePosition();
            return true;
        }
    };

    CalloutHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    /**
     * 在点位上方显示视图，已有的callout先移除
     */
    public void showCallout(Point location, View view) {
        // Dismissing comes before the null checks, so a call with a null view or point still
        // removes the previous callout.
        dismissCallout();
        MapView mapView = mapHelper.getMapView();
        if (mapView == null || location == null || view == null) {
            return;
        }
        this.location = location;
        this.calloutView = view;
        ViewParent parent = mapView.getParent();
        // When the callout goes into the parent rather than the map view, updatePosition adds the
        // map view's left and top to turn map-view coordinates into parent coordinates.
        ViewGroup container = parent instanceof ViewGroup ? (ViewGroup) parent : mapView;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mapView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        updatePosition();
    }

    /**
     * 当前是否显示callout
     */
    public boolean isShowing() {
        return calloutView != null;
    }

    /**
     * 关闭callout
     */
    public void dismissCallout() {
        MapView mapView = mapHelper.getMapView();
        if (mapView != null) {
            mapView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (calloutView != null && calloutView.getParent() instanceof ViewGroup) {
            ((ViewGroup) calloutView.getParent()).removeView(calloutView);
        }
        calloutView = null;
        location = null;
    }

    private void updatePosition() {
        MapView mapView = mapHelper.getMapView();
        if (calloutView == null || mapView == null) {
            return;
        }
        android.graphics.Point screen = EsriCalculateUtils.locationToScreen(mapView, location);
        if (screen == null) {
            return;
        }
        // Screen points are relative to the map view, so the offset is zero when the callout is a
        // child of the map view itself; subtracting getLeft and getTop cancels wherever layout
        // placed the view.
        int offsetX = calloutView.getParent() == mapView ? 0 : mapView.getLeft();
        int offsetY = calloutView.getParent() == mapView ? 0 : mapView.getTop();
        // Example: point at screen (300, 500), map view at (0, 100) in its parent, view 200x80
        // laid out at (0, 0): translationX = 0 + 300 - 100 - 0 = 200 and translationY = 100 + 500
        // - 80 - 0 = 520, so the view's bottom centre sits on the point; width and height read as
        // 0 until the view has been measured.
        calloutView.setTranslationX(offsetX + screen.x - calloutView.getWidth() / 2f - calloutView.getLeft());
        calloutView.setTranslationY(offsetY + screen.y - calloutView.getHeight() - calloutView.getTop());
    }
}
