package com.jalleto.android.frame.phone.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.map.layer.MapLayerMode;
import com.jalleto.android.frame.phone.home.HomeActivity;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;
import com.jalleto.android.frame.phone.order.repair.RepairWorkedActivity;
import com.jalleto.android.frame.phone.order.setting.UserSettingActivity;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.repair.RepairOrderHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalleto.android.frame.phone.order.OrderWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** New repair orders, the settings screen, the 抢维修工单 home grid and the detail's attachment tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h3000dp")
public class OrderScreensTest {

    @Before
    public void setUp() throws Exception {
        OrderWork.setUp();
    }

    private static Activity newOrderForm(String user, String title) throws Exception {
        Activity list = list(user, null);
        list.findViewById(R.id.imgAdd).performClick();
        choose("维抢修工单");
        Activity form = openNext(list);
        assertTrue(form instanceof RepairWorkedActivity);
        ((InputTextLayout) form.findViewById(R.id.edtTitle)).setValue(title);
        ((InputTextLayout) form.findViewById(R.id.edtAddress)).setValue("长江西路8号");
        ((InputTextLayout) form.findViewById(R.id.edtPhone)).setValue("13500001111");
        ((OptionSelectLayout) form.findViewById(R.id.isPhoto)).setValue("是");
        settle(300);
        return form;
    }

    /** Job 5: 确定 on the new-order form creates the order on the server, waiting to be dispatched. */
    @Test
    public void newRepairOrderIsCreated() throws Exception {
        String d = user("od", "派单,值班", "001");
        String title = "新建" + uid("");
        Activity form = newOrderForm(d, title);
        form.findViewById(R.id.btnDetermine).performClick();
        until("created", form::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        String id = one("SELECT WORDERID FROM T_REPAIR WHERE TITLE = ?", title);
        assertNotNull(id);
        assertEquals("长江西路8号", one("SELECT HAPPENED_ADDRESS FROM T_REPAIR WHERE WORDERID = ?", id));
        assertEquals("1", one("SELECT PHOTOS FROM T_REPAIR WHERE WORDERID = ?", id));
        assertEquals(d, one("SELECT CREATOR_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals("10001001", state(id));
    }

    /** Jobs 5 and 6: 派单 on the form creates the order and dispatches it to the repairer picked. */
    @Test
    public void newRepairOrderIsDispatched() throws Exception {
        String d = user("od", "派单,值班", "001");
        String w = user("ow", "维修", "001");
        String title = "派发" + uid("");
        Activity form = newOrderForm(d, title);
        form.findViewById(R.id.btnSendOrder).performClick();
        Intent sendIntent = nextIntent(form);
        assertEquals(2, sendIntent.getIntExtra("type", 0));
        Activity send = Screens.open(sendIntent).get();
        pick(send, w);
        until("dispatched", send::isFinishing);
        String id = one("SELECT WORDERID FROM T_REPAIR WHERE TITLE = ?", title);
        assertEquals(w, one("SELECT ACCEPTER_ID FROM WORK_ORDER WHERE ORDER_NUMBER = ?", id));
        assertEquals("10001003", state(id));
    }

    /** Job 6: a user without 派单 or 值班 can't dispatch from the form. */
    @Test
    public void repairerMayNotDispatchNewOrder() throws Exception {
        Activity form = newOrderForm(user("ow", "维修", "001"), "无权" + uid(""));
        form.findViewById(R.id.btnSendOrder).performClick();
        assertEquals("您暂无派单权限", ShadowToast.getTextOfLatestToast());
        Intent next = Screens.next(form);
        assertTrue(String.valueOf(next), next == null || next.getComponent() == null);
    }

    /** Job 14: settings show the user, switch the map to offline and log out to the login screen. */
    @Test
    public void settingsShowUserSwitchMapModeAndLogOut() throws Exception {
        // usage access not granted, as on a phone: the screen's traffic figures come from the app's own count
        Shadows.shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        String u = user("os", "维修", "001");
        Activity home = login(u);
        ((HomeActivity) home).click_set(null);
        Activity set = openNext(home);
        assertTrue(set instanceof UserSettingActivity);
        List<String> shown = texts(set.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("员工" + u));
        assertTrue(shown.toString(), shown.contains("10秒"));
        set.findViewById(R.id.rb_offline).performClick();
        until("offline", () -> MapLayerMode.MODE_OFFLINE.equals(SPUtils.getPrefString(set, MapLayerMode.MODE_KEY, "")));

        set.findViewById(R.id.btnExit).performClick();
        assertEquals("是否确认退出系统", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("login shown", () -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && CustomLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("0", one("SELECT COUNT(*) FROM T_MSLOGINED WHERE USERNAME = ?", u));
    }

    /** Job 15: the 抢维修工单 tile opens the repair-order grid with its menu. */
    @Test
    public void repairHomeShowsItsMenu() throws Exception {
        Activity grid = fromHome(login(user("oh", "维修", "001")), "抢维修工单");
        assertTrue(grid instanceof RepairOrderHomeActivity);
        settle(1500);
        List<String> shown = texts(grid.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.size() > 2);
    }

    /** Job 16: an order with attachments offers the 附件 tab, which lists them. */
    @Test
    public void detailListsAttachments() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001003", "admin", w, null, XY, "0");
        TestServer.execute("INSERT INTO T_MULTIMEDIA (ATTACH_ID, FEATID, NAME, ATTACH_NAME, FILE_TYPE, TABLENAME) VALUES (?, ?, 'a.jpg', 'a.jpg', 'jpg', 'T_REPAIR')", uid("M"), id);
        Activity detail = detail(w, null, id);
        View tab = detail.findViewById(R.id.layoutTagMultimedia);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        settle(500);
        RecyclerView grid = detail.findViewById(R.id.gvShow);
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
