/*
 * Covers the patrol workflow from the home tile to signing points, using orders seeded for a fresh
 * user on the test server. Orders come from Field.patrolOrder, which takes pairs of coordinates
 * and rank for sign points. Tests log the user in, open the task list, detail or patrol map, and
 * check what reaches T_ORDER, T_PATROL_RECORD, T_SIGN_STATUS and the report tables. Taps on the
 * map centre the viewpoint on a point, convert it to pixels and call the helper's single-tap
 * handler; map state is read back from named graphics overlays. Because the looper is paused,
 * waiting is done by polling through Screens.settle or Field.await.
 */
package com.jalleto.android.frame.phone.field;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.view.BaseValueLayout;
import com.jalleto.android.frame.phone.maintenance.activity.RecordYhActivity;
import com.jalleto.android.maintenance.R;
import com.jalleto.android.frame.phone.patrol.PatrolDetailActivity;
import com.jalleto.android.frame.phone.patrol.PatrolMapActivity;
import com.jalleto.android.frame.phone.patrol.PatrolSignListActivity;
import com.jalleto.android.frame.phone.patrol.PatrolTaskListActivity;
import com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolDetailInfo;
import com.jalleto.android.frame.phone.patrol.dao.IPatrolDao;
import com.jalleto.android.frame.phone.patrol.network.IPatrolRequest;
import com.jalleto.android.frame.phone.patrol.service.AutoSignPointTimer;
import com.jalleto.android.frame.phone.patrol.service.PatrolService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;

