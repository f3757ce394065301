/*
 * Tests that drive the order screens under Robolectric against the test server and check the
 * outcome in server rows, toasts, started intents and stored preferences. Each test creates its
 * own users with `user` and logs in, then clicks or touches views and waits with `until` or
 * `settle`, since the looper is paused and server work finishes asynchronously. `newOrderForm` is
 * shared by the new-order tests and leaves a filled form unsent. A result passed between two
 * screens is handed back by hand through `receiveResult`. Rows are found again by the unique
 * titles and ids that `uid` produces.
 */
package com.jalleto.android.frame.phone.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.home.HomeActivity;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;
import com.jalleto.android.frame.phone.order.repair.RepairWorkedActivity;
import com.jalleto.android.frame.phone.order.setting.UserSettingActivity;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.repair.RepairOrderHomeActivity;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.lib.esri.GMapView;
import com.torvaro.easy.android.lib.privacy.policy.PrivacyRightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalleto.android.frame.phone.order.OrderWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** New repair orders, the settings screen, the 抢维修工单 home grid and the detail's attachment tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h3000dp")
public class OrderScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs the shared setup from OrderWork before every test, so each test starts from the
        // same base state.
        OrderWork.setUp();
    }

    /**
     * Opens the order list as the given user, adds an order of type 维抢修工单 and fills its address,
     * phone and photo fields. The title may be empty so that validation can be tested. The form is
     * returned without being submitted, and the caller picks which button sends it.
     */
    private static Activity newOrderForm(String user, String title) throws Exception {
        Activity list = list(user, null);
        // The list is polled until the local GMobile.db holds the GW003 dictionary, before the add
        // button is used, so the form opens with its urgency options present.
        until("urgencies copied", () -> !new com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao(list, "GMobile.db").queryDictInfoList("GW003").isEmpty());
        list.findViewById(R.id.imgAdd).performClick();
        choose("维抢修工单");
        Activity form = openNext(list);
        assertTrue(form instanceof RepairWorkedActivity);
        ((InputTextLayout) form.findViewById(R.id.edtTitle)).setValue(title);
        ((InputTextLayout) form.findViewById(R.id.edtAddress)).setValue("长江西路8号");
        ((InputTextLayout) form.findViewById(R.id.edtPhone)).setValue("13500001111");
        ((OptionSelectLayout) form.findViewById(R.id.isPhoto)).setValue("是");
        // Lets the posted field updates run before callers click the form's buttons.
        settle(300);
        return form;
    }

    /** 确定 on the new-order form creates the order on the server, waiting to be dispatched; a name is required, the urgency is chosen. */
    @Test
    public void newRepairOrderIsCreated() throws Exception {
        String d = user("od", "派单,值班", "001");
        String title = "新建" + uid("");
        // The form starts with an empty title so that the first 确定 is rejected with the name
        // prompt.
        Activity form = newOrderForm(d, "");
        form.findViewById(R.id.btnDetermine).performClick();
        assertEquals("请输入工单名称", ShadowToast.getTextOfLatestToast());
        ((InputTextLayout) form.findViewById(R.id.edtTitle)).setValue(title);
        // Picks the urgency by its option tag. The test later expects this choice to be stored as
        // GW003002.
        form.findViewById(R.id.selectEmer).findViewWithTag("紧急").performClick();
        form.findViewById(R.id.btnDetermine).performClick();
        until("created", form::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        // The title carries a uid, so this lookup matches only the row that this test created.
        String id = one("SELECT WORDERID FROM T_REPAIR WHERE TITLE = ?", title);
        assertNotNull(id);
        assertEquals("长江西路8号", one("SELECT HAPPENED_ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
        // The form's 是 for the photo option is expected to be stored as "1".
        assertEquals("1", one("SELECT PHOTOS FROM T_REPAIR WHERE WORDERID = ?", id));
        assertEquals("GW003002", one("SELECT EMERLEVEL FROM T_REPAIR WHERE WORDERID = ?", id));
        assertNotNull(one("SELECT HAPPENED_TIME FROM T_REPAIR WHERE WORDERID = ?", id));
        assertEquals(d, one("SELECT CREATOR_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals("10001001", state(id));
    }

    /** 派单 on the form creates the order and dispatches it to the repairer picked. */
    @Test
    public void newRepairOrderIsDispatched() throws Exception {
        String d = user("od", "派单,值班", "001");
        String w = user("ow", "维修", "001");
        String title = "派发" + uid("");
        Activity form = newOrderForm(d, title);
        form.findViewById(R.id.btnSendOrder).performClick();
        Intent sendIntent = nextIntent(form);
        // The dispatch button is expected to start the picker with the extra type 2. Another test
        // opens the same screen directly with type 4.
        assertEquals(2, sendIntent.getIntExtra("type", 0));
        Activity send = Screens.open(sendIntent).get();
        // Choosing the repairer in the picker is what dispatches the order, and the picker
        // finishes when the dispatch is done.
        pick(send, w);
        until("dispatched", send::isFinishing);
        String id = one("SELECT WORDERID FROM T_REPAIR WHERE TITLE = ?", title);
        assertEquals(w, one("SELECT ACCEPTER_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals("10001003", state(id));
    }

    /** The dispatch list shows each repairer's distance from the position his phone last uploaded, nearest first. */
    @Test
    public void dispatchListShowsTheDistanceFromTheRepairersUploadedPosition() throws Exception {
        String far = user("oa", "维修", "001"); // listed before w by the server, but has no position
        String w = user("ow", "维修", "001");
        login(w);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.22);
        // A current timestamp is set so the fix counts as fresh when it is handed to GpsLocation.
        fix.setTime(System.currentTimeMillis());
        GpsLocation.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(fix);
        com.jalleto.android.core.base.coord.geometry.Point at = GpsLocation.getInstance(RuntimeEnvironment.getApplication()).getMapPoint();
        com.jalleto.android.frame.phone.base.AppApplication app = (com.jalleto.android.frame.phone.base.AppApplication) RuntimeEnvironment.getApplication();
        // The upload timer is built by hand and driven by direct doInBackground calls on the test
        // thread, so no scheduled timer has to be waited for.
        com.jalleto.android.frame.phone.common.service.GpsUploadTimer upload = new com.jalleto.android.frame.phone.common.service.GpsUploadTimer(app, 0, 10000,
                app.getModelConfigObject(com.jalleto.android.frame.phone.common.request.ICommonRequest.class),
                app.getModelConfigObject(com.jalleto.android.frame.phone.common.dao.ICommonDao.class), com.jalleto.android.frame.phone.base.config.UserConfig.INSTANCE.getUser());
        for (int i = 0; i < 6; i++) upload.doInBackground(); // the sixth fix uploads the stored ones
        // After the repairer's position has been uploaded, the test logs in as a dispatcher, who
        // is the one allowed to list repairers.
        login(user("od", "派单,值班", "001"));
        Activity send = Screens.open(new Intent(app, com.jalleto.android.frame.phone.order.repair.SendOrderActivity.class)
                .putExtra("type", 4).putExtra("x", at.getX() + 300).putExtra("y", at.getY())).get();
        android.widget.ListView lv = send.findViewById(R.id.lvShow);
        String[] distance = new String[1];
        until(w + " listed", () -> {
            // Each poll rescans the whole adapter, and a null adapter means the list has not
            // loaded yet. getView is called with no recycled view, so it builds a fresh row whose
            // distance text can be read.
            for (int j = 0; lv.getAdapter() != null && j < lv.getAdapter().getCount(); j++)
                if (w.equals(((com.jalleto.android.frame.phone.base.login.common.UserInfoOld) lv.getAdapter().getItem(j)).getUsername()))
                    distance[0] = ((android.widget.TextView) lv.getAdapter().getView(j, null, lv).findViewById(R.id.tvShow4)).getText().toString();
            return distance[0] != null;
        });
        // The pattern accepts 299, 300 or 301 米, with an optional decimal part.
        assertTrue(distance[0], distance[0].matches("(299|300|301)(\\.\\d+)?米"));
        // Both indexes stay -1 unless the user is listed. The final check needs wAt to be at least
        // 0 and below farAt, so both users must be found, with w placed first.
        int wAt = -1, farAt = -1;
        for (int j = 0; j < lv.getAdapter().getCount(); j++) {
            String name = ((com.jalleto.android.frame.phone.base.login.common.UserInfoOld) lv.getAdapter().getItem(j)).getUsername();
            if (w.equals(name)) wAt = j;
            if (far.equals(name)) farAt = j;
        }
        assertTrue("nearest first: " + wAt + " " + farAt, wAt >= 0 && wAt < farAt);
    }

    /** 转抢单: the address is picked on the map; the new order is saved at that point and offered in the rob hall with the piece item chosen. */
    @Test
    public void newRepairOrderAtPickedPointGoesToRobHall() throws Exception {
        String item = uid("GW448");
        // Adds a unique piece item to the GW448 dictionary, with base 12. That base is checked
        // later as BASE_SOURCE on the order's piece row.
        TestServer.execute("INSERT INTO GMAP_DICT (DICT_TYPE, DICT_CODE, DICT_NAME, DISPLAY_ORDER) VALUES ('GW448', ?, ?, 1)", item, "计件" + item);
        TestServer.execute("INSERT INTO T_ORDER_ITEM_BASE (ITEM, BASE) VALUES (?, 12)", item);
        String title = "转抢" + uid("");
        Activity form = newOrderForm(user("od", "派单,值班", "001"), title);
        dictionary(form, item);
        // stands in for the online reverse geocoder (a third-party service out of reach here)
        GpsLocation.getInstance(form).getOptions().setExtensionAddress(l -> new AddressInfo.Builder(l.getLongitude(), l.getLatitude()).address("黄山路12号").build());
        // The button at the right end of the address field starts the map selector for a result.
        form.findViewById(R.id.edtAddress).findViewById(R.id.imgRight).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        MapSelectorActivity sel = (MapSelectorActivity) Screens.open(pick.intent).get();
        com.jalleto.android.frame.phone.map.MapScreens.shown(sel);
        MapHelper h = sel.getGMapView().getMapHelper();
        // Centres the selector's map on 521000, 3522300. The saved coordinate is later expected to
        // start with 521000.
        h.getMapView().setViewpointCenterAsync(new Point(521000, 3522300, h.getSpatialReference()), 500);
        // An ACTION_UP event is fed straight to the helper's touch listener, as when a finger
        // lifts after a pan, so the selector takes the point now at the map's centre.
        h.getOnTouchListener().onTouch(h.getMapView(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View confirm = sel.getBottomView().findViewById(R.id.tvConfirm);
        // Confirm is clicked again on every poll until the selector finishes, because it may not
        // be ready to accept the first click.
        until("picked", () -> { confirm.performClick(); return sel.isFinishing(); });
        // Robolectric does not pass a finished activity's result back to the activity that started
        // it, so the selector's result is delivered to the form here.
        Shadows.shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(sel).getResultIntent());
        assertEquals("黄山路12号", ((InputTextLayout) form.findViewById(R.id.edtAddress)).getValue().toString());

        // 转抢单 starts OrderToRobActivity for a result, and the form creates the order only after
        // that result arrives.
        form.findViewById(R.id.btnToRob).performClick();
        ShadowActivity.IntentForResult rob = Shadows.shadowOf(form).getNextStartedActivityForResult();
        Activity toRob = Screens.open(rob.intent).get();
        settle(1000);
        assertTrue(toRob instanceof OrderToRobActivity);
        toRob.findViewById(R.id.fieldItemType).performClick();
        choose("计件" + item);
        ((FieldView) toRob.findViewById(R.id.fieldRemark)).setValue("新单抢修");
        tap(toRob.findViewById(R.id.btnConfirm));
        // Accepts the confirmation dialog that the rob screen's confirm button raises, after which
        // the rob screen finishes.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(toRob.isFinishing());
        // The rob screen's result code and data are handed back to the form. The form then creates
        // the order, offers it and finishes with the success toast.
        Shadows.shadowOf(form).receiveResult(rob.intent, Shadows.shadowOf(toRob).getResultCode(), Shadows.shadowOf(toRob).getResultIntent());
        until("created and offered", form::isFinishing);
        assertEquals("新建工单并转抢单成功", ShadowToast.getTextOfLatestToast());
        String id = one("SELECT WORDERID FROM T_REPAIR WHERE TITLE = ?", title);
        assertEquals("黄山路12号", one("SELECT ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
        // Only the leading x is checked, which is enough to show that the picked point and not the
        // default position was saved.
        assertTrue(one("SELECT COORDINATE FROM T_REPAIR WHERE WORDERID = ?", id).startsWith("521000"));
        assertEquals("1", one("SELECT IS_QD FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals(item, one("SELECT ITEM FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
        assertEquals("12", one("SELECT BASE_SOURCE FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
        assertEquals("新单抢修", one("SELECT REMARK FROM T_ORDER_PIECE WHERE ORDER_NUMBER = ?", id));
    }

    /** The repair record (抢修) of an order offers its dictionaries and stores the pipe type chosen and the build date picked. */
    @Test
    public void repairRecordKeepsTheChosenTypeAndBuildDate() throws Exception {
        Activity home = login(user("ow", "维修", "001"));
        // The local dictionary for T_REPAIR_REC.GW_TYPE must be copied before the record screen
        // opens, or 配水管 would not be offered as an option.
        until("dictionary copied", () -> !new com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao(home, "GMobile.db").queryDictInfoList("T_REPAIR_REC.GW_TYPE").isEmpty());
        String w = uid("QX");
        // A fresh uid serves as the order id, so the saved record row can be found by it alone.
        Activity qx = Screens.open(new Intent(home, com.jalleto.android.frame.phone.order.repair.RepairQxActivity.class).putExtra("worderId", w)).get();
        settle(300);
        qx.findViewById(R.id.selectGWType).findViewWithTag("配水管").performClick();
        // Tapping the date value opens a date dialog, and its positive button accepts the date
        // already shown. That is why BUILD_YEAR is only checked for non-null.
        qx.findViewById(R.id.dateBuildYear).findViewById(R.id.tvValue).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        qx.findViewById(R.id.btnSave).performClick();
        until("saved", qx::isFinishing);
        assertEquals("配水管", one("SELECT GW_TYPE FROM T_REPAIR_REC WHERE WORDERID = ?", w));
        assertNotNull(one("SELECT BUILD_YEAR FROM T_REPAIR_REC WHERE WORDERID = ?", w));
    }

    /** A user without 派单 or 值班 can't dispatch from the form. */
    @Test
    public void repairerMayNotDispatchNewOrder() throws Exception {
        Activity form = newOrderForm(user("ow", "维修", "001"), "无权" + uid(""));
        form.findViewById(R.id.btnSendOrder).performClick();
        assertEquals("您暂无派单权限", ShadowToast.getTextOfLatestToast());
        // The form must start no screen with a component, so the list checked here is either empty
        // or holds only implicit intents.
        Intent next = Screens.next(form);
        assertTrue(String.valueOf(next), next == null || next.getComponent() == null);
    }

    /** Settings show the user, switch the map to offline and log out to the login screen. */
    @Test
    public void settingsShowUserSwitchMapModeAndLogOut() throws Exception {
        // This must be set before the settings screen opens, because that is when the screen
        // chooses where its traffic figures come from.
        noUsageAccess();
        String u = user("os", "维修", "001");
        Activity home = login(u);
        ((HomeActivity) home).click_set(null);
        Activity set = openNext(home);
        assertTrue(set instanceof UserSettingActivity);
        List<String> shown = texts(set.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("员工" + u));
        assertTrue(shown.toString(), shown.contains("10秒"));
        set.findViewById(R.id.rb_offline).performClick();
        // The map mode is saved asynchronously, so the stored preference is polled until it reads
        // offline.
        until("offline", () -> MapLayerMode.MODE_OFFLINE.equals(SPUtils.getPrefString(set, MapLayerMode.MODE_KEY, "")));

        set.findViewById(R.id.btnExit).performClick();
        assertEquals("是否确认退出系统", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("login shown", () -> {
            // Peek leaves the started-activity queue untouched between polls, and only the head of
            // the queue is compared with the login screen.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && CustomLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Logging out is expected to remove the user's row from T_MSLOGINED on the server.
        assertEquals("0", one("SELECT COUNT(*) FROM T_MSLOGINED WHERE USERNAME = ?", u));
    }

    /** The layers chosen for the nearby query are kept for the next visit; the privacy page opens from settings. */
    @Test
    public void settingsKeepNearbyLayersAndOpenPrivacyPage() throws Exception {
        noUsageAccess();
        Activity home = login(user("os", "维修", "001"));
        ((HomeActivity) home).click_set(null);
        Activity set = openNext(home);
        OptionMultiSelectLayout layers = set.findViewById(R.id.entrySettingClick);
        until("layers listed", () -> layers.findViewWithTag("消火栓") != null);
        assertTrue("all layers at first", layers.findViewWithTag("消火栓").isSelected());
        layers.findViewWithTag("消火栓").performClick();
        // The deselection is saved at once under this preference key. The saved value must drop
        // 消火栓 and still keep 控制阀.
        String saved = SPUtils.getPrefString(set, "sp_key_click_options_2000", "");
        assertTrue(saved, !saved.contains("消火栓") && saved.contains("控制阀"));
        // The first settings screen is closed before the second visit, so the second one loads the
        // layers from the saved preference.
        set.finish();

        ((HomeActivity) home).click_set(null);
        Activity again = openNext(home);
        OptionMultiSelectLayout kept = again.findViewById(R.id.entrySettingClick);
        until("layers listed", () -> kept.findViewWithTag("控制阀") != null);
        assertFalse(kept.findViewWithTag("消火栓").isSelected());
        assertTrue(kept.findViewWithTag("控制阀").isSelected());
        again.findViewById(R.id.layoutPolicy).performClick();
        Intent policy = nextIntent(again);
        assertEquals(PrivacyRightActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getBooleanExtra("setting_intent", false));
        Activity page = Screens.open(policy).get();
        android.webkit.WebView web = page.findViewById(R.id.webView);
        assertEquals(page.getString(R.string.policy_file_url), Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** A settings screen that is left, after its traffic figures show or at once, gets no more traffic updates. */
    @Test
    public void leftSettingsScreensGetNoTrafficUpdates() throws Exception {
        noUsageAccess();
        HomeActivity home = (HomeActivity) login(user("os", "维修", "001"));
        List<android.widget.TextView> left = new java.util.ArrayList<>();
        // The first pass leaves after 1500 ms, once the traffic figures have shown. The second
        // leaves at once, before they show.
        for (long stay : new long[]{1500, 0}) {
            home.click_set(null);
            org.robolectric.android.controller.ActivityController<Activity> set = Screens.open(nextIntent(home));
            settle(stay);
            left.add(set.get().findViewById(R.id.tvUploadTraffic));
            // Each screen is taken fully through pause, stop and destroy, as when a user leaves
            // it.
            set.pause().stop().destroy();
        }
        settle(1500);
        // The texts are cleared and a time change is then forced on the permanent service. Any
        // destroyed screen still listening would write into its text view again and fail the
        // check.
        for (android.widget.TextView up : left) up.setText("");
        home.getPermanentService().timeChanged();
        for (android.widget.TextView up : left) assertEquals("", up.getText().toString());
    }

    /** Usage access not granted, as on a phone: the settings screen's traffic figures come from the app's own count. */
    private static void noUsageAccess() {
        // Usage-stats access is set to MODE_IGNORED for this app's own uid and package, as on a
        // phone without the grant.
        Shadows.shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    /** The 抢维修工单 tile opens the repair-order grid with its menu. */
    @Test
    public void repairHomeShowsItsMenu() throws Exception {
        Activity grid = fromHome(login(user("oh", "维修", "001")), "抢维修工单");
        assertTrue(grid instanceof RepairOrderHomeActivity);
        settle(1500);
        List<String> shown = texts(grid.getWindow().getDecorView());
        // Just checks that the grid shows more than two texts, which means its menu was built.
        assertTrue(shown.toString(), shown.size() > 2);
    }

    /** The 位置 tab marks the order's point on the map, which a finger drags; an order with attachments offers the 附件 tab, whose picture a touch opens. */
    @Test
    public void detailShowsLocationAndAttachments() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001003", "admin", w, null, XY, "0");
        // The attachment is tied to the order through FEATID and the T_REPAIR table name, which is
        // what makes the detail offer its 附件 tab.
        TestServer.execute("INSERT INTO T_MULTIMEDIA (ATTACH_ID, FEATID, NAME, ATTACH_NAME, FILE_TYPE, TABLENAME) VALUES (?, ?, 'a.jpg', 'a.jpg', 'jpg', 'T_REPAIR')", uid("M"), id);
        Activity detail = detail(w, null, id);
        GMapView map = detail.findViewById(R.id.mapView);
        // Polling waits until the map is shown and the overlay named layer holds exactly one
        // graphic, the order's marker.
        until("marker drawn", () -> map != null && com.jalleto.android.frame.phone.map.MapScreens.shows(map) && map.getMapHelper().getOverlayHelper().createOrFindOverlay("layer").getGraphics().size() == 1);
        Graphic marker = map.getMapHelper().getOverlayHelper().createOrFindOverlay("layer").getGraphics().get(0);
        // The marker's position is checked within 0.01 map units.
        assertEquals(520989.5, ((Point) marker.getGeometry()).getX(), 0.01);
        assertEquals(3522286.9, ((Point) marker.getGeometry()).getY(), 0.01);
        com.esri.arcgisruntime.mapping.view.MapView shown = map.getMapHelper().getMapView();
        android.graphics.Point centre = new android.graphics.Point(shown.getWidth() / 2, shown.getHeight() / 2);
        double x = shown.screenToLocation(centre).getX();
        // The touch helper gets a horizontal offset of -200. Afterwards the map location under the
        // screen centre must have a larger x, which shows the drag panned the map.
        touch(shown, -200, 0);
        assertTrue("the drag pans the map", shown.screenToLocation(centre).getX() > x);
        // A touch on the multimedia tab switches the detail to its attachment list.
        touch(detail.findViewById(R.id.layoutTagMultimedia), 0, 0);
        RecyclerView grid = detail.findViewById(R.id.gvShow);
        // One attachment row was inserted, so the grid is expected to show exactly one child.
        until("attachment shown", () -> grid.getChildCount() == 1);
        touch(grid.getChildAt(0), 0, 0);
        assertNotNull("a touch on the attachment opens it", nextIntent(detail));
    }
}
