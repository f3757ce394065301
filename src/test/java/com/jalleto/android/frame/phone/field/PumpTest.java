/*
 * Robolectric tests that drive the pump-room screens (task list, task detail, record list and
 * inspection form) against rows seeded on a test server. setUp logs in a fresh worker whose id,
 * held in user, is the assigner of every plan a test wants to see. Each test starts activities,
 * clicks views, reads the Intent the activity started through Field.next, and opens that Intent
 * itself with Screens.open. Checks then read T_PUMP_RECORD back through Field.query or the app's
 * DAOs. The looper is paused, so anything loaded in the background is waited for with Field.await
 * or Field.waitText before it is asserted.
 */
package com.jalleto.android.frame.phone.field;

import android.app.Activity;
import android.content.Intent;

import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.view.BaseValueLayout;
import com.jalleto.android.frame.phone.pump.PumpDetailActivity;
import com.jalleto.android.frame.phone.pump.PumpRecordActivity;
import com.jalleto.android.frame.phone.pump.PumpRecordListActivity;
import com.jalleto.android.frame.phone.pump.PumpTaskListActivity;
import com.jalleto.android.frame.phone.pump.R;
import com.jalleto.android.frame.phone.pump.bean.PumpEqpInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpRecordListInfo;
import com.jalleto.android.frame.phone.pump.bean.PumpTask;
import com.jalleto.android.frame.phone.pump.bean.PumpTaskDetail;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.AlertDialog;

