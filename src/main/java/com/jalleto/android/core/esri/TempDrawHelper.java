/*
 * Draws short-lived graphics in a temporary overlay, which OverlayHelper keeps above normal
 * overlays. drawMomentCircle approximates a circle with a 64-vertex polygon and hands it to
 * drawMomentGeometry, which shows the graphic and schedules its removal after MOMENT_DURATION.
 * flashGeometry shows red highlights and schedules alternating hide and show steps. Every delayed
 * step is posted to MapHelper's handler with this helper as the token, so clear() can cancel all
 * pending steps at once before emptying the overlay.
 */
package com.jalleto.android.core.esri;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时绘制图形辅助类：瞬时圆形范围、闪烁高亮图形
 */
public final class TempDrawHelper {

    private static final String OVERLAY_NAME = "core_esri_temp_draw";
    /** 瞬时图形显示时长（毫秒） */
    public static int MOMENT_DURATION = 1000;
    /** 闪烁次数与间隔（毫秒） */
    public static int FLASH_TIMES = 3;
    /**
     * Each flash step runs one interval after the previous one; with 3 flashes of 250 ms the last
     * step fires at 1500 ms.
     */
    public static int FLASH_INTERVAL = 250;

    private final MapHelper mapHelper;

    TempDrawHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
    }

    private GraphicsOverlay getOverlay() {
        return mapHelper.getOverlayHelper().createOrFindTmpOverlay(OVERLAY_NAME);
    }

    /**
     * 以center为圆心、radius（地图单位）为半径绘制一个瞬时显示的圆
     */
    public void drawMomentCircle(Point center, double radius) {
        // The negated comparison also rejects a NaN radius, which a radius <= 0 test would let
        // through.
        if (center == null || !(radius > 0)) {
            return;
        }
        PolygonBuilder builder = new PolygonBuilder(mapHelper.getSpatialReference());
        builder.addPart();
        // Vertices are spaced 2π/64 apart starting at angle 0; for example, i = 16 gives π/2, the
        // point directly above the centre.
        for (int i = 0; i < 64; i++) {
            double angle = Math.PI * 2 * i / 64;
            builder.addPoint(new Point(center.getX() + radius * Math.cos(angle), center.getY() + radius * Math.sin(angle)));
        }
        drawMomentGeometry(builder.toGeometry());
    }

    /**
     * 瞬时显示一个图形（面为半透明填充）
     */
    public void drawMomentGeometry(Geometry geometry) {
        if (geometry == null) {
            return;
        }
        // Polygons and envelopes get a translucent blue fill with a blue outline; other geometries
        // use the red flash symbols.
        final Graphic graphic = new Graphic(geometry, geometry.getGeometryType() == GeometryType.POLYGON || geometry.getGeometryType() == GeometryType.ENVELOPE
                ? new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x330000FF, new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 1f))
                : getFlashSymbol(geometry));
        final GraphicsOverlay overlay = getOverlay();
        overlay.getGraphics().add(graphic);
        post(new Runnable() {
            @Override
            public void run() {
                // Removes only this graphic, so other graphics in the overlay are untouched.
                overlay.getGraphics().remove(graphic);
            }
        }, MOMENT_DURATION);
    }

    /**
     * 闪烁显示图形，闪烁结束后保持高亮，直到clear()
     */
    public void flashGeometry(Geometry... geometries) {
        if (geometries == null) {
            return;
        }
        final List<Graphic> graphics = new ArrayList<>();
        for (Geometry geometry : geometries) {
            if (geometry != null) {
                graphics.add(new Graphic(geometry, getFlashSymbol(geometry)));
            }
        }
        if (graphics.isEmpty()) {
            return;
        }
        final GraphicsOverlay overlay = getOverlay();
        overlay.getGraphics().addAll(graphics);
        // Step i runs at i * FLASH_INTERVAL, with odd steps hiding and even steps showing. With 3
        // flashes the sequence is hide at 250, show at 500, 750 hide, 1000 show, 1250 hide, 1500
        // show, so the graphics end up shown and stay until clear().
        for (int i = 1; i <= FLASH_TIMES * 2; i++) {
            final boolean show = i % 2 == 0;
            post(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        overlay.getGraphics().addAll(graphics);
                    } else {
                        overlay.getGraphics().removeAll(graphics);
                    }
                }
            }, (long) i * FLASH_INTERVAL);
        }
    }

    private void post(Runnable runnable, long delay) {
        // The token given to postAtTime is what lets removeCallbacksAndMessages(this) cancel only
        // this helper's steps; uptimeMillis matches the time base Handler uses.
        mapHelper.getHandler().postAtTime(runnable, this, android.os.SystemClock.uptimeMillis() + delay);
    }

    private Symbol getFlashSymbol(Geometry geometry) {
        GeometryType type = geometry.getGeometryType();
        // Points and multipoints become red circles, polylines a red 3-pixel line, and anything
        // else a translucent red fill with that line as its outline.
        if (type == GeometryType.POINT || type == GeometryType.MULTIPOINT) {
            return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 14f);
        }
        SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 3f);
        if (type == GeometryType.POLYLINE) {
            return line;
        }
        return new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40FF0000, line);
    }

    /**
     * 清除临时绘制的图形
     */
    public void clear() {
        // Pending steps are cancelled first so that a scheduled show cannot re-add graphics after
        // the overlay is emptied.
        mapHelper.getHandler().removeCallbacksAndMessages(this);
        getOverlay().getGraphics().clear();
    }
}
