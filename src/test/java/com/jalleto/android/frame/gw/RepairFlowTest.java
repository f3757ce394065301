package com.jalleto.android.frame.gw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.jalleto.android.frame.gw.order.repair.above.TaskAboveCreateActivity;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveDetailActivity;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveFromActivity;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveListActivity;
import com.jalleto.android.frame.gw.order.repair.above.TaskRepairPlanActivity;
import com.jalleto.android.gw.base.view.UploaderView;
import org.robolectric.Shadows;
import java.io.File;
import java.nio.file.Files;

import com.jalleto.android.frame.gw.order.repair.TaskDetailActivity;
import com.jalleto.android.frame.gw.order.repair.TaskListActivity;
import com.jalleto.android.frame.gw.order.repair.ope.AcceptanceOpeTableOrderActivity;
import com.jalleto.android.frame.gw.order.repair.ope.NodeSelectActivity;
import com.jalleto.android.frame.gw.order.repair.ope.OpeDestroyApplyActivity;
import com.jalleto.android.frame.gw.order.repair.ope.OpeDiscardActivity;
import com.jalleto.android.frame.gw.order.repair.ope.OpeUserSelectActivity;
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeCreateActivity;
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeEditActivity;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.component.FlowTableView;
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.FieldView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Repair task jobs through their screens: create, edit, next node, back, cancel-apply, discard, acceptance, repair plan. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RepairFlowTest {
    @Before
    public void server() throws Exception { TestServer.start(); }

    static FieldView field(Activity a, String name) { return ((FlowTableView) a.findViewById(R.id.flowTable)).getFieldViewByName(name); }

    /** Taps the field's right-hand menu (the map pick) and picks the map centre; the address is then typed. */
    static void pickPoint(Activity form, String name, String address) throws Exception {
        FieldView f = field(form, name);
        for (int i = f.getChildCount() - 1; i >= 0; i--) if (f.getChildAt(i) instanceof ImageView) { f.getChildAt(i).performClick(); break; }
        Intent i = Gw.next(form, 500);
        assertEquals(MapSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity map = Gw.open(i);
        Gw.await("draw panel", () -> map.findViewById(R.id.tvAdd) != null);
        map.findViewById(R.id.tvAdd).performClick();
        map.findViewById(R.id.tvComplete).performClick();
        Gw.await("picked", map::isFinishing);
        Gw.back(form, i, map);
        field(form, name).setValue(address);
    }

    /** In the user picker the screen started: picks the user shown by name. */
    static void pickUser(Activity parent, Intent pick, String realName) throws Exception {
        assertEquals(OpeUserSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity users = Gw.open(pick);
        Gw.settle(500);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) users.findViewById(R.id.refreshLayout)).autoRefresh();
        for (int k = 0; k < 50 && Gw.find(users.getWindow().getDecorView(), realName) == null; k++) Gw.settle(200);
        assertNotNull("user " + realName + " in " + Screens.texts(users) + ShadowToast.getTextOfLatestToast(), Gw.find(users.getWindow().getDecorView(), realName));
        Gw.click(users, realName);
        Gw.tap(users, R.id.btnCommit);
        Gw.back(parent, pick, users);
    }

    /** On the node page the screen started: keeps the first node, picks the user (if named), writes the opinion and confirms. */
    static void nodeSelect(Activity parent, Intent i, String realName, String opinion) throws Exception {
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(NodeSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity nodes = Gw.open(i);
        Gw.settle(300);
        if (realName != null) pickUser(nodes, Gw.tap(nodes, R.id.imgNextUser), realName);
        ((FieldView) nodes.findViewById(R.id.field_opinion)).setValue(opinion);
        Gw.tap(nodes, R.id.btnConfirm);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Gw.settle(200);
        Gw.back(parent, i, nodes);
    }

    static JSONObject instance(String address) throws Exception {
        org.json.JSONArray r = Gw.query("SELECT * FROM FLOW_INSTANCE WHERE DATA LIKE ?", "%" + address + "%");
        assertEquals(1, r.length());
        return r.getJSONObject(0);
    }

    static JSONObject todoTask(String instanceId) throws Exception {
        return Gw.query("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? AND STATUS = 'todo'", instanceId).getJSONObject(0);
    }

    static final String STAT = "gwaastat", DISP = "gwaadisp", CON = "gwaacon", DONE = "gwfdone", P2 = "gwaa2p";

    /** Users of the construction unit SG1 (picked, never logged in) and the one who did the earlier nodes. */
    static void users() throws Exception {
        String u = "MERGE INTO T_USER KEY (LOGINNAME) VALUES (?, ?, RAWTOHEX(HASH('SHA-256', 'pw1')), '13700000000', '维修', ?, ?, 1)";
        TestServer.execute(u, CON, CON + "名", "administrator,admin_100", "SG1");
        TestServer.execute(u, P2, "抢修二级平台", "secondary_platform", "GWG");
        TestServer.execute(u, DONE, DONE + "名", "maintenance", "GWG");
    }

    /** A running order of the process that passed the given nodes (done by DONE) and waits at the last one for the user; gives its id. */
    static String order(String pk, String user, String... keys) throws Exception {
        users();
        String id = Gw.uid();
        TestServer.execute("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP, 'running', ?)",
                "PI" + id, "BK" + id, pk, "维修" + id, DONE, "{\"orderId\":\"QX" + id + "\",\"address\":\"流程路" + id + "\"}");
        TestServer.execute("INSERT INTO FLOW_DATA (BIZ_KEY, TASK_ID, TABLE_NAME, DATA, CREATOR, PROCESS_KEY, CREATE_TIME) VALUES (?, '-', 'T_REPAIR_TASK', ?, ?, ?, CURRENT_TIMESTAMP)",
                "BK" + id, "{\"orderId\":\"QX" + id + "\",\"address\":\"流程路" + id + "\"}", DONE, pk);
        for (int k = 0; k < keys.length; k++) {
            boolean todo = k == keys.length - 1;
            TestServer.execute("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, ASSIGNEE, CANDIDATES, START_TIME, END_TIME, STATUS, OPINION, ISBELL) SELECT ?, ?, NODE_KEY, NAME, ?, ?, "
                    + "DATEADD('SECOND', ?, CURRENT_TIMESTAMP), DATEADD('SECOND', ?, CURRENT_TIMESTAMP), ?, ?, 1 FROM FLOW_NODE WHERE PROCESS_KEY = ? AND NODE_KEY = ?",
                    "T" + k + id, "PI" + id, todo ? null : DONE, todo ? user : DONE, k - 100, todo ? null : k - 100, todo ? "todo" : "done", todo ? null : "同意", pk, keys[k]);
        }
        return id;
    }

    /** The detail of the order, opened from its row on the tab of the user's list. */
    static Activity detail(String user, String roles, String tab, String id) throws Exception {
        return detail(TaskListActivity.class, TaskDetailActivity.class, user, roles, tab, id);
    }

    static Activity detail(Class<?> listPage, Class<?> detailPage, String user, String roles, String tab, String id) throws Exception {
        Gw.home(user, roles);
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), listPage));
        Gw.settle(1000);
        if (tab != null) Gw.click(list, tab);
        for (int k = 0; k < 50 && Gw.find(list.getWindow().getDecorView(), "流程路" + id) == null; k++) Gw.settle(200);
        assertNotNull("row " + id + " in " + Screens.texts(list) + ShadowToast.getTextOfLatestToast(), Gw.find(list.getWindow().getDecorView(), "流程路" + id));
        Intent i = Gw.tapIn(list, "流程路" + id, R.id.layoutHandle);
        if (i == null) i = Gw.next(list, 3000);
        assertNotNull("no detail; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(detailPage.getName(), i.getComponent().getClassName());
        Activity d = Gw.open(i);
        Gw.settle(1500);
        return d;
    }

    static void confirm() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Gw.settle(200);
    }

    static JSONObject task(String id, String key) throws Exception {
        return Gw.query("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? AND NODE_KEY = ? ORDER BY START_TIME DESC", "PI" + id, key).getJSONObject(0);
    }

    @Test
    public void createFromListNeedsAddressAndPointThenStartsFlowAtChosenStationAndIsListed() throws Exception {
        Gw.home(STAT, "mainten_platform");
        Gw.home("gwfcreate", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        Intent open = Gw.tap(list, R.id.layoutRight);
        assertEquals(TaskOpeCreateActivity.class.getName(), open.getComponent().getClassName());
        Activity form = Gw.open(open);
        Gw.await("form", () -> field(form, "address") != null);
        assertNull(Gw.tap(form, R.id.btnCommit));
        String address = "新建路" + Gw.uid();
        field(form, "address").setValue(address);
        assertNull(Gw.tap(form, R.id.btnCommit));
        assertEquals("请选择工单位置", ShadowToast.getTextOfLatestToast());
        pickPoint(form, "address", address);
        nodeSelect(form, Gw.tap(form, R.id.btnCommit), STAT + "名", "请派单");
        Gw.await("created", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Gw.back(list, open, form);
        JSONObject inst = instance(address);
        assertEquals("maintenance", inst.getString("PROCESS_KEY"));
        assertTrue(inst.getString("DATA").contains("\"coordinate\""));
        JSONObject task = todoTask(inst.getString("ID"));
        assertEquals("抢修站点", task.getString("NAME"));
        assertEquals(STAT, task.getString("CANDIDATES"));
        Gw.click(list, "已办");
        Gw.await("listed " + address, () -> Gw.find(list.getWindow().getDecorView(), address) != null);
    }

    @Test
    public void savedOrderWaitsUnderWaitingAndIsEditedThenCommittedUnderItsKey() throws Exception {
        Gw.home(STAT, "mainten_platform");
        Gw.home("gwfedit", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        Intent open = Gw.tap(list, R.id.layoutRight);
        Activity form = Gw.open(open);
        Gw.await("form", () -> field(form, "address") != null);
        String address = "待派路" + Gw.uid();
        pickPoint(form, "address", address);
        Gw.tap(form, R.id.btnSave);
        confirm();
        Gw.await("saved", form::isFinishing);
        Gw.back(list, open, form);
        String bizKey = Gw.query("SELECT BIZ_KEY FROM FLOW_DATA WHERE DATA LIKE ?", "%" + address + "%").getJSONObject(0).getString("BIZ_KEY");
        assertEquals(0, Gw.query("SELECT ID FROM FLOW_INSTANCE WHERE BIZ_KEY = ?", bizKey).length());
        Gw.click(list, "待派");
        Gw.await("waiting " + address, () -> Gw.find(list.getWindow().getDecorView(), address) != null);
        Intent edit = Gw.tapIn(list, address, R.id.layoutHandle);
        assertEquals(TaskOpeEditActivity.class.getName(), edit.getComponent().getClassName());
        Activity page = Gw.open(edit);
        Gw.await("loaded", () -> field(page, "address") != null && address.equals(field(page, "address").getValue()));
        field(page, "address").setValue(address + "号");
        nodeSelect(page, Gw.tap(page, R.id.btnCommit), STAT + "名", "改址");
        Gw.await("committed", page::isFinishing);
        JSONObject inst = Gw.query("SELECT * FROM FLOW_INSTANCE WHERE BIZ_KEY = ?", bizKey).getJSONObject(0);
        assertTrue(inst.getString("DATA").contains(address + "号"));
        assertEquals(STAT, todoTask(inst.getString("ID")).getString("CANDIDATES"));
    }

    @Test
    public void stationPassesOrderToDispatcherAndConstructionAdmin() throws Exception {
        users();
        Gw.home(DISP, "maintenance");
        String id = order("maintenance", STAT, "create", "station");
        Activity detail = detail(STAT, "mainten_platform", "待办", id);
        Intent i = Gw.tap(detail, R.id.btnCommit);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(NodeSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity nodes = Gw.open(i);
        Gw.settle(300);
        assertEquals(View.VISIBLE, nodes.findViewById(R.id.llSecondSelect).getVisibility());
        pickUser(nodes, Gw.tap(nodes, R.id.imgNextUser), DISP + "名");
        pickUser(nodes, Gw.tap(nodes, R.id.imgNextUser2), CON + "名");
        Gw.tap(nodes, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, nodes);
        Gw.await("committed", detail::isFinishing);
        assertEquals("done", task(id, "station").getString("STATUS"));
        assertEquals(DISP + "," + CON, task(id, "dispatch").getString("CANDIDATES"));
    }

    @Test
    public void backReturnsOrderToWhoDidTheStationNode() throws Exception {
        String id = order("maintenance", DISP, "create", "station", "dispatch");
        Activity detail = detail(DISP, "maintenance", "待办", id);
        Intent i = Gw.tap(detail, R.id.btnBack);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no back page; " + ShadowToast.getTextOfLatestToast(), i);
        Activity nodes = Gw.open(i);
        Gw.settle(500);
        assertTrue(Screens.texts(nodes).contains("抢修站点"));
        ((FieldView) nodes.findViewById(R.id.field_opinion)).setValue("地址有误");
        Gw.tap(nodes, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, nodes);
        Gw.await("backed", detail::isFinishing);
        assertEquals("back", task(id, "dispatch").getString("STATUS"));
        JSONObject again = task(id, "station");
        assertEquals("todo", again.getString("STATUS"));
        assertEquals(DONE, again.getString("CANDIDATES"));
    }

    @Test
    public void cancelApplyNeedsReceiverThenIsStoredForHim() throws Exception {
        users();
        Gw.home(DISP, "maintenance");
        String id = order("maintenance", "gwfsubc", "create", "station", "dispatch");
        Activity detail = detail("gwfsubc", "sub_company", null, id);
        Intent i = Gw.tap(detail, R.id.btnApplyDestroy);
        assertEquals(OpeDestroyApplyActivity.class.getName(), i.getComponent().getClassName());
        Activity apply = Gw.open(i);
        Gw.tap(apply, R.id.btnConfirm);
        assertEquals("请选择下一步执行人", ShadowToast.getTextOfLatestToast());
        pickUser(apply, Gw.tap(apply, R.id.imgNextUser), DISP + "名");
        ((FieldView) apply.findViewById(R.id.field_opinion)).setValue("重复工单");
        Gw.tap(apply, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, apply);
        Gw.await("applied", detail::isFinishing);
        JSONObject destroy = new JSONObject(Gw.query("SELECT DESTROY FROM FLOW_INSTANCE WHERE ID = ?", "PI" + id).getJSONObject(0).getString("DESTROY"));
        assertEquals(DISP, destroy.getString("receiverId"));
        assertEquals("重复工单", destroy.getString("reason"));
        assertEquals("QX" + id, destroy.getString("orderId"));
    }

    @Test
    public void discardAtCreateNodeVoidsTheOrder() throws Exception {
        String id = order("maintenance", "gwfdisc", "create", "station", "create");
        Activity detail = detail("gwfdisc", "maintenance", "待办", id);
        assertEquals(View.GONE, detail.findViewById(R.id.btnBack).getVisibility());
        Intent i = Gw.tap(detail, R.id.btnDestroy);
        assertEquals(OpeDiscardActivity.class.getName(), i.getComponent().getClassName());
        Activity discard = Gw.open(i);
        ((FieldView) discard.findViewById(R.id.field_opinion)).setValue("用户已自修");
        Gw.tap(discard, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, discard);
        Gw.await("discarded", detail::isFinishing);
        assertEquals("invalid", Gw.query("SELECT STATUS FROM FLOW_INSTANCE WHERE ID = ?", "PI" + id).getJSONObject(0).getString("STATUS"));
        JSONObject t = Gw.query("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? AND STATUS = 'discard'", "PI" + id).getJSONObject(0);
        assertEquals("用户已自修", t.getString("OPINION"));
    }

    @Test
    public void repairerAcceptanceAfterBranchAcceptanceSavesFormAndEndsFlow() throws Exception {
        String id = order("maintenance", DISP, "create", "station", "dispatch", "repair", "check2", "check1");
        TestServer.execute("UPDATE FLOW_TASK SET ASSIGNEE = ? WHERE ID = ?", CON, "T3" + id);
        TestServer.execute("INSERT INTO FLOW_DATA (BIZ_KEY, TASK_ID, TABLE_NAME, DATA, CREATOR, PROCESS_KEY, CREATE_TIME) VALUES (?, ?, 'T_REPAIR_TASK', ?, ?, 'maintenance', CURRENT_TIMESTAMP)",
                "BK" + id, "T4" + id, "{\"content\":\"换管\",\"address\":\"流程路" + id + "\"}", DONE);
        Activity detail = detail(DISP, "maintenance", "待办", id);
        Intent i = Gw.tap(detail, R.id.btnCommit);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no acceptance form; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(AcceptanceOpeTableOrderActivity.class.getName(), i.getComponent().getClassName());
        Activity form = Gw.open(i);
        Gw.await("form", () -> field(form, "content") != null && "换管".equals(field(form, "content").getValue()));
        field(form, "address").setValue("验收路" + id);
        Intent n = Gw.tap(form, R.id.btnCommit);
        nodeSelect(form, n != null ? n : Gw.next(form, 3000), null, "验收合格");
        Gw.await("accepted", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("completed", Gw.query("SELECT STATUS FROM FLOW_INSTANCE WHERE ID = ?", "PI" + id).getJSONObject(0).getString("STATUS"));
        assertTrue(Gw.query("SELECT DATA FROM FLOW_DATA WHERE TASK_ID = ?", "T5" + id).getJSONObject(0).getString("DATA").contains("验收路" + id));
    }

    /** Above 100: a photo or video is needed, then the order goes to the secondary platform's fixed user. */
    @Test
    public void aboveCreateNeedsPhotoThenGoesToSecondaryPlatform() throws Exception {
        users();
        Gw.home("gwfabove", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskAboveListActivity.class));
        Gw.settle(1000);
        Intent open = Gw.tap(list, R.id.layoutRight);
        assertEquals(TaskAboveCreateActivity.class.getName(), open.getComponent().getClassName());
        Activity form = Gw.open(open);
        Gw.await("form", () -> field(form, "address") != null);
        String address = "百上路" + Gw.uid();
        pickPoint(form, "address", address);
        assertNull(Gw.tap(form, R.id.btnCommit));
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        GridLayout grid = (GridLayout) ((UploaderView) form.findViewById(R.id.uploaderView)).getChildAt(0);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        File video = new File(form.getCacheDir(), "clip" + Gw.uid() + ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent n = Gw.tap(form, R.id.btnCommit);
        assertEquals(com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity.class.getName(), n.getComponent().getClassName());
        Activity nodes = Gw.open(n);
        Gw.await("platform user", () -> Screens.texts(nodes).contains("抢修二级平台"));
        Gw.tap(nodes, R.id.btnConfirm);
        confirm();
        Gw.back(form, n, nodes);
        Gw.await("created", form::isFinishing);
        JSONObject inst = instance(address);
        assertEquals("maintenanceUp", inst.getString("PROCESS_KEY"));
        JSONObject task = todoTask(inst.getString("ID"));
        assertEquals("抢修中心二级平台", task.getString("NAME"));
        assertEquals(P2, task.getString("CANDIDATES"));
        assertEquals(video.getName(), Gw.query("SELECT NAME FROM T_MULTIMEDIA WHERE FOR_ID = ?", inst.getString("BIZ_KEY")).getJSONObject(0).getString("NAME"));
    }

    @Test
    public void aboveSecondaryPlatformPassesOrderToDispatcherAndConstructionAdmin() throws Exception {
        users();
        Gw.home(DISP, "maintenance");
        String id = order("maintenanceUp", P2, "create", "center");
        Activity detail = detail(TaskAboveListActivity.class, TaskAboveDetailActivity.class, P2, "secondary_platform", "待办", id);
        Intent i = Gw.tap(detail, R.id.btnCommit);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), i);
        Activity nodes = Gw.open(i);
        Gw.settle(300);
        pickUser(nodes, Gw.tap(nodes, R.id.imgNextUser), DISP + "名");
        pickUser(nodes, Gw.tap(nodes, R.id.imgNextUser2), CON + "名");
        Gw.tap(nodes, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, nodes);
        Gw.await("committed", detail::isFinishing);
        assertEquals(DISP + "," + CON, task(id, "dispatch").getString("CANDIDATES"));
    }

    @Test
    public void aboveRepairerAcceptanceSavesFormAndGoesToCreatorForBranchAcceptance() throws Exception {
        String id = order("maintenanceUp", DISP, "create", "center", "dispatch", "repair", "report", "check1");
        TestServer.execute("INSERT INTO FLOW_DATA (BIZ_KEY, TASK_ID, TABLE_NAME, DATA, CREATOR, PROCESS_KEY, CREATE_TIME) VALUES (?, ?, 'T_REPAIR_TASK', ?, ?, 'maintenanceUp', CURRENT_TIMESTAMP)",
                "BK" + id, "T4" + id, "{\"content\":\"换管\"}", CON);
        Activity detail = detail(TaskAboveListActivity.class, TaskAboveDetailActivity.class, DISP, "maintenance", "待办", id);
        Intent i = Gw.tap(detail, R.id.btnCommit);
        assertEquals(TaskAboveFromActivity.class.getName(), i.getComponent().getClassName());
        Activity form = Gw.open(i);
        Gw.await("form", () -> field(form, "content") != null && "换管".equals(field(form, "content").getValue()));
        field(form, "address").setValue("验收路" + id);
        Gw.tap(form, R.id.btnCommit);
        Gw.await("accepted", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject next = task(id, "check2");
        assertEquals("todo", next.getString("STATUS"));
        assertEquals(DONE, next.getString("CANDIDATES"));
        assertTrue(Gw.query("SELECT DATA FROM FLOW_DATA WHERE TASK_ID = ?", "T5" + id).getJSONObject(0).getString("DATA").contains("验收路" + id));
    }

    @Test
    public void repairPlanFromDispatchCardBuildsSchemeAndIsStoredUnderOrder() throws Exception {
        TestServer.execute("DELETE FROM T_TABLE_CONFIG WHERE TABLE_NAME = 'T_REPAIR_CENTER'");
        TestServer.execute("INSERT INTO T_TABLE_CONFIG (TABLE_NAME, FIELD_NAME, FIELD_TYPE, FIELD_ALIAS, DICT_TYPE_ID, REQUIRED, DISPLAY_ORDER) VALUES ('T_REPAIR_CENTER', 'orderId', 'varchar', '工单编号', NULL, FALSE, 1)");
        String id = order("maintenanceUp", DISP, "create", "center", "dispatch");
        Activity detail = detail(TaskAboveListActivity.class, TaskAboveDetailActivity.class, DISP, "maintenance", "待办", id);
        View report = detail.findViewById(R.id.btnReport);
        for (int k = 0; k < 30 && (report == null || !report.isShown()); k++) { Gw.settle(200); report = findShown(detail.getWindow().getDecorView(), R.id.btnReport); }
        assertNotNull("no report button in " + Screens.texts(detail), report);
        report.performClick();
        Intent i = Gw.next(detail, 500);
        assertEquals(TaskRepairPlanActivity.class.getName(), i.getComponent().getClassName());
        Activity plan = Gw.open(i);
        Gw.await("plan form", () -> field(plan, "orderId") != null && ("QX" + id).equals(field(plan, "orderId").getValue()));
        ((FieldView) plan.findViewById(R.id.fieldRepairProcess)).setValue("开挖换管");
        Gw.tap(plan, R.id.btnCreate);
        String scheme = ((android.widget.TextView) plan.findViewById(R.id.scheme)).getText().toString();
        assertTrue(scheme, scheme.contains("流程路" + id) && scheme.contains("{开挖换管}"));
        Gw.tap(plan, R.id.btnSave);
        confirm();
        Gw.await("saved", plan::isFinishing);
        JSONObject saved = new JSONObject(Gw.query("SELECT DATA FROM FLOW_DATA WHERE BIZ_KEY = ? AND TABLE_NAME = 'T_REPAIR_CENTER'", "QX" + id).getJSONObject(0).getString("DATA"));
        assertTrue(saved.getString("scheme"), saved.getString("scheme").contains("流程路" + id) && saved.getString("scheme").contains("{开挖换管}"));
    }

    @Test
    public void branchAcceptanceHandsOrderBackToRepairerThroughRepairerSelect() throws Exception {
        String id = order("maintenance", "gwfbranch", "create", "station", "dispatch", "repair", "check2");
        Activity detail = detail("gwfbranch", "sub_company", "待办", id);
        Intent i = Gw.tap(detail, R.id.btnCommit);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no repairer page; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(com.jalleto.android.frame.gw.order.repair.RepairerSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity sel = Gw.open(i);
        Gw.settle(1000);
        assertEquals("13700000000", ((FieldView) sel.findViewById(R.id.fieldNextUser)).getValue());
        ((FieldView) sel.findViewById(R.id.fieldNextNode)).setValue("抢修人员抢维修验收");
        ((FieldView) sel.findViewById(R.id.field_opinion)).setValue("验收通过");
        Gw.tap(sel, R.id.btnConfirm);
        Gw.back(detail, i, sel);
        Gw.await("committed", detail::isFinishing);
        assertEquals("验收通过", task(id, "check2").getString("OPINION"));
        JSONObject next = task(id, "check1");
        assertEquals("todo", next.getString("STATUS"));
        assertEquals(DONE, next.getString("CANDIDATES"));
    }

    /** 流程记录 opens the opinions drawer; a row closes it and expands its (collapsed) node card with the node's form and media. */
    @Test
    public void opinionsDrawerRowExpandsNodeCardWithFieldsAndMedia() throws Exception {
        String id = order("maintenance", "gwfnode", "create", "station", "dispatch", "repair", "check2", "check1");
        TestServer.execute("INSERT INTO FLOW_DATA (BIZ_KEY, TASK_ID, TABLE_NAME, DATA, CREATOR, PROCESS_KEY, CREATE_TIME) VALUES (?, ?, 'T_REPAIR_TASK', ?, ?, 'maintenance', CURRENT_TIMESTAMP)",
                "BK" + id, "T3" + id, "{\"address\":\"节点路" + id + "\"}", DONE);
        TestServer.execute("INSERT INTO T_MULTIMEDIA (ATTACH_ID, FOR_ID, FOR_NODE, NAME, TYPE, TIME) VALUES (?, ?, ?, '现场.jpg', 'image', CURRENT_TIMESTAMP)", "AT" + id, "PI" + id, "T3" + id);
        Activity detail = detail("gwfnode", "maintenance", "待办", id);
        androidx.drawerlayout.widget.DrawerLayout drawer = detail.findViewById(R.id.layoutDrawer);
        View nav = detail.findViewById(R.id.navBarView), menu = null;
        for (View v : nav.getTouchables()) if (v instanceof ImageView && v.hasOnClickListeners()) menu = v;
        menu.performClick();
        Gw.await("drawer", () -> Gw.drawn(detail) && drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) RepairTaskTest.ofType(detail.findViewById(R.id.opinionFragment), androidx.recyclerview.widget.RecyclerView.class);
        Gw.await("opinions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        View card = ((ViewGroup) detail.findViewById(R.id.layoutContentViews)).getChildAt(3);
        assertEquals(View.GONE, card.findViewById(R.id.layoutDetail).getVisibility());
        rows.scrollToPosition(4);
        Gw.settle(300);
        View row = rows.findViewHolderForAdapterPosition(4).itemView;
        row.performClick();
        try {
            Gw.await("card open", () -> Gw.drawn(detail) && !drawer.isDrawerVisible(androidx.core.view.GravityCompat.END) && card.findViewById(R.id.layoutDetail).getVisibility() == View.VISIBLE
                    && Gw.find(card, "节点路" + id) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; drawer " + drawer.isDrawerVisible(androidx.core.view.GravityCompat.END) + ", detail " + card.findViewById(R.id.layoutDetail).getVisibility() + ", " + Screens.texts(detail), e);
        }
        UploaderView media = card.findViewById(R.id.uploaderView);
        assertEquals(View.VISIBLE, media.getVisibility());
        assertEquals(1, media.getData().size());
    }

    static View findShown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) { View f = findShown(((ViewGroup) v).getChildAt(k), id); if (f != null) return f; }
        return null;
    }
}
