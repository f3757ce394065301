// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): holds the map, overlays and viewpoint and converts screen and map points linearly; draws nothing but the view itself.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {
    /** Scale used when a viewpoint gives a centre but no extent to fit. */
    private static final double DEFAULT_SCALE = 5000;
    private static final double METERS_PER_DEGREE = 111319.49079327357;

    private volatile ArcGISMap map;
    private final ListenableList<GraphicsOverlay> graphicsOverlays = new ListenableList<>();
    private final List<MapRotationChangedListener> rotationListeners = new CopyOnWriteArrayList<>();
    private View.OnTouchListener onTouchListener;
    private BackgroundGrid backgroundGrid = new BackgroundGrid();
    private boolean attributionTextVisible = true;
    private Point center;
    private double scale = Double.NaN;
    private double rotation;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DefaultMapViewOnTouchListener(context, this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    /** Sets the map and starts loading it; the viewpoint restarts from the map's. */
    public void setMap(ArcGISMap map) {
        synchronized (this) {
            this.map = map;
            center = null;
            scale = Double.NaN;
        }
        if (map != null) {
            map.loadAsync();
        }
    }

    public ArcGISMap getMap() {
        return map;
    }

    /** The loaded map's spatial reference, else null. */
    public SpatialReference getSpatialReference() {
        ArcGISMap current = map;
        return current != null && current.getLoadStatus() == LoadStatus.LOADED ? current.getSpatialReference() : null;
    }

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.onTouchListener = listener;
        super.setOnTouchListener(listener);
    }

    public View.OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public boolean isAttributionTextVisible() {
        return attributionTextVisible;
    }

    public void setAttributionTextVisible(boolean visible) {
        // Only the flag is stored in this stub, and no attribution text is drawn; ArcGIS Runtime's
        // MapView shows or hides its attribution bar with it.
        this.attributionTextVisible = visible;
    }

    public BackgroundGrid getBackgroundGrid() {
        return backgroundGrid;
    }

    public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
        this.backgroundGrid = backgroundGrid;
        // Only the grid's colour is used, as the view's background; this stub draws no grid lines,
        // unlike ArcGIS Runtime.
        setBackgroundColor(backgroundGrid.getColor());
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
        return rotationListeners.remove(listener);
    }

    /**
     * resume and pause do nothing in this stub; ArcGIS Runtime's MapView resumes and pauses its
     * drawing here.
     */
    public void resume() {
    }

    public void pause() {
    }

    /** Releases the overlays and listeners. */
    public void dispose() {
        graphicsOverlays.clear();
        rotationListeners.clear();
    }

    public synchronized double getMapScale() {
        return ensureViewpoint() ? scale : Double.NaN;
    }

    public synchronized double getMapRotation() {
        return rotation;
    }

    public synchronized Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        if (!ensureViewpoint()) {
            return null;
        }
        if (type == Viewpoint.Type.CENTER_AND_SCALE) {
            return new Viewpoint(center, scale);
        }
        MultipointBuilder corners = new MultipointBuilder(center.getSpatialReference());
        for (int[] xy : new int[][]{{0, 0}, {viewWidth(), 0}, {0, viewHeight()}, {viewWidth(), viewHeight()}}) {
            corners.getPoints().add(screenToLocation(new android.graphics.Point(xy[0], xy[1])));
        }
        Multipoint multipoint = corners.toGeometry();
        return new Viewpoint(multipoint.getExtent());
    }

    /**
     * The viewpoint is applied at once and the future is already complete; ArcGIS Runtime animates
     * the change and completes the future when the animation ends.
     */
    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        synchronized (this) {
            apply(viewpoint.getTargetGeometry(), viewpoint.getTargetScale(), 0);
        }
        return ListenableFuture.completed(true);
    }

    /** Fits the geometry's extent inside the view, less the padding (pixels) on each side. */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
        synchronized (this) {
            apply(geometry, Double.NaN, padding);
        }
        return ListenableFuture.completed(true);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, Double.NaN);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        synchronized (this) {
            ensureViewpoint();
            double target = !Double.isNaN(scale) ? scale : !Double.isNaN(this.scale) ? this.scale : DEFAULT_SCALE;
            apply(center, target, 0);
        }
        return ListenableFuture.completed(true);
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        synchronized (this) {
            if (!ensureViewpoint()) {
                return ListenableFuture.completed(false);
            }
            setScale(scale);
        }
        return ListenableFuture.completed(true);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double angle) {
        synchronized (this) {
            rotation = angle;
        }
        AbstractLoadable.postToMain(() -> {
            for (MapRotationChangedListener listener : rotationListeners) {
                listener.mapRotationChanged(new MapRotationChangedEvent(this));
            }
        });
        return ListenableFuture.completed(true);
    }

    /** The map point under a screen pixel, or null while the view has no viewpoint. */
    public synchronized Point screenToLocation(android.graphics.Point screenPoint) {
        if (!ensureViewpoint()) {
            return null;
        }
        double resolution = resolution();
        double dx = (screenPoint.x - viewWidth() / 2.0) * resolution;
        double dy = (viewHeight() / 2.0 - screenPoint.y) * resolution;
        double a = Math.toRadians(rotation);
        return new Point(center.getX() + dx * Math.cos(a) + dy * Math.sin(a),
                center.getY() - dx * Math.sin(a) + dy * Math.cos(a), center.getSpatialReference());
    }

    /** The screen pixel of a map point, or null while the view has no viewpoint. */
    public synchronized android.graphics.Point locationToScreen(Point mapPoint) {
        if (!ensureViewpoint()) {
            return null;
        }
        Point p = (Point) toMapSpatialReference(mapPoint);
        double resolution = resolution();
        double mx = p.getX() - center.getX();
        double my = p.getY() - center.getY();
        double a = Math.toRadians(rotation);
        double vx = mx * Math.cos(a) - my * Math.sin(a);
        double vy = mx * Math.sin(a) + my * Math.cos(a);
        return new android.graphics.Point((int) Math.round(viewWidth() / 2.0 + vx / resolution), (int) Math.round(viewHeight() / 2.0 - vy / resolution));
    }

    /** The graphics within tolerance (dp) of a screen point, topmost first. */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay, android.graphics.Point screenPoint,
                                                                                       double tolerance, boolean returnPopupsOnly, int maximumResults) {
        // returnPopupsOnly is ignored and the result is complete before return in this stub;
        // ArcGIS Runtime identifies in the background, and with returnPopupsOnly set it returns
        // popups rather than graphics.
        List<Graphic> found = new ArrayList<>();
        Point location = screenToLocation(screenPoint);
        if (location != null && graphicsOverlay.isVisible()) {
            double limit = tolerance * getResources().getDisplayMetrics().density * resolution();
            List<Graphic> graphics = new ArrayList<>(graphicsOverlay.getGraphics());
            Collections.reverse(graphics);
            graphics.sort((g1, g2) -> Integer.compare(g2.getZIndex(), g1.getZIndex()));
            for (Graphic graphic : graphics) {
                if (found.size() >= maximumResults) {
                    break;
                }
                try {
                    if (graphic.isVisible() && graphic.getGeometry() != null && GeometryEngine.distanceBetween(graphic.getGeometry(), location) <= limit) {
                        found.add(graphic);
                    }
                } catch (RuntimeException e) {
                    // a geometry that cannot be measured is not hit
                }
            }
        }
        return ListenableFuture.completed(new IdentifyGraphicsOverlayResult(graphicsOverlay, found));
    }

    /** Moves the view by a drag of the given screen pixels. */
    synchronized void panBy(float dx, float dy) {
        Point target = screenToLocation(new android.graphics.Point(Math.round(viewWidth() / 2f + dx), Math.round(viewHeight() / 2f + dy)));
        if (target != null) {
            center = target;
        }
    }

    /** Zooms by a factor (above 1 zooms in), keeping the map point under the focus in place. */
    synchronized void zoomBy(double factor, float focusX, float focusY) {
        Point focus = screenToLocation(new android.graphics.Point(Math.round(focusX), Math.round(focusY)));
        if (focus == null || factor <= 0) {
            return;
        }
        double before = scale;
        setScale(scale / factor);
        double ratio = scale / before;
        center = new Point(focus.getX() + (center.getX() - focus.getX()) * ratio, focus.getY() + (center.getY() - focus.getY()) * ratio, center.getSpatialReference());
    }

    private boolean ensureViewpoint() {
        if (center != null) {
            return true;
        }
        ArcGISMap current = map;
        if (current == null) {
            return false;
        }
        Viewpoint initial = current.getInitialViewpoint();
        if (initial != null) {
            apply(initial.getTargetGeometry(), initial.getTargetScale(), 0);
        } else if (current.getFullExtent() != null) {
            apply(current.getFullExtent(), Double.NaN, 0);
        }
        return center != null;
    }

    private void apply(Geometry target, double targetScale, double padding) {
        if (target == null) {
            return;
        }
        Geometry geometry = toMapSpatialReference(target);
        Envelope extent = geometry instanceof Envelope ? (Envelope) geometry : geometry.getExtent();
        if (extent == null) {
            return;
        }
        center = geometry instanceof Point ? (Point) geometry : extent.getCenter();
        double width = Math.max(1, viewWidth() - 2 * padding);
        double height = Math.max(1, viewHeight() - 2 * padding);
        double resolution = Math.max((extent.getXMax() - extent.getXMin()) / width, (extent.getYMax() - extent.getYMin()) / height);
        if (!Double.isNaN(targetScale)) {
            setScale(targetScale);
        } else if (resolution > 0) {
            setScale(resolution * scalePerResolution());
        } else if (Double.isNaN(scale)) {
            setScale(DEFAULT_SCALE);
        }
    }

    private void setScale(double value) {
        ArcGISMap current = map;
        if (current != null && current.getMinScale() > 0) {
            value = Math.min(value, current.getMinScale());
        }
        if (current != null && current.getMaxScale() > 0) {
            value = Math.max(value, current.getMaxScale());
        }
        scale = value;
    }

    private Geometry toMapSpatialReference(Geometry geometry) {
        ArcGISMap current = map;
        SpatialReference mapSr = current == null ? null : current.getSpatialReference();
        if (mapSr == null || geometry.getSpatialReference() == null || mapSr.equals(geometry.getSpatialReference())) {
            return geometry;
        }
        try {
            return GeometryEngine.project(geometry, mapSr);
        } catch (RuntimeException e) {
            return geometry;
        }
    }

    /** Map units per screen pixel at the current scale. */
    private double resolution() {
        return scale / scalePerResolution();
    }

    /** Scale of one map unit per pixel: the metres in a unit over the metres in a pixel. */
    private double scalePerResolution() {
        SpatialReference sr = center != null ? center.getSpatialReference() : null;
        double metersPerUnit = sr != null && sr.isGeographic() ? METERS_PER_DEGREE : 1;
        return metersPerUnit * getResources().getDisplayMetrics().densityDpi / 0.0254;
    }

    private int viewWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getWidth() > 0 ? getWidth() : metrics.widthPixels;
    }

    private int viewHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getHeight() > 0 ? getHeight() : metrics.heightPixels;
    }
}
