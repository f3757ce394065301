/*
 * Drives the leak-order screens end to end under Robolectric against the test server. Each test
 * seeds T_LEAKAGE rows (and sometimes FLOW_INSTANCE, T_LEAKAGE_RECEIPT or T_MULTIMEDIA rows) with
 * SQL, then logs a user in through Gw.home. It walks the list, the detail, dialogs and child
 * screens with Gw's tap, click and await helpers, then reads the database back to check what the
 * app stored. leak() makes a record at a chosen node, and list() with detail() gets from a login
 * to that record's detail screen. dictionary() must run before a screen that reads the map
 * dictionary is opened. A child screen started for a result is finished by the test, and Gw.back
 * hands its result to the parent.
 */
package com.jalleto.android.frame.gw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.jalleto.android.frame.gw.order.leak.LeakDetailActivity;
import com.jalleto.android.frame.gw.order.leak.LeakMapActivity;
import com.jalleto.android.frame.gw.order.leak.LeakOrderHomeActivity;
import com.jalleto.android.frame.gw.order.leak.LeakOrderListActivity;
import com.jalleto.android.frame.gw.order.leak.LeakReceiptActivity;
import com.jalleto.android.frame.gw.order.leak.LeakReportActivity;
import com.jalleto.android.frame.gw.order.leak.LeakTaskBean;
import com.jalleto.android.frame.gw.order.repair.ope.OpeUserSelectActivity;
import com.jalleto.android.frame.gw.order.repair.ope.TaskOpeCreateActivity;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.UploaderView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import static org.junit.Assert.*;

