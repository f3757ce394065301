/*
 * Exercises the map's tools and modes beyond the shell: burst analysis and its users, GPS
 * following, nearby query, offline network data, legend, personal settings, hydrant discharge
 * markers and reports, and the map point pickers. Tests add their own server rows through
 * TestServer.execute and mostly log in as users of their own made by newUser, so saved settings
 * and password changes stay within one test. setUp clears the process-wide location holder so that
 * each test's simulated positions reach it. startGps then starts the GPS service the map asked
 * for, and fix feeds positions through Robolectric's LocationManager. rows and touch read drawer
 * lists and send raw touches to the map's listener.
 */
package com.jalleto.android.frame.phone.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.page.picture.CustomPictureDisplayActivity;
import com.jalleto.android.frame.phone.base.service.GpsLocationService;
import com.jalleto.android.frame.phone.maintenance.activity.RecordXhsDischargeActivity;
import com.jalleto.android.frame.phone.maintenance.activity.ShowXhsDischargeActivity;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge;
import com.jalleto.android.lib.esri.IGMapQuery;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.jalleto.android.frame.phone.map.MapScreens.*;
import static org.junit.Assert.*;

/** The map's tools and modes beyond the shell: burst analysis, GPS, nearby, online/offline, legend, personal pages, MapActivity modes, point picker. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapToolsTest {
    // WGS84 fixes of seed points in the map's CGCS2000 3° Gauss-Krüger zone 117°E (wkid 4548), worked out apart from the app
    private static final double[] AT_H1 = {117.222341923, 31.823313125}; // hydrant H1 (521050, 3522282)
    private static final double[] AT_M1 = {117.221285630, 31.823296929}; // by meter M1, on pipe P1 (520950, 3522280)

    /**
     * Runs before openMap in every test, so the location holder exists before any map or service
     * asks for it.
     */
    @Before
    public void setUp() throws Exception {
        start();
        // the fix holder lives for the process and listens on the manager of the context that made it: start from a fresh one
        Field f = GpsLocation.class.getDeclaredField("instance");
        f.setAccessible(true);
        // A static field takes a null receiver; the second null clears the holder.
        f.set(null, null);
        // made now, before a service timer left from the last test (its first tick comes 2 s after it starts) makes it on that test's manager
        GpsLocation.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the GPS service the map asked for, as the system would. */
    private static void startGps() {
        // Each call to getNextStartedService takes one intent off the queue, so any services
        // started before the GPS one are dropped along the way.
        Intent i;
        while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(GpsLocationService.class.getName())) {
                // Creates the service and delivers one start command, as the system would after
                // startService; fails below if the queue runs out first.
                Robolectric.buildService(GpsLocationService.class, i).create().startCommand(0, 1);
                return;
            }
        }
        fail("the map started no GPS service");
    }

    private static void fix(double[] lonLat) throws Exception {
        // With the looper paused, this moves the clock on and runs whatever falls due in those two
        // seconds, such as the service timer.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // fixes come at least a second apart
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // Stamped with the current clocks, so the position is as new as any real reading.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        l.setLongitude(lonLat[0]);
        l.setLatitude(lonLat[1]);
        l.setTime(System.currentTimeMillis());
        // Delivered through the application's LocationManager, which is the one the holder made in
        // setUp listens on.
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        Screens.settle(100);
    }

    private static Point centre(BaseMapActivity map) {
        // The centre of the current viewpoint's extent, in map coordinates, compared with the seed
        // points' map positions.
        return map.getGMapView().getMapHelper().getMapView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry().getExtent().getCenter();
    }

    private static List<String> treeNames(BaseMapActivity map) {
        List<String> nodes = new ArrayList<>();
        for (GMapLayerTree t : map.getGMapView().getMapConfigManager().getAllLayerTreeList()) nodes.add(t.getTreeNodeName());
        return nodes;
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Item count and the texts of every row of a list in the drawer, scrolled through. */
    private static String rows(Activity map, int recyclerId) throws Exception {
        // Throws when the list is not there yet; callers that poll catch this and give null, so
        // await keeps waiting.
        RecyclerView rv = (RecyclerView) find(map.findViewById(R.id.frameSliding), v -> v.getId() == recyclerId ? v : null);
        if (rv.getAdapter() == null) return "";
        List<String> t = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            // Scrolling lays out the row only once the looper runs; the texts of each pass are
            // appended, so a row can appear more than once.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Screens.settle(100);
            MapScreens.texts(rv, t);
        }
        // The result begins with the item count: two rows read as texts a and b give "2[a, b]",
        // which is why callers test startsWith.
        return rv.getAdapter().getItemCount() + t.toString();
    }

    private static void touch(BaseMapActivity map, int action) {
        MapHelper h = map.getGMapView().getMapHelper();
        // Sends the event at screen point (10, 10) straight to the map's touch listener: a DOWN
        // stops GPS following, and an UP makes the point picker query at the map centre.
        h.getOnTouchListener().onTouch(h.getMapView(), MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void burstAnalysisListsValvesToCloseAndUsersAndASecondClosurePassesTheFailedValve() throws Exception {
        // Replaces meter M1's customer row, so the users tab shows account A001 whatever other
        // tests left there.
        TestServer.execute("DELETE FROM T_METER_MIX WHERE FEATID = 'M1'");
        TestServer.execute("INSERT INTO T_METER_MIX (FEATID, ACCOUNTID, ACCOUNTNAME, ADDRESS) VALUES ('M1', 'A001', '王五', '长江西路10号')");
        // A new patrol user; the 阀门管理 tile opens MapActivity in valve mode.
        BaseMapActivity map = openMap(newUser("巡检模块"), "pw1234", "阀门管理", MapActivity.class);
        assertEquals("valveManage", mapIntent.getStringExtra("type"));
        menu(map, "爆管分析").performClick();
        tap(map, 520950, 3522280); // on pipe P1, between valves V1 and V2 (P1 and P2 meet without a valve)
        // Waits until the valve list holds two rows; rows throws while the list is missing, and
        // that counts as not yet.
        assertNotNull(diag(), await(() -> { try { return rows(map, R.id.recyclerView).startsWith("2"); } catch (Exception e) { return null; } }));
        String valves = rows(map, R.id.recyclerView);
        assertTrue(valves, valves.contains("FM001") && valves.contains("FM002"));
        // The users tab, with its own list recyclerView2.
        map.findViewById(R.id.tvYh).performClick(); // the users who lose water: meter M1 lies on P1
        assertTrue(rows(map, R.id.recyclerView2), rows(map, R.id.recyclerView2).contains("户号:A001"));
        // Back to the valve tab, whose rows carry the marks used below.
        map.findViewById(R.id.tvFm).performClick();

        map.findViewById(R.id.btnBurst).performClick();
        // With no valve marked, the analysis is refused.
        assertEquals("请选择阀门", ShadowToast.getTextOfLatestToast());
        rowWith(map, "FM002").findViewById(R.id.imgShow).performClick(); // V2 cannot be closed
        map.findViewById(R.id.btnBurst).performClick();
        // Marking V2 as failed and running the analysis again ends with the 完成 toast.
        assertNotNull(diag(), await(() -> "完成".equals(ShadowToast.getTextOfLatestToast())));
        // water now passes V2 into P3: V1 still closes, V2 goes to the non-source valves
        assertNotNull("list after the second closure", await(() -> { try { return rows(map, R.id.recyclerView).startsWith("1"); } catch (Exception e) { return null; } }));
        // One valve left to close: V1.
        assertTrue(rows(map, R.id.recyclerView), rows(map, R.id.recyclerView).contains("FM001"));
        map.findViewById(R.id.tvFm2).performClick();
        // recyclerView3, under the tvFm2 tab, holds the valves that are no longer to be closed; V2
        // is now there.
        assertTrue(rows(map, R.id.recyclerView3), rows(map, R.id.recyclerView3).startsWith("1") && rows(map, R.id.recyclerView3).contains("FM002"));

        // a third closure: V1 fails too, and V2 stays failed, so neither is to be closed
        map.findViewById(R.id.tvFm).performClick();
        // Clears the earlier 完成 toast, so the await below waits for this run's own.
        ShadowToast.reset();
        rowWith(map, "FM001").findViewById(R.id.imgShow).performClick();
        map.findViewById(R.id.btnBurst).performClick();
        assertNotNull(diag(), await(() -> "完成".equals(ShadowToast.getTextOfLatestToast())));
        // No valve is left to close, and both valves move to the other tab.
        assertTrue(rows(map, R.id.recyclerView), rows(map, R.id.recyclerView).startsWith("0"));
        map.findViewById(R.id.tvFm2).performClick();
        assertTrue(rows(map, R.id.recyclerView3), rows(map, R.id.recyclerView3).startsWith("2"));
    }

    @Test
    public void gpsButtonCentresOnTheFixAndFollowsItUntilTheMapIsTouched() throws Exception {
        // The map asks for the GPS service while it opens, so startGps can only come after it.
        BaseMapActivity map = openSearchMap();
        startGps();
        // A position arrives before 定位 is pressed, so the button has somewhere to centre.
        fix(AT_H1);
        menu(map, "定位").performClick();
        // Automatic means the map follows each new position.
        assertTrue(map.getGMapView().getMapHelper().getGpsLocationHelper().isAutomatic());
        assertNotNull("not centred on the fix", await(() -> Math.abs(centre(map).getX() - 521050) < 1));
        assertEquals(3522282, centre(map).getY(), 1);

        // The next position, at M1, 100 map units west of H1, must move the centre with it.
        fix(AT_M1);
        assertNotNull("did not follow the fix", await(() -> Math.abs(centre(map).getX() - 520950) < 1));

        // A touch on the map ends following; the position sent next, at H1, must leave the centre
        // on M1.
        touch(map, MotionEvent.ACTION_DOWN);
        assertFalse(map.getGMapView().getMapHelper().getGpsLocationHelper().isAutomatic());
        fix(AT_H1);
        // Gives the map time to move if it were still following.
        Screens.settle(300);
        assertEquals(520950, centre(map).getX(), 1);
    }

    @Test
    public void nearbyQueryFindsWhatLiesWithinTheRadiusOfTheFix() throws Exception {
        BaseMapActivity map = openSearchMap();
        startGps();
        menu(map, "周边").performClick();
        // The nearby grid fills later, with one view per category tagged with a QueryItem; the
        // valve one is clicked below.
        View valves = await(() -> find(map.findViewById(R.id.frameSliding), v -> v.getTag() instanceof QueryItem && "控制阀".equals(((QueryItem) v.getTag()).getName()) ? v : null));
        assertNotNull("no 控制阀 in the nearby grid " + drawerTexts(map), valves);
        assertTrue(drawerTexts(map).toString(), drawerTexts(map).containsAll(List.of("清水管", "消火栓", "水表")));
        valves.performClick();
        // Without any position yet, the query stops at the no-GPS toast.
        assertEquals(map.getString(R.string.base_map_query_toast_no_gps), ShadowToast.getTextOfLatestToast());

        fix(AT_H1);
        // The same grid view is clicked again, now with the position at H1.
        valves.performClick();
        String list = allRows(map);
        // V2 lies 50 m from the fix, V1 150 m: only V2 is within the default 100 m
        assertTrue(list + diag(), list.contains("FM002") && !list.contains("FM001"));
    }

    @Test
    public void offlineModeQueriesTheNetworkDataDownloadedAtHomeAndSwitchesBackOnline() throws Exception {
        // A unique id from the nano clock in base 36, so rows from other runs do not clash.
        String id = "D" + Long.toString(System.nanoTime(), 36);
        // A type 2 version row with an upload date far ahead and a path on the test server, so the
        // home start sees new network data to download.
        TestServer.execute("INSERT INTO T_VERSION_MANAGE (ID, TYPE, VERSION, PATH, YPLOAD_DATE) VALUES (?, 2, ?, ?, TIMESTAMP '2998-01-01 00:00:00')",
                id, "8" + id, "http://127.0.0.1:" + TestServer.PORT + "/mapdata/offline.zip");
        BaseMapActivity map;
        try {
            map = openSearchMap(); // the home asks to download the new network data: yes
            android.app.AlertDialog ask = await(() -> dialog("有新的管网数据"));
            assertNotNull("no data update question", ask);
            ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            // The download must finish with the success message.
            assertNotNull(diag(), await(() -> dialog("数据更新成功")));
        } finally {
            // The row is removed even when the download fails, so later home starts ask no
            // question.
            TestServer.execute("DELETE FROM T_VERSION_MANAGE WHERE ID = ?", id);
        }
        menu(map, "在线/离线").performClick();
        PopupWindow pop = popup();
        // The mode popup starts with online checked.
        assertTrue(((RadioButton) pop.getContentView().findViewById(R.id.rb_online)).isChecked());
        pop.getContentView().findViewById(R.id.rb_offline).performClick();
        // Offline mode draws the downloaded layers, named with the offline: prefix and the offline
        // service names.
        assertNotNull(await(() -> !MapLayerMode.isOnlineMode(map) && map.getGMapView().getMapHelper().getArcMapHelper().isBusinessLayerVisible("offline:O_WATER_CONVALVE")));
        // The mode switch sets a new map, so the test waits again until it is loaded.
        shown(map);
        assertTrue(treeNames(map).toString(), treeNames(map).containsAll(List.of("控制阀", "清水管", "水表")));
        // The query now reads the files on the phone instead of the server.
        assertEquals(IGMapQuery.Type.OFFLINE, map.getGMapView().getGmapQuery().getQueryType());
        menu(map, "点查").performClick();
        tap(map, 520900, 3522280); // valve V1, found online too, now from the phone's own files
        String list = allRows(map);
        assertTrue(list + diag(), list.contains("编号：FM001") && list.contains("材质：PE"));

        menu(map, "在线/离线").performClick();
        // popup() always gives the latest popup window, so each call here reads the mode popup
        // opened just above.
        assertTrue(((RadioButton) popup().getContentView().findViewById(R.id.rb_offline)).isChecked());
        popup().getContentView().findViewById(R.id.rb_online).performClick();
        // Back online, the online valve layer is drawn again and the query goes back to the
        // server.
        assertNotNull(await(() -> MapLayerMode.isOnlineMode(map) && map.getGMapView().getMapHelper().getArcMapHelper().isBusinessLayerVisible("online:S_WATER_CONVALVE")));
        shown(map);
        assertEquals(IGMapQuery.Type.ONLINE, map.getGMapView().getGmapQuery().getQueryType());
    }

    /** The showing dialog whose message holds the text, or null. */
    private static android.app.AlertDialog dialog(String text) {
        // Walks every dialog shown so far and keeps only those still showing, so a closed dialog
        // with the same text does not count.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && d.isShowing() && String.valueOf(Shadows.shadowOf((android.app.AlertDialog) d).getMessage()).contains(text)) return (android.app.AlertDialog) d;
        }
        return null;
    }

    @Test
    public void legendShowsThePictureAndOpensItFullScreen() throws Exception {
        BaseMapActivity map = openSearchMap();
        menu(map, "图例").performClick();
        // The legend popup holds the legend picture, which must already be set.
        ImageView img = popup().getContentView().findViewById(R.id.imgShow);
        assertNotNull(img.getDrawable());
        img.performClick();
        // The picture page may be recorded on the application or on the map, so both places are
        // checked.
        Intent pic = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (pic == null) pic = Screens.next(map);
        assertEquals(CustomPictureDisplayActivity.class.getName(), pic.getComponent().getClassName());
        ArrayList<Uri> uris = pic.getParcelableArrayListExtra(CustomPictureDisplayActivity.EXTRA_URI_LIST);
        // The legend's resource id, looked up by name; the URI handed to the picture page has a
        // slash and that id as its path.
        int legend = map.getResources().getIdentifier("ic_map_legend", "mipmap", map.getPackageName());
        assertTrue(legend != 0);
        assertEquals("/" + legend, uris.get(0).getPath());
    }

    @Test
    public void personalSettingsChooseTheTapQueryLayersAndPasswordChangeLeavesTheMap() throws Exception {
        String user = newUser("地图查询"); // a user of its own: the password really changes on the server
        BaseMapActivity map = openMap(user, "pw1234", "地图查询", com.jalleto.android.frame.phone.map.SearchMapActivity.class);
        // usage access not granted, as on a phone: the traffic figures come from the app's own count
        Shadows.shadowOf((android.app.AppOpsManager) map.getSystemService(Context.APP_OPS_SERVICE)).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), map.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        // The user icon opens the personal page.
        map.findViewById(R.id.imgUser).performClick();
        // Each tap-query layer option is tagged with its layer name and may show only after the
        // page has loaded.
        View valveOption = await(() -> find(map.getWindow().getDecorView(), v -> "控制阀".equals(v.getTag()) && v.isShown() ? v : null));
        assertNotNull("no 控制阀 option " + Screens.texts(map), valveOption);
        // The nearby radius is among the page texts.
        assertTrue(Screens.texts(map).toString(), Screens.texts(map).contains("100")); // nearby radius, default 100 m
        valveOption.performClick(); // leave the valves out of the tap query
        // The tap-query layer choice is stored under this preference key; after the click the
        // valves are left out but the pipes stay.
        assertFalse(SPUtils.getPrefString(map, "sp_key_click_options_2000", "").contains("控制阀"));
        assertTrue(SPUtils.getPrefString(map, "sp_key_click_options_2000", "").contains("清水管"));

        // The password entry's value opens the change page.
        map.findViewById(R.id.entryUserPass).findViewById(R.id.tvValue).performClick();
        View pass = await(() -> byId(map, R.id.inputOld));
        assertNotNull("no password page " + Screens.texts(map), pass);
        ((EditText) byId(map, R.id.inputOld).findViewById(R.id.etValue)).setText("pw1234");
        ((EditText) byId(map, R.id.inputNew).findViewById(R.id.etValue)).setText("654321");
        ((EditText) byId(map, R.id.inputAgain).findViewById(R.id.etValue)).setText("654320");
        // The repeated password differs from the new one, so the change is refused with a toast
        // and the map stays open.
        byId(map, R.id.btnCommit).performClick();
        assertEquals(map.getString(R.string.base_map_personal_setting_message_pass_again_error), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        ((EditText) byId(map, R.id.inputAgain).findViewById(R.id.etValue)).setText("654321");
        // With matching entries the change goes to the server, and on success the map closes.
        byId(map, R.id.btnCommit).performClick();
        assertNotNull(diag(), await(() -> map.isFinishing()));
        assertEquals(map.getString(R.string.base_map_personal_setting_message_pass_success), ShadowToast.getTextOfLatestToast());
        // The logged-in user held in the app has the new password as well.
        assertEquals("654321", UserConfig.INSTANCE.getUser().getPassword());
        // The server row's hash must equal SHA-256 of the new password; both sides are
        // lower-cased, so the case of the hex makes no difference.
        assertEquals(1, TestServer.query("SELECT * FROM T_USER WHERE LOGINNAME = ? AND LOWER(PASSWORD) = LOWER(RAWTOHEX(HASH('SHA-256', '654321')))", user).length());

        // Reopening the map from the saved intent: its tap query follows the saved layer choice,
        // listing pipe P1 but not valve V1.
        BaseMapActivity again = shown((BaseMapActivity) Screens.open(mapIntent).get());
        menu(again, "点查").performClick();
        tap(again, 520900, 3522280); // valve V1 where pipe P1 starts
        assertNotNull(drawerTexts(again).toString(), await(() -> drawerTexts(again).toString().contains("材质：PE")));
        assertFalse(drawerTexts(again).toString().contains("FM001"));
    }

    @Test
    public void dischargeModeShowsHydrantsByLastDischargeAndOpensTheirRecords() throws Exception {
        // A hydrant with a unique id, whose discharge is recorded below.
        String id = "H" + Long.toString(System.nanoTime(), 36);
        TestServer.execute("INSERT INTO SWAT_HYRANT VALUES (?, ?, '望江路消火栓', 100, '1', 521300, 3522600, 'POINT (521300 3522600)')", id, "X" + id);
        // The discharge time is 10 × 24 × 3600 × 1000 = 864,000,000 ms before now, that is 10 days
        // ago.
        TestServer.execute("INSERT INTO T_XHS_DISCHARGE (FEATID, DISID, WATER_DATE) VALUES (?, ?, ?)", id, "D" + id,
                new java.sql.Timestamp(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
        // Another unique hydrant with no discharge row, placed away from the first.
        String red = id + "R"; // a hydrant of its own, never discharged (other tests discharge the seeded H1)
        TestServer.execute("INSERT INTO SWAT_HYRANT VALUES (?, ?, '望江路2号消火栓', 100, '1', 521500, 3522750, 'POINT (521500 3522750)')", red, "X" + red);
        BaseMapActivity map = openMap(newUser("巡检模块"), "pw1234", "消火栓管理", MapActivity.class);
        // The type extra is compared exactly as written here.
        assertEquals("dicharge", mapIntent.getStringExtra("type"));
        // The overlay of discharge markers; at least three covers the seeded H1 and the two added
        // here.
        List<Graphic> points = map.getGMapView().getMapHelper().getOverlayHelper().createOrFindOverlay("LAYER_XHS_DISCHARGE").getGraphics();
        assertNotNull(diag(), await(() -> points.size() >= 3));
        // never discharged: red; the new one 10 days ago: green (within 180 days)
        assertEquals(android.graphics.Color.RED, colourAt(points, 521500, 3522750));
        assertEquals(android.graphics.Color.GREEN, colourAt(points, 521300, 3522600));

        // Tapping the never-discharged hydrant starts the record page for a result, carrying that
        // hydrant and marked as not complete.
        tap(map, 521500, 3522750);
        ShadowActivity.IntentForResult rec = Shadows.shadowOf(map).getNextStartedActivityForResult();
        assertEquals(RecordXhsDischargeActivity.class.getName(), rec.intent.getComponent().getClassName());
        assertEquals(4369, rec.requestCode);
        assertEquals(red, ((ViewXhsDischarge) rec.intent.getSerializableExtra("view")).getFeatId());
        assertFalse(rec.intent.getBooleanExtra("isComplete", true));
        // The hydrant discharged 10 days ago opens the record display instead, marked as complete.
        tap(map, 521300, 3522600);
        Intent show = Shadows.shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(ShowXhsDischargeActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("isComplete", false));

        // the record saved: it turns green
        Shadows.shadowOf(map).receiveResult(rec.intent, Activity.RESULT_OK, new Intent().putExtra("view", rec.intent.getSerializableExtra("view")));
        // This is the marker list taken earlier; after the record page returns OK with the same
        // hydrant, its marker is green.
        assertEquals(android.graphics.Color.GREEN, colourAt(points, 521500, 3522750));
    }

    /**
     * Finds the marker within half a map unit of the point and gives its colour; fail throws, so
     * the final return is never reached.
     */
    private static int colourAt(List<Graphic> points, double x, double y) {
        for (Graphic g : points) {
            Point p = (Point) g.getGeometry();
            if (Math.abs(p.getX() - x) < 0.5 && Math.abs(p.getY() - y) < 0.5) return ((SimpleMarkerSymbol) g.getSymbol()).getColor();
        }
        fail("no point at " + x + "," + y);
        return 0;
    }

    @Test
    public void pointPickerReturnsTheHydrantAndAddressAtTheMapCentreToTheDischargeReport() throws Exception {
        BaseMapActivity map = openMap(newUser("巡检模块"), "pw1234", "消火栓管理", MapActivity.class);
        // 上报 opens a popup; its discharge button starts the report form for a result, marked as a
        // report.
        menu(map, "上报").performClick();
        popup().getContentView().findViewById(R.id.btn_discharge).performClick();
        ShadowActivity.IntentForResult report = Shadows.shadowOf(map).getNextStartedActivityForResult();
        assertTrue(report.intent.getBooleanExtra("isReport", false));
        // The form is opened from that intent, and the right-hand icon of its address field starts
        // the point picker.
        Activity form = Screens.open(report.intent).get();
        Screens.settle(200);
        form.findViewById(R.id.etAddress).findViewById(R.id.imgRight).performClick();
        // Picks at H1's map position by its code XHS001, which then fills the form's hydrant id,
        // and the picker's address fills the address field.
        String address = pick(form, 521050, 3522282, "XHS001");
        assertEquals("XHS001", ((com.jalleto.android.frame.phone.base.view.TextLayout) form.findViewById(R.id.tvHyId)).getValue().toString());
        assertEquals(address, ((EditText) form.findViewById(R.id.etAddress).findViewById(R.id.etValue)).getText().toString());
    }

    /** In the point picker the form started: the user drags the map until its centre lies on the point and lifts the finger, picks the
     *  listed feature showing the text and confirms; the result goes back to the form. Gives the address the picker showed. */
    private static String pick(Activity form, double x, double y, String text) throws Exception {
        // The picker must be the next activity the form started for a result.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        BaseMapActivity selector = shown((BaseMapActivity) Screens.open(pick.intent).get());
        MapHelper h = selector.getGMapView().getMapHelper();
        // Centres the map on the point, and the lifted finger then lists the features at the map
        // centre in the drawer.
        h.getMapView().setViewpointCenterAsync(new Point(x, y, h.getSpatialReference()), 500);
        touch(selector, MotionEvent.ACTION_UP);
        View row = await(() -> findRow(selector.findViewById(R.id.frameSliding), text));
        assertNotNull(drawerTexts(selector) + diag(), row);
        // Choosing the row shows its text in tvShow2 and an address in tvShow1.
        row.findViewById(R.id.imgShow).performClick();
        assertNotNull(diag(), await(() -> ((android.widget.TextView) selector.findViewById(R.id.tvShow2)).getText().toString().contains(text)));
        String address = ((android.widget.TextView) selector.findViewById(R.id.tvShow1)).getText().toString();
        assertFalse("no address", address.isEmpty());
        // Confirming sets RESULT_OK with the result intent; the test hands that intent to the form
        // with receiveResult.
        selector.findViewById(R.id.tvConfirm).performClick();
        ShadowActivity s = Shadows.shadowOf(selector);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Shadows.shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, s.getResultIntent());
        return address;
    }

    @Test
    public void meterPickedOnTheMapFillsTheMeterReportWithItsFields() throws Exception {
        BaseMapActivity map = openMap(newUser("巡检模块"), "pw1234", "消火栓管理", MapActivity.class);
        menu(map, "上报").performClick();
        // In the report popup the meter choice first shows the meter button, which then opens the
        // meter form.
        popup().getContentView().findViewById(R.id.b_meter).performClick();
        popup().getContentView().findViewById(R.id.btn_meter).performClick();
        Activity form = Screens.open(Screens.next(map)).get();
        form.findViewById(R.id.tvJC).performClick(); // 水表检查
        Screens.settle(200);
        byId(form, R.id.edtAddress).findViewById(R.id.imgRight).performClick();
        // Picks meter M1 by its account A001; the form then takes its account, address and meter
        // number.
        pick(form, 520950, 3522281, "A001"); // meter M1
        assertEquals("A001", ((EditText) byId(form, R.id.edtAccountId).findViewById(R.id.etValue)).getText().toString());
        assertEquals("长江西路10号", ((EditText) byId(form, R.id.edtAddress).findViewById(R.id.etValue)).getText().toString());
        assertEquals("SB001", ((EditText) byId(form, R.id.edtMeterNum).findViewById(R.id.etValue)).getText().toString());
    }

    @Test
    public void mapPointPickWithoutAStartingPointGivesAPointOfTheNetwork() throws Exception {
        openSearchMap(); // logged in
        // A point-drawing picker built directly with no starting point; setup runs it through
        // create, start and resume.
        Activity pick = Robolectric.buildActivity(com.jalleto.android.frame.phone.base.v2.MapSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.jalleto.android.frame.phone.base.v2.MapSelectActivity.class).putExtra("type", "draw_point")).setup().get();
        View add = await(() -> pick.findViewById(R.id.tvAdd));
        assertNotNull("draw panel not shown", add);
        // Adds a point and completes without any tap on the map, so the picker has to give a point
        // of its own.
        add.performClick();
        pick.findViewById(R.id.tvComplete).performClick();
        assertNotNull(await(() -> pick.isFinishing() ? true : null));
        // The result's geometry extra is the picked point.
        com.jalleto.android.core.base.coord.geometry.Point p = (com.jalleto.android.core.base.coord.geometry.Point) Shadows.shadowOf(pick).getResultIntent().getSerializableExtra("geometry");
        // the centre of the network's extent, which the map took from its base map (seeded and test features lie within these bounds)
        assertTrue(p.toString(), p.getX() > 520000 && p.getX() < 531000 && p.getY() > 3522000 && p.getY() < 3531000);
    }

    @Test
    public void burstUsersTabLocatesTheMeterAndOpensTheUserDetail() throws Exception {
        TestServer.execute("DELETE FROM T_METER_MIX WHERE FEATID = 'M1'");
        // M1's customer row with phone and coded level, use, status and type, which the detail
        // page shows as names.
        TestServer.execute("INSERT INTO T_METER_MIX (FEATID, ACCOUNTID, ACCOUNTNAME, ADDRESS, TELEPHONE, CUSTOMER_LEVEL, USE_QUALITY, ASSET_STATUS, YSXZ_NAME) "
                + "VALUES ('M1', 'A002', '赵六', '长江西路12号', '13900000000', '2', '1', '3', '2')");
        BaseMapActivity map = openMap(newUser("巡检模块"), "pw1234", "阀门管理", MapActivity.class);
        menu(map, "爆管分析").performClick();
        tap(map, 520950, 3522280); // on pipe P1, by meter M1
        assertNotNull(diag(), await(() -> { try { return rows(map, R.id.recyclerView).startsWith("2"); } catch (Exception e) { return null; } }));
        map.findViewById(R.id.tvYh).performClick();
        // One user loses water: the owner of M1 on P1.
        assertTrue(rows(map, R.id.recyclerView2), rows(map, R.id.recyclerView2).startsWith("1"));

        MapHelper h = map.getGMapView().getMapHelper();
        // Moves the map away, so that locating the meter is seen as a change of centre.
        h.getMapView().setViewpointCenterAsync(new Point(530000, 3530000, h.getSpatialReference()), 1000); // the map moved away
        // The row's locate icon centres the map on the meter and flashes it.
        rowWith(map, "户号:A002").findViewById(R.id.imgShow).performClick();
        assertNotNull("not centred on the meter", await(() -> Math.abs(centre(map).getX() - 520950) < 1 && Math.abs(centre(map).getY() - 3522281) < 1));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the flash ends highlighted
        // The flash leaves one graphic, on the meter, in the temporary drawing overlay.
        List<Graphic> flashed = h.getOverlayHelper().createOrFindTmpOverlay("core_esri_temp_draw").getGraphics();
        assertEquals(1, flashed.size());
        assertEquals(520950, ((Point) flashed.get(0).getGeometry()).getX(), 1);

        // The row's detail area opens the user detail page; the await waits for both its title and
        // the user's name.
        rowWith(map, "户号:A002").findViewById(R.id.layoutDetail).performClick();
        List<String> detail = await(() -> Screens.texts(map).contains("用户详情") && Screens.texts(map).contains("赵六") ? Screens.texts(map) : null);
        assertNotNull(Screens.texts(map) + diag(), detail);
        // the codes shown by the names of the phone's dictionaries
        assertTrue(detail.toString(), detail.containsAll(List.of("A002", "长江西路12号", "13900000000", "重点用户", "居民生活用水", "报废", "工商业")));
    }

    @Test
    public void personalSettingsWidenTheNearbyRadiusTellTheVersionIsNewestAndExitTheMap() throws Exception {
        BaseMapActivity map = openSearchMap();
        // Same usage-access setting as in the password test.
        Shadows.shadowOf((android.app.AppOpsManager) map.getSystemService(Context.APP_OPS_SERVICE)).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), map.getPackageName(), android.app.AppOpsManager.MODE_IGNORED); // no usage access, as on a phone
        map.findViewById(R.id.imgUser).performClick();
        View nearby = await(() -> byId(map, R.id.entrySettingNearby));
        assertNotNull("no personal page " + Screens.texts(map), nearby);
        nearby.findViewById(R.id.tvValue).performClick();
        // The radius entry opens a list dialog whose third item reads 200.
        android.app.AlertDialog radii = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.robolectric.shadows.ShadowAlertDialog shown = Shadows.shadowOf(radii);
        assertEquals("200", shown.getItems()[2].toString());
        shown.clickOnItem(2);
        // The choice is saved as a float under this key and shown in the entry at once.
        assertEquals(200f, SPUtils.getPrefFloat(map, "sp_key_nearby_radius", 0f), 0);
        assertEquals("200", ((android.widget.TextView) nearby.findViewById(R.id.tvValue)).getText().toString());

        map.findViewById(R.id.entryVersionApp).findViewById(R.id.tvValue).performClick(); // no newer version known
        assertEquals(map.getString(R.string.base_map_personal_setting_version_is_new), ShadowToast.getTextOfLatestToast());

        // The exit button asks for confirmation; the positive button then closes the map.
        byId(map, R.id.btnExit).performClick();
        android.app.AlertDialog exit = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.base_dialog_exit_confirm), Shadows.shadowOf(exit).getMessage().toString());
        exit.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertTrue(map.isFinishing());

        // A map reopened from the saved intent reads the 200 m radius; it asks for the GPS service
        // anew, so startGps runs again.
        BaseMapActivity again = shown((BaseMapActivity) Screens.open(mapIntent).get());
        startGps();
        menu(again, "周边").performClick();
        View valves = await(() -> find(again.findViewById(R.id.frameSliding), v -> v.getTag() instanceof QueryItem && "控制阀".equals(((QueryItem) v.getTag()).getName()) ? v : null));
        fix(AT_H1);
        // Queries the valves near H1 with the wider radius.
        valves.performClick();
        String list = allRows(again);
        // V1 lies 150 m from the fix: within the chosen 200 m
        assertTrue(list + diag(), list.contains("FM002") && list.contains("FM001"));
    }
}
