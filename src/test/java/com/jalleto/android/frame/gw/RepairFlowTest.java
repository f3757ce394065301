/*
 * Drives the repair-order screens under Robolectric, tapping buttons, filling fields and following
 * each started intent, while a local test server answers the app's requests and SQL queries check
 * what each step stored. Each test follows one order through its nodes: the under-100 flow, the
 * over-100 flow with photo and repair plan, a saved draft, a send-back and discard, and a cancel
 * request. The static helpers share a fixed pattern: open a screen from an intent, act on it, then
 * hand the child back to its parent with Gw.back before the parent is checked. Nodes with no
 * screen in the app are pushed through the same request classes by doneElsewhere, which logs in
 * and so changes the user held in UserConfig. For that reason each later detail call enters home
 * again as its own user. The looper is paused, so every wait in the tests is an explicit Gw.settle
 * or Gw.await.
 */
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

import com.jalleto.android.frame.gw.core.task.OrderStatus;
import com.jalleto.android.frame.gw.core.task.OrderType;
import com.jalleto.android.frame.gw.order.flow.model.FlowNodeInfo;
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo;
import com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo;
import com.jalleto.android.frame.gw.order.repair.RepairerSelectActivity;
import com.jalleto.android.frame.gw.order.repair.TaskDetailActivity;
import com.jalleto.android.frame.gw.order.repair.TaskListActivity;
import com.jalleto.android.frame.gw.order.repair.TaskRequest;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveRequest;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo;
import com.jalleto.android.frame.phone.base.system.request.user.UserGeneralInfo;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.system.request.user.UserRequest;
import com.jalleto.android.gw.base.system.entity.MenuInfo;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

