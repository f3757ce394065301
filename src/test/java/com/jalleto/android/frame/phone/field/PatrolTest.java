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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Patrol (home 巡检系统): task list, order detail and start, patrol map signing, sign list, auto sign-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PatrolTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        Field.setUp();
        Screens.bindable(PatrolService.class);
        user = Field.uid("xj");
    }

    private static Timestamp days(int d) {
        return new Timestamp(System.currentTimeMillis() + d * 86400000L);
    }

    /** A patrol order of the user with its plan (ending in endDays) and sign points at the given "x,y" with ranks. */
    private String order(String name, int endDays, String... signs) throws Exception {
        String w = Field.uid("PW");
        TestServer.execute("INSERT INTO T_ORDER (WORDERID, NAME, PLAN_DATE, WORDER_TYPE, PLAN_TYPE, ASSIGNER, CURSTATUS) VALUES (?,?,?,'GW005002','GW007001',?,'GW006001')", w, name, days(0), user);
        TestServer.execute("INSERT INTO T_PATROL_PLAN (WORDERID, NAME, PLAN_DATE, STAR_DATE, END_DATE, REMARK) VALUES (?,?,?,?,?,'沿江巡查')", w, name, days(-1), days(-1), days(endDays));
        for (int i = 0; i < signs.length; i += 2) {
            String s = Field.uid("S");
            TestServer.execute("INSERT INTO T_PATROL_SIGN (PSIGN_ID, NAME, RANK, COORDINATE) VALUES (?,?,?,?)", s, "点" + i / 2, signs[i + 1], signs[i]);
            TestServer.execute("INSERT INTO T_PATROL_SIGN_REL (WORDERID, PSIGN_ID) VALUES (?,?)", w, s);
        }
        return w;
    }

    private Activity detail(String w) throws Exception {
        BigOrderInfo info = JSON.parseObject(Field.query("SELECT * FROM T_ORDER WHERE WORDERID = ?", w).getJSONObject(0).toString(), BigOrderInfo.class);
        Activity a = Robolectric.buildActivity(PatrolDetailActivity.class, new Intent().putExtra("info", info)).setup().get();
        Screens.settle(300);
        return a;
    }

    /** Starts the patrol of the order and opens the patrol map it leads to. */
    private PatrolMapActivity startMap(String w) throws Exception {
        Activity detail = detail(w);
        assertTrue(Field.waitText(detail, "开始巡查"));
        Field.clickText(detail, "开始巡查");
        Intent map = Field.waitNext(detail);
        assertEquals(PatrolMapActivity.class.getName(), map.getComponent().getClassName());
        return (PatrolMapActivity) Screens.open(map).get();
    }

    @Test
    public void homeTileListsTheUsersPatrolOrdersAndOpensTheTapped() throws Exception {
        String w = order("东区管线巡查", 3);
        TestServer.execute("INSERT INTO T_ORDER (WORDERID, NAME, PLAN_DATE, WORDER_TYPE, ASSIGNER, CURSTATUS) VALUES (?, '别人的巡查', ?, 'GW005002', 'worker', 'GW006001')", Field.uid("PW"), days(0));
        Activity home = Field.loginWorker(user);
        Activity list = Screens.open(Field.openTile(home, "巡检系统")).get();
        assertTrue(list instanceof PatrolTaskListActivity);
        Field.pull(list.findViewById(com.jalleto.android.patrol.R.id.refreshLayout));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(com.jalleto.android.patrol.R.id.recyclerView);
        android.view.View row = Field.await(() -> Field.row(rv, "东区管线巡查"));
        assertTrue(row != null);
        assertNull(Field.row(rv, "别人的巡查"));
        row.findViewById(com.jalleto.android.patrol.R.id.layoutParent).performClick();
        Intent next = Field.next(list);
        assertEquals(PatrolDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(w, ((BigOrderInfo) next.getSerializableExtra("info")).getWorderId());
    }

    @Test
    public void detailCountsSignsByRankAndStartingRecordsThePatrolAndMovesTheOrderOn() throws Exception {
        String w = order("西区巡查", 3, "521000,3522280", "1", "521050,3522280", "1", "521100,3522280", "2", "521100,3522300", null);
        Field.loginWorker(user);
        Activity detail = detail(w);
        assertTrue(Field.waitText(detail, "西区巡查"));
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("2个", "1个", "沿江巡查")));
        Field.clickText(detail, "开始巡查");
        Intent map = Field.waitNext(detail);
        assertEquals(PatrolMapActivity.class.getName(), map.getComponent().getClassName());
        JSONArray rec = Field.query("SELECT * FROM T_PATROL_RECORD WHERE WORDERID = ? AND PATROLMANID = ?", w, user);
        assertEquals(1, rec.length());
        assertEquals(rec.getJSONObject(0).getString("PATROL_ID"), ((PatrolDetailInfo) map.getSerializableExtra("detailInfo")).getRecordInfo().getPatrol_id());
        assertEquals("GW006002", Field.query("SELECT CURSTATUS FROM T_ORDER WHERE WORDERID = ?", w).getJSONObject(0).getString("CURSTATUS"));
    }

    @Test
    public void anExpiredPlanIsClosedAndCannotBeStarted() throws Exception {
        String w = order("过期巡查", -1);
        Field.loginWorker(user);
        Activity detail = detail(w);
        assertTrue(Field.waitText(detail, "计划结束"));
        assertEquals("GW006004", Field.query("SELECT CURSTATUS FROM T_ORDER WHERE WORDERID = ?", w).getJSONObject(0).getString("CURSTATUS"));
        Field.clickText(detail, "计划结束");
        Screens.settle(300);
        assertEquals("本计划已结束", ShadowToast.getTextOfLatestToast());
        assertNull(Field.next(detail));
        assertEquals(0, Field.query("SELECT * FROM T_PATROL_RECORD WHERE WORDERID = ?", w).length());
    }

    private JSONArray signs(String w) throws Exception {
        return Field.query("SELECT * FROM T_SIGN_STATUS WHERE WORDERID = ?", w);
    }

    @Test
    public void signListShowsThePointsAndSignsTheTappedOne() throws Exception {
        // far from any GPS fix an earlier test left, so the screen's auto-sign timer signs nothing here
        String w = order("列表签到巡查", 3, "621000,3622280", "3", "621100,3622280", "4");
        Field.loginWorker(user);
        PatrolMapActivity map = startMap(w);
        map.gotoList();
        Intent li = Field.next(map);
        Activity list = Screens.open(li).get();
        assertTrue(list instanceof PatrolSignListActivity);
        assertTrue(Field.waitText(list, "名称：点1"));
        assertTrue(Screens.texts(list).contains("名称：点0"));
        Field.clickRow(list.findViewById(com.jalleto.android.patrol.R.id.lvShow), "名称：点1");
        Screens.settle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && signs(w).length() == 0; i++) Screens.settle(100);
        JSONArray s = signs(w);
        assertEquals(1, s.length());
        String p1 = Field.query("SELECT PSIGN_ID FROM T_PATROL_SIGN WHERE NAME = '点1' AND PSIGN_ID IN (SELECT PSIGN_ID FROM T_PATROL_SIGN_REL WHERE WORDERID = ?)", w).getJSONObject(0).getString("PSIGN_ID");
        assertEquals(p1, s.getJSONObject(0).getString("PSIGN_ID"));
        assertEquals("GW013002", s.getJSONObject(0).getString("SIGN_TYPE"));
        list.findViewById(com.jalleto.android.patrol.R.id.imgReturn).performClick();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(list).getResultCode());
    }

    @Test
    public void theAutoSignTimerSignsThePointTheWorkerStandsAtOnce() throws Exception {
        String w = order("自动签到巡查", 3, "521000,3522280", "1", "525000,3525000", "2");
        Field.loginWorker(user);
        Activity detail = detail(w);
        assertTrue(Field.waitText(detail, "开始巡查"));
        Field.clickText(detail, "开始巡查");
        PatrolDetailInfo info = (PatrolDetailInfo) Field.waitNext(detail).getSerializableExtra("detailInfo");
        android.location.Location here = new android.location.Location("gps");
        here.setLongitude(521010);
        here.setLatitude(3522280);
        here.setTime(System.currentTimeMillis());
        com.jalleto.android.core.gps.GpsLocation.getInstance(detail).onLocationChanged(here);
        // the timer the patrol map hands to PatrolService, run tick by tick as the service's schedule does
        com.jalleto.android.frame.phone.base.AppApplication app = (com.jalleto.android.frame.phone.base.AppApplication) detail.getApplication();
        AutoSignPointTimer timer = new AutoSignPointTimer(app, 50.0, 2000, 5000, app.getModelConfigObject(IPatrolDao.class),
                app.getModelConfigObject(IPatrolRequest.class), new java.util.ArrayList<>(info.getSignInfoList()), info.getRecordInfo());
        timer.doInBackground();
        JSONArray s = signs(w);
        assertEquals(1, s.length());
        assertEquals("GW013001", s.getJSONObject(0).getString("SIGN_TYPE"));
        assertEquals(info.getRecordInfo().getPatrol_id(), s.getJSONObject(0).getString("PATROL_ID"));
        assertEquals(Field.query("SELECT PSIGN_ID FROM T_PATROL_SIGN WHERE NAME = '点0' AND PSIGN_ID IN (SELECT PSIGN_ID FROM T_PATROL_SIGN_REL WHERE WORDERID = ?)", w).getJSONObject(0).getString("PSIGN_ID"),
                s.getJSONObject(0).getString("PSIGN_ID"));
        timer.doInBackground();
        assertEquals("a signed point is not signed again, the far one not at all", 1, signs(w).length());
    }

    /** Opens the map's report panel (maintenance MaintenceAction) and taps one of its entries. */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult report(PatrolMapActivity map, int entry) {
        new com.jalleto.android.frame.phone.maintenance.popup.ReportMainPopupWindow(map, null).getContentView().findViewById(entry).performClick();
        return org.robolectric.Shadows.shadowOf(map).getNextStartedActivityForResult();
    }

    @Test
    public void aHiddenDangerReportedFromThePatrolMapsPanelIsStoredAgainstTheOrder() throws Exception {
        String w = order("隐患巡查", 3);
        Field.loginWorker(user);
        PatrolMapActivity map = startMap(w);
        org.robolectric.shadows.ShadowActivity.IntentForResult req = report(map, R.id.btn_yh);
        assertEquals(0x1112, req.requestCode);
        Activity yh = Screens.open(req.intent).get();
        assertTrue(yh instanceof RecordYhActivity);
        yh.findViewById(R.id.commitBtn).performClick();
        assertEquals("请在地图上选择", ShadowToast.getTextOfLatestToast());
        org.robolectric.Shadows.shadowOf(yh).callOnActivityResult(4369, Activity.RESULT_OK, new Intent()
                .putExtra("intent_key_point_json", new Point(521020, 3522290).toJson()).putExtra("intent_key_address", new com.jalleto.android.core.gps.bean.AddressInfo()));
        ((BaseValueLayout) yh.findViewById(R.id.edtName)).setValue("井盖破损");
        yh.findViewById(R.id.commitBtn).performClick();
        assertTrue("closed after upload: " + ShadowToast.getTextOfLatestToast(), Field.await(yh::isFinishing));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(yh).getResultCode());
        JSONArray rows = Field.query("SELECT * FROM T_HIDDEN_RECORD WHERE WORDERID = ?", w);
        assertEquals(1, rows.length());
        assertEquals("井盖破损", rows.getJSONObject(0).getString("TROUBLE_NAME"));
        assertEquals("521020.0,3522290.0", rows.getJSONObject(0).getString("COORDINATE"));
    }
}