import java.sql.Timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pump rooms: task list, task detail, the inspection form of a pump room with its draft. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PumpTest {
    /**
     * Id of the worker logged in for the current test; seeded plans name it as ASSIGNER so they
     * belong to this user.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        Field.setUp();
        // A new uid per test keeps this test's plans and records apart from rows other tests leave
        // on the server.
        user = Field.uid("bf");
        Field.loginWorker(user);
    }

    @Test
    public void taskListShowsTheUsersTasksAndTheDetailLeadsToTheEquipmentList() throws Exception {
        String w = Field.uid("BW");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // A plan assigned to the logged-in user; its remark is the text later awaited on the
        // detail screen, and its name and type are checked there too.
        TestServer.execute("INSERT INTO T_PUMP_PLAN (WORDERID, NAME, PLAN_TYPE, PLAN_DATE, STAR_DATE, END_DATE, ASSIGNER, REMARK) VALUES (?, '一号泵房巡检', '月检', ?, ?, ?, ?, '检查机组')", w, now, now, now, user);
        // A plan assigned to another worker, used to show that the list keeps only the user's own
        // tasks.
        TestServer.execute("INSERT INTO T_PUMP_PLAN (WORDERID, NAME, PLAN_DATE, ASSIGNER) VALUES (?, '别人的泵房', ?, 'worker')", Field.uid("BW"), now);
        Activity list = Robolectric.buildActivity(PumpTaskListActivity.class).setup().get();
        // Pulling the refresh layout loads the list; the row is then awaited, because the load
        // does not finish synchronously with the paused looper.
        Field.pull(list.findViewById(R.id.refreshLayout));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        android.view.View row = Field.await(() -> Field.row(rv, "任务名称：一号泵房巡检"));
        // The latest toast goes into the failure message, so a failed load shows its error.
        assertNotNull("list: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), row);
        assertNull(Field.row(rv, "任务名称：别人的泵房"));
        row.findViewById(R.id.layoutParent).performClick();
        // The click only records the started Intent; the detail screen is opened from it
        // explicitly on the next lines.
        Intent detailIntent = Field.next(list);
        assertEquals(PumpDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(w, ((PumpTask) detailIntent.getSerializableExtra("info")).getWorderId());
        Activity detail = Screens.open(detailIntent).get();
        assertTrue(Field.waitText(detail, "检查机组"));
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("一号泵房巡检", "月检")));
        // The start button leads to the record list, which gets a PumpTaskDetail wrapping the same
        // task under "detailInfo".
        detail.findViewById(R.id.btnStart).performClick();
        Intent li = Field.next(detail);
        assertEquals(PumpRecordListActivity.class.getName(), li.getComponent().getClassName());
        assertEquals(w, ((PumpTaskDetail) li.getSerializableExtra("detailInfo")).getPumpTask().getWorderId());
    }

    /**
     * Opens the inspection form for one plan and one room; passing the same worderId and listInfo
     * again reopens the same form, which is how the draft tests find their draft.
     */
    private Activity form(String w, PumpRecordListInfo eqp) {
        return Robolectric.buildActivity(PumpRecordActivity.class, new Intent().putExtra("worderId", w).putExtra("listInfo", eqp)).setup().get();
    }

    @Test
    public void theInspectionFormStoresTheRecordOfThePumpRoom() throws Exception {
        String w = Field.uid("BW");
        String feat = Field.uid("F");
        PumpRecordListInfo eqp = new PumpRecordListInfo();
        // feat is the room's FEATID, the key the stored record is looked up by afterwards.
        eqp.setEqpInfo(new PumpEqpInfo("二号机组", "泵房东侧", feat, 521000, 3522280));
        Activity a = form(w, eqp);
        // Lets the form finish starting before its fields are filled.
        Screens.settle(200);
        ((BaseValueLayout) a.findViewById(R.id.edtRemark)).setValue("水泵异响");
        a.findViewById(R.id.commitBtn).performClick();
        assertTrue("closed after upload: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Field.await(a::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        // WORDERID and FEATID together pick out this form's record; exactly one row shows that one
        // commit stores one record.
        JSONArray rows = Field.query("SELECT * FROM T_PUMP_RECORD WHERE WORDERID = ? AND FEATID = ?", w, feat);
        assertEquals(1, rows.length());
        assertEquals("水泵异响", rows.getJSONObject(0).getString("REMARK"));
    }

    @Test
    public void theTaskDetailFetchesItsPumpRoomsFromTheMapServiceAndTheListOpensTheirForms() throws Exception {
        String w = Field.uid("BW"), feat = Field.uid("F");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The plan, its link to a feature in T_PATROL_FEATID and the pump station row with its
        // point shape are what the detail screen needs to fetch the room.
        TestServer.execute("INSERT INTO T_PUMP_PLAN (WORDERID, NAME, PLAN_TYPE, PLAN_DATE, STAR_DATE, END_DATE, ASSIGNER) VALUES (?, '三号泵房巡检', '周检', ?, ?, ?, ?)", w, now, now, now, user);
        TestServer.execute("INSERT INTO T_PATROL_FEATID (WORDERID, FEATID) VALUES (?, ?)", w, feat);
        TestServer.execute("INSERT INTO WATER_PUMPSTATION (FEATID, NAME, INSTALL_POSITION, SHAPE) VALUES (?, '三号泵房', '黄山路口', 'POINT (521200 3522300)')", feat);
        // The task is built from the server's own row via fastjson, so the "info" extra carries
        // the same fields the list screen would pass.
        PumpTask task = com.alibaba.fastjson.JSON.parseObject(Field.query("SELECT * FROM T_PUMP_PLAN WHERE WORDERID = ?", w).getJSONObject(0).toString(), PumpTask.class);
        Activity detail = Robolectric.buildActivity(PumpDetailActivity.class, new Intent().putExtra("info", task)).setup().get();
        com.jalleto.android.frame.phone.base.AppApplication app = (com.jalleto.android.frame.phone.base.AppApplication) detail.getApplication();
        // Passes once the app's local pump DAO holds exactly one room for feat, i.e. the detail
        // screen stored what it fetched.
        assertNotNull("pump rooms stored: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Field.await(() ->
                app.getModelConfigObject(com.jalleto.android.frame.phone.pump.sqlite.IPumpDao.class).queryPumpEqpInfo(java.util.Collections.singletonList(feat)).size() == 1));
        detail.findViewById(R.id.btnStart).performClick();
        Activity list = Screens.open(Field.next(detail)).get();
        android.widget.ListView lv = list.findViewById(R.id.listView);
        assertNotNull(Field.await(() -> lv.getCount() == 1));
        // The row is built once by the adapter and reused for both clicks below.
        android.view.View row = lv.getAdapter().getView(0, null, lv); // the row as the list's adapter shows it
        assertEquals("三号泵房", ((android.widget.TextView) row.findViewById(R.id.tvXhsName)).getText().toString());
        assertEquals("黄山路口", ((android.widget.TextView) row.findViewById(R.id.tvXhsType)).getText().toString());
        lv.performItemClick(row, 0, 0);
        Intent form = Field.next(list);
        assertEquals(PumpRecordActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(feat, ((PumpRecordListInfo) form.getSerializableExtra("listInfo")).getEqpInfo().getFeatId());
        // No "info" extra means no record exists yet for this room, so the form opens empty.
        assertNull("no record yet: a new form", form.getSerializableExtra("info"));

        Activity a = Screens.open(form).get(); // submitted: the list takes the result, and the room opens as its record
        Screens.settle(200);
        ((BaseValueLayout) a.findViewById(R.id.edtRemark)).setValue("机组正常");
        a.findViewById(R.id.commitBtn).performClick();
        assertTrue(Field.await(a::isFinishing));
        // The form's result code and intent are handed to the list by hand, because the two
        // activities were built separately and Robolectric does not route the result between them.
        Shadows.shadowOf(list).receiveResult(form, Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
        // The click is repeated until the started Intent carries "info", since the list may take a
        // moment to reload its records after the result.
        Intent again = Field.await(() -> {
            lv.performItemClick(row, 0, 0);
            Intent i = Field.next(list);
            return i != null && i.hasExtra("info") ? i : null;
        });
        assertNotNull("the room opened as a new form again", again);
        // The record passed to the reopened form holds the remark just committed.
        assertEquals("机组正常", ((com.jalleto.android.frame.phone.pump.bean.PumpRecord) again.getSerializableExtra("info")).getRemark());
    }

    @Test
    public void leavingTheInspectionFormKeepsADraftAndCommitStoresTheRecord() throws Exception {
        String w = Field.uid("BW");
        String feat = Field.uid("F");
        PumpRecordListInfo eqp = new PumpRecordListInfo();
        eqp.setEqpInfo(new PumpEqpInfo("二号机组", "泵房东侧", feat, 521000, 3522280));
        Activity a = form(w, eqp);
        Screens.settle(200);
        ((BaseValueLayout) a.findViewById(R.id.selectPumpCondition)).setValue("异常");
        ((BaseValueLayout) a.findViewById(R.id.edtRemark)).setValue("水泵异响");
        a.findViewById(R.id.imgReturn).performClick();
        // The positive button of the leave dialog keeps the draft before the form finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("left after keeping the draft", Field.await(a::isFinishing));

        Activity b = form(w, eqp);
        // The remark is awaited because the draft is restored after the form starts.
        assertTrue("draft restored", Field.waitText(b, "水泵异响"));
        assertTrue(Screens.texts(b).contains("异常"));
        b.findViewById(R.id.commitBtn).performClick();
        assertTrue(Field.await(b::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(b).getResultCode());
        JSONArray rows = Field.query("SELECT * FROM T_PUMP_RECORD WHERE WORDERID = ? AND FEATID = ?", w, feat);
        assertEquals(1, rows.length());
        assertEquals("水泵异响", rows.getJSONObject(0).getString("REMARK"));
        // The condition chosen before leaving survives the draft and reaches the stored record.
        assertEquals("异常", rows.getJSONObject(0).getString("PUMP_CONDITION"));
    }

    @Test
    public void leavingWithoutAConditionOrPhotoKeepsNoDraft() throws Exception {
        String w = Field.uid("BW");
        PumpRecordListInfo eqp = new PumpRecordListInfo();
        eqp.setEqpInfo(new PumpEqpInfo("四号机组", "泵房西侧", Field.uid("F"), 521000, 3522280));
        Activity a = form(w, eqp);
        Screens.settle(200);
        ((BaseValueLayout) a.findViewById(R.id.selectPipeCondition)).setValue("异常");
        ((BaseValueLayout) a.findViewById(R.id.edtRemark)).setValue("管道锈蚀");
        a.findViewById(R.id.imgReturn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Field.await(a::isFinishing));
        Activity b = form(w, eqp);
        // Absence cannot be awaited, so the test waits a fixed time before checking that no remark
        // came back.
        Screens.settle(500);
        assertTrue(Screens.texts(b).toString(), !Screens.texts(b).contains("管道锈蚀"));
    }

    @Test
    public void tappingAPhotoListedAfterAnotherAttachmentShowsThatPhoto() throws Exception {
        String w = Field.uid("BW");
        String feat = Field.uid("F");
        PumpRecordListInfo eqp = new PumpRecordListInfo();
        eqp.setEqpInfo(new PumpEqpInfo("二号机组", "泵房东侧", feat, 521000, 3522280));
        Activity a = form(w, eqp);
        Screens.settle(200);
        ((BaseValueLayout) a.findViewById(R.id.selectPumpCondition)).setValue("异常");
        a.findViewById(R.id.imgReturn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Field.await(a::isFinishing));
        com.jalleto.android.frame.phone.pump.sqlite.IPumpTempDao dao = ((com.jalleto.android.frame.phone.base.AppApplication) a.getApplication())
                .getModelConfigObject(com.jalleto.android.frame.phone.pump.sqlite.IPumpTempDao.class);
        // The draft's pump_id is the key the media rows below are attached to.
        String id = dao.queryPumpRecord(w, feat).getPump_id();
        java.util.List<com.jalleto.android.frame.phone.base.old.MultimediaInfoOld> media = new java.util.ArrayList<>();
        // The audio file comes first and the photo second, so the photo is attachment 1 but photo
        // 0.
        for (String name : new String[]{"a.mp3", "b.jpg"}) {
            java.io.File f = new java.io.File(a.getCacheDir(), name);
            f.createNewFile();
            // name.substring(2) drops the "a." or "b." prefix, giving "mp3" or "jpg" as the type.
            media.add(new com.jalleto.android.frame.phone.base.old.MultimediaInfoOld(Field.uid("M"), id, "T_PUMP_RECORD", null, name,
                    name.substring(2), f.getPath(), new java.util.Date(), name));
        }
        // Stores both attachments for the draft, so the reopened form lists them.
        dao.createOrUpdate(null, media);
        PumpRecordActivity b = (PumpRecordActivity) form(w, eqp);
        assertTrue(Field.waitText(b, "异常"));
        // Taps attachment 1, the photo that follows the audio file.
        b.showDetail(1, null);
        Intent shown = Field.next(b);
        // Only the photo goes into the viewer's list, and its index is counted among photos, so 1
        // becomes 0.
        assertEquals(1, shown.getParcelableArrayListExtra("uriList").size());
        assertEquals(0, shown.getIntExtra("index", -1));
    }
}