/** Repair orders through their screens: each flow from creation to its end, the saved order edited, sent back and discarded, cancelled on request. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RepairFlowTest {
    /**
     * Runs before every test, so the server is started before any screen or query in that test.
     */
    @Before
    public void server() throws Exception { TestServer.start(); }

    /**
     * Finds the view with id flowTable and casts it to FlowTableView, then asks it for the field
     * by name. Callers treat a null result as a form that has not loaded yet and poll on it inside
     * Gw.await.
     */
    static FieldView field(Activity a, String name) { return ((FlowTableView) a.findViewById(R.id.flowTable)).getFieldViewByName(name); }

    /** Taps the field's right-hand menu (the map pick) and picks the map centre; the address is then typed. */
    static void pickPoint(Activity form, String name, String address) throws Exception {
        FieldView f = field(form, name);
        // Scans the children from the last one backwards and clicks only the first ImageView it
        // meets, which is the right-most one. If the field has no ImageView, nothing is clicked.
        for (int i = f.getChildCount() - 1; i >= 0; i--) if (f.getChildAt(i) instanceof ImageView) { f.getChildAt(i).performClick(); break; }
        // The intent started by that click must be for the map screen, and the assertion on its
        // class name checks this before the map is opened.
        Intent i = Gw.next(form, 500);
        assertEquals(MapSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity map = Gw.open(i);
        // tvAdd is not found until the map's panel is drawn, so the test waits for it before
        // clicking.
        Gw.await("draw panel", () -> map.findViewById(R.id.tvAdd) != null);
        map.findViewById(R.id.tvAdd).performClick();
        map.findViewById(R.id.tvComplete).performClick();
        // The map finishes itself once the pick is complete. Only after that is it handed back to
        // the form, together with the intent that started it.
        Gw.await("picked", map::isFinishing);
        Gw.back(form, i, map);
        // The address text is written only after the picked point has come back to the form, so
        // the form ends up with both a point and an address.
        field(form, name).setValue(address);
    }

    /** In the user picker the screen started: picks the user shown by name. */
    static void pickUser(Activity parent, Intent pick, String realName) throws Exception {
        // Every caller passes the intent returned by tapping a next-user icon, and this checks
        // that it opens the user picker.
        assertEquals(OpeUserSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity users = Gw.open(pick);
        Gw.settle(500);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) users.findViewById(R.id.refreshLayout)).autoRefresh();
        // Polls at most 50 times with Gw.settle(200) between checks, stopping as soon as the name
        // appears. Fifty polls of 200 come to 10000 in Gw.settle's units.
        for (int k = 0; k < 50 && Gw.find(users.getWindow().getDecorView(), realName) == null; k++) Gw.settle(200);
        // If the name never appears, the failure message lists the screen's texts and the latest
        // toast.
        assertNotNull("user " + realName + " in " + Screens.texts(users) + ShadowToast.getTextOfLatestToast(), Gw.find(users.getWindow().getDecorView(), realName));
        Gw.click(users, realName);
        Gw.tap(users, R.id.btnCommit);
        Gw.back(parent, pick, users);
    }

    /** On the node page the screen started: keeps the first node, picks the user (if named), writes the opinion and confirms. */
    static void nodeSelect(Activity parent, Intent i, String realName, String opinion) throws Exception {
        // Asserts the intent first, so that a missing node page fails with the latest toast rather
        // than a NullPointerException on getComponent.
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(NodeSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity nodes = Gw.open(i);
        Gw.settle(300);
        // A null realName skips the user picker entirely. The under-100 acceptance uses this,
        // passing null and choosing no user.
        if (realName != null) pickUser(nodes, Gw.tap(nodes, R.id.imgNextUser), realName);
        ((FieldView) nodes.findViewById(R.id.field_opinion)).setValue(opinion);
        Gw.tap(nodes, R.id.btnConfirm);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog is optional here. getLatestAlertDialog can still hold a dialog from
        // an earlier step, so the test clicks only one that is showing.
        if (d != null && d.isShowing()) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Gw.settle(200);
        Gw.back(parent, i, nodes);
    }

    static JSONObject instance(String address) throws Exception {
        // Matches the address anywhere in the instance's DATA. The assertion below requires
        // exactly one match, so every test builds its address with a Gw.uid suffix.
        org.json.JSONArray r = Gw.query("SELECT * FROM FLOW_INSTANCE WHERE DATA LIKE ?", "%" + address + "%");
        assertEquals(1, r.length());
        return r.getJSONObject(0);
    }

    static JSONObject todoTask(String instanceId) throws Exception {
        return Gw.query("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? AND STATUS = 'todo'", instanceId).getJSONObject(0);
    }

    /**
     * These are login names. users() gives each one a display name made of the login name plus 名,
     * and the pickers search by that display name.
     */
    static final String STAT = "gwaastat", DISP = "gwaadisp", CON = "gwaacon", P2 = "gwaa2p", BR = "gwfbranch";

    /** The users the orders pass: station platform, dispatcher, branch (group GWG), the construction unit's admin (SG1), the secondary platform. */
    static void users() throws Exception {
        // MERGE keyed on LOGINNAME updates an existing row rather than adding a second one when
        // users() runs again. Every user gets the same phone number, which the repairer page later
        // shows as its prefilled next user. The password hashed here is the one doneElsewhere
        // passes to login.
        String u = "MERGE INTO T_USER KEY (LOGINNAME) VALUES (?, ?, RAWTOHEX(HASH('SHA-256', 'pw1')), '13700000000', '维修', ?, ?, 1)";
        TestServer.execute(u, CON, CON + "名", "administrator,admin_100", "SG1");
        // The display name given to P2 is the text the over-100 node page is awaited to show.
        TestServer.execute(u, P2, "抢修二级平台", "secondary_platform", "GWG");
        TestServer.execute(u, STAT, STAT + "名", "mainten_platform", "GWG");
        TestServer.execute(u, DISP, DISP + "名", "maintenance", "GWG");
        TestServer.execute(u, BR, BR + "名", "sub_company", "GWG");
    }

    /** The detail of the order, opened from its row (showing the text) on the tab of the user's list. */
    static Activity detail(String user, String roles, String tab, String text) throws Exception {
        // Uses the under-100 list and detail screens.
        return detail(TaskListActivity.class, TaskDetailActivity.class, user, roles, tab, text);
    }

    /** The list the last detail was opened from. */
    static Activity lastList;

    static Activity detail(Class<?> listPage, Class<?> detailPage, String user, String roles, String tab, String text) throws Exception {
        Gw.home(user, roles);
        // Records the list in lastList before anything else happens, so a test can switch tabs on
        // the same list after the detail is done.
        Activity list = lastList = Gw.open(new Intent(RuntimeEnvironment.getApplication(), listPage));
        // Every caller passes a tab; a null tab would leave the list on whichever tab it opens
        // with.
        if (tab != null) Gw.click(list, tab);
        Gw.await("row " + text, () -> Gw.find(list.getWindow().getDecorView(), text) != null);
        // Taps the row's handle area. If the tap yields no intent, the test falls back to
        // Gw.next(list, 3000).
        Intent i = Gw.tapIn(list, text, R.id.layoutHandle);
        if (i == null) i = Gw.next(list, 3000);
        assertNotNull("no detail; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(detailPage.getName(), i.getComponent().getClassName());
        Activity d = Gw.open(i);
        // Returns only after at least one node card has been added, so callers can read the cards
        // straight away.
        Gw.await("node cards", () -> ((ViewGroup) d.findViewById(R.id.layoutContentViews)).getChildCount() > 0);
        return d;
    }

    static void confirm() throws Exception {
        // Clicks the positive button of the latest dialog without checking that it is showing,
        // unlike nodeSelect. If no dialog has been shown, getLatestAlertDialog returns null and
        // this throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Gw.settle(200);
    }

    static JSONObject task(String instanceId, String key) throws Exception {
        // The newest START_TIME comes first, so a node reached more than once yields its latest
        // task.
        return Gw.query("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? AND NODE_KEY = ? ORDER BY START_TIME DESC", instanceId, key).getJSONObject(0);
    }

    /** A new under-100 order created from the list's "+" by the user (point picked on the map), sent to the station platform; gives its address. */
    static String create(Activity list, String prefix) throws Exception {
        Intent open = Gw.tap(list, R.id.layoutRight);
        assertEquals(TaskOpeCreateActivity.class.getName(), open.getComponent().getClassName());
        Activity form = Gw.open(open);
        Gw.await("form", () -> field(form, "address") != null);
        // Gw.uid keeps each address unique, which instance() needs to find exactly one row.
        String address = prefix + Gw.uid();
        pickPoint(form, "address", address);
        // The commit opens the node page, where the station user is chosen as the next user.
        nodeSelect(form, Gw.tap(form, R.id.btnCommit), STAT + "名", "请派单");
        Gw.await("created", form::isFinishing);
        // The success toast is checked only after the form has finished, so it reflects the commit
        // itself.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Gw.back(list, open, form);
        return address;
    }

    /**
     * A node no screen of the app acts on (dispatch, the construction unit's repair and report), done by its user from another
     * client through the same requests: the user's task of the order goes to the named node for the next user, with the form
     * (if any) saved at the task.
     */
    static void doneElsewhere(boolean above, String user, String address, String toNode, String nextUser, Map<String, Object> form) throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Logging in replaces the user in UserConfig.INSTANCE, which the next line reads. Any
        // screen opened afterwards must set its own user again.
        app.getModelObject(UserRequest.class).login(user, "pw1");
        MenuInfo dispose = new MenuInfo("待办");
        dispose.setName("dispose");
        UserInfo u = UserConfig.INSTANCE.getUser();
        OrderTaskInfo t = (above ? app.getModelObject(TaskAboveRequest.class).queryTaskList(u, dispose, address, OrderType.TIME, OrderStatus.DESC, new HashMap<>(), 1, 20)
                : app.getModelObject(TaskRequest.class).queryTaskList(u, dispose, address, OrderType.TIME, OrderStatus.DESC, new HashMap<>(), 1, 20)).getRecords().get(0);
        TaskRequest r = app.getModelObject(TaskRequest.class);
        // Chooses the next node by its task name. get() throws NoSuchElementException when no next
        // node has that name.
        FlowNodeInfo node = r.queryNextNodeInfo(t.getId()).stream().filter(n -> toNode.equals(n.getTaskName())).findFirst().get();
        // Only the third constructor argument is set, carrying the next user's login name.
        List<UserGeneralInfo> next = Collections.singletonList(new UserGeneralInfo(null, null, nextUser, null));
        if (form == null) r.commitNextNodeFlow(t, node, next, "已完成");
        else {
            List<HistoryTaskInfo> h = r.queryHistoryTaskList(t.getId(), t.getBizKey(), t.getProcess().getProcessInstanceId());
            // With a form, the last entry of the task's history is passed along with a copy of the
            // form, and no extra list is sent.
            r.commitNextNodeFlow(t, h.get(h.size() - 1), new HashMap<>(form), Collections.emptyList(), node, next, "已完成");
        }
    }

    /** Under 100, from the app's start: created with address and map point, then each node the app acts on, its detail showing the creation form and node cards, to 流程结束. */
    @Test
    public void underHundredOrderWalksFromCreationToEnd() throws Exception {
        users();
        Gw.home("gwfcreate", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        Intent open = Gw.tap(list, R.id.layoutRight);
        Activity form = Gw.open(open);
        Gw.await("form", () -> field(form, "address") != null);
        // With nothing filled in, the commit starts no node page.
        assertNull(Gw.tap(form, R.id.btnCommit));
        field(form, "address").setValue("新建路");
        assertNull(Gw.tap(form, R.id.btnCommit));
        // An address typed without a map point is refused with this toast.
        assertEquals("请选择工单位置", ShadowToast.getTextOfLatestToast());
        // Finishes this form unused, so that create() starts from a fresh form.
        form.finish();
        String address = create(list, "新建路");
        JSONObject inst = instance(address);
        String pi = inst.getString("ID");
        assertEquals("maintenance", inst.getString("PROCESS_KEY"));
        // The coordinate key in DATA comes from the map pick in pickPoint.
        assertTrue(inst.getString("DATA").contains("\"coordinate\""));
        assertEquals(STAT, todoTask(pi).getString("CANDIDATES"));
        // The creator's 已办 tab lists the order once it has been committed.
        Gw.click(list, "已办");
        Gw.await("listed " + address, () -> Gw.find(list.getWindow().getDecorView(), address) != null);

        // station: its detail shows the creation form; the dispatcher is picked, the second picker left empty
        Activity detail = detail(STAT, "mainten_platform", "待办", address);
        // Card 0 is the creation form, and it must show the address typed at creation.
        View created = ((ViewGroup) detail.findViewById(R.id.layoutContentViews)).getChildAt(0);
        Gw.await("creation form", () -> Gw.find(created, address) != null);
        Intent i = Gw.tap(detail, R.id.btnCommit);
        // Same fallback as in detail(): if the tap yields no intent, the test asks Gw.next.
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), i);
        Activity nodes = Gw.open(i);
        Gw.settle(300);
        // The second picker is visible but stays empty, and the commit still goes through with
        // only the dispatcher chosen.
        assertEquals(View.VISIBLE, nodes.findViewById(R.id.llSecondSelect).getVisibility());
        pickUser(nodes, Gw.tap(nodes, R.id.imgNextUser), DISP + "名");
        Gw.tap(nodes, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, nodes);
        Gw.await("committed", detail::isFinishing);
        assertEquals(DISP, task(pi, "dispatch").getString("CANDIDATES"));

        // The dispatcher's node goes to the construction unit without a form. The unit's report
        // then carries content 换管, which the acceptance form later shows prefilled.
        doneElsewhere(false, DISP, address, "施工单位抢维修", CON, null);
        Map<String, Object> report = new HashMap<>();
        report.put("content", "换管");
        doneElsewhere(false, CON, address, "分公司抢维修验收", BR, report);
        // check2 is the node key of the branch acceptance.
        assertEquals(BR, task(pi, "check2").getString("CANDIDATES"));

        // branch acceptance hands the order to the dispatcher, whose phone it shows; no node chosen sends nothing
        detail = detail(BR, "sub_company", "待办", address);
        i = Gw.tap(detail, R.id.btnCommit);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no repairer page; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(RepairerSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity sel = Gw.open(i);
        Gw.settle(1000);
        // Every user shares the phone number set in users(), and the repairer page shows it in the
        // next-user field.
        assertEquals("13700000000", ((FieldView) sel.findViewById(R.id.fieldNextUser)).getValue());
        Gw.tap(sel, R.id.btnConfirm);
        // With no next node chosen the page stays open and shows a toast ending in 不能为空.
        assertFalse(sel.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("不能为空"));
        ((FieldView) sel.findViewById(R.id.fieldNextNode)).setValue("抢修人员抢维修验收");
        ((FieldView) sel.findViewById(R.id.field_opinion)).setValue("验收通过");
        Gw.settle(1000); // the button takes one tap a second
        Gw.tap(sel, R.id.btnConfirm);
        Gw.back(detail, i, sel);
        Gw.await("branch accepted", detail::isFinishing);
        assertEquals("验收通过", task(pi, "check2").getString("OPINION"));
        // The branch's opinion is saved on check2, and check1, the dispatcher's acceptance, now
        // waits for DISP.
        assertEquals(DISP, task(pi, "check1").getString("CANDIDATES"));

        // the dispatcher's acceptance: each card titled by its node, 流程记录 rows open their cards; the form ends the flow
        Activity last = detail(DISP, "maintenance", "待办", address);
        ViewGroup cards = last.findViewById(R.id.layoutContentViews);
        // One card per node passed so far, in flow order: six cards in all.
        List<String> names = Arrays.asList("抢维修工单创建", "抢修站点", "抢修人员派单", "施工单位抢维修", "分公司抢维修验收", "抢修人员抢维修验收");
        assertEquals(names.size(), cards.getChildCount());
        for (int k = 0; k < names.size(); k++) assertEquals(names.get(k), ((android.widget.TextView) cards.getChildAt(k).findViewById(R.id.tvTitle)).getText().toString());
        DrawerLayout drawer = last.findViewById(R.id.layoutDrawer);
        View menu = null;
        // Does not break out of the loop, so the last clickable ImageView among the nav bar's
        // touchables is the one taken as the menu.
        for (View v : last.findViewById(R.id.navBarView).getTouchables()) if (v instanceof ImageView && v.hasOnClickListeners()) menu = v;
        menu.performClick();
        Gw.await("drawer", () -> Gw.drawn(last) && drawer.isDrawerOpen(GravityCompat.END));
        RecyclerView rows = (RecyclerView) RepairTaskTest.ofType(last.findViewById(R.id.opinionFragment), RecyclerView.class);
        // The opinion list must hold one row more than there are cards: 6 + 1 = 7.
        Gw.await("opinions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == names.size() + 1);
        View card = cards.getChildAt(3);
        // Card 3, the construction unit's card, starts collapsed.
        assertEquals(View.GONE, card.findViewById(R.id.layoutDetail).getVisibility());
        rows.scrollToPosition(4);
        Gw.settle(300);
        // Because the opinion list has one extra row, its row 4 belongs to card 3. The row is
        // scrolled into view first, so that its view holder exists.
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Clicking the row closes the drawer and expands card 3, which then shows the address.
        Gw.await("card open", () -> Gw.drawn(last) && !drawer.isDrawerVisible(GravityCompat.END) && card.findViewById(R.id.layoutDetail).getVisibility() == View.VISIBLE
                && Gw.find(card, address) != null);
        i = Gw.tap(last, R.id.btnCommit);
        if (i == null) i = Gw.next(last, 3000);
        assertNotNull("no acceptance form; " + ShadowToast.getTextOfLatestToast(), i);
        assertEquals(AcceptanceOpeTableOrderActivity.class.getName(), i.getComponent().getClassName());
        Activity accept = Gw.open(i);
        // The content field is prefilled with 换管 from the construction unit's report.
        Gw.await("form", () -> field(accept, "content") != null && "换管".equals(field(accept, "content").getValue()));
        field(accept, "address").setValue("验收路" + pi);
        Intent n = Gw.tap(accept, R.id.btnCommit);
        // A null user means only the opinion is written on the node page, and the first node is
        // kept.
        nodeSelect(accept, n != null ? n : Gw.next(accept, 3000), null, "验收合格");
        Gw.await("accepted", accept::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("completed", Gw.query("SELECT STATUS FROM FLOW_INSTANCE WHERE ID = ?", pi).getJSONObject(0).getString("STATUS"));
        // The acceptance form's data is stored under the check1 task and holds the address edited
        // on that form.
        assertTrue(Gw.query("SELECT DATA FROM FLOW_DATA WHERE TASK_ID = ?", task(pi, "check1").getString("ID")).getJSONObject(0).getString("DATA").contains("验收路" + pi));
    }

    @Test
    public void savedOrderWaitsUnderWaitingAndIsEditedThenCommittedUnderItsKey() throws Exception {
        users();
        Gw.home("gwfedit", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        Intent open = Gw.tap(list, R.id.layoutRight);
        Activity form = Gw.open(open);
        Gw.await("form", () -> field(form, "address") != null);
        String address = "待派路" + Gw.uid();
        pickPoint(form, "address", address);
        // Saving instead of committing asks for a confirmation, which confirm() accepts.
        Gw.tap(form, R.id.btnSave);
        confirm();
        Gw.await("saved", form::isFinishing);
        Gw.back(list, open, form);
        String bizKey = Gw.query("SELECT BIZ_KEY FROM FLOW_DATA WHERE DATA LIKE ?", "%" + address + "%").getJSONObject(0).getString("BIZ_KEY");
        // A saved draft has FLOW_DATA under a business key but no flow instance yet.
        assertEquals(0, Gw.query("SELECT ID FROM FLOW_INSTANCE WHERE BIZ_KEY = ?", bizKey).length());
        Gw.click(list, "待派");
        Gw.await("waiting " + address, () -> Gw.find(list.getWindow().getDecorView(), address) != null);
        Intent edit = Gw.tapIn(list, address, R.id.layoutHandle);
        // A row under 待派 opens the edit screen, not the detail screen.
        assertEquals(TaskOpeEditActivity.class.getName(), edit.getComponent().getClassName());
        Activity page = Gw.open(edit);
        Gw.await("loaded", () -> field(page, "address") != null && address.equals(field(page, "address").getValue()));
        field(page, "address").setValue(address + "号");
        nodeSelect(page, Gw.tap(page, R.id.btnCommit), STAT + "名", "改址");
        Gw.await("committed", page::isFinishing);
        // The instance is created under the draft's business key, and its data holds the address
        // as edited.
        JSONObject inst = Gw.query("SELECT * FROM FLOW_INSTANCE WHERE BIZ_KEY = ?", bizKey).getJSONObject(0);
        assertTrue(inst.getString("DATA").contains(address + "号"));
        assertEquals(STAT, todoTask(inst.getString("ID")).getString("CANDIDATES"));
    }

    /** An over-100 draft, edited from 待派 and saved again, keeps the order id it was saved with. */
    @Test
    public void hundredUpDraftEditedFromWaitingKeepsItsOrderId() throws Exception {
        // This test never picks a user, commits or opens a node page, and it does not call
        // users().
        Gw.home("gwfaedit", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskAboveListActivity.class));
        Gw.settle(1000);
        Intent open = Gw.tap(list, R.id.layoutRight);
        Activity form = Gw.open(open);
        Gw.await("form", () -> field(form, "address") != null);
        String address = "百上待派路" + Gw.uid();
        pickPoint(form, "address", address);
        Gw.tap(form, R.id.btnSave);
        confirm();
        Gw.await("saved", form::isFinishing);
        Gw.back(list, open, form);
        String sql = "SELECT DATA FROM FLOW_DATA WHERE DATA LIKE ?";
        // The orderId is read from the draft's saved data, so the edit can be compared with it.
        String orderId = new JSONObject(Gw.query(sql, "%" + address + "%").getJSONObject(0).getString("DATA")).getString("orderId");
        Gw.click(list, "待派");
        Gw.await("waiting " + address, () -> Gw.find(list.getWindow().getDecorView(), address) != null);
        Intent edit = Gw.tapIn(list, address, R.id.layoutHandle);
        Activity page = Gw.open(edit);
        Gw.await("loaded", () -> field(page, "address") != null && address.equals(field(page, "address").getValue()));
        // The extra settle after loading lets the page finish before the address is changed.
        Gw.settle(300);
        field(page, "address").setValue(address + "号");
        Gw.tap(page, R.id.btnSave);
        confirm();
        Gw.await("saved again", page::isFinishing);
        // The LIKE pattern now needs the 号 suffix, so it finds the row saved by the edit. That row
        // must carry the same orderId.
        assertEquals(orderId, new JSONObject(Gw.query(sql, "%" + address + "号%").getJSONObject(0).getString("DATA")).getString("orderId"));
    }

    /** The station sends a new order back to its creator: it is listed under 退单, and the creator voids it at the creation node. */
    @Test
    public void sentBackOrderIsListedUnderBackThenDiscardedByItsCreator() throws Exception {
        users();
        Gw.home("gwfdisc", "maintenance");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        String address = create(list, "退单路");
        String pi = instance(address).getString("ID");
        Activity detail = detail(STAT, "mainten_platform", "待办", address);
        // The station's back button opens a node page, and the creation node must be among its
        // texts.
        Intent i = Gw.tap(detail, R.id.btnBack);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no back page; " + ShadowToast.getTextOfLatestToast(), i);
        Activity nodes = Gw.open(i);
        Gw.settle(500);
        assertTrue(Screens.texts(nodes).contains("抢维修工单创建"));
        ((FieldView) nodes.findViewById(R.id.field_opinion)).setValue("地址不详");
        Gw.tap(nodes, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, nodes);
        Gw.await("backed", detail::isFinishing);
        assertEquals("back", task(pi, "station").getString("STATUS"));
        assertEquals("gwfdisc", todoTask(pi).getString("CANDIDATES"));
        // lastList is still the station's list from the detail call above, so its 退单 tab shows the
        // reason and the person who sent it back.
        Activity backs = lastList;
        Gw.click(backs, "退单");
        Gw.await("listed under 退单", () -> Gw.find(backs.getWindow().getDecorView(), "回退原因：地址不详") != null
                && Gw.find(backs.getWindow().getDecorView(), "回退人：" + STAT + "名") != null);

        detail = detail("gwfdisc", "maintenance", "待办", address);
        // The creator's detail at the creation node hides the back button, so the only way out is
        // discarding the order.
        assertEquals(View.GONE, detail.findViewById(R.id.btnBack).getVisibility());
        i = Gw.tap(detail, R.id.btnDestroy);
        assertEquals(OpeDiscardActivity.class.getName(), i.getComponent().getClassName());
        Activity discard = Gw.open(i);
        ((FieldView) discard.findViewById(R.id.field_opinion)).setValue("用户已自修");
        Gw.tap(discard, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, discard);
        Gw.await("discarded", detail::isFinishing);
        assertEquals("invalid", Gw.query("SELECT STATUS FROM FLOW_INSTANCE WHERE ID = ?", pi).getJSONObject(0).getString("STATUS"));
        // The discard is stored as a task with status discard that carries the creator's opinion.
        assertEquals("用户已自修", Gw.query("SELECT * FROM FLOW_TASK WHERE INSTANCE_ID = ? AND STATUS = 'discard'", pi).getJSONObject(0).getString("OPINION"));
    }

    /** A branch user asks the receiver he picks to cancel an order (销单); the receiver approves it from his 销单 tab and the order is void. */
    @Test
    public void cancelRequestNeedsReceiverAndIsApprovedFromItsTab() throws Exception {
        users();
        // The user holds both roles, which is what lets the detail offer the cancel request.
        Gw.home("gwfsubc", "maintenance,sub_company");
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        String address = create(list, "销单路");
        String pi = instance(address).getString("ID");
        Gw.click(list, "总览");
        Gw.await("row", () -> Gw.find(list.getWindow().getDecorView(), address) != null);
        Intent d = Gw.tapIn(list, address, R.id.layoutHandle);
        if (d == null) d = Gw.next(list, 3000);
        Activity detail = Gw.open(d);
        Gw.settle(1500);
        Intent i = Gw.tap(detail, R.id.btnApplyDestroy);
        assertEquals(OpeDestroyApplyActivity.class.getName(), i.getComponent().getClassName());
        Activity apply = Gw.open(i);
        Gw.tap(apply, R.id.btnConfirm);
        // Confirming without a receiver is refused with this toast.
        assertEquals("请选择下一步执行人", ShadowToast.getTextOfLatestToast());
        pickUser(apply, Gw.tap(apply, R.id.imgNextUser), DISP + "名");
        ((FieldView) apply.findViewById(R.id.field_opinion)).setValue("重复工单" + pi);
        Gw.tap(apply, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, apply);
        Gw.await("applied", detail::isFinishing);
        JSONObject destroy = new JSONObject(Gw.query("SELECT DESTROY FROM FLOW_INSTANCE WHERE ID = ?", pi).getJSONObject(0).getString("DESTROY"));
        // The request is stored in the instance's DESTROY JSON, naming the receiver by login name.
        assertEquals(DISP, destroy.getString("receiverId"));

        // The receiver reaches the order through the 销单 tab's reason text, not through the
        // address.
        detail = detail(DISP, "maintenance", "销单", "销单原因：重复工单" + pi);
        i = Gw.tap(detail, R.id.btnApplyDestroy);
        Activity check = Gw.open(i);
        ((FieldView) check.findViewById(R.id.fieldOperate)).setValue("同意");
        Gw.tap(check, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, check);
        Gw.await("approved", detail::isFinishing);
        assertEquals("invalid", Gw.query("SELECT STATUS FROM FLOW_INSTANCE WHERE ID = ?", pi).getJSONObject(0).getString("STATUS"));
        // The approval is written back into the same DESTROY JSON as operate.
        assertEquals("同意", new JSONObject(Gw.query("SELECT DESTROY FROM FLOW_INSTANCE WHERE ID = ?", pi).getJSONObject(0).getString("DESTROY")).getString("operate"));
    }

    /**
     * 100 and up, from the app's start: a photo is needed, the secondary platform passes it to the dispatcher and the construction
     * unit, the dispatcher makes the repair plan on his card, the acceptance form goes to the creator, who ends the flow.
     */
    @Test
    public void hundredUpOrderWalksFromCreationToEnd() throws Exception {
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
        // Without a photo the commit starts nothing and shows this toast.
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        GridLayout grid = (GridLayout) ((UploaderView) form.findViewById(R.id.uploaderView)).getChildAt(0);
        // The last tile of the uploader's grid is clicked, and item 1 of its chooser dialog is
        // picked.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Robolectric records the capture request instead of starting it. The result is then fed
        // back as a three-byte file in the cache directory.
        Intent capture = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        File video = new File(form.getCacheDir(), "clip" + Gw.uid() + ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        UploaderView uploader = form.findViewById(R.id.uploaderView);
        // The captured file must be bound to the uploader's forId, because it is later found in
        // T_MULTIMEDIA under the order's business key.
        assertEquals(uploader.getForId(), ((MultimediaInfo) uploader.getData().get(0)).getForId());
        Intent n = Gw.tap(form, R.id.btnCommit);
        // The over-100 flow uses its own NodeSelectActivity from another package, not the one from
        // the under-100 flow.
        assertEquals(com.jalleto.android.frame.gw.order.repair.above.ope.NodeSelectActivity.class.getName(), n.getComponent().getClassName());
        Activity nodes = Gw.open(n);
        // The node page is ready once it shows P2's display name as the preset user.
        Gw.await("platform user", () -> Screens.texts(nodes).contains("抢修二级平台"));
        Gw.tap(nodes, R.id.btnConfirm);
        confirm();
        Gw.back(form, n, nodes);
        Gw.await("created", form::isFinishing);
        JSONObject inst = instance(address);
        String pi = inst.getString("ID"), orderId = new JSONObject(inst.getString("DATA")).getString("orderId");
        assertEquals("maintenanceUp", inst.getString("PROCESS_KEY"));
        assertEquals(P2, todoTask(pi).getString("CANDIDATES"));
        // The multimedia row is stored under the instance's business key, with the captured file's
        // name.
        assertEquals(video.getName(), Gw.query("SELECT NAME FROM T_MULTIMEDIA WHERE FOR_ID = ?", inst.getString("BIZ_KEY")).getJSONObject(0).getString("NAME"));

        Activity detail = detail(TaskAboveListActivity.class, TaskAboveDetailActivity.class, P2, "secondary_platform", "待办", address);
        Intent i = Gw.tap(detail, R.id.btnCommit);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), i);
        Activity more = Gw.open(i);
        Gw.settle(300);
        // Two pickers are used: the first chooses the dispatcher and the second the construction
        // unit.
        pickUser(more, Gw.tap(more, R.id.imgNextUser), DISP + "名");
        pickUser(more, Gw.tap(more, R.id.imgNextUser2), CON + "名");
        Gw.tap(more, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, more);
        Gw.await("committed", detail::isFinishing);
        // Both users become candidates of the dispatch task, joined with a comma in the order they
        // were picked.
        assertEquals(DISP + "," + CON, task(pi, "dispatch").getString("CANDIDATES"));

        // the dispatcher (the first of the two) may write the repair plan from his card; it is stored under the order's number
        Activity disp = detail(TaskAboveListActivity.class, TaskAboveDetailActivity.class, DISP, "maintenance", "待办", address);
        View report = null;
        // Polls up to 30 times with Gw.settle(200) between checks. findShown takes only a visible
        // btnReport, since the detail may hold more than one view with that id.
        for (int k = 0; k < 30 && report == null; k++) { Gw.settle(200); report = findShown(disp.getWindow().getDecorView(), R.id.btnReport); }
        assertNotNull("no report button in " + Screens.texts(disp), report);
        report.performClick();
        i = Gw.next(disp, 500);
        assertEquals(TaskRepairPlanActivity.class.getName(), i.getComponent().getClassName());
        Activity plan = Gw.open(i);
        // The plan form opens prefilled with the order's number, which is read from the instance's
        // data.
        Gw.await("plan form", () -> field(plan, "orderId") != null && orderId.equals(field(plan, "orderId").getValue()));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.btnSave).getVisibility());
        ((FieldView) plan.findViewById(R.id.fieldRepairProcess)).setValue("开挖换管");
        ((FieldView) plan.findViewById(R.id.fieldRepairDuration)).setValue("4");
        Gw.settle(300);
        // Each pair holds a field name and the value typed into it.
        for (String[] v : new String[][]{{"diameter", "200"}, {"material", "PE"}, {"method", "开挖换管"}, {"useMaterial", "哈夫节"}}) field(plan, v[0]).setValue(v[1]);
        field(plan, "leakagePosition").performClick();
        // Chooses item 1 of the leakage position list.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Gw.tap(plan, R.id.btnCreate);
        // btnCreate composes the scheme text from the form, and it must contain both the address
        // and the repair process written in braces.
        String scheme = ((android.widget.TextView) plan.findViewById(R.id.scheme)).getText().toString();
        assertTrue(scheme, scheme.contains(address) && scheme.contains("{开挖换管}"));
        // a save the server refuses keeps the plan open with its input, and saving again stores it
        TestServer.execute("ALTER TABLE FLOW_DATA ADD CONSTRAINT PLAN_REFUSED CHECK (BIZ_KEY <> '" + orderId + "') NOCHECK");
        Gw.tap(plan, R.id.btnSave);
        confirm();
        // The failed save shows a dialog asking to try again, and a second confirm() dismisses it.
        Gw.await("refused", () -> String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("请重新操作"));
        confirm();
        TestServer.execute("ALTER TABLE FLOW_DATA DROP CONSTRAINT PLAN_REFUSED");
        // After the refusal the plan stays open with its input, so the second save stores the same
        // scheme.
        assertFalse(plan.isFinishing());
        Gw.tap(plan, R.id.btnSave);
        confirm();
        Gw.await("saved", plan::isFinishing);
        JSONObject saved = new JSONObject(Gw.query("SELECT DATA FROM FLOW_DATA WHERE BIZ_KEY = ? AND TABLE_NAME = 'T_REPAIR_CENTER'", orderId).getJSONObject(0).getString("DATA"));
        assertTrue(saved.getString("scheme"), saved.getString("scheme").contains(address) && saved.getString("scheme").contains("{开挖换管}"));
        // The absence of null shows that every part of the scheme was filled, and the diameter and
        // material typed above appear in it.
        assertTrue(saved.getString("scheme"), !saved.getString("scheme").contains("null") && saved.getString("scheme").contains("DN200、材质PE管道接口部位"));
        // The third card is the dispatch card. Its arrow expands it, and the saved scheme must
        // then appear on it.
        View dispatch = ((ViewGroup) disp.findViewById(R.id.layoutContentViews)).getChildAt(2);
        dispatch.findViewById(R.id.imgArrow).performClick();
        Gw.await("plan on the dispatch card", () -> Gw.find(dispatch, saved.getString("scheme")) != null);

        // Dispatch, the repair, the report and the acceptance handoff all run through requests,
        // using the over-100 task list. The last step carries content 换管.
        doneElsewhere(true, DISP, address, "施工单位抢维修", CON, null);
        doneElsewhere(true, CON, address, "抢维修并填写报表", CON, null);
        Map<String, Object> filled = new HashMap<>();
        filled.put("content", "换管");
        doneElsewhere(true, CON, address, "抢修人员抢维修验收", DISP, filled);
        assertEquals(DISP, task(pi, "check1").getString("CANDIDATES"));

        detail = detail(TaskAboveListActivity.class, TaskAboveDetailActivity.class, DISP, "maintenance", "待办", address);
        i = Gw.tap(detail, R.id.btnCommit);
        // The over-100 acceptance opens TaskAboveFromActivity, and its commit ends without a node
        // page.
        assertEquals(TaskAboveFromActivity.class.getName(), i.getComponent().getClassName());
        Activity accept = Gw.open(i);
        Gw.await("form", () -> field(accept, "content") != null && "换管".equals(field(accept, "content").getValue()));
        field(accept, "address").setValue("验收路" + pi);
        Gw.tap(accept, R.id.btnCommit);
        Gw.await("accepted", accept::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After acceptance, check2 waits for the creator of the order.
        assertEquals("gwfabove", task(pi, "check2").getString("CANDIDATES"));

        detail = detail(TaskAboveListActivity.class, TaskAboveDetailActivity.class, "gwfabove", "maintenance", "待办", address);
        i = Gw.tap(detail, R.id.btnCommit);
        if (i == null) i = Gw.next(detail, 3000);
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), i);
        Activity end = Gw.open(i);
        Gw.settle(300);
        // The creator's node page offers 流程结束 as the next node, and confirming it completes the
        // instance.
        assertTrue(Screens.texts(end).contains("流程结束"));
        Gw.tap(end, R.id.btnConfirm);
        confirm();
        Gw.back(detail, i, end);
        Gw.await("ended", detail::isFinishing);
        assertEquals("completed", Gw.query("SELECT STATUS FROM FLOW_INSTANCE WHERE ID = ?", pi).getJSONObject(0).getString("STATUS"));
    }

    static View findShown(View v, int id) {
        // isShown is true only when the view and all of its ancestors are visible, so hidden
        // matches are passed over.
        if (v.getId() == id && v.isShown()) return v;
        // Searches depth-first in child order and returns the first shown match. It returns null
        // when none is shown.
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) { View f = findShown(((ViewGroup) v).getChildAt(k), id); if (f != null) return f; }
        return null;
    }
}
