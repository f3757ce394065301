/*
 * Sits between the ArcGIS MapView and the listener lists kept on MapHelper. Every touch, single
 * tap, long press and double tap is first offered to each registered listener, and the inherited
 * map handling runs only if none returns true; long presses always reach it. Touch-down and lift
 * also drive a delayed Runnable on MapHelper's Handler, which reports the map centre once the
 * finger has been up for CENTER_CHANGED_DELAY ms.
 */
package com.jalleto.android.core.esri;

import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.jalleto.android.core.esri.callback.OnMapCenterChangedListener;
import com.jalleto.android.core.esri.callback.OnMapDoubleTapListener;
import com.jalleto.android.core.esri.callback.OnMapLongPressListener;
import com.jalleto.android.core.esri.callback.OnMapSingleTapListener;
import com.jalleto.android.core.esri.callback.OnMapTouchListener;

/**
 * 地图触摸监听：把触摸、单击、长按、双击分发给MapHelper登记的监听，手指抬起后通知地图中心点改变。
 * 有监听返回true时事件视为已消费，不再执行地图默认手势
 */
public class BaseMapOnTouchListener extends DefaultMapViewOnTouchListener {

    /** 抬手后延时通知中心点改变（毫秒），等待惯性滑动结束 */
    public static int CENTER_CHANGED_DELAY = 300;

    protected final MapHelper mapHelper;
    /**
     * A single shared instance, so removeCallbacks on the next touch-down can cancel a
     * notification still pending from the previous lift.
     */
    private final Runnable centerChangedRunnable = new Runnable() {
        @Override
        public void run() {
            notifyCenterChanged();
        }
    };

    public BaseMapOnTouchListener(MapHelper mapHelper) {
        super(mapHelper.getContext(), mapHelper.getMapView());
        this.mapHelper = mapHelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;
        for (OnMapTouchListener listener : mapHelper.onMapTouchListenerList) {
            // The non-short-circuit |= calls every listener even after one has consumed the event;
            // with || the later listeners would not see it.
            consumed |= listener.onTouch(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mapHelper.getHandler().removeCallbacks(centerChangedRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Each lift reschedules the notification: with the 300 ms default, lifting at t,
            // touching again at t+200 and lifting at t+500 cancels the first post, and the centre
            // is reported once, at t+800.
            mapHelper.getHandler().postDelayed(centerChangedRunnable, CENTER_CHANGED_DELAY);
        }
        return consumed || super.onTouch(view, event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean consumed = false;
        for (OnMapSingleTapListener listener : mapHelper.onMapSingleTapListenerList) {
            consumed |= listener.onSingleTap(e);
        }
        return consumed || super.onSingleTapConfirmed(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        for (OnMapLongPressListener listener : mapHelper.onMapLongPressListenerList) {
            listener.onLongPress(e);
        }
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        for (OnMapDoubleTapListener listener : mapHelper.onMapDoubleTapListenerList) {
            consumed |= listener.onDoubleTap(e);
        }
        return consumed || super.onDoubleTap(e);
    }

    /**
     * 触摸位置转地图点
     */
    public Point motionEvent2EsriPoint(MotionEvent e) {
        MapView mapView = mapHelper.getMapView();
        if (e == null || mapView == null) {
            return null;
        }
        // The floating-point touch coordinates are rounded to the nearest whole screen pixel
        // before being converted to a map location.
        return mapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
    }

    /**
     * 通知地图中心点改变
     */
    public void notifyCenterChanged() {
        MapView mapView = mapHelper.getMapView();
        if (mapView == null || mapHelper.onMapCenterChangedListenerList.isEmpty()) {
            return;
        }
        Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
        // The centre is null when the map has no current viewpoint or its target is not a Point,
        // and the listeners are still called with that null.
        Point center = viewpoint != null && viewpoint.getTargetGeometry() instanceof Point ? (Point) viewpoint.getTargetGeometry() : null;
        for (OnMapCenterChangedListener listener : mapHelper.onMapCenterChangedListenerList) {
            listener.centerAt(center);
        }
    }
}
