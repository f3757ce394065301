package com.jalleto.android.frame.phone.field;

import android.app.Activity;
import android.content.Intent;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.page.picture.CustomPictureDisplayActivity;
import com.jalleto.android.frame.phone.base.view.BaseValueLayout;
import com.jalleto.android.frame.phone.leakage.LeakDetailActivity;
import com.jalleto.android.frame.phone.leakage.LeakMapActivity;
import com.jalleto.android.frame.phone.leakage.LeakOrderActivity;
import com.jalleto.android.frame.phone.leakage.LeakRecordActivity;
import com.jalleto.android.frame.phone.leakage.LeakTaskListActivity;
import com.jalleto.android.frame.phone.leakage.R;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlan;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Leak detection (检漏系统 → 任务内): plan list, plan detail, leak record, leak → repair order. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LeakTest {
    /**
     * A new login name for each test, so the plans assigned to it are never mixed with other
     * tests' rows.
     */
    private String user;

    /**
     * The order matters: the server must be running before loginWorker merges the user row and
     * logs in through it.
     */
    @Before
    public void setUp() throws Exception {
        Field.setUp();
        user = Field.uid("jl");
        Field.loginWorker(user);
    }

    /**
     * Inserts a plan assigned to this test's user and returns its generated WORDERID.
     */
    private String plan(String name) throws Exception {
        String w = Field.uid("LW");
        // The plan and start dates are now and the end date is 86400000 ms later, so the plan runs
        // for one day.
        TestServer.execute("INSERT INTO T_LEAKAGE_PLAN (WORDERID, NAME, PLAN_TYPE, PLAN_DATE, STAR_DATE, END_DATE, ASSIGNER, REMARK) VALUES (?,?,'检漏',?,?,?,?,'夜间听漏')",
                w, name, new Timestamp(System.currentTimeMillis()), new Timestamp(System.currentTimeMillis()), new Timestamp(System.currentTimeMillis() + 86400000L), user);
        return w;
    }

    @Test
    public void planListShowsTheUsersPlansAndOpensTheTapped() throws Exception {
        String w = plan("北区检漏");
        // A plan assigned to a different name, which the user's list must leave out.
        TestServer.execute("INSERT INTO T_LEAKAGE_PLAN (WORDERID, NAME, PLAN_DATE, ASSIGNER) VALUES (?, '别人的检漏', ?, 'worker')", Field.uid("LW"), new Timestamp(System.currentTimeMillis()));
        Activity list = Robolectric.buildActivity(LeakTaskListActivity.class).setup().get();
        // Runs the refresh listener directly, because the list never reaches a laid-out height
        // here.
        Field.pull(list.findViewById(R.id.refreshLayout));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Polls until a row binds with this text, matched as the whole trimmed text of one
        // TextView, label prefix included.
        android.view.View row = Field.await(() -> Field.row(rv, "任务名称：北区检漏"));
        assertNotNull(row);
        assertNull(Field.row(rv, "任务名称：别人的检漏"));
        // The tap must land on the layoutParent view inside the row.
        row.findViewById(R.id.layoutParent).performClick();
        Intent next = Field.next(list);
        assertEquals(LeakDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started detail screen receives the tapped plan under the key info, identified by its
        // WORDERID.
        assertEquals(w, ((LeakPlan) next.getSerializableExtra("info")).getWorderId());
    }

    @Test
    public void planDetailShowsThePlanAndItsLinesAndStartsTheLeakMap() throws Exception {
        String w = plan("南区检漏");
        String line = Field.uid("L");
        // One line with two coordinate pairs, linked to the plan through the relation table on the
        // next line.
        TestServer.execute("INSERT INTO T_PATROL_LINE (PROUTE_ID, NAME, COORDINATE) VALUES (?, '江南线', '521000,3522280 521100,3522280')", line);
        TestServer.execute("INSERT INTO T_PATROL_LINE_REL (WORDERID, PROUTE_ID) VALUES (?,?)", w, line);
        // The extra is built from the server's own row, whose upper-case column names fastjson
        // maps onto LeakPlan.
        LeakPlan info = com.alibaba.fastjson.JSON.parseObject(Field.query("SELECT * FROM T_LEAKAGE_PLAN WHERE WORDERID = ?", w).getJSONObject(0).toString(), LeakPlan.class);
        Activity detail = Robolectric.buildActivity(LeakDetailActivity.class, new Intent().putExtra("info", info)).setup().get();
        assertTrue(Field.waitText(detail, "南区检漏"));
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("江南线", "夜间听漏")));
        // The database formats the end date, so the expected value does not rest on the test
        // formatting the stored timestamp itself.
        String end = Field.query("SELECT FORMATDATETIME(END_DATE, 'yyyy-MM-dd HH:mm') AS D FROM T_LEAKAGE_PLAN WHERE WORDERID = ?", w).getJSONObject(0).getString("D");
        assertEquals(end, Field.value(detail, R.id.tvPlanEndTime));
        detail.findViewById(R.id.btnStart).performClick();
        Intent map = Field.next(detail);
        assertEquals(LeakMapActivity.class.getName(), map.getComponent().getClassName());
        // The leak map's detailInfo must wrap the same plan.
        assertEquals(w, ((LeakPlanDetail) map.getSerializableExtra("detailInfo")).getTaskInfo().getWorderId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingAnImageAfterAVideoOpensThatImageInTheViewer() throws Exception {
        LeakRecordActivity rec = Robolectric.buildActivity(LeakRecordActivity.class, new Intent().putExtra("worderId", plan("附件检漏"))).setup().get();
        // The attachment list is private, so reflection reaches it and fills it in place.
        java.lang.reflect.Field f = LeakRecordActivity.class.getDeclaredField("multimediaInfoList");
        f.setAccessible(true);
        List<MultimediaInfoOld> list = (List<MultimediaInfoOld>) f.get(rec);
        list.add(new MultimediaInfoOld("m1", "r1", "T_LEAKAGE_RECORD", null, "a.mp4", "mp4", "/sdcard/a.mp4", new Date(), "a.mp4"));
        list.add(new MultimediaInfoOld("m2", "r1", "T_LEAKAGE_RECORD", null, "b.jpg", "jpg", "/sdcard/b.jpg", new Date(), "b.jpg"));
        // With the list [a.mp4, b.jpg], tapping position 1 must open the viewer at index 0,
        // because the viewer's index counts only the images.
        rec.showDetail(1, null);
        assertEquals(0, Field.next(rec).getIntExtra(CustomPictureDisplayActivity.EXTRA_URI_INDEX, -1));
    }

    /** A new leak record of the plan with a point picked on the map; commit asks whether to make a work order. */
    private Activity record(String w) throws Exception {
        // The first commit has no point yet and must be refused with the toast checked two lines
        // below.
        Activity rec = Robolectric.buildActivity(LeakRecordActivity.class, new Intent().putExtra("worderId", w)).setup().get();
        rec.findViewById(R.id.commitBtn).performClick();
        // Lets the main looper run so the toast is posted before it is read.
        Screens.settle(100);
        assertEquals("请选择管段", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent picked = new Intent().putExtra("intent_key_point_json", new Point(521050, 3522280).toJson()).putExtra("intent_key_address", new AddressInfo());
        // Delivers a map pick straight to onActivityResult, with request code 4369, RESULT_OK, the
        // point's JSON and an empty AddressInfo.
        Shadows.shadowOf(rec).callOnActivityResult(4369, Activity.RESULT_OK, picked);
        ((BaseValueLayout) rec.findViewById(R.id.edtAddress)).setValue("长江西路漏点");
        ((BaseValueLayout) rec.findViewById(R.id.edtRemark)).setValue("路面渗水");
        // With a point and both fields set, this commit raises the work-order question that the
        // caller answers.
        rec.findViewById(R.id.commitBtn).performClick();
        return rec;
    }

    @Test
    public void aLeakRecordWithoutOrderIsStoredOnTheServerAndReturned() throws Exception {
        String w = plan("记录检漏");
        Activity rec = record(w);
        Field.answer("是否需要生成工单？", "否");
        // Waits at most 50 × 100 ms, about 5 s, for the record screen to finish after saving.
        for (int i = 0; i < 50 && !rec.isFinishing(); i++) Screens.settle(100);
        JSONArray rows = Field.query("SELECT * FROM T_LEAKAGE_RECORD WHERE WORDERID = ?", w);
        assertEquals(1, rows.length());
        assertEquals("长江西路漏点", rows.getJSONObject(0).getString("LOCATION"));
        // The point (521050, 3522280) is stored as its two doubles joined by a comma.
        assertEquals("521050.0,3522280.0", rows.getJSONObject(0).getString("COORDINATE"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(rec).getResultCode());
    }

    @Test
    public void aLeakRecordWithOrderCreatesARepairOrderLinkedToTheRecord() throws Exception {
        String w = plan("工单检漏");
        Activity rec = record(w);
        Field.answer("是否需要生成工单？", "是");
        Intent orderIntent = Field.waitNext(rec);
        assertEquals(LeakOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        // Both dictionaries must be copied before the order screen opens, because its choices are
        // read when it opens.
        Field.dict(rec, "165");
        Field.dict(rec, "GW003");
        Activity order = Screens.open(orderIntent).get();
        Screens.settle(300);
        ((BaseValueLayout) order.findViewById(R.id.inputOrderName)).setValue("长江西路漏水");
        ((BaseValueLayout) order.findViewById(R.id.selectDateEnd)).setValue("24小时");
        // The first commit lacks the unit choice and must be refused with that toast.
        order.findViewById(R.id.btnCommit).performClick();
        assertEquals("请输入归口单位", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Choice options are found by their tag, which holds the shown label.
        order.findViewById(R.id.selectOrg).findViewWithTag("蜀山供水所").performClick();
        order.findViewById(R.id.selectEmer).findViewWithTag("紧急").performClick();
        order.findViewById(R.id.btnCommit).performClick();
        // Waits at most about 5 s for the order screen to finish.
        for (int i = 0; i < 50 && !order.isFinishing(); i++) Screens.settle(100);
        System.out.println("order toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        JSONArray rows = Field.query("SELECT * FROM T_LEAKAGE_RECORD WHERE WORDERID = ?", w);
        assertEquals(1, rows.length());
        // The record's WORDERID_REL links it to the repair order that was created.
        String rel = rows.getJSONObject(0).optString("WORDERID_REL");
        // Exactly one repair row must carry the typed title, the stored codes of the three choices
        // and a happened time.
        assertEquals(1, Field.query("SELECT * FROM T_REPAIR WHERE WORDERID = ? AND TITLE = '长江西路漏水' AND COMMITMENT_LEVEL = '4' AND SUBUNIT = 'D165001' "
                + "AND EMERLEVEL = 'GW003002' AND HAPPENED_TIME IS NOT NULL", rel).length());
        // The order screen must finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(order).getResultCode());
    }
}
