package com.jalleto.android.frame.gw;

import android.app.Activity;
import android.content.Intent;

import com.jalleto.android.frame.gw.core.message.MessageInfo;
import com.jalleto.android.frame.gw.core.message.MessageRequest;
import com.jalleto.android.frame.gw.core.message.ReadStatus;
import com.jalleto.android.frame.gw.order.repair.TaskDetailActivity;
import com.jalleto.android.frame.gw.order.repair.TaskListActivity;
import com.jalleto.android.frame.gw.order.repair.above.TaskAboveListActivity;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.component.FlowTableView;
import com.jalleto.android.gw.base.map.query.Field;
import com.jalleto.android.frame.phone.repair.RepairOrderHomeActivity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalleto.android.frame.gw.core.task.OrderStatus;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** Repair tasks from the 抢维修工单 grid (lists by tab, a todo row to its detail) and the messages model. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RepairTaskTest {
    /**
     * Runs before every test, so each test's inserts and Gw calls come after TestServer.start.
     */
    @Before
    public void server() throws Exception { TestServer.start(); }

    /** A running under-100 repair whose 施工单位抢维修 task waits for the user; gives its address. */
    static String todo(String user) throws Exception {
        // The address identifies the order: it goes into the instance's JSON DATA and is returned.
        // Tests then find the list row, and the instance through LIKE, by it.
        String id = Gw.uid(), address = "维修路" + id;
        // The instance is inserted before its task with STATUS running. Its ID, BIZ_KEY, TITLE and
        // orderId all carry the same id; for id X they are PIX, BKX, 维修X and QXX.
        TestServer.execute("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?, ?, 'maintenance', ?, 'gw', CURRENT_TIMESTAMP, 'running', ?)",
                "PI" + id, "BK" + id, "维修" + id, "{\"orderId\":\"QX" + id + "\",\"address\":\"" + address + "\"}");
        TestServer.execute("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, CANDIDATES, START_TIME, STATUS, ISBELL) VALUES (?, ?, 'repair', '施工单位抢维修', ?, CURRENT_TIMESTAMP, 'todo', 1)",
                "TK" + id, "PI" + id, user);
        return address;
    }

    /** The grid's under-100 tile shows how many repairs wait for the user. */
    @Test
    public void repairTileShowsTodoCountAndOpensBothTaskLists() throws Exception {
        String user = "gwrep1" + Gw.uid();
        todo(user);
        todo(user);
        Activity home = Gw.home(user, "maintenance");
        // Clicking the grid's tile must give an intent naming RepairOrderHomeActivity before that
        // screen is opened from it.
        Intent i = Gw.click(home, "抢维修工单");
        assertEquals(RepairOrderHomeActivity.class.getName(), i.getComponent().getClassName());
        Activity grid = Gw.open(i);
        // Waits until some view in the grid's window shows "2", the count of the two seeded tasks.
        Gw.await("badge", () -> Gw.find(grid.getWindow().getDecorView(), "2") != null);
        // The under-100 and over-100 tiles must lead to different lists: TaskListActivity and
        // TaskAboveListActivity.
        assertEquals(TaskListActivity.class.getName(), Gw.click(grid, "抢维修工单100以下").getComponent().getClassName());
        assertEquals(TaskAboveListActivity.class.getName(), Gw.click(grid, "抢维修工单100以上").getComponent().getClassName());
    }

    @Test
    public void tabsFollowRolesAndTodoRowOpensItsDetail() throws Exception {
        // The returned address picks out this task's row in the 待办 tab and, through the LIKE
        // below, its instance.
        String address = todo("gwrep2");
        // the order passed the station first, a step with no form
        TestServer.execute("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, ASSIGNEE, START_TIME, END_TIME, STATUS, ISBELL) SELECT 'TS' || ID, ID, 'station', '抢修站点', 'gw', "
                + "DATEADD('MINUTE', -5, CURRENT_TIMESTAMP), DATEADD('MINUTE', -5, CURRENT_TIMESTAMP), 'done', 0 FROM FLOW_INSTANCE WHERE DATA LIKE ?", "%" + address + "%");
        Gw.home("gwrep2", "maintenance");
        // The list is opened from an explicit intent rather than through the grid's tile.
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        List<String> tabs = Arrays.asList("待派", "待办", "已办", "退单", "完工");
        // Under maintenance all five tabs must show and 总览 must not.
        assertTrue(Screens.texts(list).containsAll(tabs));
        assertFalse(Screens.texts(list).contains("总览"));
        Gw.click(list, "待办");
        Gw.await("row " + address, () -> Gw.find(list.getWindow().getDecorView(), address) != null);
        // Tapping layoutHandle inside the row should start the detail. If that tap gives no
        // intent, the next activity started within 3000 ms is taken instead.
        Intent detail = Gw.tapIn(list, address, com.jalleto.android.frame.phone.order.R.id.layoutHandle);
        if (detail == null) detail = Gw.next(list, 3000);
        // The failure message carries the latest toast and the list's texts, to show why no detail
        // started.
        assertNotNull("no detail; " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + Screens.texts(list), detail);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // its card, open first, shows the step's status; a dictionary field kept to one branch ("type_branch") shows its code's name
        Activity page = Gw.open(detail);
        ViewGroup cards = page.findViewById(R.id.layoutContentViews);
        // The first card is the done station step's; it counts as ready once it holds the text 同意.
        Gw.await("station card", () -> cards.getChildCount() > 0 && Gw.find(cards.getChildAt(0), "同意") != null);
        FlowTableView table = cards.getChildAt(0).findViewById(R.id.flowTable);
        // Gives the card's table one field with dictionary GW438_管道抢修 and value GW438001001. The
        // wait then expects the field's alias to become DN100以下.
        table.setFieldList(List.of(new Field("content", "", "维修内容", "GW438_管道抢修", false, null, null)), Map.of("content", "GW438001001"));
        Gw.await("content name", () -> "DN100以下".equals(table.getFieldViewByName("content").getAlias()));

        // A second user with the mainten_platform key opens the same list, so the only change from
        // above is the key.
        Gw.home("gwrep3", "mainten_platform");
        Activity all = Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        assertTrue(Screens.texts(all).contains("总览"));
    }

    /**
     * Works on the MessageRequest model with no screen. It checks the counts per ReadStatus after
     * seeding, after readOne and after readAll.
     */
    @Test
    public void messagesPageByStatusThenReadOneAndAll() throws Exception {
        Gw.home("gwmsg", "maintenance");
        // Clears this receiver's earlier messages so the counts below start from exactly the two
        // inserted here.
        TestServer.execute("DELETE FROM T_MESSAGE WHERE RECIEVER = 'gwmsg'");
        // Inserts GWM1 and GWM2, titled 消息M1 and 消息M2, both with STATUS '0'; the first query must
        // return both as UNREAD.
        for (String id : new String[]{"M1", "M2"})
            TestServer.execute("INSERT INTO T_MESSAGE (ID, TITLE, CONTENT, TYPE, CREATE_BY, CREATE_AT, RECIEVER, STATUS) VALUES (?, ?, '内容', 'order', 'gw', CURRENT_TIMESTAMP, 'gwmsg', '0')", "GW" + id, "消息" + id);
        MessageRequest messages = ((AppApplication) RuntimeEnvironment.getApplication()).getModelObject(MessageRequest.class);
        // Each query asks for page 1 with size 20, which holds the two messages, so record counts
        // equal totals.
        List<MessageInfo> unread = messages.queryList(ReadStatus.UNREAD, 1, 20).getRecords();
        assertEquals(2, unread.size());
        messages.readOne(unread.get(0));
        // After readOne the split is 1 unread and 1 read. readAll then leaves 0 unread while ALL
        // still returns both, so reading keeps the rows.
        assertEquals(1, messages.queryList(ReadStatus.UNREAD, 1, 20).getRecords().size());
        assertEquals(1, messages.queryList(ReadStatus.READ, 1, 20).getRecords().size());
        messages.readAll();
        assertEquals(0, messages.queryList(ReadStatus.UNREAD, 1, 20).getRecords().size());
        assertEquals(2, messages.queryList(ReadStatus.ALL, 1, 20).getRecords().size());
    }

    /** Search, the filter drawer and the time sort reload the 待办 list; the map tab shows the pin, a pin tap its card; 导航 offers the map apps. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp")
    public void listSearchFilterSortMapPinCardAndNavigation() throws Exception {
        String id = Gw.uid(), address = "图钉路" + id;
        TestServer.execute("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?, ?, 'maintenance', ?, 'gw', CURRENT_TIMESTAMP, 'running', ?)",
                "PI" + id, "BK" + id, "维修" + id, "{\"orderId\":\"QX" + id + "\",\"address\":\"" + address + "\",\"coordinate\":\"520950,3522280\"}");
        TestServer.execute("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, CANDIDATES, START_TIME, STATUS, ISBELL) VALUES (?, ?, 'repair', '施工单位抢维修', 'gwrep4', CURRENT_TIMESTAMP, 'todo', 1)", "TK" + id, "PI" + id);
        // Only this instance's CREATE_TIME is moved back an hour; both tasks start at
        // CURRENT_TIMESTAMP.
        TestServer.execute("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?, ?, 'maintenance', '旧', 'gw', DATEADD('HOUR', -1, CURRENT_TIMESTAMP), 'running', ?)",
                "PO" + id, "BO" + id, "{\"orderId\":\"QO" + id + "\",\"address\":\"" + address + "旧\"}");
        TestServer.execute("INSERT INTO FLOW_TASK (ID, INSTANCE_ID, NODE_KEY, NAME, CANDIDATES, START_TIME, STATUS, ISBELL) VALUES (?, ?, 'repair', '施工单位抢维修', 'gwrep4', CURRENT_TIMESTAMP, 'todo', 1)", "TO" + id, "PO" + id);
        Gw.home("gwrep4", "maintenance");
        TaskListActivity list = (TaskListActivity) Gw.open(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        Gw.settle(1000);
        Gw.click(list, "待办");
        // shown is reused by every later wait: true while a view in the window shows the new row's
        // address.
        java.util.concurrent.Callable<Boolean> shown = () -> Gw.find(list.getWindow().getDecorView(), address) != null;
        Gw.await("row", shown);
        EditText search = list.findViewById(R.id.etSearchShow);
        // A search text no row has must hide the row. Then a substring of the address brings it
        // back: substring(1) turns 图钉路X into 钉路X. Each reload is started by IME_ACTION_SEARCH.
        search.setText("无此路" + id);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Gw.await("searched away", () -> !shown.call());
        search.setText(address.substring(1));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Gw.await("found", shown);

        DrawerLayout drawer = list.findViewById(R.id.layoutDrawer);
        Gw.click(list, "筛选");
        // The drawer opens from the END side; its date fields are set only once the window is
        // drawn and the drawer is open.
        Gw.await("drawer open", () -> Gw.drawn(list) && drawer.isDrawerOpen(GravityCompat.END));
        ((TextView) list.findViewById(R.id.tvTimeStart)).setText("2020-01-01");
        ((TextView) list.findViewById(R.id.tvTimeEnd)).setText("2020-01-02");
        // A 2020 range leaves out the row created now. Confirming stores the start date, widened
        // to 2020-01-01 00:00:00, under dispose_start in getOtherMap.
        list.findViewById(R.id.layoutConfirm).performClick();
        Gw.await("filtered away", () -> Gw.drawn(list) && !drawer.isDrawerVisible(GravityCompat.END) && !shown.call());
        assertEquals("2020-01-01 00:00:00", list.getOtherMap().get("dispose_start"));
        Gw.click(list, "筛选");
        Gw.await("drawer again", () -> Gw.drawn(list) && drawer.isDrawerOpen(GravityCompat.END));
        // Cancel then confirm must reload without the range, so the row shows again.
        list.findViewById(R.id.layoutCancel).performClick();
        list.findViewById(R.id.layoutConfirm).performClick();
        Gw.await("filter cleared", shown);

        // Before any sort click the new row comes above the older one. One click on 时间 must switch
        // to ASC, show the up arrow and put the older row first.
        assertTrue(Screens.texts(list).indexOf(address) < Screens.texts(list).indexOf(address + "旧"));
        // The parent of the 时间 label is the header item whose imgRight child carries the sort
        // arrow checked below.
        View time = (View) Gw.find(list.getWindow().getDecorView(), "时间").getParent();
        Gw.click(list, "时间");
        assertEquals(OrderStatus.ASC, list.getOrderStatus());
        assertEquals(R.mipmap.ic_base_task_select_order_up, Shadows.shadowOf(((ImageView) time.findViewById(R.id.imgRight)).getDrawable()).getCreatedFromResId());
        Gw.await("oldest first", () -> Screens.texts(list).indexOf(address + "旧") >= 0 && Screens.texts(list).indexOf(address + "旧") < Screens.texts(list).indexOf(address));

        Gw.tap(list, R.id.imgMap);
        Gw.settle(500);
        // findShown picks the visible mapView, and isLoaded must become true before going back to
        // the list.
        MapView map = (MapView) RepairFlowTest.findShown(list.getWindow().getDecorView(), R.id.mapView);
        assertNotNull("no map", map);
        Gw.await("map shown", map::isLoaded);
        list.findViewById(R.id.imgGoBack).performClick();
        Gw.await("list again", shown);
        // Locating the row's pin must show the bottom card with the address. The wait also needs
        // the pin's coordinate to convert to a screen x of 0 or more.
        Gw.tapIn(list, address, R.id.imgLocation);
        View card = list.findViewById(R.id.layoutBottom2);
        Gw.await("located with card", () -> card.getVisibility() == View.VISIBLE && Gw.find(list.findViewById(R.id.layoutBottomContent2), address) != null
                && map.mapToScreenPoint(new com.jalleto.android.core.base.coord.geometry.Point(520950.0, 3522280.0)).x >= 0);
        // Touches go to the ArcGIS MapView nested inside the app's MapView, found by type, so the
        // map receives raw down and up events.
        View touch = ofType(map, com.esri.arcgisruntime.mapping.view.MapView.class);
        // A tap at (2, 2), away from the pin, must hide the card. After the settle the pin's
        // screen point is computed again and tapped, and the card must show again.
        tapAt(touch, 2, 2);
        Gw.await("card closed by a tap beside the pin", () -> card.getVisibility() == View.GONE);
        Gw.settle(300);
        android.graphics.Point pin = map.mapToScreenPoint(new com.jalleto.android.core.base.coord.geometry.Point(520950.0, 3522280.0));
        tapAt(touch, pin.x, pin.y);
        Gw.await("pin card", () -> card.getVisibility() == View.VISIBLE && Gw.find(list.findViewById(R.id.layoutBottomContent2), address) != null);

        list.findViewById(R.id.imgGoBack).performClick();
        Gw.await("list again", shown);
        // The row's navigation control must show a dialog listing map apps. Picking 高德地图 must
        // start an intent whose data has the prefix asserted below and poiname 任务位置, URI-encoded.
        Gw.tapIn(list, address, R.id.layoutNavigation);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View gaode = Gw.find(d.getWindow().getDecorView(), "高德地图");
        gaode.performClick();
        Intent nav = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("androidamap://viewMap") && nav.getDataString().contains("poiname=" + android.net.Uri.encode("任务位置")));
    }

    /**
     * Depth-first search for the first view, the given one included, that is an instance of type.
     * Children are visited in index order, and null means none in the subtree.
     */
    static View ofType(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) { View f = ofType(((ViewGroup) v).getChildAt(k), type); if (f != null) return f; }
        return null;
    }

    /**
     * Sends a down and then an up at the same point to the same view, 50 ms apart on the event
     * clock, with x and y taken in that view's own coordinates.
     */
    static void tapAt(View v, int x, int y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
