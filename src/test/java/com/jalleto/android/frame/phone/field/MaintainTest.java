/*
 * Exercises the report forms reached from the patrol map's report panel. setUp makes PatrolService
 * bindable, merges one department into GMAP_DICT, logs in a fresh worker and starts a patrol map
 * on a 维护巡查 order of theirs. open() taps panel entries through Field.report and opens the form
 * they start. Forms that need a place or a feature get it from pickFor and pick, which drive the
 * MapSelectorActivity the form starts and feed its result back into the form. Each test then fills
 * fields, commits, and reads the stored row through one(), which requires exactly one match, so a
 * fresh uid or the worker id picks out this run's rows.
 */
package com.jalleto.android.frame.phone.field;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.view.BaseValueLayout;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmAssessActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmQbActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordFmReportActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordLeakActivity;
import com.jalleto.android.frame.phone.maintenance.activity.RecordMeterReportActivity;
import com.jalleto.android.frame.phone.maintenance.fragment.FmErrorFragment;
import com.jalleto.android.frame.phone.maintenance.fragment.MeterRecordFragment;
import com.jalleto.android.frame.phone.patrol.PatrolMapActivity;
import com.jalleto.android.frame.phone.patrol.service.PatrolService;
import com.jalleto.android.maintenance.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The patrol map's report panel (maintenance): valve and meter forms and the leak check, each fed by a pick on the map selector. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MaintainTest {
    /**
     * Fresh worker id. Tests find their rows through the person columns (INPUT_PERSON,
     * RECORD_PERSON, OPE_PERSON), so rows from other runs do not match.
     */
    private String user;
    /**
     * Patrol map started in setUp; open() reaches every form through its report panel.
     */
    private PatrolMapActivity map;

    @Before
    public void setUp() throws Exception {
        Field.setUp();
        // Registered before the patrol map is started in setUp, because the map binds
        // PatrolService.
        Screens.bindable(PatrolService.class);
        user = Field.uid("wh");
        // a department of the region dictionary, which the home copies to the device at its start
        TestServer.execute("MERGE INTO GMAP_DICT (DICT_TYPE, DICT_CODE, DICT_NAME) KEY (DICT_TYPE, DICT_CODE) VALUES ('165', 'D165001', '蜀山供水所')");
        Field.loginWorker(user);
        map = Field.startPatrolMap(Field.patrolOrder(user, "维护巡查", 3));
    }

    /** Opens the screen the panel entry (after its tab) starts. */
    private Activity open(Class<?> screen, int... taps) throws Exception {
        // Taps run in the order given, for example the tab b_fm and then the entry btn_fm. The
        // started intent must name the expected screen before it is opened.
        ShadowActivity.IntentForResult req = Field.report(map, taps);
        assertEquals(screen.getName(), req.intent.getComponent().getClassName());
        Activity a = Screens.open(req.intent).get();
        // Gives the opened form 200 ms of looper time to load before the test touches it.
        Screens.settle(200);
        return a;
    }

    /** The view of the page (fragment) a tabbed report screen shows. */
    private static View page(Activity a, Class<? extends Fragment> page) {
        // Returns the view of the first attached fragment of the requested class. If none is
        // attached, the test fails with the page's simple name.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Taps the map icon of an input field and picks on the map selector it opens. */
    private static void pickFor(Activity form, View field, double x, double y, boolean feature) throws Exception {
        // imgRight is the map icon inside the input field; its click starts the selector for a
        // result, which pick() then takes up.
        field.findViewById(R.id.imgRight).performClick();
        pick(form, x, y, feature);
    }

    /**
     * Picks on the map selector the form started, as a person does: the map is moved so that (x, y) lies under the centre mark,
     * the first feature the selector lists there is chosen when asked for, and 确定 returns the pick to the form.
     */
    private static void pick(Activity form, double x, double y, boolean feature) throws Exception {
        ShadowActivity.IntentForResult req = Shadows.shadowOf(form).getNextStartedActivityForResult();
        // The form must have started MapSelectorActivity, otherwise the pick has no selector to
        // drive.
        assertEquals(MapSelectorActivity.class.getName(), req.intent.getComponent().getClassName());
        MapSelectorActivity sel = (MapSelectorActivity) Screens.open(req.intent).get();
        com.jalleto.android.frame.phone.map.MapScreens.shown(sel);
        // stands in for the online reverse geocoder (a third-party service out of reach here): an address without text
        GpsLocation.getInstance(sel).getOptions().setExtensionAddress(l -> new AddressInfo());
        MapHelper h = sel.getGMapView().getMapHelper();
        // Centres the viewpoint on (x, y). The ACTION_UP has zero coordinates and only ends a
        // touch, so what gets picked depends on the centred viewpoint and not on the event
        // position.
        h.getMapView().setViewpointCenterAsync(new Point(x, y, h.getSpatialReference()), 500);
        h.getOnTouchListener().onTouch(h.getMapView(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        if (feature) {
            // Polls for a non-empty list anywhere under frameSliding. A null result means nothing
            // was listed under the centre, and the latest toast explains why.
            RecyclerView rv = Field.await(() -> list(sel.findViewById(R.id.frameSliding)));
            assertNotNull("nothing listed under the centre: " + ShadowToast.getTextOfLatestToast(), rv);
            // Row 0 is created and bound by hand through the adapter, so the click does not depend
            // on the RecyclerView having laid out its children.
            RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
            rv.getAdapter().bindViewHolder(row, 0);
            row.itemView.findViewById(R.id.imgShow).performClick();
        }
        View confirm = sel.getBottomView().findViewById(R.id.tvConfirm);
        // Confirm is clicked again on every poll until the selector finishes, since an early click
        // may be refused with a toast, which the message then shows.
        assertTrue("confirmed: " + ShadowToast.getTextOfLatestToast(), Field.await(() -> {
            confirm.performClick();
            return sel.isFinishing();
        }));
        // Hands the selector's result intent to the form under the form's own request, as the
        // platform would when the selector closes.
        Shadows.shadowOf(form).receiveResult(req.intent, Activity.RESULT_OK, Shadows.shadowOf(sel).getResultIntent());
    }

    private static RecyclerView list(View v) {
        // Depth-first search. A RecyclerView counts only if it has an adapter holding at least one
        // item; otherwise children are searched in order and the first match wins. Null means no
        // match.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * The view under id must be a BaseValueLayout, otherwise the cast throws ClassCastException.
     */
    private static void set(View root, int id, String value) {
        ((BaseValueLayout) root.findViewById(id)).setValue(value);
    }

    /** Commits the form and waits until it closes after the upload. */
    private static void commit(Activity form, View root) throws Exception {
        root.findViewById(R.id.commitBtn).performClick();
        assertTrue("closed after upload: " + ShadowToast.getTextOfLatestToast(), Field.await(form::isFinishing));
        // Besides closing, the form must report RESULT_OK, which is what its caller receives.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
    }

    private static JSONObject one(String sql, Object... params) throws Exception {
        JSONArray rows = Field.query(sql, params);
        // Exactly one row is required: zero means nothing was uploaded, two means a duplicate or a
        // leftover row from another run.
        assertEquals(1, rows.length());
        return rows.getJSONObject(0);
    }

    @Test
    public void aValveErrorTakesTheValvePickedOnTheMapAndTheActualPlace() throws Exception {
        Activity fm = open(RecordFmReportActivity.class, R.id.b_fm, R.id.btn_fm);
        // tvFmJC switches the report to the page held by FmErrorFragment; the settle lets that
        // fragment attach before page() looks for it.
        fm.findViewById(R.id.tvFmJC).performClick();
        Screens.settle(100);
        View page = page(fm, FmErrorFragment.class);
        page.findViewById(R.id.commitBtn).performClick();
        // Committing empty must first ask for the original valve position, and only after that is
        // picked for the actual position.
        assertEquals("请选择原阀门位置", ShadowToast.getTextOfLatestToast());
        // With feature true the first feature listed at (520900, 3522280), valve V1, is chosen.
        // The actual place below, (520930, 3522290), is taken as a plain point.
        pickFor(fm, page.findViewById(R.id.edtOldAddress), 520900, 3522280, true); // valve V1
        page.findViewById(R.id.commitBtn).performClick();
        assertEquals("请选择实际阀门位置", ShadowToast.getTextOfLatestToast());
        pickFor(fm, page.findViewById(R.id.edtAddress), 520930, 3522290, false);
        String id = Field.uid("FM");
        set(page, R.id.edtFmId, id);
        commit(fm, page);
        JSONObject r = one("SELECT * FROM T_VALVE_ERROR WHERE VALVE_ID = ?", id);
        // The original pick lands in X and Y and the actual pick in REL_X and REL_Y, each within
        // half a unit.
        assertEquals(520900, r.getDouble("X"), 0.5);
        assertEquals(3522280, r.getDouble("Y"), 0.5);
        assertEquals(520930, r.getDouble("REL_X"), 0.5);
        assertEquals(3522290, r.getDouble("REL_Y"), 0.5);
        assertEquals(user, r.getString("INPUT_PERSON"));
    }

    /** Taps the option of a choice row as a person does. */
    private static void choose(View root, int row, String option) {
        root.findViewById(row).findViewWithTag(option).performClick();
    }

    @Test
    public void aMeterCollectionStoresTheMeterAtThePointPickedOnTheMap() throws Exception {
        // Loads dictionary type 165, which holds the department merged in setUp, before the meter
        // form offers its district choice.
        Field.dict(map, "165");
        Activity meter = open(RecordMeterReportActivity.class, R.id.b_meter, R.id.btn_meter);
        View page = page(meter, MeterRecordFragment.class);
        page.findViewById(R.id.commitBtn).performClick();
        assertEquals("请在地图上选择水表位置", ShadowToast.getTextOfLatestToast());
        pickFor(meter, page.findViewById(R.id.edtAddress), 521300, 3522400, false);
        String acc = Field.uid("A");
        set(page, R.id.edtAccountId, acc);
        set(page, R.id.edtMeterNum, "SB900");
        // Chosen by its name 蜀山供水所 and expected to be stored as its code D165001.
        choose(page, R.id.selectDistinct, "蜀山供水所");
        commit(meter, page);
        JSONObject r = one("SELECT * FROM T_METER_COLLECT WHERE ACCOUNTID = ?", acc);
        assertEquals(521300, r.getDouble("X"), 0.5);
        assertEquals(3522400, r.getDouble("Y"), 0.5);
        assertEquals("SB900", r.getString("METERNUM"));
        assertEquals("D165001", r.getString("DISTINCT_NAME"));
        assertFalse("collection date kept", r.isNull("COLLE_DATE"));
        assertEquals(user, r.getString("RECORD_PERSON"));
    }

    @Test
    public void anOpenCloseRecordOfThePickedValveNeedsTheTurnsWhenCountedInTurns() throws Exception {
        Activity qb = open(RecordFmQbActivity.class, R.id.b_fm, R.id.btn_fm_qb);
        View root = qb.getWindow().getDecorView();
        pickFor(qb, qb.findViewById(R.id.edtAddress), 521100, 3522280, true); // valve V2
        // The turns row stays hidden until 圈数 is chosen. Once it is visible, committing without a
        // count is refused with 请输入圈数.
        assertEquals(View.GONE, qb.findViewById(R.id.layoutCycleNumber).getVisibility());
        root.findViewById(R.id.selectQbStatus).findViewWithTag("圈数").performClick();
        assertEquals(View.VISIBLE, qb.findViewById(R.id.layoutCycleNumber).getVisibility());
        qb.findViewById(R.id.commitBtn).performClick();
        assertEquals("请输入圈数", ShadowToast.getTextOfLatestToast());
        set(root, R.id.edtCycleNumber, "3");
        commit(qb, root);
        JSONObject r = one("SELECT * FROM T_VALVE_QB WHERE OPE_PERSON = ?", user);
        // The feature id V2 and valve number FM002 are not typed; they come from the feature
        // picked at (521100, 3522280).
        assertEquals("V2", r.getString("FEATID"));
        assertEquals("FM002", r.getString("VALVE_ID"));
        // QB_STATE stores the chosen state and the count together, as 圈数:3.
        assertEquals("圈数:3", r.getString("QB_STATE"));
    }

    @Test
    public void aReplacementAndAMaintenanceOfThePickedValveKeepTheChoicesAndTheDatePicked() throws Exception {
        Activity gh = open(com.jalleto.android.frame.phone.maintenance.activity.RecordFmChangeActivity.class, R.id.b_fm, R.id.btn_fm_gh);
        View root = gh.getWindow().getDecorView();
        pickFor(gh, gh.findViewById(R.id.edtAddress), 520900, 3522280, true); // valve V1
        choose(root, R.id.selectType, "调节阀");
        choose(root, R.id.selectInstall, "法兰");
        choose(root, R.id.selectReason, "漏水");
        // Two reasons are tapped in the same row and are expected back comma-joined as 漏水,老化.
        choose(root, R.id.selectReason, "老化");
        // Picking day 1 is what makes the stored REPLACEDATE read 01 under the 'DD' format.
        Field.pickDay(gh.findViewById(R.id.dateSelectRecord), 1);
        commit(gh, root);
        JSONObject c = one("SELECT VALVETYPE, INSTALL_METHOD, REASON, TO_CHAR(REPLACEDATE, 'DD') D FROM T_VALVE_CHANGE WHERE RECORD_PERSON = ?", user);
        // All four values are joined into one string, so a single failure shows every one of them.
        assertEquals("调节阀 法兰 漏水,老化 01", c.getString("VALVETYPE") + " " + c.getString("INSTALL_METHOD") + " " + c.getString("REASON") + " " + c.getString("D"));
        // A second form opened on the same patrol map after the first has closed; its own table is
        // checked separately.
        Activity by = open(com.jalleto.android.frame.phone.maintenance.activity.RecordFmWhActivity.class, R.id.b_fm, R.id.btn_fm_by);
        pickFor(by, by.findViewById(R.id.edtAddress), 521100, 3522280, true); // valve V2
        choose(by.getWindow().getDecorView(), R.id.selectType, "控制阀");
        choose(by.getWindow().getDecorView(), R.id.selectOpe, "开阀");
        commit(by, by.getWindow().getDecorView());
        JSONObject w = one("SELECT VALVE_TYPE, OPE FROM T_VALVE_WH WHERE RECORD_PERSON = ?", user);
        assertEquals("控制阀 开阀", w.getString("VALVE_TYPE") + " " + w.getString("OPE"));
    }

    @Test
    public void anAssessmentFindingAProblemAlsoStoresAHiddenDangerOfTheValve() throws Exception {
        // The assessment entry btn_xc is tapped directly, with no tab first.
        Activity xc = open(RecordFmAssessActivity.class, R.id.btn_xc);
        View root = xc.getWindow().getDecorView();
        xc.findViewById(R.id.commitBtn).performClick();
        // With no valve picked, committing is refused with 请选择阀门位置.
        assertEquals("请选择阀门位置", ShadowToast.getTextOfLatestToast());
        pickFor(xc, xc.findViewById(R.id.edtAddress), 520900, 3522280, true); // valve V1
        // Answering 是 means a problem was found, so the upload must also write a T_HIDDEN_RECORD
        // row named 阀门巡视发现隐患 for the same feature V1.
        root.findViewById(R.id.selectFindProblem).findViewWithTag("是").performClick();
        set(root, R.id.edtInspContent, "阀门渗水");
        commit(xc, root);
        JSONObject v = one("SELECT * FROM T_VALVE_PROBLEM WHERE RECORD_PERSON = ?", user);
        assertEquals("V1", v.getString("FEATID"));
        assertEquals("阀门渗水", v.getString("INSP_CONTENT"));
        JSONObject yh = one("SELECT * FROM T_HIDDEN_RECORD WHERE RECORD_PERSON = ?", user);
        assertEquals("阀门巡视发现隐患", yh.getString("TROUBLE_NAME"));
        assertEquals("V1", yh.getString("FEATID"));
    }

    @Test
    public void anAssessmentWithoutAProblemStoresNoHiddenDanger() throws Exception {
        Activity xc = open(RecordFmAssessActivity.class, R.id.btn_xc);
        pickFor(xc, xc.findViewById(R.id.edtAddress), 520900, 3522280, true);
        commit(xc, xc.getWindow().getDecorView()); // 否 is the preset answer
        assertEquals("否", one("SELECT * FROM T_VALVE_PROBLEM WHERE RECORD_PERSON = ?", user).getString("FIND_PROBLEM"));
        // With the preset 否 answer, the hidden-danger table must have no row for this worker.
        assertEquals(0, Field.query("SELECT * FROM T_HIDDEN_RECORD WHERE RECORD_PERSON = ?", user).length());
    }

    @Test
    public void aLeakCheckOnThePickedPipeTakesItsAttributesAndIsStored() throws Exception {
        Activity jl = open(RecordLeakActivity.class, R.id.btn_jl);
        jl.findViewById(R.id.commitBtn).performClick();
        // With no pipe picked, committing is refused with 请选择管段.
        assertEquals("请选择管段", ShadowToast.getTextOfLatestToast());
        pickFor(jl, jl.findViewById(R.id.edtAddress), 520950, 3522280, true); // pipe P1
        String nub = Field.uid("L");
        set(jl.getWindow().getDecorView(), R.id.edtNub, nub);
        jl.findViewById(R.id.commitBtn).performClick();
        Screens.settle(100);
        // The commit asks whether to create a work order. Answering 否 uploads only the leak record
        // and closes the form.
        Field.answer("是否需要生成工单（如果选“是”请选择处理部门）？", "否");
        assertTrue("closed after upload: " + ShadowToast.getTextOfLatestToast(), Field.await(jl::isFinishing));
        JSONObject r = one("SELECT * FROM T_LEAKAGE_RECORD WHERE LEAK_NUB = ?", nub);
        assertEquals("P1", r.getString("FEATID"));
        // MATERIAL and DIAMETER come from the attributes of the picked pipe P1. COORDINATE is the
        // picked point written as "x,y" with one decimal each.
        assertEquals("PE", r.getString("MATERIAL"));
        assertEquals(200, r.getInt("DIAMETER"));
        assertEquals("520950.0,3522280.0", r.getString("COORDINATE"));
    }

    @Test
    public void aDischargeReportNeedsAHydrantPickedOnTheMapAndStoresItsDischarge() throws Exception {
        Activity dis = open(com.jalleto.android.frame.phone.maintenance.activity.RecordXhsDischargeActivity.class, R.id.b_xhs, R.id.btn_discharge);
        View root = dis.getWindow().getDecorView();
        dis.findViewById(R.id.commitBtn).performClick();
        // With no hydrant picked, committing is refused with 请先选择消火栓.
        assertEquals("请先选择消火栓", ShadowToast.getTextOfLatestToast());
        pickFor(dis, dis.findViewById(R.id.etAddress), 521050, 3522282, true); // hydrant H1
        set(root, R.id.dateSelectWater, "2026-12-01 09:30");
        // The yield is 10 plus nanoTime modulo 1000. Hydrant H1 is a fixed feature shared by every
        // run, so this value is what lets the query below find only this run's row.
        String yield = String.valueOf(10 + System.nanoTime() % 1000);
        set(root, R.id.edtWaterYield, yield);
        commit(dis, root);
        JSONObject r = one("SELECT * FROM T_XHS_DISCHARGE WHERE WATER_YIELD = ? AND FEATID = 'H1'", Double.valueOf(yield));
        // The hydrant number XHS001 comes from the picked feature H1.
        assertEquals("XHS001", r.getString("HYDRANTID"));
    }
    @Test
    public void aLeakCheckAnsweredYesMakesARepairOrderForTheChosenDepartmentLinkedToTheRecord() throws Exception {
        // Polls the device's GMobile.db until it holds type 165 entries, because the department
        // chosen below must come from that synced list.
        assertNotNull("region dictionary synced", Field.await(() -> !new com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao(map, "GMobile.db").queryDictInfoList("165").isEmpty()));
        Activity jl = open(RecordLeakActivity.class, R.id.btn_jl);
        pickFor(jl, jl.findViewById(R.id.edtAddress), 520950, 3522280, true); // pipe P1
        String nub = Field.uid("L");
        set(jl.getWindow().getDecorView(), R.id.edtNub, nub);
        jl.findViewById(R.id.commitBtn).performClick();
        Screens.settle(100);
        Field.answer("是否需要生成工单（如果选“是”请选择处理部门）？", "是");
        // Answering 是 leads to a department choice, and the work order is filed for 蜀山供水所.
        Field.choose("蜀山供水所");
        assertTrue("closed after the order: " + ShadowToast.getTextOfLatestToast(), Field.await(jl::isFinishing));
        JSONObject r = one("SELECT * FROM T_LEAKAGE_RECORD WHERE LEAK_NUB = ?", nub);
        // The link is checked in both directions: the leak record's WORDERID_REL names the repair
        // order, and the order's WORDERID_REL holds the record's LEAK_ID. The result intent's
        // LeakRecordInfo must carry the same order id.
        JSONObject o = one("SELECT * FROM T_REPAIR WHERE WORDERID = ?", r.getString("WORDERID_REL"));
        assertEquals("检漏工单", o.getString("TITLE"));
        assertEquals("D165001", o.getString("SUBUNIT"));
        assertEquals(r.getString("LEAK_ID"), o.getString("WORDERID_REL"));
        assertEquals(r.getString("WORDERID_REL"), ((com.jalleto.android.frame.phone.maintenance.bean.LeakRecordInfo) Shadows.shadowOf(jl).getResultIntent().getSerializableExtra("info")).getWorderid_rel());
    }
}
