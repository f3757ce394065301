/*
 * Drives the order list screen under Robolectric against a test server. Tests seed users with role
 * lists and orders in given states, then open the list directly, from the home tile or with a push
 * intent. They check which rows the filters and search leave, then follow taps into the detail,
 * the rework reply and the send-to-hall screen. The rob hall tests mark orders as offered with
 * offer(), switch to the hall tab and rob a row, then check the order's accepter, state, piece row
 * and coordinate. Because the looper is paused, each choice needs a settle before the rows are
 * read.
 */
package com.jalleto.android.frame.phone.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.repair.RepairDetailActivity;
import com.jalleto.android.gw.base.view.FieldView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.jalleto.android.frame.phone.order.OrderWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order list of the home tile 工单系统: its filters, the rob hall tab, sending to the hall and the rework reply. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h3000dp")
public class OrderListTest {

    @Before
    public void setUp() throws Exception {
        OrderWork.setUp();
    }

    /**
     * Opens the status picker, chooses the value by its label and waits 1.5 seconds for the list
     * to reload from the server.
     */
    private static void status(Activity list, String value) throws Exception {
        list.findViewById(R.id.layoutTaskStatus).performClick();
        choose(value);
        settle(1500);
    }

    /** A repairer's 待办 shows his accepted order with its phone and address; 处理 and the phone search narrow it; a tap opens the detail. */
    @Test
    public void workerListFiltersByStatusAndPhoneAndOpensDetail() throws Exception {
        String w = user("ow", "维修", "maintenance");
        // Three orders for the same worker in states 10001003, 10001004 and 10001005; by default
        // only the first is listed, and 处理 lists the other two.
        String todo = order("10001003", "admin", w, null, XY, "0");
        String doing1 = order("10001004", "admin", w, null, XY, "0");
        String doing2 = order("10001005", "admin", w, null, XY, "0");
        Activity list = list(w, null);
        View row = row("爆管" + todo);
        assertTrue(texts(row).contains("工单地址:长江西路1号"));
        // The expected phone is 1 followed by the order id's hashCode, which gives each order a
        // phone of its own that the search below can single out.
        assertTrue(texts(row).contains("联系电话:1" + todo.hashCode()));
        assertNull(text("爆管" + doing1));

        status(list, "处理");
        assertNull(text("爆管" + todo));
        assertNotNull(text("爆管" + doing1));
        assertNotNull(text("爆管" + doing2));

        EditText search = list.findViewById(R.id.etSearchShow);
        // Searching the second processing order's phone with the keyboard's search action leaves
        // only that order.
        search.setText("1" + doing2.hashCode());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1500);
        assertNull(text("爆管" + doing1));
        row("爆管" + doing2).findViewById(R.id.layoutParent).performClick();
        Intent detail = nextIntent(list);
        assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tap starts RepairDetailActivity with the order as the serializable info extra.
        assertEquals(doing2, ((WorkOrder) detail.getSerializableExtra("info")).getOrder_number());
    }

    /** The type filter lists only orders of the type chosen; the date filter drops orders created before its range. */
    @Test
    public void typeAndDateFiltersNarrowTheList() throws Exception {
        String w = user("ow", "维修", "maintenance");
        // Each label the type picker offers, paired with the TYPE code its order is given below.
        String[][] types = {{"清表", "10006002"}, {"检漏", "10006004"}, {"抢修", "10006005"}, {"户表工单", "10006006"}, {"维抢修", "10006003"}};
        java.util.Map<String, String> ids = new java.util.HashMap<>();
        for (String[] t : types) {
            ids.put(t[0], order("10001003", "admin", w, null, XY, "0"));
            TestServer.execute("UPDATE WORK_ORDER SET TYPE = ? WHERE ORDER_NUMBER = ?", t[1], ids.get(t[0]));
        }
        String old = order("10001003", "admin", w, null, XY, "0");
        // Created ten days ago, 10 × 86,400,000 ms = 864,000,000 ms back, which falls outside 三天内.
        TestServer.execute("UPDATE WORK_ORDER SET CREATE_TIME = ? WHERE ORDER_NUMBER = ?", new java.sql.Timestamp(System.currentTimeMillis() - 10 * 86400000L), old);
        Activity list = list(w, null);
        assertNotNull(text("爆管" + old));
        for (String[] t : types) {
            list.findViewById(R.id.layoutTaskType).performClick();
            choose(t[0]);
            settle(1200);
            // For each type chosen, an order is listed exactly when it has that type; t == u
            // compares the array rows themselves, so it is true only for the row being chosen.
            for (String[] u : types) assertEquals(t[0] + " lists " + u[0], t == u, text("爆管" + ids.get(u[0])) != null);
        }
        // The filter left on is the last type, 维抢修, and the old order, whose type was never
        // changed, is still listed under it.
        assertNotNull("维抢修 still lists the old order", text("爆管" + old));
        list.findViewById(R.id.layoutTaskDate).performClick();
        choose("三天内");
        settle(1200);
        // 三天内 drops the ten-day-old order but keeps the new order of the same type.
        assertNull(text("爆管" + old));
        assertNotNull(text("爆管" + ids.get("维抢修")));
    }

    /** Without an order role the list closes at once with 无工单操作权限. */
    @Test
    public void listRefusesUserWithoutOrderRole() throws Exception {
        // A user whose only role is 巡检模块 is turned away as the list is created.
        login(user("on", "巡检模块", "sub_company"));
        Activity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        assertTrue(list.isFinishing());
        assertEquals("无工单操作权限", ShadowToast.getTextOfLatestToast());
    }

    /** The status filter offers the dispatcher's values, and each of them lists without an error. */
    @Test
    public void everyOfferedStatusQueriesTheServer() throws Exception {
        String d = user("od", "派单,值班", "001");
        String sent = order("10001001", d, null, null, XY, "0");
        Activity list = list(d, null);
        list.findViewById(R.id.layoutTaskStatus).performClick();
        // The first pass only counts the picker's entries; each entry is then chosen by its
        // position, so every offered value is covered without naming it here.
        AlertDialog pick = (AlertDialog) dialog();
        int n = pick.getListView().getAdapter().getCount();
        pick.dismiss();
        for (int i = 0; i < n; i++) {
            list.findViewById(R.id.layoutTaskStatus).performClick();
            String value = String.valueOf(((AlertDialog) dialog()).getListView().getAdapter().getItem(i));
            // Toasts are cleared before each choice, so any toast afterwards came from that query
            // and fails the test with the value named.
            ShadowToast.reset();
            choose(value);
            settle(1200);
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(value + ": " + toast, toast == null);
        }
        // An order sent but not yet accepted is listed under 待派.
        status(list, "待派");
        assertNotNull(text("爆管" + sent));
    }

    /** An order in the rob hall is listed under the 抢单 tab; a touch on its 抢单 button robs it, making it the robber's, accepted, placed on the road its address names. */
    @Test
    public void robHallListsOfferedOrderAndRobbingTakesIt() throws Exception {
        String r = user("or", "维修,抢单", "qiang");
        // No coordinate is given, only the address set below, so robbing has to place the order
        // from its address.
        String id = order("10001001", "admin", null, null, null, "0");
        TestServer.execute("UPDATE T_REPAIR SET ADDRESS = '黄山路8号' WHERE WORDERID = ?", id);
        offer(id);
        Activity list = list(r, null);
        // the GPS service the home screen started, as the system runs it (robbing converts the geocoded place with its transform)
        org.robolectric.Robolectric.buildService(com.jalleto.android.frame.phone.base.service.GpsLocationService.class).create().startCommand(0, 1);
        touch(list.findViewById(R.id.tvRobOrder), 0, 0);
        // Switching to the hall tab hides layoutMyOrder.
        assertEquals(View.GONE, list.findViewById(R.id.layoutMyOrder).getVisibility());
        // text() may throw while the hall has not loaded, and that counts as not yet listed.
        until("hall lists the order", () -> { try { return text("工单内容：爆管" + id) != null; } catch (Exception e) { return false; } });
        touch(row("工单内容：爆管" + id).findViewById(R.id.layoutHandle), 0, 0);
        assertEquals("是否确认抢单？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("rob finished", () -> "恭喜您！抢单成功！".equals(message()));
        // A successful rob makes the robber both the accepter and the piece's ROBBER, and moves
        // the state from 10001001 to 10001004.
        assertEquals(r, one("SELECT ACCEPTER_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals("10001004", state(id));
        assertEquals(r, one("SELECT ROBBER FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
        // COORDINATE holds x and y joined by a comma.
        String[] xy = one("SELECT COORDINATE FROM T_REPAIR WHERE WORDERID = ?", id).split(",");
        assertEquals(521100, Double.parseDouble(xy[0]), 0.5); // 黄山路: pipe P3, (521100 3522280)-(521100 3522380)
        // The expected point is the middle of that pipe: y = (3522280 + 3522380) / 2 = 3522330,
        // with x fixed at 521100, each within 0.5.
        assertEquals(3522330, Double.parseDouble(xy[1]), 0.5);
    }

    /** A robbed order can't be robbed twice; the hall shows the server's refusal. */
    @Test
    public void robbingATakenOrderShowsTheRefusal() throws Exception {
        String r = user("or", "维修,抢单", "qiang");
        String id = order("10001001", "admin", null, null, XY, "0");
        offer(id);
        // The orderType extra qiangdan opens the list straight on the hall tab, as the visible
        // layoutRobOrder shows.
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("orderType", "qiangdan");
        login(r);
        Activity list = Robolectric.buildActivity(OrderListActivity.class, push).setup().get();
        settle(1500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutRobOrder).getVisibility());
        // The accepter is changed on the server after the hall has loaded, so the row is still
        // listed but the rob is refused.
        TestServer.execute("UPDATE WORK_ORDER SET ACCEPTER_ID = 'admin' WHERE ORDER_NUMBER = ?", id);
        hallRow(list, "工单内容：爆管" + id).findViewById(R.id.layoutHandle).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        until("refusal shown", () -> message() != null && message().startsWith("抢单失败"));
        assertTrue(message(), message().contains("工单已被抢"));
        // The refusal leaves the state at 10001001.
        assertEquals("10001001", state(id));
    }


    /** An order sent back for rework shows 返工回复; the reply is saved on the server and closes the rework. */
    @Test
    public void reworkReplyIsSaved() throws Exception {
        String w = user("ow", "维修", "maintenance");
        String id = order("10001003", "admin", w, null, XY, "0");
        // An open rework with STATE 0 makes the row show its 返工回复 button.
        TestServer.execute("INSERT INTO T_ORDER_REWORK (SYSID, ORDER_ID, REDOTIME, REDOREASON, STATE) VALUES (?, ?, CURRENT_TIMESTAMP, '未修好', '0')", uid("B"), id);
        Activity list = list(w, null);
        View back = row("爆管" + id).findViewById(R.id.layoutBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        until("reply screen", () -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        Activity reply = openNext(list);
        assertTrue(reply instanceof OrderReplyBackActivity);
        reply.findViewById(R.id.fieldFsyy).performClick();
        // Accepts the fieldFsyy picker with its positive button without choosing an item; FSYY01
        // is the code this stores.
        press(AlertDialog.BUTTON_POSITIVE);
        ((FieldView) reply.findViewById(R.id.fieldRemark)).setValue("已复修");
        tap(reply.findViewById(R.id.btnConfirm));
        press(AlertDialog.BUTTON_POSITIVE);
        until("reply saved", reply::isFinishing);
        // Saving closes the rework by setting STATE to 1, and stores the remark in VERIFY_REASON.
        assertEquals("1", one("SELECT STATE FROM T_ORDER_REWORK WHERE ORDER_ID = ?", id));
        assertEquals("已复修", one("SELECT VERIFY_REASON FROM T_ORDER_REWORK WHERE ORDER_ID = ?", id));
        assertEquals("FSYY01", one("SELECT FSYY FROM T_ORDER_REWORK WHERE ORDER_ID = ?", id));
    }

    /** The item type is required; once chosen its base score is offered and the order goes to the rob hall; the row's button then refuses a second time. */
    @Test
    public void waitingOrderGoesToRobHall() throws Exception {
        String item = uid("GW448"), name = "计件" + item;
        // A new GW448 dictionary entry whose name the item picker lists, with a base of 12 in
        // T_ORDER_ITEM_BASE.
        TestServer.execute("INSERT INTO GMAP_DICT (DICT_TYPE, DICT_CODE, DICT_NAME, DISPLAY_ORDER) VALUES ('GW448', ?, ?, 1)", item, name);
        TestServer.execute("INSERT INTO T_ORDER_ITEM_BASE (ITEM, BASE) VALUES (?, 12)", item);
        String d = user("od", "派单,值班", "001");
        String id = order("10001001", d, null, null, XY, "0");
        Activity home = login(d);
        // The entry is made known to the app through the home screen before the list is opened
        // from its 工单系统 tile.
        dictionary(home, item);
        Activity list = fromHome(home, "工单系统");
        settle(1500);
        status(list, "待派");
        row("爆管" + id).findViewById(R.id.layoutHandle).performClick();
        Intent toRobIntent = nextIntent(list);
        Activity toRob = Screens.open(toRobIntent).get();
        settle(1000);
        assertTrue(toRob instanceof OrderToRobActivity);
        // The order has a point, so the address field is hidden.
        assertEquals("an order with a point needs no address", View.GONE, toRob.findViewById(R.id.fieldOrderAddress).getVisibility());
        ((FieldView) toRob.findViewById(R.id.fieldRemark)).setValue("请尽快");
        tap(toRob.findViewById(R.id.btnConfirm));
        // With no item chosen, the confirm is refused with a toast and no confirm dialog appears.
        assertEquals("计件项不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!"是否确认提交至抢单大厅？".equals(message()));
        toRob.findViewById(R.id.fieldItemType).performClick();
        choose(name);
        // Choosing the item fills the base score with that item's base, 12.
        assertEquals("12", ((FieldView) toRob.findViewById(R.id.fieldBaseSource)).getValueWithoutThrows());
        tap(toRob.findViewById(R.id.btnConfirm));
        assertEquals("是否确认提交至抢单大厅？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("sent to the hall", toRob::isFinishing);
        // Sending sets IS_QD to 1 and writes the piece row with the item, base and remark, the
        // same two things offer() seeds directly.
        assertEquals("1", one("SELECT IS_QD FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals(item, one("SELECT ITEM FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
        assertEquals("12", one("SELECT BASE_SOURCE FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
        assertEquals("请尽快", one("SELECT REMARK FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
        // Once the result reaches the list, the same row button refuses a second send.
        org.robolectric.Shadows.shadowOf(list).receiveResult(toRobIntent, Activity.RESULT_OK, null);
        row("爆管" + id).findViewById(R.id.layoutHandle).performClick();
        assertEquals("已进过抢单大厅，不能重复操作！", ShadowToast.getTextOfLatestToast());
    }

    /** The rob hall's row showing the text, as its adapter binds it. */
    static View hallRow(Activity list, String text) throws Exception {
        // The hall is a fragment inside the list screen, so its RecyclerView is looked up through
        // the fragment's view.
        androidx.recyclerview.widget.RecyclerView rv = ((OrderListActivity) list).getSupportFragmentManager().findFragmentById(R.id.fragmentRobOrder).getView().findViewById(R.id.recyclerView);
        // Makes up to 100 tries with a 100 ms settle after each. Each try creates a fresh view
        // holder of view type 0 for every item and binds it, so the row is found whether or not it
        // has been laid out.
        for (int n = 0; n < 100; n++, settle(100)) {
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
                rv.getAdapter().bindViewHolder(h, i);
                if (find(h.itemView, text) != null) return h.itemView;
            }
        }
        // The latest toast is added to the failure, so a server message shown by the list appears
        // in the error.
        throw new AssertionError("hall lacks " + text + "; last message: " + ShadowToast.getTextOfLatestToast());
    }

    static void offer(String id) throws Exception {
        // Puts an order in the rob hall as the send-to-hall screen does: IS_QD set to 1 and a
        // T_ORDER_PIECE row with item GW448002 and base 10.
        TestServer.execute("UPDATE WORK_ORDER SET IS_QD = '1' WHERE ORDER_NUMBER = ?", id);
        TestServer.execute("INSERT INTO T_ORDER_PIECE (ORDER_NUMBER, ITEM, BASE_SOURCE, REMARK, CREATE_TIME, CREATOR) VALUES (?, 'GW448002', '10', '抢单测试', CURRENT_TIMESTAMP, 'admin')", id);
    }
}
