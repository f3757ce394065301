/*
 * Turns map taps into a measured shape. startMeasure registers this object in MapHelper's
 * single-tap listener list. Each tap is converted from screen pixels to map coordinates and passed
 * to onTapPoint, which adds, selects, moves or deletes a vertex, then redraws the whole measure
 * overlay and reports lengths, area and perimeter to the listener. With three or more points and a
 * type other than TYPE_LENGTH, the points are also treated as a closed polygon. stopMeasure
 * unregisters, clears points and graphics, and notifies the listener.
 */
package com.jalleto.android.core.esri;

import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.Symbol;
import com.jalleto.android.core.esri.callback.OnMapSingleTapListener;
import com.jalleto.android.core.esri.measure.BaseMeasureRender.MarkType;
import com.jalleto.android.core.esri.measure.MeasureLengthAreaRender;
import com.jalleto.android.core.esri.measure.OnMeasureResultListener;
import com.jalleto.android.core.esri.utils.EsriCalculateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 量取图形辅助类：单击地图依次添加顶点，量测各段长度、总长、面积与周长。
 * 允许移动时单击顶点选中，再单击空白处把它移过去；允许删除时再次单击选中的顶点把它删除
 */
public final class MeasureHelper implements OnMapSingleTapListener {

    /** 只量长度 */
    public static final int TYPE_LENGTH = 1;
    /** 只量面积 */
    public static final int TYPE_AREA = 2;
    /** 长度与面积 */
    public static final int TYPE_LENGTH_AREA = 3;
    /** 点中顶点的容差（像素） */
    public static int HIT_TOLERANCE = 40;

    private static final String OVERLAY_NAME = "core_esri_measure";

    /** 是否允许移动顶点 */
    public boolean canMove;
    /** 是否允许删除顶点 */
    public boolean canDelete;

    private final MapHelper mapHelper;
    /**
     * Vertices in tap order; the order defines the segments, and the last vertex is joined back to
     * the first whenever an area is drawn.
     */
    private final List<Point> points = new ArrayList<>();
    private int measureType = TYPE_LENGTH_AREA;
    private MeasureLengthAreaRender render;
    private OnMeasureResultListener listener;
    private boolean isMeasuring;
    /**
     * Index into points of the selected vertex, or -1 for none; it is reset to -1 whenever points
     * are removed or cleared, so it never points past the end.
     */
    private int selectedIndex = -1;

    MeasureHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    public void setOnMeasureResultListener(OnMeasureResultListener listener) {
        this.listener = listener;
    }

    public boolean isMeasuring() {
        return isMeasuring;
    }

    public List<Point> getPoints() {
        // Returns a copy, so callers cannot change the vertices without a redraw.
        return new ArrayList<>(points);
    }

    /**
     * 开始量测
     *
     * @param measureType TYPE_LENGTH、TYPE_AREA或TYPE_LENGTH_AREA
     * @param render      渲染器，为null时用默认渲染
     */
    public void startMeasure(int measureType, MeasureLengthAreaRender render) {
        this.measureType = measureType;
        this.render = render == null ? new MeasureLengthAreaRender() : render;
        // startMeasure may be called again while measuring to switch type or render; the flag
        // keeps this object from being added to the tap listener list twice.
        if (!isMeasuring) {
            mapHelper.onMapSingleTapListenerList.add(this);
            isMeasuring = true;
        }
        if (listener != null) {
            listener.measureStatus(true, false);
        }
        // Redrawing at once shows any existing points with the new type and render.
        redraw();
    }

    /**
     * 结束量测，清除已量的图形和顶点
     */
    public void stopMeasure() {
        if (!isMeasuring) {
            return;
        }
        mapHelper.onMapSingleTapListenerList.remove(this);
        isMeasuring = false;
        clear();
        if (listener != null) {
            listener.measureStatus(false, true);
        }
    }

