/*
 * Moves the map view to a geometry's centre or extent through the map view's asynchronous
 * viewpoint calls. It can also run a callback on MapHelper's handler once the move finishes.
 * Nothing happens, and the callback never runs, when the geometry, the map view or the computed
 * centre is null.
 */
package com.jalleto.android.core.esri;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.jalleto.android.core.esri.utils.EsriCalculateUtils;

/**
 * 地图视图定位辅助类
 */
public final class ViewpointHelper {

    private final MapHelper mapHelper;

    ViewpointHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    /**
     * 定位到图形：点按MapHelper.VIEWPOINT_SCALE居中，其他图形缩放到其范围（四周留VIEWPOINT_PADDING像素）
     */
    public void setViewpointAsync(Geometry geometry) {
        // Same as the full overload, allowing the scale to change and with no callback.
        setViewpointAsync(geometry, false, null);
    }

    /**
     * 定位到图形
     *
     * @param geometry    图形
     * @param isKeepScale true时只移动到图形中心，保持当前比例尺
     * @param runnable    定位后执行，可为null
     */
    public void setViewpointAsync(Geometry geometry, boolean isKeepScale, Runnable runnable) {
        MapView mapView = mapHelper.getMapView();
        if (geometry == null || mapView == null) {
            return;
        }
        Point center = EsriCalculateUtils.getGeometryCenter(geometry);
        if (center == null) {
            return;
        }
        ListenableFuture<Boolean> future;
        // Precedence: keeping the scale only recentres, otherwise a point is centred at
        // VIEWPOINT_SCALE, and any other geometry is fitted inside VIEWPOINT_PADDING pixels of
        // margin.
        if (isKeepScale) {
            future = mapView.setViewpointCenterAsync(center);
        } else if (geometry.getGeometryType() == GeometryType.POINT) {
            future = mapView.setViewpointCenterAsync(center, MapHelper.VIEWPOINT_SCALE);
        } else {
            future = mapView.setViewpointGeometryAsync(geometry, MapHelper.VIEWPOINT_PADDING);
        }
        if (runnable != null) {
            // The callback is re-posted to the handler rather than run inside the done listener,
            // and it runs once the future is done without checking its result.
            future.addDoneListener(() -> mapHelper.getHandler().post(runnable));
        }
    }
}
