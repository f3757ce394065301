/*
 * Drives the two maintenance maps a worker reaches from the home screen, under Robolectric with a
 * paused looper, against the test server's database. setUp logs in a fresh worker and keeps the
 * home activity. Every test opens its map through map(), which taps a tile and waits until the map
 * view and its query object exist. The hydrant tests seed a hydrant row at a position of their
 * own, read its marker colour from the LAYER_XHS_DISCHARGE overlay, tap it, follow the form or
 * viewer it starts, and check the rows the upload leaves. The valve test checks which entries of
 * the report panel the valve map leaves visible.
 */
package com.jalleto.android.frame.phone.field;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.frame.phone.base.view.BaseValueLayout;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmWhActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordXhsDischargeActivity;
import com.jalleto.android.frame.phone.maintenance.activity.ShowXhsDischargeActivity;
import com.jalleto.android.frame.phone.maintenance.popup.ReportMainPopupWindow;
import com.jalleto.android.frame.phone.map.MapActivity;
import com.jalleto.android.maintenance.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The maintenance hosts of the home: 消火栓管理 (hydrant discharge map) and 阀门管理 (valve management map). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MaintainMapTest {
    /**
     * Home activity of the worker logged in by setUp before each test; map() opens its tiles from
     * here.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Field.setUp();
        home = Field.loginWorker(Field.uid("xh"));
    }

    /** Taps the home tile and opens the map it leads to, once its layers are loaded. */
    private BaseMapActivity map(String tile) throws Exception {
        Intent i = Field.openTile(home, tile);
        // Both maintenance tiles must lead to the same MapActivity class, so this check holds for
        // each tile passed in.
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        BaseMapActivity map = (BaseMapActivity) Screens.open(i).get();
        // Waiting for both the map view and its query helper means later overlay reads and taps
        // run against loaded layers rather than racing the load.
        assertNotNull("map not loaded", Field.await(() -> map.getGMapView() != null && map.getGMapView().getGmapQuery() != null));
        return map;
    }

    /** A hydrant of the user's district at a place of its own; returns its feature id (its number is "X" + id). */
    private static String hydrant(double x, double y, String address) throws Exception {
        // Each call takes a new uid, so every test gets its own feature. The number column is "X"
        // plus that id, which the tests later expect in the form's tvHyId field and in the stored
        // HYDRANTID.
        String id = Field.uid("H");
        // The POINT text repeats x and y, so the geometry column and the plain coordinate columns
        // describe the same place.
        TestServer.execute("INSERT INTO SWAT_HYRANT VALUES (?, ?, ?, 100, '1', ?, ?, ?)", id, "X" + id, address, x, y, "POINT (" + x + " " + y + ")");
        return id;
    }

    /** The colour of the discharge map's point at (x, y), once it is drawn. */
    private static Integer colour(BaseMapActivity map, double x, double y) throws Exception {
        // Markers are matched within half a unit on each axis, so for x = 523010 a point drawn at
        // 523010.0 is found. The lambda returns null while no marker matches, which keeps the wait
        // polling.
        List<Graphic> points = Field.overlay(map, "LAYER_XHS_DISCHARGE").getGraphics();
        return Field.await(() -> {
            for (Graphic g : points) {
                Point p = (Point) g.getGeometry();
                if (Math.abs(p.getX() - x) < 0.5 && Math.abs(p.getY() - y) < 0.5) return ((SimpleMarkerSymbol) g.getSymbol()).getColor();
            }
            return null;
        });
    }

    @Test
    public void aRedHydrantOpensTheDischargeFormForItAndItsStoredDischargeTurnsItGreen() throws Exception {
        // The offset is System.nanoTime() modulo 997, so repeated runs put their hydrant at
        // different x values and colour() does not match a marker left by an earlier run.
        double x = 523000 + System.nanoTime() % 997, y = 3524000;
        String feat = hydrant(x, y, "翡翠路消火栓");
        // Loads the problem dictionary before the form opens, because the problem row is tapped
        // below by its tag 出水浑浊.
        Field.dict(home, "T_XHS_DISCHARGE.PROBLEMS");
        BaseMapActivity map = map("消火栓管理");
        // A freshly seeded hydrant with no discharge row is expected to be drawn red.
        assertEquals(Integer.valueOf(Color.RED), colour(map, x, y));
        Field.tap(map, x, y);
        // The tap must start the record form for a result; this same request is handed back to the
        // map after the upload.
        ShadowActivity.IntentForResult req = Shadows.shadowOf(map).getNextStartedActivityForResult();
        assertEquals(RecordXhsDischargeActivity.class.getName(), req.intent.getComponent().getClassName());
        Activity form = Screens.open(req.intent).get();
        Screens.settle(200);
        assertEquals("X" + feat, Field.value(form, R.id.tvHyId));
        assertEquals("翡翠路消火栓", Field.value(form, R.id.etAddress));
        // The address comes prefilled from the hydrant row, and its inner edit field must be
        // disabled.
        assertFalse("the hydrant is fixed", form.findViewById(R.id.etAddress).findViewById(R.id.etValue).isEnabled());
        // Picking day 1 and reading the field back gives the date in the form's own text format.
        // It is compared below with WATER_DATE formatted as 'YYYY-MM-DD HH24:MI', and its day part
        // must be 01.
        Field.pickDay(form.findViewById(R.id.dateSelectWater), 1);
        String date = Field.value(form, R.id.dateSelectWater);
        form.findViewById(R.id.selectProblems).findViewWithTag("出水浑浊").performClick();
        ((BaseValueLayout) form.findViewById(R.id.edtWaterYield)).setValue("35");
        form.findViewById(R.id.commitBtn).performClick();
        // Waiting for the form to finish ties the table checks to a completed upload; the latest
        // toast goes into the failure message to show why it did not close.
        assertTrue("closed after upload: " + ShadowToast.getTextOfLatestToast(), Field.await(form::isFinishing));
        JSONObject r = Field.query("SELECT * FROM T_XHS_DISCHARGE WHERE FEATID = ?", feat).getJSONObject(0);
        assertEquals("X" + feat, r.getString("HYDRANTID"));
        assertEquals(35, r.getDouble("WATER_YIELD"), 0.01);
        assertEquals("翡翠路消火栓", r.getString("ADDRESS"));
        assertEquals("出水浑浊", r.getString("PROBLEMS"));
        assertEquals(date, Field.query("SELECT TO_CHAR(WATER_DATE, 'YYYY-MM-DD HH24:MI') D FROM T_XHS_DISCHARGE WHERE FEATID = ?", feat).getJSONObject(0).getString("D"));
        assertTrue(date, date.matches("\\d{4}-\\d{2}-01 .*"));
        // The form's result is delivered to the map under the original request, and the green
        // check that follows reads the marker after the map has received it.
        Shadows.shadowOf(map).receiveResult(req.intent, Activity.RESULT_OK, Shadows.shadowOf(form).getResultIntent());
        assertEquals(Integer.valueOf(Color.GREEN), colour(map, x, y));
        // A second, newly opened map must show the same colour, so green has to come from the
        // stored discharge and not only from the returned result.
        assertEquals("still green on a reopened map", Integer.valueOf(Color.GREEN), colour(map("消火栓管理"), x, y));
    }

    @Test
    public void aGreenHydrantShowsItsLastDischarge() throws Exception {
        double x = 524000 + System.nanoTime() % 997, y = 3525000;
        String feat = hydrant(x, y, "天鹅湖消火栓");
        String sql = "INSERT INTO T_XHS_DISCHARGE (FEATID, DISID, HYDRANTID, WATER_DATE, WATER_YIELD, PRESSURE, REMARK) VALUES (?,?,?,?,?,?,?)";
        // Two discharges, 40 days back and 5 days back. The viewer must show the later one: remark
        // 本次放水 and yield 42.
        TestServer.execute(sql, feat, Field.uid("D"), "X" + feat, Field.days(-40), 20, 0.3, "上次放水");
        TestServer.execute(sql, feat, Field.uid("D"), "X" + feat, Field.days(-5), 42, 0.35, "本次放水");
        BaseMapActivity map = map("消火栓管理");
        assertEquals(Integer.valueOf(Color.GREEN), colour(map, x, y));
        Field.tap(map, x, y);
        Intent show = Shadows.shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(ShowXhsDischargeActivity.class.getName(), show.getComponent().getClassName());
        Activity a = Screens.open(show).get();
        // The remark is awaited because the viewer fills its fields only after loading the record.
        assertNotNull("last record shown", Field.await(() -> "本次放水".equals(Field.value(a, R.id.edtRemark))));
        assertEquals("X" + feat, Field.value(a, R.id.tvHyId));
        assertEquals("天鹅湖消火栓", Field.value(a, R.id.tvAddress));
        // The stored yield 42 is shown as "42.0", the string form of a double.
        assertEquals("42.0", Field.value(a, R.id.edtWaterYield));
    }

    @Test
    public void theValveManagementMapOffersOnlyTheValveEntriesOfTheReportPanel() throws Exception {
        BaseMapActivity map = map("阀门管理");
        // The panel is built directly, with the valve map as host and null as the second argument,
        // without tapping anything on the map.
        View panel = new ReportMainPopupWindow(map, null).getContentView();
        // Entries in this list must be GONE and those in the next must be VISIBLE. The resource
        // entry name serves as the assertion message, so a failure names the view.
        for (int id : new int[]{R.id.btn_report, R.id.b_xhs, R.id.b_meter, R.id.ly_yh, R.id.ly_xhs, R.id.ly_xhs_discharge, R.id.ly_jl, R.id.ly_meter})
            assertEquals(map.getResources().getResourceEntryName(id), View.GONE, panel.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.b_fm, R.id.ly_fm, R.id.ly_fm_gh, R.id.ly_fm_by, R.id.ly_fm_qb})
            assertEquals(map.getResources().getResourceEntryName(id), View.VISIBLE, panel.findViewById(id).getVisibility());
        // The valve maintenance entry must start RecordFmWhActivity.
        panel.findViewById(R.id.btn_fm_by).performClick();
        assertEquals(RecordFmWhActivity.class.getName(), Field.next(map).getComponent().getClassName());
    }
}
