/*
 * Keeps a scale-bar view in step with the map. The constructor registers a pre-draw listener on
 * the map view when a scale view is given, and refresh() converts the map scale into meters per
 * pixel for that view before every frame. destroy() removes the listener. Without a scale view,
 * refresh and the setter do nothing, and the layout getter returns a 0x0 params object.
 */
package com.jalleto.android.core.esri;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.jalleto.android.core.esri.view.MapScaleView;

/**
 * 比例尺视图辅助类：每次地图重绘前按当前比例尺更新比例尺控件
 */
public final class ScaleHelper {

    private final MapHelper mapHelper;
    private final MapScaleView scaleView;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            refresh();
            return true;
        }
    };

    ScaleHelper(MapHelper mapHelper, MapScaleView scaleView) {
        this.mapHelper = mapHelper;
        this.scaleView = scaleView;
        if (scaleView != null) {
            // getMapView() must already be non-null here whenever a scale view is passed.
            mapHelper.getMapView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * 按地图比例尺（1:scale）和屏幕DPI计算每像素代表的米数
     */
    public void refresh() {
        MapView mapView = mapHelper.getMapView();
        if (scaleView == null || mapView == null) {
            return;
        }
        double scale = mapView.getMapScale();
        int dpi = mapView.getResources().getDisplayMetrics().densityDpi;
        // One pixel is 1/dpi inch, that is 0.0254/dpi meters on screen, multiplied by the scale
        // denominator for ground meters; scale 10000 at 160 dpi gives 1.5875 m per pixel, and NaN
        // is passed when scale or dpi is not positive.
        scaleView.setMetersPerPixel(scale > 0 && dpi > 0 ? scale * 0.0254 / dpi : Double.NaN);
    }

    public MapScaleView getScaleView() {
        return scaleView;
    }

    /**
     * 比例尺控件的布局参数（位于RelativeLayout中）
     */
    public RelativeLayout.LayoutParams getScaleLayoutParams() {
        // Casts the view's current layout params, so the scale view must sit in a RelativeLayout
        // or this throws ClassCastException.
        return scaleView == null ? new RelativeLayout.LayoutParams(0, 0) : (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
    }

    public void setScaleLayoutParams(RelativeLayout.LayoutParams params) {
        if (scaleView != null) {
            scaleView.setLayoutParams(params);
        }
    }

    void destroy() {
        MapView mapView = mapHelper.getMapView();
        if (mapView != null) {
            mapView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }
}
