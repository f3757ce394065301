package com.jalleto.android.frame.phone.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.repair.RepairDetailActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.jalleto.android.frame.phone.order.OrderWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The common service under the order screens: MQTT pushes and the login heartbeat. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h3000dp")
public class OrderPushTest {

    @Before
    public void setUp() throws Exception {
        OrderWork.setUp();
    }

    /** The order list as the home tile opens it, bound to the common service started for the logged-in user (as the first screen after login starts it). */
    private static Activity listWithService(Activity home) throws Exception {
        Activity list = fromHome(home, "工单系统");
        settle(1500);
        return list;
    }

    /** The service subscribes to the user's topic; a message for another account is only logged, one for the user raises a notification and refreshes the list; the notification opens the order. */
    @Test
    public void pushedOrderNotifiesAndRefreshesTheList() throws Exception {
        String w = user("ow", "维修", "maintenance");
        listWithService(login(w));
        String id = order("10001003", "admin", w, null, XY, "0");
        assertNull(text("爆管" + id));
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        File log = new File(AppPath.getAppLogFolder(app), "mqtt_" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + ".txt");
        MqttClient pub = new MqttClient("tcp://127.0.0.1:1883", uid("pub"), new MemoryPersistence());
        pub.connect();
        try {
            // until the service's client has subscribed, a message for someone else on the user's topic is lost; once it arrives it is logged only
            for (int i = 0; i < 40 && !(log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("[非当前账号]")); i++) {
                pub.publish("ms/user/" + w, ("{\"receiveUser\":\"nobody\",\"sendMessage\":\"gongdan(X1);content(别人的工单)\"}").getBytes(StandardCharsets.UTF_8), 1, false);
                settle(500);
            }
            assertEquals(0, nm.getAllNotifications().size());
            pub.publish("ms/user/" + w, ("{\"receiveUser\":\"" + w + "\",\"sendMessage\":\"gongdan(" + id + ");content(您有新的维修工单)\"}").getBytes(StandardCharsets.UTF_8), 1, false);
            until("notified", () -> nm.getAllNotifications().size() == 1);
        } finally {
            pub.disconnect();
        }
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("您有新的维修工单", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("work_order", open.getStringExtra("orderType"));
        assertEquals(id, open.getStringExtra("pushWorker"));
        until("list refreshed", () -> { try { return text("爆管" + id) != null; } catch (Exception e) { return false; } });
        Intent detail = nextIntent(Screens.open(open).get());
        assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, ((WorkOrder) detail.getSerializableExtra("info")).getOrder_number());
    }

    /** The heartbeat: once the server no longer holds this device's login (signed in on another phone), the screen says so and goes back to login. */
    @Test
    public void userSignedInElsewhereIsSentToLogin() throws Exception {
        String w = user("ow", "维修", "maintenance");
        Activity home = login(w);
        TestServer.execute("UPDATE T_MSLOGINED SET EQUIPMENT_ID = 'other-phone' WHERE USERNAME = ?", w);
        listWithService(home);
        until("kicked", () -> "已在别的设备上登录".equals(message()));
        press(AlertDialog.BUTTON_POSITIVE);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !CustomLoginActivity.class.getName().equals(next.getComponent().getClassName())))
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("back to login", CustomLoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