    /**
     * 清除已量的图形和顶点
     */
    public void clear() {
        points.clear();
        selectedIndex = -1;
        if (mapHelper.getOverlayHelper() != null) {
            mapHelper.getOverlayHelper().createOrFindOverlay(OVERLAY_NAME).getGraphics().clear();
        }
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        // Tap coordinates are rounded to whole pixels; when screenToLocation gives no map point
        // the tap is still reported as handled.
        Point point = mapHelper.getMapView().screenToLocation(new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY())));
        if (point == null) {
            return true;
        }
        // The pixel tolerance is scaled into map units so a vertex is equally easy to hit at any
        // zoom; for example, 40 px at 2.5 map units per pixel gives 100.
        onTapPoint(point, HIT_TOLERANCE * EsriCalculateUtils.getUnitsPerPixel(mapHelper.getMapView()));
        return true;
    }

    /**
     * 处理一次单击（地图坐标），tolerance为点中顶点的地图距离
     */
    public void onTapPoint(Point point, double tolerance) {
        // Finds the nearest vertex within tolerance; the strict comparison keeps the lower index
        // when two vertices are equally close.
        int hit = -1;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            double distance = GeometryEngine.distanceBetween(points.get(i), point);
            if (distance <= tolerance && distance < min) {
                min = distance;
                hit = i;
            }
        }
        // Order of cases: tapping the selected vertex again deletes it (canDelete only); tapping
        // another vertex selects it; tapping elsewhere with a selection moves the selected vertex
        // there (canMove only); anything else appends the tap as a new vertex. Example with
        // canMove alone: tap vertex 2 to select it, tap empty ground to move it there, while
        // tapping vertex 2 twice only reselects it. With neither flag set, a tap near a vertex
        // appends a new point.
        if (hit != -1 && hit == selectedIndex && canDelete) {
            points.remove(hit);
            selectedIndex = -1;
        } else if (hit != -1 && (canMove || canDelete)) {
            selectedIndex = hit;
        } else if (selectedIndex != -1 && canMove) {
            points.set(selectedIndex, point);
            selectedIndex = -1;
        } else {
            points.add(point);
            selectedIndex = -1;
        }
        redraw();
        notifyResult();
    }

    /**
     * An area needs at least three vertices, and TYPE_LENGTH never gets one.
     */
    private boolean hasArea() {
        return measureType != TYPE_LENGTH && points.size() > 2;
    }

    private void notifyResult() {
        if (listener == null) {
            return;
        }
        // length holds one value per segment, n - 1 of them, and is empty for zero or one point;
        // area and perimeter hold one value only when hasArea, else they are empty. Example: 3
        // points with TYPE_LENGTH_AREA give 2 lengths, 1 area and 1 perimeter.
        int n = points.size();
        double[] length = new double[Math.max(n - 1, 0)];
        for (int i = 1; i < n; i++) {
            length[i - 1] = GeometryEngine.distanceBetween(points.get(i - 1), points.get(i));
        }
        double[] area = hasArea() ? new double[]{EsriCalculateUtils.getArea(points)} : new double[0];
        double[] perimeter = hasArea() ? new double[]{EsriCalculateUtils.getLength(points, true)} : new double[0];
        double[][] vertices = new double[n][];
        for (int i = 0; i < n; i++) {
            vertices[i] = new double[]{points.get(i).getX(), points.get(i).getY()};
        }
        listener.measureResult(length, area, perimeter, vertices, points.toArray(new Point[0]));
    }

    private void redraw() {
        // Nothing is drawn until startMeasure has supplied a render.
        if (mapHelper.getOverlayHelper() == null || render == null) {
            return;
        }
        // Graphics are collected in a local list and swapped into the overlay at the end,
        // replacing everything from the previous redraw.
        GraphicsOverlay overlay = mapHelper.getOverlayHelper().createOrFindOverlay(OVERLAY_NAME);
        List<Graphic> graphics = new ArrayList<>();
        SpatialReference sr = mapHelper.getSpatialReference();
        int n = points.size();
        // Fill, centre symbol and the closing segment from the last vertex to the first are added
        // before the per-segment lines and the vertices.
        if (hasArea()) {
            PolygonBuilder polygonBuilder = new PolygonBuilder(sr);
            polygonBuilder.addPart();
            polygonBuilder.addPoints(points);
            graphics.add(new Graphic(polygonBuilder.toGeometry(), render.getDefaultGon()));
            graphics.add(new Graphic(EsriCalculateUtils.getGeometryCenter(polygonBuilder.toGeometry()), render.getCenterPoint()));
            graphics.add(new Graphic(line(sr, points.get(n - 1), points.get(0)), render.getLastLine()));
        }
        for (int i = 1; i < n; i++) {
            // A segment is highlighted when either end is the selected vertex; the move symbols
            // take priority over the delete symbols when both flags are set.
            boolean selected = selectedIndex == i || selectedIndex == i - 1;
            Symbol symbol = !selected ? render.getDefaultLine() : canMove ? render.getMoveLine() : render.getDeleteLine();
            graphics.add(new Graphic(line(sr, points.get(i - 1), points.get(i)), symbol));
            double length = GeometryEngine.distanceBetween(points.get(i - 1), points.get(i));
            // Each segment carries its own length mark at its midpoint.
            addMark(graphics, middle(points.get(i - 1), points.get(i)), render.getDefaultMark(new double[]{length}, new MarkType[]{MarkType.LENGTH_NONE}));
        }
        for (int i = 0; i < n; i++) {
            Symbol symbol = i != selectedIndex ? render.getDefaultPoint() : canMove ? render.getMovePoint() : render.getDeletePoint();
            graphics.add(new Graphic(points.get(i), symbol));
        }
        // While a vertex is selected and deletion is allowed, its delete hint replaces the total
        // mark. Otherwise, for two or more points, the mark at the last vertex shows total length,
        // or area and perimeter for TYPE_AREA, or all three for TYPE_LENGTH_AREA.
        if (selectedIndex != -1 && canDelete) {
            addMark(graphics, points.get(selectedIndex), render.getCanDeleteMark(new double[]{0}, new MarkType[]{MarkType.NONE}));
        } else if (n > 1) {
            double total = EsriCalculateUtils.getLength(points, false);
            double[] content;
            MarkType[] types;
            if (!hasArea()) {
                content = new double[]{total};
                types = new MarkType[]{MarkType.LENGTH_TOTAL};
            } else if (measureType == TYPE_AREA) {
                content = new double[]{EsriCalculateUtils.getArea(points), EsriCalculateUtils.getLength(points, true)};
                types = new MarkType[]{MarkType.AREA, MarkType.PERIMETER};
            } else {
                content = new double[]{total, EsriCalculateUtils.getArea(points), EsriCalculateUtils.getLength(points, true)};
                types = new MarkType[]{MarkType.LENGTH_TOTAL, MarkType.AREA, MarkType.PERIMETER};
            }
            addMark(graphics, points.get(n - 1), render.getTotalMark(content, types));
        }
        overlay.getGraphics().clear();
        overlay.getGraphics().addAll(graphics);
    }

    /**
     * A render may return null for marks it does not show; those are skipped.
     */
    private static void addMark(List<Graphic> graphics, Point point, Symbol symbol) {
        if (symbol != null) {
            graphics.add(new Graphic(point, symbol));
        }
    }

    private static com.esri.arcgisruntime.geometry.Polyline line(SpatialReference sr, Point a, Point b) {
        PolylineBuilder builder = new PolylineBuilder(sr);
        builder.addPart();
        builder.addPoint(a);
        builder.addPoint(b);
        return builder.toGeometry();
    }

    /**
     * Plain coordinate average, for example (0, 0) and (10, 4) give (5, 2); the new point carries
     * no spatial reference.
     */
    private static Point middle(Point a, Point b) {
        return new Point((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
    }
}
