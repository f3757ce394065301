/*
 * Drives the order detail screen through its workflow buttons under Robolectric and checks each
 * outcome in the test database. Each test first creates users and an order through the statically
 * imported OrderWork helpers and opens the detail screen. It then clicks a layout, answers the
 * dialog or popup, and reads state codes, case rows and repair columns back with SQL.
 * OrderWork.setUp runs before every test, so tests share no order rows. The state codes trace the
 * flow: 10001001 becomes 10001014 on 接收, 10001003 on 派单, 10001004 on 接单, 10001005 on 到场, and
 * 10001008 on 退单.
 */
package com.jalleto.android.frame.phone.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveCreateActivity;
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeCreateActivity;
import com.jalleto.android.frame.phone.base.component.FlowTableView;
import com.jalleto.android.gw.base.view.FieldView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.jalleto.android.frame.phone.order.OrderWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The order detail's workflow actions: 接收 and 派单, 接单, 到场 with its distance check, 转单, 退单, 跟踪 and 定位. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h3000dp")
public class OrderDetailTest {

    /**
     * Runs before each test so that every test starts from the fixture state OrderWork prepares.
     */
    @Before
    public void setUp() throws Exception {
        OrderWork.setUp();
    }

    /** A dispatcher receives a hotline order, then 派单 lists the repairers and dispatches to the chosen one. */
    @Test
    public void hotlineOrderIsReceivedThenDispatched() throws Exception {
        // Two users share the same third argument, so the dispatch list in the later step can
        // offer the repairer.
        String d = user("od", "派单,值班", "001");
        String w = user("ow", "维修", "001");
        // The order number argument is prefixed with HL, which makes this a hotline order; the
        // detail shows 接收 only in state 10001001.
        String id = order("10001001", null, null, "HL" + uid(""), XY, "0");
        Activity detail = detail(d, "待接收", id);
        assertEquals("接收", label(detail));
        detail.findViewById(R.id.layoutAccept).performClick();
        until("asked", () -> "是否确认接收此工单？".equals(message()));
        press(AlertDialog.BUTTON_POSITIVE);
        // The same layoutAccept button changes its label with the state, so the second click below
        // means 派单 rather than 接收.
        until("received", () -> "派单".equals(label(detail)));
        assertEquals("10001014", state(id));

        detail.findViewById(R.id.layoutAccept).performClick();
        until("asked", () -> "您派出的此工单是否需要维修人员上传附件？".equals(message()));
        // Answering the attachment question with the neutral button is what leaves PHOTOS at "0",
        // as asserted at the end.
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent sendIntent = nextIntent(detail);
        // Dispatch opens the send screen with type 4; transfer uses type 3, so this extra tells
        // the two flows apart.
        assertEquals(4, sendIntent.getIntExtra("type", 0));
        Activity send = Screens.open(sendIntent).get();
        pick(send, w);
        until("dispatched", send::isFinishing);
        assertEquals("10001003", state(id));
        assertEquals(w, one("SELECT ACCEPTER_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals("0", one("SELECT PHOTOS FROM T_REPAIR WHERE WORDERID = ?", id));
    }

    /** The repairer accepts a dispatched order, then arrives: no distance check for one who is not a robber. */
    @Test
    public void repairerAcceptsOrderAndArrives() throws Exception {
        String w = user("ow", "维修", "001");
        // The order starts already dispatched (10001003), with admin as creator and the repairer
        // as accepter, so the detail opens on 接单.
        String id = order("10001003", "admin", w, null, XY, "0");
        Activity detail = detail(w, null, id);
        assertEquals("接单", label(detail));
        detail.findViewById(R.id.layoutAccept).performClick();
        assertEquals("是否确认接单？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("accepted", () -> "到场".equals(label(detail)));
        assertEquals("10001004", state(id));
        // Accepting stores the order's coordinate on the repair row unchanged, so it still equals
        // XY.
        assertEquals(XY, one("SELECT COORDINATE FROM T_REPAIR WHERE WORDERID = ?", id));
        detail.findViewById(R.id.layoutAccept).performClick();
        assertEquals("是否确认到场？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("arrived", () -> "处理".equals(label(detail)));
        assertEquals("10001005", state(id));
    }

    /** A robber arrives within 500 m: the distance multiple is counted and the order moves to 处理. */
    @Test
    public void robberArrivesNearTheOrder() throws Exception {
        // gps() feeds a fixed fix and returns the rounded map point, so the order can be placed at
        // a known offset from the current position.
        Point here = gps();
        String r = user("or", "维修,抢单人员", "qiang");
        // Moving the order 300 map units along x puts it just inside the 500 m arrival limit.
        String id = order("10001004", "admin", r, null, (here.getX() + 300) + "," + here.getY(), "0");
        // Offering the order through OrderListTest prepares the piece row that MULTIPLE is later
        // read from.
        OrderListTest.offer(id);
        Activity detail = detail(r, "处理", id);
        assertEquals("到场", label(detail));
        detail.findViewById(R.id.layoutAccept).performClick();
        // The regex accepts 299 or 300 metres, because the position has been rounded to three
        // decimals and the reported distance may come out one metre short.
        assertTrue(message().matches("是否确认到场（您当前的位置距离工单位置(299|300)米）？"));
        press(AlertDialog.BUTTON_POSITIVE);
        until("arrived", () -> "处理".equals(label(detail)));
        assertEquals("10001005", state(id));
        // A normal arrival within range records a multiple of 1; the phone arrival in the next
        // test records 1.5.
        assertEquals("1", one("SELECT MULTIPLE FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
    }

    /** Far from the order a robber can't simply arrive: 改地址 proposes the address where he stands; 电话处置 records the arrival as handled by phone. */
    @Test
    public void robberFarAwayProposesAddressThenArrivesByPhone() throws Exception {
        Point here = gps();
        String r = user("or", "维修,抢单人员", "qiang");
        // Moving the order 3000 units along y puts it far outside the limit, and the failure
        // message starts with exactly 3000米.
        String id = order("10001004", "admin", r, null, here.getX() + "," + (here.getY() + 3000), "0");
        OrderListTest.offer(id);
        Activity detail = detail(r, "处理", id);
        detail.findViewById(R.id.layoutAccept).performClick();
        // The actual message is passed as the assertion text, so a failing run shows what the
        // dialog said.
        assertTrue(message(), message().startsWith("到场未成功，您当前的位置距离工单位置：3000米"));
        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens a second dialog whose first FieldView, found depth-first in
        // its decor view, takes the proposed address.
        fieldView(dialog().getWindow().getDecorView()).setValue("望江西路9号");
        press(AlertDialog.BUTTON_POSITIVE);
        until("proposed", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("是", one("SELECT NEED_MODIFY_ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
        assertEquals("望江西路9号", one("SELECT ORIGINAL_ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
        // Only the first six characters of the x value are compared; for an x of 123456.789 the
        // stored coordinate must start with 123456.
        assertTrue(one("SELECT ORIGINAL_COORDINATE FROM T_REPAIR WHERE WORDERID = ?", id).startsWith(String.valueOf(here.getX()).substring(0, 6)));
        // Proposing an address does not move the order on; it stays in 10001004 until an arrival
        // is recorded.
        assertEquals("10001004", state(id));

        detail.findViewById(R.id.layoutAccept).performClick();
        // The neutral button of the same distance dialog is the phone arrival, which writes a
        // 10001005 case described as 未到场电话处置.
        press(AlertDialog.BUTTON_NEUTRAL);
        until("arrived", () -> "处理".equals(label(detail)));
        assertEquals("未到场电话处置", one("SELECT DESCRIPTION FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001005'", id));
        assertEquals("1.5", one("SELECT MULTIPLE FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
    }

    /** 地址修改: the dispatcher takes over the address a robber proposed (需调整); the old one is kept as the original. */
    @Test
    public void dispatcherTakesOverTheProposedAddress() throws Exception {
        String d = user("od", "派单,值班", "001");
        String id = order("10001001", d, null, null, XY, "0");
        // The pending proposal is seeded straight into T_REPAIR with NEED_MODIFY_ADDRESS '是', so
        // the dispatcher's screen has something to take over.
        TestServer.execute("UPDATE T_REPAIR SET NEED_MODIFY_ADDRESS = '是', ORIGINAL_ADDRESS = '望江西路9号', ORIGINAL_COORDINATE = '521100.5,3522300.5' WHERE WORDERID = ?", id);
        Activity detail = detail(d, "待派", id);
        // The order was created without an HL number, so the 转新抢维修 entry must stay hidden.
        assertEquals("not a hotline order: no 转新抢维修", View.GONE, detail.findViewById(R.id.layoutNewOrder).getVisibility());
        View edit = detail.findViewById(R.id.tvAddress).findViewById(R.id.imgLocation);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // Gives the dialog time to appear before its text is searched.
        settle(200);
        assertNotNull("the proposed address is offered", text("望江西路9号"));
        press(AlertDialog.BUTTON_POSITIVE);
        until("address changed", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Once the takeover succeeds, the edit icon hides because no proposal is pending any more.
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("望江西路9号", one("SELECT ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
        assertTrue(one("SELECT COORDINATE FROM T_REPAIR WHERE WORDERID = ?", id).startsWith("521100.5"));
        // The takeover swaps the values: the fixture address and XY move into the ORIGINAL columns
        // and the flag falls back to '否'.
        assertEquals("长江西路1号", one("SELECT ORIGINAL_ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
        assertEquals(XY, one("SELECT ORIGINAL_COORDINATE FROM T_REPAIR WHERE WORDERID = ?", id));
        assertEquals("否", one("SELECT NEED_MODIFY_ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
    }

    /** Only 值班 and 派单 take over a proposed address; the repairer's detail offers no edit. */
    @Test
    public void repairerCannotChangeTheAddress() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001003", "admin", w, null, XY, "0");
        TestServer.execute("UPDATE T_REPAIR SET NEED_MODIFY_ADDRESS = '是', ORIGINAL_ADDRESS = '望江西路9号' WHERE WORDERID = ?", id);
        Activity detail = detail(w, null, id);
        // A repairer with the same pending proposal sees the edit icon gone, since only 值班 and 派单
        // may take it over.
        assertEquals(View.GONE, detail.findViewById(R.id.tvAddress).findViewById(R.id.imgLocation).getVisibility());
    }

    /** 转新抢维修: a hotline order opens the new repair task (100以下) with its address; saving stores the task with the order's point. */
    @Test
    public void hotlineOrderBecomesNewRepairTask() throws Exception {
        hotlineOrderBecomesTask("抢维修工单100以下", TaskOpeCreateActivity.class, "maintenance");
    }

    /** 转新抢维修 100以上: a hotline order opens the above-100 task form at its address; saving stores the task with the order's point. */
    @Test
    public void hotlineOrderBecomesAbove100Task() throws Exception {
        hotlineOrderBecomesTask("抢维修工单100以上", TaskAboveCreateActivity.class, "maintenanceUp");
    }

    /**
     * Shared by both conversion tests; the menu label picks the task form, whose class is checked
     * on the intent, and the process key finds the saved FLOW_DATA row.
     */
    private static void hotlineOrderBecomesTask(String choice, Class<? extends Activity> form, String processKey) throws Exception {
        String d = user("od", "派单,值班", "001");
        String id = order("10001001", null, null, "HL" + uid(""), XY, "0");
        Activity detail = detail(d, "待接收", id);
        // The HL prefix makes the 转新抢维修 entry visible on a 待接收 order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutNewOrder).getVisibility());
        detail.findViewById(R.id.layoutNewOrder).performClick();
        choose(choice);
        Intent open = nextIntent(detail);
        assertEquals(form.getName(), open.getComponent().getClassName());
        Activity create = Screens.open(open).get();
        // The form fills its fields after opening, so the test waits until the address field
        // exists and holds the fixture address.
        until("form prefilled", () -> {
            FieldView f = ((FlowTableView) create.findViewById(R.id.flowTable)).getFieldViewByName("address");
            return f != null && "长江西路1号".equals(f.getValueWithoutThrows());
        });
        tap(create.findViewById(R.id.btnSave));
        assertEquals("是否确认保存工单？", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("task saved", create::isFinishing);
        String data = one("SELECT DATA FROM FLOW_DATA WHERE CREATOR = ? AND PROCESS_KEY = ?", d, processKey);
        // The saved data must contain the order's address and the start of its x coordinate,
        // 520989.5, showing that the point was carried over.
        assertTrue(data, data.contains("长江西路1号") && data.contains("520989.5"));
    }

    /** 转单 hands an accepted order to another repairer. */
    @Test
    public void acceptedOrderIsTransferred() throws Exception {
        String w = user("ow", "维修", "001");
        String other = user("ow", "维修", "001");
        String id = order("10001003", "admin", w, null, XY, "0");
        Activity detail = detail(w, null, id);
        detail.findViewById(R.id.tvTitleReplace).performClick();
        Intent sendIntent = nextIntent(detail);
        // Type 3 selects the transfer flow on the shared send screen.
        assertEquals(3, sendIntent.getIntExtra("type", 0));
        Activity send = Screens.open(sendIntent).get();
        pick(send, other);
        until("transferred", send::isFinishing);
        assertEquals(other, one("SELECT ACCEPTER_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        // Exactly one 10001013 case row must exist, so a transfer that wrote its case twice would
        // fail here.
        assertEquals("1", one("SELECT COUNT(*) FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001013'", id));
    }

    /** 退单 needs a reason; the reason and remark go back to the creator as the order's 10001008 node. */
    @Test
    public void refusingNeedsReasonAndSendsItBack() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001003", "admin", w, null, XY, "0");
        Activity detail = detail(w, null, id);
        detail.findViewById(R.id.layoutReback).performClick();
        settle(200);
        View popup = top();
        // Confirming before a reason is chosen only shows a toast and leaves the popup open, so
        // the same view is reused below.
        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择退单原因", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.tvRefusedMessage).performClick();
        choose("地址不详");
        ((EditText) popup.findViewById(R.id.etRefusedRemark)).setText("找不到门牌");
        popup.findViewById(R.id.btnConfirm).performClick();
        until("refused", detail::isFinishing);
        assertEquals("10001008", state(id));
        // The stored description joins reason and remark with a full-width colon, and the case's
        // stakeholder is the creator, admin.
        assertEquals("地址不详：找不到门牌", one("SELECT DESCRIPTION FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001008'", id));
        assertEquals("admin", one("SELECT STAKEHOLDER_ID FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001008'", id));
    }

    /** 跟踪 saves a remark node; 定位 opens the order map at the order's point. */
    @Test
    public void trackRemarkIsSavedAndLocationOpensMap() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001003", "admin", w, null, XY, "0");
        Activity detail = detail(w, null, id);
        detail.findViewById(R.id.layoutTrack).performClick();
        settle(200);
        View popup = top();
        ((TextView) popup.findViewById(R.id.edt_remark)).setText("已联系用户");
        popup.findViewById(R.id.btnConfirm).performClick();
        // The tracking popup's success toast has no exclamation mark, unlike the address toasts.
        until("tracked", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已联系用户", one("SELECT DESCRIPTION FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001011'", id));

        detail.findViewById(R.id.layoutLocation).performClick();
        Intent map = nextIntent(detail);
        assertEquals(OrderMapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the order's x and y as doubles, compared within 0.01.
        assertEquals(520989.5, map.getDoubleExtra("x", 0), 0.01);
        assertEquals(3522286.9, map.getDoubleExtra("y", 0), 0.01);
        Activity shown = Screens.open(map).get();
        settle(500);
        // After half a second the map screen is still open, so it accepted the passed point.
        assertTrue(!shown.isFinishing());
    }

    /** 延期 on a hotline order refuses a time in the past, then files the request with its reason. */
    @Test
    public void delayIsRequestedForAFutureTime() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001003", "admin", w, "HL" + uid(""), XY, "0");
        Activity detail = detail(w, null, id);
        View yanqi = detail.findViewById(R.id.layoutYanqi);
        // 延期 is shown here because the order is a hotline order in the dispatched state.
        assertEquals(View.VISIBLE, yanqi.getVisibility());
        yanqi.performClick();
        settle(200);
        View popup = top();
        ((EditText) popup.findViewById(R.id.edtReason)).setText("等待配件");
        TextView time = popup.findViewById(R.id.tvTime);
        time.performClick();
        // Confirming the picker at its starting date is refused as an earlier date, and no time is
        // kept.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请勿选择更早的日期", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.btnConfirm).performClick();
        // Because the refused date was not kept, confirming the popup now asks for a time.
        assertEquals("请选择延期时间", ShadowToast.getTextOfLatestToast());

        time.performClick();
        android.widget.DatePicker date = findDatePicker(dialog().getWindow().getDecorView());
        // DatePicker months count from zero, so 0 with day 15 is January 15 of next year.
        date.updateDate(date.getYear() + 1, 0, 15);
        press(AlertDialog.BUTTON_POSITIVE);
        // getYear() is read after updateDate, so it already returns the new year; for a picker
        // starting in year N the text must start with N+1-01-15.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith((date.getYear()) + "-01-15"));
        popup.findViewById(R.id.btnConfirm).performClick();
        // showedToast checks every toast shown so far, not only the latest, so a later toast
        // cannot hide the success.
        until("requested", () -> ShadowToast.showedToast("提交成功"));
        assertEquals("等待配件", one("SELECT APPLYCOMMENT FROM T_REPAIRORDER_BESPEAK WHERE WORDERID = ?", id));
        assertTrue(one("SELECT FORMATDATETIME(BESPEAKDATE, 'yyyy-MM-dd') FROM T_REPAIRORDER_BESPEAK WHERE WORDERID = ?", id).startsWith(date.getYear() + "-01-15"));
        assertEquals(w, one("SELECT APPLICANT FROM T_REPAIRORDER_BESPEAK WHERE WORDERID = ?", id));
    }

    /** A dispatcher finds a pending delay request under 延期 and grants it, which moves the order's deadline. */
    @Test
    public void delayRequestIsGrantedByDispatcher() throws Exception {
        String a = user("oa", "派单", "001");
        String w = user("ow", "维修", "001");
        String id = order("10001003", a, w, "HL" + uid(""), XY, "0");
        long now = System.currentTimeMillis();
        // A 10001010 case plus the order's CASE_TYPE set to 10001010 put the order in the delay
        // state the 延期 tab lists.
        node(id, "10001010", w, w, now);
        TestServer.execute("UPDATE WORK_ORDER SET CASE_TYPE = '10001010' WHERE ORDER_NUMBER = ?", id);
        // The request row has a fixed future date and no RESULT yet, which makes it pending for
        // the dispatcher.
        TestServer.execute("INSERT INTO T_REPAIRORDER_BESPEAK (ID, WORDERID, CREATE_TIME, BESPEAKDATE, APPLYCOMMENT, APPLICANT) VALUES (?, ?, CURRENT_TIMESTAMP, TIMESTAMP '2031-05-06 08:00:00', '等待配件', ?)", uid("D"), id, w);
        Activity detail = detail(a, "延期", id);
        View check = detail.findViewById(R.id.layoutDelayCheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        settle(200);
        View popup = top();
        ((EditText) popup.findViewById(R.id.edtReason)).setText("同意");
        popup.findViewById(R.id.btnConfirm).performClick();
        until("granted", () -> ShadowToast.showedToast("提交成功"));
        assertEquals("1", one("SELECT RESULT FROM T_REPAIRORDER_BESPEAK WHERE WORDERID = ?", id));
        assertEquals("同意", one("SELECT RESULTCOMMENT FROM T_REPAIRORDER_BESPEAK WHERE WORDERID = ?", id));
        // Granting copies the requested date into the order's DEADLINE, compared by day only.
        assertEquals("2031-05-06", one("SELECT FORMATDATETIME(DEADLINE, 'yyyy-MM-dd') FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
    }

    /**
     * Walks the view tree depth-first and returns the first DatePicker found, or null when the
     * tree has none.
     */
    static android.widget.DatePicker findDatePicker(View v) {
        if (v instanceof android.widget.DatePicker) return (android.widget.DatePicker) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.DatePicker d = findDatePicker(((android.view.ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return null;
    }

    /**
     * Same depth-first walk as findDatePicker, but for the first FieldView; null means the dialog
     * holds no field.
     */
    static FieldView fieldView(View v) {
        if (v instanceof FieldView) return (FieldView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            FieldView f = fieldView(((android.view.ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** A GPS fix as the location service reports it; returns its point on the map. */
    static Point gps() {
        // A fixed fix is pushed into the GpsLocation singleton, so the screen under test sees the
        // same position the test computes with.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(31.82);
        l.setLongitude(117.22);
        l.setTime(System.currentTimeMillis());
        GpsLocation.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).onLocationChanged(l);
        Point p = GpsLocation.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getMapPoint();
        // Rounds both map coordinates to three decimals; an x of 520989.51234 gives
        // round(520989512.34) = 520989512, that is 520989.512.
        return new Point(Math.round(p.getX() * 1000) / 1000.0, Math.round(p.getY() * 1000) / 1000.0);
    }
}