import android.os.SystemClock;
import android.view.MotionEvent;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.jalleto.android.core.esri.MapHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Patrol (home 巡检系统): task list, order detail and start, patrol map signing, sign list, auto sign-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PatrolTest {
    /**
     * Fresh id for each test. It owns the orders the test seeds and appears in the person columns
     * the test queries.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        Field.setUp();
        // Registered before any test starts the patrol map, which binds PatrolService.
        Screens.bindable(PatrolService.class);
        user = Field.uid("xj");
    }

    private static Timestamp days(int d) {
        return Field.days(d);
    }

    /**
     * Sign points are given as alternating "x,y" and rank strings, for example "521000,3522280",
     * "1"; a rank may be null. The tests refer to the points as 点0, 点1, and so on, in the order
     * given.
     */
    private String order(String name, int endDays, String... signs) throws Exception {
        return Field.patrolOrder(user, name, endDays, signs);
    }

    private Activity detail(String w) throws Exception {
        return Field.patrolDetail(w);
    }

    private PatrolMapActivity startMap(String w) throws Exception {
        return Field.startPatrolMap(w);
    }

    @Test
    public void homeTileListsTheUsersPatrolOrdersAndOpensTheTapped() throws Exception {
        String w = order("东区管线巡查", 3);
        // Another order with today's plan date, assigned to 'worker' rather than this user; the
        // list must not show it.
        TestServer.execute("INSERT INTO T_ORDER (WORDERID, NAME, PLAN_DATE, WORDER_TYPE, ASSIGNER, CURSTATUS) VALUES (?, '别人的巡查', ?, 'GW005002', 'worker', 'GW006001')", Field.uid("PW"), days(0));
        Activity home = Field.loginWorker(user);
        Activity list = Screens.open(Field.openTile(home, "巡检系统")).get();
        assertTrue(list instanceof PatrolTaskListActivity);
        // Pulling the refresh layout makes the list load this user's orders.
        Field.pull(list.findViewById(com.jalleto.android.patrol.R.id.refreshLayout));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(com.jalleto.android.patrol.R.id.recyclerView);
        // Polls until a row showing the order name is bound.
        android.view.View row = Field.await(() -> Field.row(rv, "东区管线巡查"));
        assertTrue(row != null);
        assertNull(Field.row(rv, "别人的巡查"));
        row.findViewById(com.jalleto.android.patrol.R.id.layoutParent).performClick();
        Intent next = Field.next(list);
        assertEquals(PatrolDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's order travels to the detail as the "info" extra and must carry the
        // seeded order id.
        assertEquals(w, ((BigOrderInfo) next.getSerializableExtra("info")).getWorderId());
    }

    @Test
    public void detailCountsSignsByRankAndStartingRecordsThePatrolAndMovesTheOrderOn() throws Exception {
        // Ranks 1, 1, 2 and null, so the detail's rank counts include 2个 for rank 1 and 1个 for
        // rank 2.
        String w = order("西区巡查", 3, "521000,3522280", "1", "521050,3522280", "1", "521100,3522280", "2", "521100,3522300", null);
        // Loads the weather dictionary before the detail opens, so the 多云 tag exists in
        // layoutSelectWeather.
        Field.dict(Field.loginWorker(user), "T_PATROL_RECORD.WEATER");
        Activity detail = detail(w);
        assertTrue(Field.waitText(detail, "西区巡查"));
        detail.findViewById(R.id.layoutSelectWeather).findViewWithTag("多云").performClick();
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("2个", "1个", "沿江巡查")));
        Field.clickText(detail, "开始巡查");
        Intent map = Field.waitNext(detail);
        assertEquals(PatrolMapActivity.class.getName(), map.getComponent().getClassName());
        // Starting must write exactly one patrol record carrying the chosen weather, pass its
        // PATROL_ID to the map in detailInfo, and set the order's CURSTATUS to GW006002.
        JSONArray rec = Field.query("SELECT * FROM T_PATROL_RECORD WHERE WORDERID = ? AND PATROLMANID = ?", w, user);
        assertEquals(1, rec.length());
        assertEquals("多云", rec.getJSONObject(0).getString("WEATER"));
        assertEquals(rec.getJSONObject(0).getString("PATROL_ID"), ((PatrolDetailInfo) map.getSerializableExtra("detailInfo")).getRecordInfo().getPatrol_id());
        assertEquals("GW006002", Field.query("SELECT CURSTATUS FROM T_ORDER WHERE WORDERID = ?", w).getJSONObject(0).getString("CURSTATUS"));
    }

    @Test
    public void anExpiredPlanIsClosedAndCannotBeStarted() throws Exception {
        // An end of -1 days means the plan has already ended. Opening the detail shows 计划结束 and
        // sets the order to GW006004.
        String w = order("过期巡查", -1);
        Field.loginWorker(user);
        Activity detail = detail(w);
        assertTrue(Field.waitText(detail, "计划结束"));
        assertEquals("GW006004", Field.query("SELECT CURSTATUS FROM T_ORDER WHERE WORDERID = ?", w).getJSONObject(0).getString("CURSTATUS"));
        // Tapping 计划结束 only toasts 本计划已结束: no screen starts and no patrol record is written.
        Field.clickText(detail, "计划结束");
        Screens.settle(300);
        assertEquals("本计划已结束", ShadowToast.getTextOfLatestToast());
        assertNull(Field.next(detail));
        assertEquals(0, Field.query("SELECT * FROM T_PATROL_RECORD WHERE WORDERID = ?", w).length());
    }

    @Test
    public void anOrderWithoutAPlanSaysSoAndClosesItsDetail() throws Exception {
        String w = Field.uid("PW");
        // PLAN_TYPE GW007001 with no sign points; the detail is expected to toast and close on its
        // own.
        TestServer.execute("INSERT INTO T_ORDER (WORDERID, NAME, PLAN_DATE, WORDER_TYPE, PLAN_TYPE, ASSIGNER, CURSTATUS) VALUES (?,?,?,'GW005002','GW007001',?,'GW006001')", w, "无计划巡查", days(0), user);
        Field.loginWorker(user);
        Activity detail = detail(w);
        // Polls for at most 50 rounds of 100 ms, about five seconds of looper time.
        for (int i = 0; i < 50 && !detail.isFinishing(); i++) Screens.settle(100);
        assertTrue(detail.isFinishing());
        assertEquals("当前巡查无详情信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailKeepsThisOrdersSignOfAPointAnotherOrderSignedLater() throws Exception {
        String w = order("共用点巡查", 3, "521000,3522280", "1");
        String other = order("另一巡查", 3);
        String p = Field.query("SELECT PSIGN_ID FROM T_PATROL_SIGN_REL WHERE WORDERID = ?", w).getJSONObject(0).getString("PSIGN_ID");
        // One sign point is shared by both orders. w signed it yesterday and other signed it
        // today, both with manual sign type GW013002.
        TestServer.execute("INSERT INTO T_PATROL_SIGN_REL (WORDERID, PSIGN_ID) VALUES (?,?)", other, p);
        TestServer.execute("INSERT INTO T_SIGN_STATUS (SSID, WORDERID, PSIGN_ID, SIGN_DATE, UP_STATUS, SIGN_TYPE) VALUES (?,?,?,?,'1','GW013002')", Field.uid("SS"), w, p, days(-1));
        TestServer.execute("INSERT INTO T_SIGN_STATUS (SSID, WORDERID, PSIGN_ID, SIGN_DATE, UP_STATUS, SIGN_TYPE) VALUES (?,?,?,?,'1','GW013002')", Field.uid("SS"), other, p, days(0));
        com.jalleto.android.frame.phone.base.AppApplication app = (com.jalleto.android.frame.phone.base.AppApplication) Field.loginWorker(user).getApplication();
        // Calls the request layer directly, without UI. Only w's status may come back, so a sign
        // is matched by order as well as by point, and the later sign of the other order is not
        // taken.
        PatrolDetailInfo info = app.getModelConfigObject(IPatrolRequest.class).queryPatrolDetailInfo(w, user, new java.util.Date());
        assertEquals(1, info.getStatusInfoList().size());
        assertEquals(w, info.getStatusInfoList().get(0).getWorderId());
    }

    /**
     * All sign rows stored for the order; the tests poll on its length until a sign arrives.
     */
    private JSONArray signs(String w) throws Exception {
        return Field.query("SELECT * FROM T_SIGN_STATUS WHERE WORDERID = ?", w);
    }

    @Test
    public void signListShowsThePointsAndSignsTheTappedOne() throws Exception {
        // far from any GPS fix an earlier test left, so the screen's auto-sign timer signs nothing here
        String w = order("列表签到巡查", 3, "621000,3622280", "3", "621100,3622280", "4");
        Field.loginWorker(user);
        PatrolMapActivity map = startMap(w);
        // gotoList starts the sign list, and Field.next reads the intent it started.
        map.gotoList();
        Intent li = Field.next(map);
        Activity list = Screens.open(li).get();
        assertTrue(list instanceof PatrolSignListActivity);
        assertTrue(Field.waitText(list, "名称：点1"));
        assertTrue(Screens.texts(list).contains("名称：点0"));
        Field.clickRow(list.findViewById(com.jalleto.android.patrol.R.id.lvShow), "名称：点1");
        Screens.settle(100);
        Field.answer("是否确认手动签到？");
        // Polls the server until a sign row appears, for at most 50 rounds of 100 ms.
        for (int i = 0; i < 50 && signs(w).length() == 0; i++) Screens.settle(100);
        JSONArray s = signs(w);
        assertEquals(1, s.length());
        String p1 = Field.query("SELECT PSIGN_ID FROM T_PATROL_SIGN WHERE NAME = '点1' AND PSIGN_ID IN (SELECT PSIGN_ID FROM T_PATROL_SIGN_REL WHERE WORDERID = ?)", w).getJSONObject(0).getString("PSIGN_ID");
        assertEquals(p1, s.getJSONObject(0).getString("PSIGN_ID"));
        // A sign made from the list is stored with type GW013002, like a map tap; the timer test
        // expects GW013001 instead.
        assertEquals("GW013002", s.getJSONObject(0).getString("SIGN_TYPE"));
        list.findViewById(com.jalleto.android.patrol.R.id.imgReturn).performClick();
        // The return button must finish the list with RESULT_OK for the patrol map.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(list).getResultCode());
    }

    @Test
    public void theAutoSignTimerSignsThePointTheWorkerStandsAtOnce() throws Exception {
        // Point 点0 at (521000, 3522280) and a second point far off at (525000, 3525000).
        String w = order("自动签到巡查", 3, "521000,3522280", "1", "525000,3525000", "2");
        Field.loginWorker(user);
        Activity detail = detail(w);
        assertTrue(Field.waitText(detail, "开始巡查"));
        Field.clickText(detail, "开始巡查");
        PatrolDetailInfo info = (PatrolDetailInfo) Field.waitNext(detail).getSerializableExtra("detailInfo");
        android.location.Location here = new android.location.Location("gps");
        // The projected map coordinates go into the longitude and latitude fields, putting the fix
        // 10 units from 点0 and thousands from the other point.
        here.setLongitude(521010);
        here.setLatitude(3522280);
        here.setTime(System.currentTimeMillis());
        com.jalleto.android.core.gps.GpsLocation.getInstance(detail).onLocationChanged(here);
        // the timer the patrol map hands to PatrolService, run tick by tick as the service's schedule does
        com.jalleto.android.frame.phone.base.AppApplication app = (com.jalleto.android.frame.phone.base.AppApplication) detail.getApplication();
        // The timer gets its own ArrayList copy of the detail's sign points and the patrol record
        // created by 开始巡查.
        AutoSignPointTimer timer = new AutoSignPointTimer(app, 50.0, 2000, 5000, app.getModelConfigObject(IPatrolDao.class),
                app.getModelConfigObject(IPatrolRequest.class), new java.util.ArrayList<>(info.getSignInfoList()), info.getRecordInfo());
        // One tick runs synchronously on the test thread and should sign only the point the fix
        // stands on.
        timer.doInBackground();
        JSONArray s = signs(w);
        assertEquals(1, s.length());
        assertEquals("GW013001", s.getJSONObject(0).getString("SIGN_TYPE"));
        // The auto sign must belong to the patrol record that 开始巡查 created.
        assertEquals(info.getRecordInfo().getPatrol_id(), s.getJSONObject(0).getString("PATROL_ID"));
        assertEquals(Field.query("SELECT PSIGN_ID FROM T_PATROL_SIGN WHERE NAME = '点0' AND PSIGN_ID IN (SELECT PSIGN_ID FROM T_PATROL_SIGN_REL WHERE WORDERID = ?)", w).getJSONObject(0).getString("PSIGN_ID"),
                s.getJSONObject(0).getString("PSIGN_ID"));
        // A second tick must add nothing: 点0 is already signed and the other point is still far
        // from the fix.
        timer.doInBackground();
        assertEquals("a signed point is not signed again, the far one not at all", 1, signs(w).length());
    }

    private static org.robolectric.shadows.ShadowActivity.IntentForResult report(PatrolMapActivity map, int entry) {
        return Field.report(map, entry);
    }

    private static void tap(PatrolMapActivity map, double x, double y) {
        MapHelper helper = map.getMapFragment().getMapView().getMapHelper();
        MapView view = helper.getMapView();
        // Centring at scale 2000 keeps the point on screen, so locationToScreen gives a pixel that
        // the tap handler maps back to the same place.
        view.setViewpointCenterAsync(new Point(x, y, helper.getSpatialReference()), 2000);
        android.graphics.Point px = view.locationToScreen(new Point(x, y, helper.getSpatialReference()));
        long t = SystemClock.uptimeMillis();
        // onSingleTapConfirmed is called directly with those pixels, skipping gesture detection.
        // The event time is taken from uptimeMillis.
        helper.getOnTouchListener().onSingleTapConfirmed(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px.x, px.y, 0));
    }

    private static com.esri.arcgisruntime.mapping.view.GraphicsOverlay signOverlay(PatrolMapActivity map) {
        // Finds, by name, the overlay on which the map draws sign points.
        return map.getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay("LAYER_PATROL_SIGN");
    }

    @Test
    public void tappingAnUnsignedPointOnThePatrolMapSignsItManually() throws Exception {
        String w = order("地图签到巡查", 3, "521000,3522280", "1");
        Field.loginWorker(user);
        PatrolMapActivity map = startMap(w);
        // One graphic for the one point, awaited before tapping so the tap has a point to hit.
        assertEquals("sign points drawn", Boolean.TRUE, Field.await(() -> signOverlay(map).getGraphics().size() == 1));
        // The tap lands 10 units east of the point.
        tap(map, 521010, 3522280);
        Field.answer("是否签到?");
        for (int i = 0; i < 50 && signs(w).length() == 0; i++) Screens.settle(100);
        JSONArray s = signs(w);
        assertEquals(1, s.length());
        assertEquals("GW013002", s.getJSONObject(0).getString("SIGN_TYPE"));
        // Clears the dialogs Robolectric has recorded, so the check after the second tap cannot
        // see the first 是否签到? dialog.
        org.robolectric.shadows.ShadowDialog.reset();
        tap(map, 521010, 3522280);
        assertNull("a signed point asks no more", Field.dialog("是否签到?"));
    }

    @Test
    public void aHiddenDangerReportedFromThePanelIsStoredAndShownOnTheLayerItsControlTurnsOn() throws Exception {
        String w = order("隐患巡查", 3);
        Field.loginWorker(user);
        PatrolMapActivity map = startMap(w);
        // Waits until the map's report data has loaded, before the panel is used.
        assertNotNull("reports loaded", Field.await(() -> map.getReportMaintain()));
        // Loads the trouble-type dictionary so the 第三方施工 tag exists on the form.
        Field.dict(map, "T_HIDDEN_RECORD.TROUBLE_TYPE");
        org.robolectric.shadows.ShadowActivity.IntentForResult req = report(map, R.id.btn_yh);
        // The request code is checked here, and this request is later replayed into the map with
        // the form's result.
        assertEquals(0x1112, req.requestCode);
        Activity yh = Screens.open(req.intent).get();
        assertTrue(yh instanceof RecordYhActivity);
        yh.findViewById(R.id.commitBtn).performClick();
        // With no place picked, committing is refused with 请在地图上选择.
        assertEquals("请在地图上选择", ShadowToast.getTextOfLatestToast());
        // Delivers a map selector result straight to the form under request code 4369: the point
        // as JSON and an empty AddressInfo.
        org.robolectric.Shadows.shadowOf(yh).callOnActivityResult(4369, Activity.RESULT_OK, new Intent()
                .putExtra("intent_key_point_json", new Point(521020, 3522290).toJson()).putExtra("intent_key_address", new com.jalleto.android.core.gps.bean.AddressInfo()));
        ((BaseValueLayout) yh.findViewById(R.id.edtName)).setValue("井盖破损");
        Screens.settle(100);
        yh.findViewById(R.id.selectTroubleType).findViewWithTag("第三方施工").performClick();
        yh.findViewById(R.id.commitBtn).performClick();
        assertTrue("closed after upload: " + ShadowToast.getTextOfLatestToast(), Field.await(yh::isFinishing));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(yh).getResultCode());
        JSONArray rows = Field.query("SELECT * FROM T_HIDDEN_RECORD WHERE WORDERID = ?", w);
        assertEquals(1, rows.length());
        assertEquals("井盖破损", rows.getJSONObject(0).getString("TROUBLE_NAME"));
        // COORDINATE stores the delivered point as "x,y" with one decimal each.
        assertEquals("521020.0,3522290.0", rows.getJSONObject(0).getString("COORDINATE"));
        assertEquals("第三方施工", rows.getJSONObject(0).getString("TROUBLE_TYPE"));
        assertFalse("record date kept", rows.getJSONObject(0).isNull("RECORD_DATE"));

        // Hands the form's result back to the map, which adds the new report to LAYER_YH_REPORT.
        org.robolectric.Shadows.shadowOf(map).receiveResult(req.intent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(yh).getResultIntent());
        com.esri.arcgisruntime.mapping.view.GraphicsOverlay layer = map.getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay("LAYER_YH_REPORT");
        assertFalse("report layers start hidden", layer.isVisible());
        tap(map, 521020, 3522290);
        // While the layer is hidden, a tap on the report's exact spot must start nothing.
        assertNull("a hidden layer answers no tap", Field.next(map));
        // Switching ib_yh in the 上报图层 popup shows the layer and toasts 隐患图层打开. After that, the
        // same tap opens the stored report.
        reportLayers(map).findViewById(R.id.ib_yh).performClick();
        assertTrue(layer.isVisible());
        assertEquals("隐患图层打开", ShadowToast.getTextOfLatestToast());
        tap(map, 521020, 3522290);
        Intent view = Field.next(map);
        assertEquals(RecordYhActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("井盖破损", ((com.jalleto.android.frame.phone.maintenance.bean.RecordYhInfo) view.getSerializableExtra("info")).getTrouble_name());
    }

    @Test
    public void aHydrantReportedFromThePanelIsStored() throws Exception {
        String w = order("消火栓巡查", 3);
        Field.loginWorker(user);
        org.robolectric.shadows.ShadowActivity.IntentForResult req = report(startMap(w), R.id.btn_xhs);
        // This entry's request code differs from the hidden-danger entry's, so the map can tell
        // the two results apart.
        assertEquals(0x1113, req.requestCode);
        Activity xhs = Screens.open(req.intent).get();
        Screens.settle(200);
        // A uid hydrant number, so the query below finds only this run's row.
        String id = Field.uid("XHS");
        ((BaseValueLayout) xhs.findViewById(R.id.edtHyrantId)).setValue(id);
        ((BaseValueLayout) xhs.findViewById(R.id.edtAddress)).setValue("长江路12号");
        xhs.findViewById(R.id.commitBtn).performClick();
        assertTrue("closed after upload: " + ShadowToast.getTextOfLatestToast(), Field.await(xhs::isFinishing));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(xhs).getResultCode());
        JSONArray rows = Field.query("SELECT * FROM T_XHS_ERROR WHERE HYDRANTID = ?", id);
        assertEquals(1, rows.length());
        assertEquals("长江路12号", rows.getJSONObject(0).getString("ADDRESS"));
    }
    /** The names of the orders the task list shows. */
    private static java.util.Set<String> names(androidx.recyclerview.widget.RecyclerView rv) {
        // A TreeSet, so comparisons ignore the list's order.
        java.util.Set<String> out = new java.util.TreeSet<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            // Each item is bound into a new holder of view type 0, so names are read without any
            // laid-out rows.
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(h, i);
            out.add(((android.widget.TextView) h.itemView.findViewById(com.jalleto.android.patrol.R.id.tvName)).getText().toString());
        }
        return out;
    }

    private static java.util.Set<String> set(String... s) {
        return new java.util.TreeSet<>(java.util.Arrays.asList(s));
    }

    @Test
    public void taskListFiltersTheOrdersByPlanDateAndStatus() throws Exception {
        order("今日待办巡查", 3);
        String sql = "INSERT INTO T_ORDER (WORDERID, NAME, PLAN_DATE, WORDER_TYPE, ASSIGNER, CURSTATUS) VALUES (?, ?, ?, 'GW005002', ?, ?)";
        // The order from last week has status GW006005 and appears in the default view together
        // with today's pending order. Today's GW006002 and GW006004 orders do not.
        TestServer.execute(sql, Field.uid("PW"), "上周待办巡查", days(-10), user, "GW006005");
        TestServer.execute(sql, Field.uid("PW"), "今日处理巡查", days(0), user, "GW006002");
        TestServer.execute(sql, Field.uid("PW"), "今日完成巡查", days(0), user, "GW006004");
        Field.loginWorker(user);
        Activity list = Robolectric.buildActivity(PatrolTaskListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(com.jalleto.android.patrol.R.id.recyclerView);
        Field.pull(list.findViewById(com.jalleto.android.patrol.R.id.refreshLayout));
        assertNotNull(Field.await(() -> names(rv).equals(set("今日待办巡查", "上周待办巡查"))));
        // Each case holds a filter control's id name, the option to choose, and the single order
        // name expected afterwards. The cases run one after another on the same list, so the 今日
        // date filter stays in force for the status cases.
        String[][] cases = {{"layoutTaskDate", "今日", "今日待办巡查"}, {"layoutTaskStatus", "处理", "今日处理巡查"}, {"layoutTaskStatus", "完成", "今日完成巡查"}};
        for (String[] c : cases) {
            // The id is looked up by name at runtime from the list's own package.
            list.findViewById(list.getResources().getIdentifier(c[0], "id", list.getPackageName())).performClick();
            Field.choose(c[1]);
            Field.pull(list.findViewById(com.jalleto.android.patrol.R.id.refreshLayout)); // the choice asks for an animated refresh, which needs a laid-out height
            assertNotNull(c[1] + ": " + names(rv), Field.await(() -> names(rv).equals(set(c[2]))));
        }
    }

    /** Gives the device a GPS fix at (x, 3732280) and returns the guide line's end x and its distance label once drawn from the fix. */
    private static String guide(PatrolMapActivity map, double x) throws Exception {
        // The projected x goes into longitude and 3732280, the y shared by the sign points, into
        // latitude.
        android.location.Location l = new android.location.Location("gps");
        l.setLongitude(x);
        l.setLatitude(3732280);
        l.setTime(System.currentTimeMillis());
        com.jalleto.android.core.gps.GpsLocation.getInstance(map).onLocationChanged(l);
        // The overlay on which the map draws the guide line and its distance label.
        java.util.List<com.esri.arcgisruntime.mapping.view.Graphic> g = Field.overlay(map, "LAYER_PATROL_SIGN_LINE").getGraphics();
        String drawn = Field.await(() -> {
            java.util.List<Point> p = ((com.esri.arcgisruntime.geometry.Polyline) g.get(0).getGeometry()).getParts().get(0).getPoints();
            // Waits for exactly two graphics whose line starts at this fix, so a line drawn from
            // an earlier fix is not read.
            if (g.size() != 2 || p.get(0).getX() != x) return null;
            // The guide line must be dashed.
            assertEquals(com.esri.arcgisruntime.symbology.SimpleLineSymbol.Style.DASH, ((com.esri.arcgisruntime.symbology.SimpleLineSymbol) g.get(0).getSymbol()).getStyle());
            // Returns the line's end x, truncated to an int, followed by the label text, for
            // example "731000 300米".
            return (int) p.get(1).getX() + " " + ((com.esri.arcgisruntime.symbology.TextSymbol) g.get(1).getSymbol()).getText();
        });
        assertNotNull("no guide line from " + x, drawn);
        return drawn;
    }

    @Test
    public void theGuideLineLeadsFromTheFixToTheNearestUnsignedPointAsTheFixMoves() throws Exception {
        // 点0 at 731000 and 点1 at 731800, both on y 3732280.
        String w = order("引导巡查", 3, "731000,3732280", "1", "731800,3732280", "2");
        Field.loginWorker(user);
        // the fix holder lives for the process (an earlier test's address lookup may still be pending in it): start from a fresh one
        java.lang.reflect.Field gps = com.jalleto.android.core.gps.GpsLocation.class.getDeclaredField("instance");
        gps.setAccessible(true);
        gps.set(null, null);
        PatrolMapActivity map = startMap(w);
        assertEquals(Boolean.TRUE, Field.await(() -> signOverlay(map).getGraphics().size() == 2));
        Screens.settle(300);
        // stands in for the online reverse geocoder (a third-party service out of reach here)
        com.jalleto.android.core.gps.GpsLocation.getInstance(map).getOptions().setExtensionAddress(l -> new com.jalleto.android.core.gps.bean.AddressInfo());
        // A fix at 731300 is 300 from 731000 and 500 from 731800, so the line goes to 731000 with
        // label 300米.
        assertEquals("731000 300米", guide(map, 731300));
        // A fix at 731600 is 600 from 731000 and 200 from 731800, so the line now goes to 731800.
        assertEquals("731800 200米", guide(map, 731600));
        tap(map, 731800, 3732280);
        Field.answer("是否签到?");
        for (int i = 0; i < 50 && signs(w).length() == 0; i++) Screens.settle(100);
        // After 731800 is signed, a fix at 731500 is 300 from it but 500 from 731000, and the line
        // must skip the signed point.
        assertEquals("the signed point is passed over though nearer", "731000 500米", guide(map, 731500));
    }

    /** The names the sign list shows, as its adapter renders them. */
    private static java.util.Set<String> signRows(Activity list) {
        android.widget.ListView lv = list.findViewById(com.jalleto.android.patrol.R.id.lvShow);
        java.util.Set<String> out = new java.util.TreeSet<>();
        // Each row is built through getView with no view to reuse, so every item is rendered
        // regardless of what is on screen.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
            out.add(((android.widget.TextView) lv.getAdapter().getView(i, null, lv).findViewById(com.jalleto.android.patrol.R.id.tvName)).getText().toString());
        return out;
    }

    @Test
    public void signListFiltersByRankSignedStateAndNameAndItsMapButtonOpensThePatrolMap() throws Exception {
        // 点0 has rank 1 at 641000; 点1 and 点2 have rank 2 at 641100 and 641200.
        String w = order("筛选巡查", 3, "641000,3642280", "1", "641100,3642280", "2", "641200,3642280", "2");
        Field.loginWorker(user);
        PatrolMapActivity map = startMap(w);
        map.gotoList();
        Activity list = Screens.open(Field.next(map)).get();
        assertTrue(Field.waitText(list, "名称：点2"));
        Field.clickRow(list.findViewById(com.jalleto.android.patrol.R.id.lvShow), "名称：点1");
        Screens.settle(100);
        Field.answer("是否确认手动签到？");
        for (int i = 0; i < 50 && signs(w).length() == 0; i++) Screens.settle(100);
        // The first entry is the option and the rest are the expected names. With 点1 signed: 已签到
        // gives 点1, 未签到 gives 点0 and 点2, 2级 gives 点1 and 点2, and 1级 gives 点0.
        String[][] cases = {{"已签到", "名称：点1"}, {"未签到", "名称：点0", "名称：点2"}, {"2级", "名称：点1", "名称：点2"}, {"1级", "名称：点0"}};
        for (String[] c : cases) {
            list.findViewById(com.jalleto.android.patrol.R.id.layoutSelect).performClick();
            Field.choose(c[0]);
            // copyOfRange drops the option and keeps only the expected names.
            java.util.Set<String> want = set(java.util.Arrays.copyOfRange(c, 1, c.length));
            assertNotNull(c[0] + ": " + signRows(list), Field.await(() -> signRows(list).equals(want)));
        }
        list.findViewById(com.jalleto.android.patrol.R.id.layoutSelect).performClick();
        Field.choose("2级");
        ((android.widget.EditText) list.findViewById(com.jalleto.android.patrol.R.id.editContent)).setText("2");
        assertNotNull("rank 2 named 2: " + signRows(list), Field.await(() -> signRows(list).equals(set("名称：点2"))));
        assertEquals(android.view.View.VISIBLE, list.findViewById(com.jalleto.android.patrol.R.id.imgDeleteContent).getVisibility());
        // The map button must reopen the patrol map for the same order.
        list.findViewById(com.jalleto.android.patrol.R.id.imgMenuMap).performClick();
        Intent m = Field.next(list);
        assertEquals(PatrolMapActivity.class.getName(), m.getComponent().getClassName());
        assertEquals(w, ((PatrolDetailInfo) m.getSerializableExtra("detailInfo")).getBigOrderInfo().getWorderId());
    }

    @Test
    public void aHydrantRecordPointOnThePatrolMapOpensTheNearestRecordForViewingOnly() throws Exception {
        String w = order("消火栓档案巡查", 3), near = Field.uid("XH");
        String sql = "INSERT INTO T_XHS_COLLECT (COLID, HYDRANTID, RECORD_PERSON, ADDRESS, STANDARD, X, Y, COLLE_DATE) VALUES (?,?,?,?,?,?,?,?)";
        // Records at 751015 and 751003, 15 and 3 units from the tap at 751000, plus one 40 days
        // old at 751500. The overlay is expected to hold two graphics, so the old record is not
        // drawn.
        TestServer.execute(sql, Field.uid("C"), Field.uid("XH"), user, "远处消火栓", 100, 751015, 3752280, days(-2));
        TestServer.execute(sql, Field.uid("C"), near, user, "望湖路消火栓", 150, 751003, 3752280, days(-1));
        TestServer.execute(sql, Field.uid("C"), Field.uid("XH"), user, "上季度消火栓", 120, 751500, 3752280, days(-40));
        Field.loginWorker(user);
        PatrolMapActivity map = startMap(w);
        assertEquals(Boolean.TRUE, Field.await(() -> Field.overlay(map, "LAYER_XHS_REPORT").getGraphics().size() == 2));
        // Turns the hydrant report layer on before tapping.
        reportLayers(map).findViewById(R.id.ib_xhs).performClick();
        tap(map, 751000, 3752280);
        Intent view = Field.next(map);
        assertEquals(com.jalleto.android.frame.phone.maintenance.activity.RecordXhsInfoActivity.class.getName(), view.getComponent().getClassName());
        Activity xhs = Screens.open(view).get();
        // The nearer record, 望湖路消火栓, is the one opened. It is view-only, so commitBtn is GONE.
        assertEquals(near, Field.value(xhs, R.id.edtHyid));
        assertEquals("望湖路消火栓", Field.value(xhs, R.id.edtAddress));
        assertEquals("150", Field.value(xhs, R.id.edtStandard));
        assertEquals(android.view.View.GONE, xhs.findViewById(R.id.commitBtn).getVisibility());
    }

    /** The report layers' switches, from the map's 上报图层 tool. */
    private static android.view.View reportLayers(Activity map) {
        android.view.View item = tool(map.getWindow().getDecorView(), "上报图层");
        assertNotNull("no 上报图层 tool", item);
        // Clicking the tool opens the popup; its content is the latest popup window Robolectric
        // recorded for the application.
        item.performClick();
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static android.view.View tool(android.view.View v, String alias) {
        // Depth-first search for the first view whose tag is a MenuInfo with the given alias;
        // returns null if no view matches.
        if (v.getTag() instanceof com.jalleto.android.frame.phone.base.map.MenuInfo && alias.equals(((com.jalleto.android.frame.phone.base.map.MenuInfo) v.getTag()).getAlias())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = tool(((android.view.ViewGroup) v).getChildAt(i), alias);
            if (f != null) return f;
        }
        return null;
    }
}
