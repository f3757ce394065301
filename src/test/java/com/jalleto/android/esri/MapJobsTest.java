/*
 * Robolectric tests of map jobs around a MapHelper built on a fresh MapView before each test. An
 * online tap query runs against a local HTTP server that replies with three features. Measuring
 * and sketching are driven by taps and added points. A four-parameter transform is checked against
 * a known point and by a round trip. Three files are added as base layers and their load outcomes
 * collected. Asynchronous results are waited for by await, which runs the main looper between
 * polls.
 */
package com.jalleto.android.esri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.MeasureHelper;
import com.jalleto.android.core.esri.measure.OnMeasureResultListener;
import com.jalleto.android.gw.base.map.sketch.DrawType;
import com.jalleto.android.gw.base.system.config.TransformParams4;
import com.jalleto.android.gw.gmap.esri.EsriSketch;
import com.jalleto.android.gw.base.system.transform.CoordinateTransform4;
import com.jalleto.android.lib.esri.GMapConfigManager;
import com.jalleto.android.lib.esri.IGMapQuery;
import com.jalleto.android.lib.esri.core.CoreGMapConfigManager;
import com.jalleto.android.lib.esri.core.GMapConfig;
import com.jalleto.android.lib.esri.query.OnSpatialQueryListener;
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo;
import com.jalleto.android.lib.esri.query.bean.QueryLayerResult;
import com.jalleto.android.lib.esri.setting.IGMapSetting;
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Map jobs: tap query, measuring, sketching, the map coordinate transform, a layer's load status. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private MapHelper mapHelper;

    @Before
    public void setUp() {
        // Set before the helper is built so application code reading this static context finds the
        // test application.
        AppData.context = RuntimeEnvironment.getApplication();
        mapHelper = new MapHelper(new MapView(RuntimeEnvironment.getApplication()));
        mapHelper.init();
    }

    /**
     * Polls at most 250 times, idling the main looper then sleeping 20 ms, so it fails after
     * roughly five seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds one feature as ArcGIS REST JSON, with an id and a derived NAME attribute.
     */
    private static String feature(String id, double x, double y) {
        return "{\"attributes\":{\"FEATID\":\"" + id + "\",\"NAME\":\"v" + id + "\"},\"geometry\":{\"x\":" + x + ",\"y\":" + y + "}}";
    }

    @Test
    public void onlineTapQueryKeepsFeaturesWithinRadiusNearestFirst() throws Exception {
        AtomicReference<String> request = new AtomicReference<>();
        // Port 0 lets the system choose a free port, read back below for the replacement host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Path is the configured service URL plus layer "3" and /query, which the query must
        // request.
        server.createContext("/arcgis/rest/services/pipe/MapServer/3/query", ex -> {
            // Keeps the decoded form body so the envelope sent can be checked.
            request.set(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] body = ("{\"fields\":[{\"name\":\"NAME\",\"type\":\"esriFieldTypeString\",\"alias\":\"名称\"}],\"features\":["
                    + feature("far", 105, 100) + "," + feature("out", 109, 109) + "," + feature("near", 102, 101) + "]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The implementation is loaded by name and its constructor opened by reflection; the
            // DAO and settings are null because only the online path runs.
            Class<?> impl = Class.forName("com.jalleto.android.lib.esri.GMapQueryImpl");
            Constructor<?> c = impl.getDeclaredConstructor(MapHelper.class, GMapConfigManager.class, IGMobileSqliteDao.class, IGMapSetting.class);
            c.setAccessible(true);
            IGMapQuery query = (IGMapQuery) c.newInstance(mapHelper, new CoreGMapConfigManager(RuntimeEnvironment.getApplication(), new GMapConfig()), null, null);
            query.setQueryType(IGMapQuery.Type.ONLINE);
            query.setOnlineQueryConfig("http://GIS_HOST/arcgis/rest/services/pipe/MapServer");
            // Swaps the placeholder host in the service URL for the local server address.
            query.addReplaceConfig("GIS_HOST", "127.0.0.1:" + server.getAddress().getPort());
            List<String> ids = new ArrayList<>();
            AtomicReference<Object> end = new AtomicReference<>();
            query.spatialQueryList(new OnSpatialQueryListener() {
                @Override
                public void onResultOk(List<QueryLayerResult> layerResults, List<QueryFeatureInfo> features, boolean isEnd) {
                    for (QueryFeatureInfo f : features) {
                        ids.add(f.getId());
                    }
                    end.set(isEnd);
                }

                @Override
                public void onResultError(Exception e) {
                    // An error is stored in the same reference, so it ends the wait and fails the
                    // Boolean check.
                    end.set(e);
                }
            }, new Point(100, 100), 10, "3");
            await(() -> end.get() != null);
            assertEquals(Boolean.TRUE, end.get());
            // Out is dropped and the rest are ordered by distance, nearest first.
            assertEquals(List.of("near", "far"), ids);
            // The request envelope is the tap point plus or minus the radius on each axis.
            assertTrue(request.get(), request.get().contains("geometry=90.0,90.0,110.0,110.0"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void measuringGivesSegmentLengthsAreaAndPerimeter() {
        MeasureHelper measure = mapHelper.getMeasureHelper();
        AtomicReference<double[][]> result = new AtomicReference<>();
        measure.setOnMeasureResultListener(new OnMeasureResultListener() {
            @Override
            public void measureStatus(boolean isMeasuring, boolean isFinished) {
            }

            @Override
            public void measureResult(double[] length, double[] area, double[] perimeter, double[][] vertices, Point[] points) {
                result.set(new double[][]{length, area, perimeter});
            }
        });
        // Vertices (0,0), (30,0), (30,40) form a 3-4-5 right triangle scaled by ten.
        measure.startMeasure(MeasureHelper.TYPE_LENGTH_AREA, null);
        measure.onTapPoint(new Point(0, 0), 1);
        measure.onTapPoint(new Point(30, 0), 1);
        assertArrayEquals(new double[]{30}, result.get()[0], 1e-9);
        // With two vertices there is a segment length but no area yet.
        assertEquals(0, result.get()[1].length);
        measure.onTapPoint(new Point(30, 40), 1);
        assertArrayEquals(new double[]{30, 40}, result.get()[0], 1e-9);
        assertArrayEquals(new double[]{600}, result.get()[1], 1e-9);
        // Area is 30 x 40 / 2 = 600 and perimeter 30 + 40 + 50 = 120.
        assertArrayEquals(new double[]{120}, result.get()[2], 1e-9);
    }

    @Test
    public void finishedLineSketchKeepsTheLineWithoutItsVertices() {
        EsriSketch sketch = new EsriSketch(mapHelper);
        sketch.startDraw(DrawType.POLYLINE, null);
        sketch.addPoint(new com.jalleto.android.core.base.coord.geometry.Point(0, 0));
        sketch.addPoint(new com.jalleto.android.core.base.coord.geometry.Point(30, 40));
        // The sketch draws into the overlay with this name, so its graphics can be counted.
        List<Graphic> drawn = mapHelper.getOverlayHelper().createOrFindOverlay("gw_gmap_esri_sketch").getGraphics();
        // Two vertex markers plus the line drawn between them.
        assertEquals(3, drawn.size());
        sketch.stopDraw();
        // Stopping keeps only the line.
        assertEquals(1, drawn.size());
        assertTrue(drawn.get(0).getGeometry() instanceof Polyline);
    }

    @Test
    public void fourParameterTransformHitsKnownPointAndRoundTrips() {
        // The expected point matches the CGCS2000 projection of 30°N, 117°E (northing 3320113.398,
        // easting 500000) with 3000000 and 400000 taken off and the two axes exchanged.
        CoordinateTransform4 t = new CoordinateTransform4(new TransformParams4(false, 117, 0, 0,
                1, 0, -3000000, 0, 1, -400000, 1, 0, 3000000, 0, 1, 400000, 0, 0));
        Location gps = new Location("gps");
        gps.setLatitude(30);
        gps.setLongitude(117);
        com.jalleto.android.core.base.coord.geometry.Point p = t.gpsPoint2MapPoint(gps);
        assertEquals(320113.398, p.getX(), 0.05);
        assertEquals(100000, p.getY(), 1e-6);
        gps.setLatitude(31.82);
        gps.setLongitude(117.23);
        // Going to map coordinates and back must land within 1e-7 degrees.
        Location back = t.mapPoint2GpsPoint(t.gpsPoint2MapPoint(gps));
        assertEquals(31.82, back.getLatitude(), 1e-7);
        assertEquals(117.23, back.getLongitude(), 1e-7);
    }

    @Test
    public void offlineLayerLoadsOrFailsAndReportsItsStatus() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File good = new File(dir, "pipes.shp");
        // A 100-byte header carrying the big-endian shapefile code 9994 at offset 0; the broken
        // file is all zero bytes.
        ByteBuffer header = ByteBuffer.allocate(100);
        header.putInt(0, 9994);
        Files.write(good.toPath(), header.array());
        File bad = new File(dir, "broken.shp");
        Files.write(bad.toPath(), new byte[100]);
        File gdb = new File(dir, "pipes.geodatabase");
        // An SQLite file with one table stands in as the geodatabase to add.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(gdb, null)) {
            db.execSQL("CREATE TABLE pipes (OBJECTID INTEGER)");
        }
        List<String> statuses = new ArrayList<>();
        // Only final outcomes are recorded, so intermediate loading states are ignored.
        mapHelper.addOnLayerStatusChangedListener((layer, status) -> {
            if (status == LoadStatus.LOADED || status == LoadStatus.FAILED_TO_LOAD) {
                statuses.add(layer.getName() + ":" + status);
            }
        });
        List<Layer> added = new ArrayList<>();
        mapHelper.getArcMapHelper().addBaseMapLayer("pipes", "shp", good, true, layers -> added.addAll(List.of(layers)));
        mapHelper.getArcMapHelper().addBaseMapLayer("broken", "shp", bad, true, layers -> added.addAll(List.of(layers)));
        mapHelper.getArcMapHelper().addBaseMapLayer("gdb", "geodatabase", gdb, true, layers -> added.addAll(List.of(layers)));
        // Waits until each of the three layers has reported loaded or failed.
        await(() -> statuses.size() == 3);
        assertTrue(statuses.toString(), statuses.containsAll(List.of("pipes:LOADED", "broken:FAILED_TO_LOAD", "gdb:LOADED")));
        // Each add callback delivers a layer, including the broken one.
        assertEquals(3, added.size());
        // The first delivered layer exposes a full extent.
        assertNotNull(added.get(0).getFullExtent());
    }
}
