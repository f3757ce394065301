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

import java.sql.Timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pump rooms: task list, task detail, the inspection form of a pump room with its draft. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PumpTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        Field.setUp();
        user = Field.uid("bf");
        Field.loginWorker(user);
    }

    @Test
    public void taskListShowsTheUsersTasksAndTheDetailLeadsToTheEquipmentList() throws Exception {
        String w = Field.uid("BW");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        TestServer.execute("INSERT INTO T_PUMP_PLAN (WORDERID, NAME, PLAN_TYPE, PLAN_DATE, STAR_DATE, END_DATE, ASSIGNER, REMARK) VALUES (?, '一号泵房巡检', '月检', ?, ?, ?, ?, '检查机组')", w, now, now, now, user);
        TestServer.execute("INSERT INTO T_PUMP_PLAN (WORDERID, NAME, PLAN_DATE, ASSIGNER) VALUES (?, '别人的泵房', ?, 'worker')", Field.uid("BW"), now);
        Activity list = Robolectric.buildActivity(PumpTaskListActivity.class).setup().get();
        Field.pull(list.findViewById(R.id.refreshLayout));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        android.view.View row = Field.await(() -> Field.row(rv, "任务名称：一号泵房巡检"));
        assertNotNull("list: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), row);
        assertNull(Field.row(rv, "任务名称：别人的泵房"));
        row.findViewById(R.id.layoutParent).performClick();
        Intent di = Field.next(list);
        assertEquals(PumpDetailActivity.class.getName(), di.getComponent().getClassName());
        assertEquals(w, ((PumpTask) di.getSerializableExtra("info")).getWorderId());
        Activity detail = Screens.open(di).get();
        assertTrue(Field.waitText(detail, "检查机组"));
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("一号泵房巡检", "月检")));
        detail.findViewById(R.id.btnStart).performClick();
        Intent li = Field.next(detail);
        assertEquals(PumpRecordListActivity.class.getName(), li.getComponent().getClassName());
        assertEquals(w, ((PumpTaskDetail) li.getSerializableExtra("detailInfo")).getPumpTask().getWorderId());
    }

    private Activity form(String w, PumpRecordListInfo eqp) {
        return Robolectric.buildActivity(PumpRecordActivity.class, new Intent().putExtra("worderId", w).putExtra("listInfo", eqp)).setup().get();
    }

    @Test
    public void theInspectionFormStoresTheRecordOfThePumpRoom() throws Exception {
        String w = Field.uid("BW");
        String feat = Field.uid("F");
        PumpRecordListInfo eqp = new PumpRecordListInfo();
        eqp.setEqpInfo(new PumpEqpInfo("二号机组", "泵房东侧", feat, 521000, 3522280));
        Activity a = form(w, eqp);
        Screens.settle(200);
        ((BaseValueLayout) a.findViewById(R.id.edtRemark)).setValue("水泵异响");
        a.findViewById(R.id.commitBtn).performClick();
        assertTrue("closed after upload: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Field.await(a::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        JSONArray rows = Field.query("SELECT * FROM T_PUMP_RECORD WHERE WORDERID = ? AND FEATID = ?", w, feat);
        assertEquals(1, rows.length());
        assertEquals("水泵异响", rows.getJSONObject(0).getString("REMARK"));
    }
}
