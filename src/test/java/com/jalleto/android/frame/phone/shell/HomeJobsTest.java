/*
 * Home-screen tests run under Robolectric against the test server. Each test seeds rows with
 * TestServer.execute, logs a user in through Shell, then clicks grid tiles or raises events and
 * checks the intent started, the dialog or toast shown, or the data written on the device. The
 * looper is paused, so posted work runs only when a helper or the test idles the main looper.
 * Polling goes through Shell.await with suppliers that return null until ready, and a null result
 * counts as failure. Rows that later tests would also see are deleted in finally blocks.
 */
package com.jalleto.android.frame.phone.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.scan.OnScannerCompletionListener;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.bean.ServerConfigInfo;
import com.jalleto.android.frame.phone.base.config.ModelConfig;
import com.jalleto.android.frame.phone.common.service.ProjectCommonService;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;
import com.jalleto.android.frame.phone.base.setting.ServerQRScanActivity;
import com.jalleto.android.frame.phone.dao.IVersionDao;
import com.jalleto.android.frame.phone.home.HomeMenu;
import com.jalleto.android.frame.phone.home.HomeQrcodeResultActivity;
import com.jalleto.android.frame.phone.home.VersionInfo;
import com.jalleto.android.frame.phone.base.system.utils.PgyerUtils;
import com.jalleto.android.frame.phone.base.utils.NetworkCallbackImpl;
import com.jalleto.android.frame.phone.leakage.LeakTaskListActivity;
import com.jalleto.android.frame.phone.map.MapActivity;
import com.jalleto.android.frame.phone.pump.PumpTaskListActivity;
import com.jalleto.android.lib.base.BaseActivity;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home screen's own jobs: the scan tile and its equipment page, order badges, data-version update, dictionary sync. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        Shell.start();
    }

    /** The grid tile with that name, once laid out. */
    private static View tile(Activity home, String name) throws Exception {
        // Only the grid's current children are scanned, so a tile not yet laid out gives null and
        // the await tries again.
        ViewGroup grid = home.findViewById(R.id.home_gridView);
        return Shell.await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView t = grid.getChildAt(i).findViewById(R.id.tv_show);
                // contentEquals needs the whole label to match, so a longer label that merely
                // contains the name is not taken.
                if (t != null && name.contentEquals(t.getText())) return grid.getChildAt(i);
            }
            return null;
        });
    }

    /** The tile's screen, once the home start lets tiles answer. */
    private static Intent open(Activity home, String name) throws Exception {
        View t = tile(home, name);
        assertNotNull("no tile " + name, t);
        // The click is repeated on each attempt, because a click that comes before the home start
        // is ready records no screen and Screens.next stays null.
        return Shell.await(() -> {
            t.findViewById(R.id.img_show).performClick();
            return Screens.next(home);
        });
    }

    @Test
    public void patrolAndMeterRolesOpenLeakDetectionPumpRoomsAndMeters() throws Exception {
        Activity home = Shell.login(Shell.newUser("巡检员", "巡检模块,抄表模块", "sub_company"), "pw1234");
        assertEquals(PumpTaskListActivity.class.getName(), open(home, "二次泵房").getComponent().getClassName());
        assertEquals(MapActivity.class.getName(), open(home, "水表管理").getComponent().getClassName());
        // The leak tile starts nothing directly; it raises a choice dialog, and only its first
        // item, 任务内, leads to the leak task list.
        tile(home, "检漏系统").findViewById(R.id.img_show).performClick();
        AlertDialog inOrOut = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("任务内", Shadows.shadowOf(inOrOut).getItems()[0].toString());
        Shadows.shadowOf(inOrOut).clickOnItem(0);
        assertEquals(LeakTaskListActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void patrolAndValveRolesShowTheValveTileOnce() throws Exception {
        Activity home = Shell.login(Shell.newUser("巡检员", "巡检模块,阀门管理员", "sub_company"), "pw1234");
        assertNotNull("no tile 阀门管理", tile(home, "阀门管理"));
        // The count runs over the adapter rather than the laid-out children, so an extra 阀门管理
        // entry is caught even if it has not been drawn.
        Adapter tiles = ((GridView) home.findViewById(R.id.home_gridView)).getAdapter();
        int valve = 0;
        for (int i = 0; i < tiles.getCount(); i++) {
            if ("阀门管理".equals(((HomeMenu) tiles.getItem(i)).getName())) valve++;
        }
        assertEquals(1, valve);
    }

    @Test
    public void updateCheckFindsNoneNewerUntilTheServerListsOne() throws Exception {
        Activity home = Shell.login();
        assertEquals(null, Shell.dialog("发现新版本")); // the server's version of the app is the installed one
        // A unique version name keeps this row apart from other tests' rows, and the dialog title
        // must end with it.
        String name = "9.9." + Shell.uid();
        TestServer.execute("INSERT INTO T_APP_VERSION (APP_KEY, BUILD_VERSION_NO, BUILD_VERSION, DESCRIPTION, DOWNLOAD_URL) VALUES ('pgyer_app_key_placeholder', 78, ?, '修复', 'http://127.0.0.1:18080/upload/app.apk')", name);
        try {
            PgyerUtils.INSTANCE.checkUpdateAndDownload(((BaseActivity) home).getExecuteIntent()); // as each return to the home screen does
            assertNotNull("no update offered", Shell.await(() -> Shell.dialog("发现新版本" + name)));
        } finally {
            // Deleting the row keeps other tests' first update check from finding a newer version,
            // as the assertion above expects.
            TestServer.execute("DELETE FROM T_APP_VERSION WHERE BUILD_VERSION = ?", name);
        }
    }

    @Test
    public void noNetworkPromptRaisedWhileOneIsPlayingPlaysAfterIt() throws Exception {
        // Every media player reports a 3000 ms length, so a prompt holds for 3 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<Object> played = new ArrayList<>();
        // Each player created is recorded, so the count below is the number of prompts started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        Activity home = Shell.login();
        ConnectivityManager.NetworkCallback callback = Shadows.shadowOf(home.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().stream().filter(c -> c instanceof NetworkCallbackImpl).findFirst().get();
        callback.onLost(ShadowNetwork.newInstance(1));
        Shadows.shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first prompt plays for 3 s
        callback.onAvailable(ShadowNetwork.newInstance(1));
        // The second loss comes 2 s into the first 3 s prompt. The 6 s idle below covers the rest
        // of that prompt and the whole second one, so two players are expected.
        callback.onLost(ShadowNetwork.newInstance(1));
        Shadows.shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, played.size());
    }

    @Test
    public void failedLogoutOffersAForceQuitThatStopsTheServiceAndGoesToLogin() throws Exception {
        Activity home = Shell.login();
        ServerConfigInfo order = BaseRequestOld.Companion.getServerConfig("repairOrder");
        // Setting the repair server's port to 1 makes the logout request fail, and that failure is
        // what raises the force-quit question.
        order.getServerItem("端口").setValue("1");
        BaseRequestOld.Companion.saveServerConfigList(List.of(order));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Shell.dialog("是否退出系统").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog force = Shell.await(() -> Shell.dialog("是否强制退出？"));
        assertNotNull("no force-quit question", force);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null || app.getNextStoppedService() != null) ;
        force.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertEquals(CustomLoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        Intent stopped = app.getNextStoppedService();
        assertNotNull("no service stopped", stopped);
        assertEquals(ProjectCommonService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void scanTileShowsTheEquipmentAndItsRepairs() throws Exception {
        String code = "QR" + Shell.uid();
        TestServer.execute("INSERT INTO T_EQP_INFO (QR_CODE, EQP_CODE, NAME, DEPARTMENT, MODEL, ACCUMULATED_RUNTIME, LOCATION) VALUES (?, ?, '二号送水泵', '一水厂', 'KQSN300', 1234, '泵房东侧')", code, "E" + code);
        TestServer.execute("INSERT INTO T_EQP_REPAIR (REPAIR_ID, EQP_CODE, EQP_NAME, DESCRIPTION, REPAIR_WAY, REPAIR_PERSON, REPAIR_TIME) VALUES (?, ?, '二号送水泵', '更换机封', '委外', '李师傅', '2024-05-06')", "R" + code, "E" + code);
        String user = Shell.newUser("设备员", "设备管理员", "sub_company");
        Activity home = Shell.login(user, "pw1234");
        View scanTile = tile(home, "扫码");
        assertNotNull("no scan tile", scanTile);
        ShadowActivity shadowHome = Shadows.shadowOf(home);
        // The tile is clicked again on each attempt until a start-for-result is recorded; its
        // intent is reused to deliver the scan result.
        ShadowActivity.IntentForResult req = Shell.await(() -> {
            scanTile.findViewById(R.id.img_show).performClick();
            return shadowHome.getNextStartedActivityForResult();
        });
        assertEquals(ServerQRScanActivity.class.getName(), req.intent.getComponent().getClassName());
        Activity scan = Screens.open(req.intent).get();
        ((OnScannerCompletionListener) scan).onScannerCompletion(new Result(code, null, null, null), null, null);
        // Returns the scan screen's result code and intent to the home screen, as the framework
        // would when the scanner finishes.
        shadowHome.receiveResult(req.intent, Shadows.shadowOf(scan).getResultCode(), Shadows.shadowOf(scan).getResultIntent());
        Intent result = Screens.next(home);
        assertEquals(HomeQrcodeResultActivity.class.getName(), result.getComponent().getClassName());
        Activity page = Screens.open(result).get();
        // The page fills in after it loads, so the wait lasts until both the equipment name and
        // the repair line are shown.
        List<String> texts = Shell.await(() -> {
            List<String> t = Screens.texts(page);
            return t.contains("维修过程：更换机封") && t.contains("二号送水泵") ? t : null;
        });
        assertNotNull(Screens.texts(page).toString(), texts);
        // Repair fields come with their labels (维修人员：, 维修模式：), while the equipment fields show
        // bare values.
        assertTrue(texts.toString(), texts.containsAll(List.of("二号送水泵", "E" + code, "一水厂", "KQSN300", "1234", "泵房东侧", "维修人员：李师傅", "维修模式：委外")));
    }

    @Test
    public void unknownCodeShowsTheServersMessage() throws Exception {
        Shell.login();
        // The page is built with a code that has no T_EQP_INFO row, so the server's reply is the
        // not-found message checked by the toast.
        Robolectric.buildActivity(HomeQrcodeResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeQrcodeResultActivity.class)
                .putExtra("qrCode", "NOPE" + Shell.uid())).setup();
        assertNotNull(ShadowToast.getTextOfLatestToast(), Shell.await(() -> "未查询到设备信息".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
    }

    @Test
    public void leakTileShowsTheUsersOpenLeakCount() throws Exception {
        String user = Shell.newUser("检漏员", "维修", "sub_company");
        for (int i = 0; i < 2; i++) {
            // Two open leak rows whose handler is this user should make the tile's badge read 2.
            TestServer.execute("INSERT INTO T_LEAKAGE (LEAKAGE_ID, ADDRESS, CREATE_TIME, NODE_NAME, IS_RECEIPT, HANDLER) VALUES (?, '黄山路', CURRENT_TIMESTAMP, '分公司', '0', ?)",
                    "L" + Shell.uid(), user);
        }
        Activity home = Shell.login(user, "pw1234");
        TextView badge = tile(home, "检漏工单").findViewById(R.id.tvSize);
        assertNotNull(Shell.await(() -> badge.getVisibility() == View.VISIBLE ? true : null));
        assertEquals("2", badge.getText().toString());
        // The new user has no repair orders, so that tile's badge stays hidden.
        assertEquals(View.GONE, tile(home, "抢维修工单").findViewById(R.id.tvSize).getVisibility());
    }

    @Test
    public void homeStartCopiesTheServersDictionary() throws Exception {
        // A unique dictionary type ensures the name can only come from this test's row, copied
        // from the server at home start.
        String dictType = "T" + Shell.uid();
        TestServer.execute("INSERT INTO GMAP_DICT (DICT_TYPE, DICT_CODE, DICT_NAME, DISPLAY_ORDER) VALUES (?, ?, '测试字典', 1)", dictType, dictType + "01");
        try {
            Activity home = Shell.login();
            assertEquals("测试字典", Shell.await(() -> new GMobileSqliteDao(home, "GMobile.db").queryDictName(dictType, dictType + "01")));
        } finally {
            TestServer.execute("DELETE FROM GMAP_DICT WHERE DICT_TYPE = ?", dictType);
        }
    }

    @Test
    public void newDataVersionIsDownloadedUnzippedAndRecorded() throws Exception {
        String uid = Shell.uid(), version = "9" + uid;
        // The zip holds one entry under folder data<uid>; after unzipping, the file is expected at
        // that same relative path under the app's project folder.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("data" + uid + "/pipe.txt"));
            z.write("管网".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port, which is then written into the download URL
        // stored on the server.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            // The response length is set to the zip's exact size, so the client reads the whole
            // archive.
            ex.sendResponseHeaders(200, zip.size());
            ex.getResponseBody().write(zip.toByteArray());
            ex.close();
        });
        files.start();
        TestServer.execute("INSERT INTO T_VERSION_MANAGE (ID, TYPE, VERSION, PATH, YPLOAD_DATE) VALUES (?, 2, ?, ?, TIMESTAMP '2999-01-01 00:00:00')",
                uid, version, "http://127.0.0.1:" + files.getAddress().getPort() + "/data" + uid + ".zip");
        AlertDialog ask;
        try {
            Shell.login();
            ask = Shell.await(() -> Shell.dialog("有新的管网数据(" + version + ")"));
        } finally {
            TestServer.execute("DELETE FROM T_VERSION_MANAGE WHERE ID = ?", uid);
        }
        try {
            assertNotNull("no update question", ask);
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertNotNull("no success message", Shell.await(() -> Shell.dialog("数据更新成功")));
        } finally {
            files.stop(0);
        }
        File unzipped = new File(AppPath.getAppProjectFolder(RuntimeEnvironment.getApplication()), "data" + uid + "/pipe.txt");
        assertEquals("管网", new String(Files.readAllBytes(unzipped.toPath()), StandardCharsets.UTF_8));
        // Besides the unzipped files, the new version must be recorded in the local version table.
        VersionInfo local = ModelConfig.INSTANCE.getModelObject(IVersionDao.class).queryDataVersion();
        assertEquals(version, local.getVersion());
    }
}