/** Leak orders: home tile 检漏工单, the list by role tab, the detail's dispatch and transfer, the receipt, the map report and a new report. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LeakOrderTest {
    /**
     * Role codes passed to Gw.home: ADMIN combines two roles and gets the full tab set, SUB gets a
     * smaller one, as listTabsFollowRolesAndRowOpensDetail checks.
     */
    static final String ADMIN = "sub_company_admin,leak_detection_section", SUB = "sub_company";

    /** A user of the area's group who can be picked for a dispatch (listed first: the server sorts by login name). */
    static final String PICK = "gwaapick";

    /**
     * The server is started before each test, so leak() and RepairFlowTest.users() can insert rows
     * before any login.
     */
    @org.junit.Before
    public void server() throws Exception { TestServer.start(); }

    /** A leak record of the area's group (GW01) at the given node; gives its id. */
    static String leak(String node, String orderId, String handler) throws Exception {
        // Gw.uid turns the nano clock into a base-36 suffix, so each call gets a fresh LEAKAGE_ID,
        // even for several leaks in one test.
        String id = "LK" + Gw.uid();
        // The address embeds the id ("漏点路" + id), so tests can find this leak's text on the detail
        // and the repair form. A null orderId leaves the leak unlinked to a repair order, and a
        // null handler leaves it unassigned. IS_RECEIPT starts at '0'.
        TestServer.execute("INSERT INTO T_LEAKAGE (LEAKAGE_ID, ORDER_ID, HANDOVER, CONTACT_PHONE, LEAKAGE_DATE, SOURCE, SUBUNIT, ADDRESS, MATERIAL, DIAMETER, COORDINATE, CREATE_TIME, CREATOR, NODE_NAME, IS_RECEIPT, HANDLER) "
                + "VALUES (?, ?, '李查', '13600000000', '2026-12-01', 'GW469001', 'GW01', ?, 'PE', '200', '520950,3522280', CURRENT_TIMESTAMP, 'gw', ?, '0', ?)", id, orderId, "漏点路" + id, node, handler);
        return id;
    }

    /**
     * Reads back every column of the leak; getJSONObject(0) throws if no row has this id.
     */
    static JSONObject row(String id) throws Exception {
        return Gw.query("SELECT * FROM T_LEAKAGE WHERE LEAKAGE_ID = ?", id).getJSONObject(0);
    }

    /** The list screen of a user, with its first tab loaded. */
    static Activity list(String user, String roles) throws Exception {
        // The login must come first, so the list runs under this user's roles.
        Gw.home(user, roles);
        // The list is opened directly by intent, not through the home grid.
        Activity list = Gw.open(new Intent(RuntimeEnvironment.getApplication(), LeakOrderListActivity.class));
        // A fixed pause lets the first tab's request fill the rows.
        Gw.settle(1500);
        return list;
    }

    /** Opens a leak's detail from its row on the given tab of the list. */
    static Activity detail(Activity list, String tab, String id) throws Exception {
        // A null tab keeps whatever tab is showing, as receiptIsSavedThenShownReadOnly does after
        // clicking 回执 itself.
        if (tab != null) Gw.click(list, tab);
        // Rows load in the background after a tab switch, so the row label is polled rather than
        // clicked at once.
        Gw.await("row " + id, () -> Gw.find(list.getWindow().getDecorView(), "检漏编号：" + id) != null);
        Intent i = Gw.click(list, "检漏编号：" + id);
        // The row click gives the started intent, which must name the detail screen before it is
        // opened.
        assertEquals(LeakDetailActivity.class.getName(), i.getComponent().getClassName());
        return Gw.open(i);
    }

    @Test
    public void homeTileShowsLeakGridWithBadgeAndOpensListAndMap() throws Exception {
        // The unassigned leak gives the grid something to count. The badge check accepts any text
        // that is a positive whole number, such as 1, while 0 does not match.
        leak("分公司二级平台", null, null);
        Activity home = Gw.home("gwleak1", ADMIN);
        Intent i = Gw.click(home, "检漏工单");
        assertEquals(LeakOrderHomeActivity.class.getName(), i.getComponent().getClassName());
        Activity grid = Gw.open(i);
        Gw.await("badge", () -> Screens.texts(grid).stream().anyMatch(t -> t.matches("[1-9][0-9]*")));
        // Each tile starts its own screen; only the started intent's class is checked, and neither
        // screen is opened.
        assertEquals(LeakOrderListActivity.class.getName(), Gw.click(grid, "检漏工单").getComponent().getClassName());
        assertEquals(LeakMapActivity.class.getName(), Gw.click(grid, "检漏上报").getComponent().getClassName());
    }

    @Test
    public void listTabsFollowRolesAndRowOpensDetail() throws Exception {
        String id = leak("分公司二级平台", null, null);
        Activity list = list("gwleak2", ADMIN);
        // Both ADMIN roles together show all five tabs.
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("总览", "未完工", "待办", "回执", "完工")));
        // sub_company_admin alone keeps 总览, 待办 and 回执 but loses 完工 and 未完工.
        Activity adm = list("gwleak8", "sub_company_admin");
        assertTrue(Screens.texts(adm).containsAll(java.util.Arrays.asList("总览", "待办", "回执")));
        assertFalse(Screens.texts(adm).contains("完工") || Screens.texts(adm).contains("未完工"));
        // The detail comes from the first list screen, which is still alive after the other
        // logins.
        Activity detail = detail(list, "待办", id);
        // The detail receives the row as a serialized LeakTaskBean under the extra "order".
        assertEquals(id, ((LeakTaskBean) detail.getIntent().getSerializableExtra("order")).getLeakageId());
        assertTrue(Screens.texts(detail).contains("漏点路" + id));
        // sub_company alone shows 完工 but not 回执, the reverse of the admin-only tabs.
        Activity sub = list("gwleak3", SUB);
        assertTrue(Screens.texts(sub).containsAll(java.util.Arrays.asList("总览", "待办", "完工")));
        assertFalse(Screens.texts(sub).contains("回执"));
    }

    @Test
    public void dispatchSendsLeakToChosenSubCompanyUser() throws Exception {
        // The leak waits at 分公司二级平台 with no handler, so it sits in the admin's 待办 tab.
        String id = leak("分公司二级平台", null, null);
        // Logging PICK in once gives that user a T_USER row with role sub_company, so the chooser
        // has someone to list; the list call below then logs in as gwleak4.
        Gw.home(PICK, SUB);
        Activity detail = detail(list("gwleak4", ADMIN), "待办", id);
        // Committing on this node starts the user chooser, and it asks for users of role
        // sub_company.
        Intent pick = Gw.tap(detail, R.id.btnCommit);
        assertEquals(OpeUserSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("sub_company", pick.getStringExtra("roleId"));
        Activity users = Gw.open(pick);
        Gw.settle(500);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) users.findViewById(R.id.refreshLayout)).autoRefresh();
        Gw.await("users " + Screens.texts(users), () -> Gw.find(users.getWindow().getDecorView(), PICK + "名") != null);
        Gw.click(users, PICK + "名");
        // Confirming finishes the chooser with the picked row as its result.
        Gw.tap(users, R.id.btnCommit);
        // The detail only dispatches once the chooser's result reaches it.
        Gw.back(detail, pick, users);
        // After the dispatch the detail closes itself, with the toast 派发成功 and RESULT_OK.
        Gw.await("dispatched", detail::isFinishing);
        assertEquals("派发成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
        JSONObject r = row(id);
        // The leak now belongs to the picked user and moves on to node 分公司.
        assertEquals(PICK, r.getString("HANDLER"));
        assertEquals("分公司", r.getString("NODE_NAME"));
    }

    @Test
    public void transferToOtherNeedsRemarkAndClosesLeak_belowHundredOpensRepairCreate() throws Exception {
        // Handler gwleak5 at node 分公司 puts the leak in gwleak5's 待办 tab.
        String id = leak("分公司", null, "gwleak5");
        Activity detail = detail(list("gwleak5", SUB), "待办", id);
        Gw.tap(detail, R.id.btnTransfer);
        // The transfer dialog's item at index 2 asks for a remark, and it stores the range 其他.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Gw.settle(200);
        AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
        // An empty remark is refused with the toast 请输入备注, and the remark dialog stays usable for
        // a second try.
        remark.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Gw.settle(100);
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.edtRemark)).setText("用户自修");
        // With the remark filled in, the transfer is stored and the detail finishes.
        remark.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Gw.await("transferred", detail::isFinishing);
        JSONObject r = row(id);
        assertEquals("其他", r.getString("RANGE"));
        assertEquals("用户自修", r.getString("REMARK"));

        // A fresh leak is needed because the first one has already been transferred.
        String id2 = leak("分公司", null, "gwleak5");
        Activity detail2 = detail(list("gwleak5", SUB), "待办", id2);
        Gw.tap(detail2, R.id.btnTransfer);
        // Item 1 opens no remark dialog. It starts the under-100 repair create form and carries
        // the leak under "leakInfo".
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The form can start after background work, so up to 3000 ms are allowed.
        Intent create = Gw.next(detail2, 3000);
        assertEquals(TaskOpeCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(id2, ((LeakTaskBean) create.getSerializableExtra("leakInfo")).getLeakageId());
    }

    @Test
    public void receiptIsSavedThenShownReadOnly() throws Exception {
        // The leak sits at node 抢维修 and is linked to a new repair order id.
        String order = "QX" + Gw.uid(), id = leak("抢维修", order, null);
        // RANGE is quoted as a column name because RANGE is a reserved word in SQL.
        TestServer.execute("UPDATE T_LEAKAGE SET \"RANGE\" = 'maintenance' WHERE LEAKAGE_ID = ?", id);
        // The flow instance's DATA JSON names the order, linking the process to this leak's order.
        TestServer.execute("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?, ?, 'maintenance', ?, 'gw', CURRENT_TIMESTAMP, 'running', ?)",
                "PI" + order, "BK" + order, "漏点维修", "{\"orderId\":\"" + order + "\"}");
        Activity list = list("gwleak6", ADMIN);
        Gw.click(list, "回执");
        Activity detail = detail(list, null, id);
        // The receipt button starts the receipt screen, which is not opened until the dictionary
        // is synced.
        Intent open = Gw.tap(detail, R.id.btnReceipt);
        assertEquals(LeakReceiptActivity.class.getName(), open.getComponent().getClassName());
        dictionary(list);
        Activity receipt = Gw.open(open);
        Gw.settle(1000);
        // ids and values pair by index; for example, ids[7] (field_leakage_flow) gets values[7],
        // "3.5".
        int[] ids = {R.id.field_repair_date, R.id.field_leakage_range, R.id.field_leakage_position, R.id.field_material, R.id.field_diameter,
                R.id.field_leakage_type, R.id.field_accuracy, R.id.field_leakage_flow, R.id.field_remark, R.id.field_creator};
        String[] values = {"2026-12-02", "管道", "管身,其他(阀门)", "PE", "200", "明漏", "准确", "3.5", "已修复", "gwleak6名"};
        for (int k = 0; k < ids.length; k++) ((FieldView) receipt.findViewById(ids[k])).setValue(values[k]);
        // the position holds other text, as a loaded receipt shows it, and that text is edited
        FieldView other = receipt.findViewById(R.id.fieldLeakagePositionOther);
        // The position "管身,其他(阀门)" set above has its other text changed to 阀门井, so the stored
        // position becomes "管身,其他(阀门井)".
        other.setVisibility(android.view.View.VISIBLE);
        other.setValue("阀门井");
        // Picking item 1 in the material chooser replaces the PE set above; the stored MATERIAL is
        // 球墨铸铁.
        receipt.findViewById(R.id.field_material).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Gw.tap(receipt, R.id.btnCommit);
        // The receipt screen finishes once saved; Gw.back then hands its result to the detail,
        // which finishes too.
        Gw.await("saved", receipt::isFinishing);
        Gw.back(detail, open, receipt);
        assertTrue(detail.isFinishing());
        JSONObject r = Gw.query("SELECT * FROM T_LEAKAGE_RECEIPT WHERE LEAKAGE_ID = ?", id).getJSONObject(0);
        assertEquals(order, r.getString("ORDER_ID"));
        // The stored number may come back with trailing zeros, so "3.50" is cut to "3.5" before
        // comparing.
        assertEquals("3.5", r.getString("LEAKAGE_FLOW").replaceAll("0+$", ""));
        assertEquals("球墨铸铁", r.getString("MATERIAL"));
        assertEquals("管身,其他(阀门井)", r.getString("LEAKAGE_POSITION"));
        // Saving a receipt flags the leak itself as receipted.
        assertEquals("1", row(id).getString("IS_RECEIPT"));
    }

    @Test
    public void mapReportTapOpensNewReportWhichIsStored() throws Exception {
        Gw.home("gwleak7", ADMIN);
        Activity map = Gw.open(new Intent(RuntimeEnvironment.getApplication(), LeakMapActivity.class));
        Gw.settle(1000);
        // The report button opens a popup whose 检漏上报 text is not clickable itself, so the loop
        // climbs to its clickable parent.
        Gw.tap(map, R.id.imgReport);
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.View item = Gw.find(popup.getContentView(), "检漏上报");
        while (!item.isClickable()) item = (android.view.View) item.getParent();
        item.performClick();
        com.jalleto.android.gw.base.view.MapView mv = map.findViewById(R.id.mapView);
        // Map taps are only sent once the map reports that it is loaded.
        Gw.await("map shown", mv::isLoaded);
        // A single tap at point (200, 300) goes straight to the map's listener; the report screen
        // it starts carries the spot as text beginning with POINT.
        mv.getOnSingleClickListener().invoke(new android.graphics.Point(200, 300));
        Intent report = Gw.next(map, 3000);
        assertEquals(LeakReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("point").startsWith("POINT"));
        // The map dictionary is synced before the report page opens.
        dictionary(map);
        Activity page = Gw.open(report);
        Gw.settle(1000);
        // The report page makes the new leak's id itself, and the test keeps it to find the stored
        // row.
        String id = ((FieldView) page.findViewById(R.id.field_leakage_id)).getValue();
        assertTrue(id, id.startsWith("HF0050"));
        // a file added to the report is uploaded under the leak's id, and the uploader hears that it went
        UploaderView photos = page.findViewById(R.id.uploaderView_j);
        // uploadCallback is private, so it is read by reflection. The wrapper passes the call on
        // to it with a done callback that first records the result in heard, so the test learns
        // the outcome and the result itself is kept.
        java.lang.reflect.Field upload = UploaderView.class.getDeclaredField("uploadCallback");
        upload.setAccessible(true);
        Function3 app = (Function3) upload.get(photos);
        List<Boolean> heard = new ArrayList<>();
        photos.setMultimediaUploadCallback((m, done, progress) -> (Unit) app.invoke(m, (Function1<Boolean, Unit>) ok -> { heard.add(ok); return done.invoke(ok); }, progress));
        android.widget.GridLayout grid = (android.widget.GridLayout) photos.getChildAt(0);
        // The grid's last cell adds media; item 1 of the dialog it opens starts a capture for a
        // result.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        // The cache file, named after the leak id, comes back as the capture's data Uri, just as a
        // camera result would.
        java.io.File video = new java.io.File(page.getCacheDir(), "leak" + id + ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(page).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        Gw.await("upload heard", () -> !heard.isEmpty());
        // Exactly one upload was reported, and it succeeded.
        assertEquals(List.of(true), heard);
        // The upload is stored in T_MULTIMEDIA under the leak id, with the file's own name.
        assertEquals(video.getName(), Gw.query("SELECT NAME FROM T_MULTIMEDIA WHERE FOR_ID = ?", id).getJSONObject(0).getString("NAME"));
        ((FieldView) page.findViewById(R.id.field_address)).setValue("上报路" + id);
        ((FieldView) page.findViewById(R.id.field_source)).setText("检漏公司"); // as the source's dictionary chooser writes its pick
        // The subunit field stays hidden on this report page.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.field_subunit).getVisibility());
        Gw.tap(page, R.id.btnCommit);
        // Committing asks for confirmation first, and its positive button sends the report.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Gw.await("reported", page::isFinishing);
        JSONObject r = row(id);
        assertEquals("上报路" + id, r.getString("ADDRESS"));
        // HANDOVER holds the reporter's display name, which Gw.home makes as the login name plus
        // 名.
        assertEquals("gwleak7名", r.getString("HANDOVER"));
        // A new report starts at node 分公司二级平台, where the dispatch test picks leaks up.
        assertEquals("分公司二级平台", r.getString("NODE_NAME"));
        assertEquals("检漏公司", r.getString("SOURCE"));
    }

    /** Waits until this test's copy of the map dictionary is synced (an earlier test's copy, kept by the map, is dropped). */
    static void dictionary(Activity screen) throws Exception {
        // dictMap is read with get(null), so it is static and lasts beyond one test's screens;
        // clearing it makes the map load again.
        java.lang.reflect.Field dicts = com.jalleto.android.gw.base.view.MapView.class.getDeclaredField("dictMap");
        dicts.setAccessible(true);
        ((java.util.Map<?, ?>) dicts.get(null)).clear();
        // A non-null name from the local GMobile.db dictionary means the sync has finished.
        Gw.await("dictionary", () -> new com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao(screen, "GMobile.db").queryDictName("GW471", "GW471002") != null);
    }

    /** 查看工单 opens the leak's repair order: the under-100 detail for range maintenance, the above-100 one for maintenanceUp. */
    @Test
    public void leakWithOrderOpensItsRepairOrderDetailByRange() throws Exception {
        // Each case pairs a RANGE value with the detail screen that 查看工单 should start for it.
        String[][] cases = {{"maintenance", com.jalleto.android.frame.gw.order.repair.TaskDetailActivity.class.getName()},
                {"maintenanceUp", com.jalleto.android.frame.gw.order.repair.above.TaskAboveDetailActivity.class.getName()}};
        for (String[] c : cases) {
            // Each case gets its own leak and order, so the two cases don't share rows.
            String order = "QX" + Gw.uid(), id = leak("抢维修", order, null);
            TestServer.execute("UPDATE T_LEAKAGE SET \"RANGE\" = ? WHERE LEAKAGE_ID = ?", c[0], id);
            // The process key is the same as the range, for example maintenanceUp for the
            // above-100 case.
            TestServer.execute("INSERT INTO FLOW_INSTANCE (ID, BIZ_KEY, PROCESS_KEY, TITLE, CREATOR, CREATE_TIME, STATUS, DATA) VALUES (?, ?, ?, '漏点维修', 'gw', CURRENT_TIMESTAMP, 'running', ?)",
                    "PI" + order, "BK" + order, c[0], "{\"orderId\":\"" + order + "\"}");
            // A null tab finds the leak on the tab that the list opens with.
            Activity detail = detail(list("gwleak9", ADMIN), null, id);
            Intent i = Gw.tap(detail, R.id.btnLookRepair);
            // The order screen may start only after a lookup, so if the tap's short wait returns
            // nothing, up to 3000 ms more are allowed.
            if (i == null) i = Gw.next(detail, 3000);
            assertNotNull("no order; " + ShadowToast.getTextOfLatestToast(), i);
            assertEquals(c[1], i.getComponent().getClassName());
            // The started screen's "task" carries the flow instance's biz key, "BK" plus the order
            // id.
            assertEquals("BK" + order, ((com.jalleto.android.frame.gw.order.flow.model.OrderTaskInfo) i.getSerializableExtra("task")).getBizKey());
        }
    }

    /** 转单 抢维修工单100以上 opens the above-100 form filled from the leak; committing it links the leak to the new order. */
    @Test
    public void transferAboveHundredCreatesOrderLinkedToLeak() throws Exception {
        // RepairFlowTest.users() runs first; the node page below must list 抢修二级平台.
        RepairFlowTest.users();
        String id = leak("分公司", null, "gwleak10");
        Activity detail = detail(list("gwleak10", SUB), "待办", id);
        Gw.tap(detail, R.id.btnTransfer);
        // Item 0 of the transfer dialog starts the above-100 create form.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent open = Gw.next(detail, 3000);
        assertEquals(com.jalleto.android.frame.gw.order.repair.above.TaskAboveCreateActivity.class.getName(), open.getComponent().getClassName());
        Activity form = Gw.open(open);
        // The form fills itself from the leak in the background, so the test waits until the
        // address matches the leak's own address.
        Gw.await("filled", () -> RepairFlowTest.field(form, "address") != null && ("漏点路" + id).equals(RepairFlowTest.field(form, "address").getValue()));
        // The form makes the order id itself; it is kept to check the link stored on the leak.
        String orderId = RepairFlowTest.field(form, "orderId").getValue();
        android.widget.GridLayout grid = (android.widget.GridLayout) ((com.jalleto.android.gw.base.view.UploaderView) form.findViewById(R.id.uploaderView)).getChildAt(0);
        // A video is attached the same way as in the map report test, before the commit.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        java.io.File video = new java.io.File(form.getCacheDir(), "leak" + Gw.uid() + ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        // Committing the form starts the node selection page; if it does not, the last toast
        // explains why.
        Intent n = Gw.tap(form, R.id.btnCommit);
        assertNotNull("no node page; " + ShadowToast.getTextOfLatestToast(), n);
        Activity nodes = Gw.open(n);
        Gw.await("platform user", () -> Screens.texts(nodes).contains("抢修二级平台"));
        Gw.tap(nodes, R.id.btnConfirm);
        // After the node page is confirmed, RepairFlowTest.confirm() takes the next step of the
        // repair flow.
        RepairFlowTest.confirm();
        // The form only creates the order once the node page's result reaches it.
        Gw.back(form, n, nodes);
        Gw.await("created", form::isFinishing);
        JSONObject r = row(id);
        // The leak is linked to the new order, with range maintenanceUp and node 抢维修.
        assertEquals(orderId, r.getString("ORDER_ID"));
        assertEquals("maintenanceUp", r.getString("RANGE"));
        assertEquals("抢维修", r.getString("NODE_NAME"));
        // Exactly one maintenanceUp flow instance has DATA that names the new order.
        assertEquals(1, Gw.query("SELECT ID FROM FLOW_INSTANCE WHERE PROCESS_KEY = 'maintenanceUp' AND DATA LIKE ?", "%" + orderId + "%").length());
    }

    /** 查看回执 of a receipted leak shows the stored receipt and its photos, read-only. */
    @Test
    public void receiptedLeakShowsReceiptReadOnlyWithPhotos() throws Exception {
        // The leak is at node 完成, so it shows on the 完工 tab.
        String id = leak("完成", null, null);
        // Flagging the leak as receipted makes the detail offer viewing the receipt instead of
        // entering one.
        TestServer.execute("UPDATE T_LEAKAGE SET IS_RECEIPT = '1' WHERE LEAKAGE_ID = ?", id);
        // The remark "回执" plus the id lets the test tell when this receipt has loaded.
        TestServer.execute("INSERT INTO T_LEAKAGE_RECEIPT (LEAKAGE_ID, CREATOR, REPAIR_DATE, LEAKAGE_FLOW, REMARK, REPAIR_SUBUNIT, CREATE_TIME) VALUES (?, '检漏员甲', '2026-12-03', 2.5, ?, '其他', CURRENT_TIMESTAMP)", id, "回执" + id);
        TestServer.execute("INSERT INTO T_MULTIMEDIA (ATTACH_ID, FOR_ID, FOR_NODE, NAME, TYPE, TIME) VALUES (?, ?, 'repair_before', 'kw.jpg', 'image', CURRENT_TIMESTAMP)", "AT" + id, id);
        // One repair_before image and three repair_center images should fill the receipt's two
        // uploaders with 1 and 3 items.
        for (int k = 0; k < 3; k++) TestServer.execute("INSERT INTO T_MULTIMEDIA (ATTACH_ID, FOR_ID, FOR_NODE, NAME, TYPE, TIME) VALUES (?, ?, 'repair_center', ?, 'image', CURRENT_TIMESTAMP)", "AC" + k + id, id, "ls" + k + ".jpg");
        Activity detail = detail(list("gwleak11", ADMIN), "完工", id);
        // The receipt entry button is hidden for a leak that already has a receipt.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.btnReceipt).getVisibility());
        Intent open = Gw.tap(detail, R.id.btnLookReceipt);
        assertEquals(LeakReceiptActivity.class.getName(), open.getComponent().getClassName());
        Activity receipt = Gw.open(open);
        Gw.await("loaded", () -> ("回执" + id).equals(((FieldView) receipt.findViewById(R.id.field_remark)).getValue()));
        assertEquals("检漏员甲", ((FieldView) receipt.findViewById(R.id.field_creator)).getValue());
        // Read-only shows in two ways here: there is no commit button, and the remark cannot be
        // edited.
        assertEquals(android.view.View.GONE, receipt.findViewById(R.id.btnCommit).getVisibility());
        assertFalse(((FieldView) receipt.findViewById(R.id.field_remark)).isEditable());
        assertEquals(1, ((com.jalleto.android.gw.base.view.UploaderView) receipt.findViewById(R.id.uploaderView_kaiwa)).getData().size());
        assertEquals(3, ((com.jalleto.android.gw.base.view.UploaderView) receipt.findViewById(R.id.uploaderView_lousun)).getData().size());
    }
}
