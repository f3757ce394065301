/*
 * Robolectric tests for the smaller shell pages, each built from an Intent with the extras that
 * page reads. They check the page's visible state, its toasts and dialogs, its result code and
 * Intent, and, where data is sent, rows in the server's database via Shell.query. Pages that call
 * the server or draw the map are waited on with Shell.await, which pumps the PAUSED main looper
 * until a supplier stops returning null or false. Tests that need a session call Shell.login
 * first. The helpers row, collect and tap find views by text or id in lists, windows and popups,
 * and LoginScreenTest.touch supplies real taps where a test needs the touch path.
 */
package com.jalleto.android.frame.phone.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.coord.geometry.Polygon;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.login.ForgotPasswordActivity;
import com.jalleto.android.frame.phone.base.page.BaseBottomReportActivity;
import com.jalleto.android.frame.phone.base.page.user.UserSelectActivity;
import com.jalleto.android.frame.phone.base.popup.BaseBottomReportPopup;
import com.jalleto.android.frame.phone.base.popup.ReportViewInfo;
import com.jalleto.android.frame.phone.base.push.MipushTestActivity;
import com.jalleto.android.frame.phone.base.system.sqlite.gps.GpsMonitorInfo;
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity;
import com.jalleto.android.frame.phone.base.v2.MapShowActivity;
import com.jalleto.android.frame.phone.base.v2.SelectLayer;
import com.jalleto.android.gw.base.map.utils.GeometryUtils;
import com.jalleto.android.gw.base.page.FileSelectActivity;
import com.jalleto.android.gw.base.page.TitleType;
import com.jalleto.android.gw.base.view.map.QueryWidget;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;
import com.jalleto.android.frame.phone.login.LoginActivity;
import com.jalleto.android.frame.phone.map.MapActivity;
import com.jalleto.android.gw.base.view.MapView;
import com.jalleto.android.lib.widget.PageUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shell's other pages: forgot password, user picker, file picker, picture viewer, map pick and show, report page and popup, push landing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShellPagesTest {

    /**
     * Starts the test server and grants permissions before each test, so pages that need storage,
     * location or camera can open.
     */
    @Before
    public void setUp() throws Exception {
        Shell.start();
    }

    /**
     * Input layouts on these pages wrap an etValue field; setting its text directly skips focus
     * and keys, unlike LoginScreenTest.type.
     */
    private static void type(View layout, String text) {
        ((EditText) layout.findViewById(R.id.etValue)).setText(text);
    }

    @Test
    public void forgotPasswordSendsCodeAndChangesPasswordOnlyWhenBothMatch() throws Exception {
        String login = Shell.newUser("忘密码", "维修", "sub_company");
        // The username extra prefills the user field, which the next check confirms.
        Activity page = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class).putExtra("username", login)).setup().get();
        View user = page.findViewById(R.id.inputUsername), sms = page.findViewById(R.id.inputSms);
        assertEquals(login, ((EditText) user.findViewById(R.id.etValue)).getText().toString());
        sms.findViewById(R.id.btnSend).performClick();
        View send = sms.findViewById(R.id.btnSend);
        // await treats null as "keep waiting", so the supplier gives true only once the send
        // button is GONE, which happens once a code has been sent.
        assertNotNull("no countdown; " + ShadowToast.getTextOfLatestToast(), Shell.await(() -> send.getVisibility() == View.GONE ? true : null));
        TextView countDown = sms.findViewById(R.id.tvCountDown);
        // The countdown shows digits followed by a unit character, for example "60秒".
        assertTrue(countDown.getText().toString(), countDown.getVisibility() == View.VISIBLE && countDown.getText().toString().matches("\\d+秒"));
        // The real code is read from the server's table for this user and the fixed mobile number
        // Shell.newUser stores.
        String code = Shell.query("SELECT CODE FROM T_SMS_CODE WHERE LOGINNAME = ? AND MOBILE = '13700000000'", login).getJSONObject(0).getString("CODE");
        // A wrong code that cannot equal the real one: if the real code is 000000 then 111111 is
        // used, otherwise 000000.
        type(sms, code.equals("000000") ? "111111" : "000000");
        type(page.findViewById(R.id.inputNew), "abc123");
        type(page.findViewById(R.id.inputAgain), "abc124");
        page.findViewById(R.id.btnCommit).performClick();
        // The password mismatch is caught on the page, since this toast is checked without
        // waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(page.findViewById(R.id.inputAgain), "abc123");
        page.findViewById(R.id.btnCommit).performClick();
        // String.valueOf turns a missing toast into "null" so contains never fails on null; the
        // wait ends once the server has turned down the wrong code.
        assertNotNull(ShadowToast.getTextOfLatestToast(), Shell.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误") ? true : null));
        String changed = "SELECT * FROM T_USER WHERE LOGINNAME = ? AND LOWER(PASSWORD) = LOWER(RAWTOHEX(HASH('SHA-256', 'abc123')))";
        // Counts users whose stored hash matches SHA-256 of abc123; zero proves the wrong code
        // changed nothing.
        assertEquals(0, Shell.query(changed, login).length());
        type(sms, code);
        page.findViewById(R.id.btnCommit).performClick();
        // With the right code the page finishes, sets RESULT_OK, and the hash check then finds
        // exactly one row.
        assertNotNull(Shell.await(() -> page.isFinishing() ? true : null));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals(1, Shell.query(changed, login).length());
    }

    @Test
    public void userPickerListsUsersOfTheRolesAndReturnsTheChosenOne() throws Exception {
        // A role code unique to this run, so the picker can list only the one user made with it.
        String role = "rc" + Shell.uid();
        String picked = Shell.newUser("王五", "维修", role);
        // A session is needed for the picker to load users.
        Shell.login();
        Activity page = Robolectric.buildActivity(UserSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserSelectActivity.class)
                .putExtra("title", "选择维修人员").putExtra("roleArr", new String[]{role})).setup().get();
        assertTrue(Screens.texts(page).contains("选择维修人员"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // await until exactly one row is attached, which also proves that no other user shares the
        // role.
        assertNotNull("no users listed; " + ShadowToast.getTextOfLatestToast(), Shell.await(() -> list.getChildCount() == 1 ? true : null));
        View row = list.getChildAt(0);
        assertEquals("王五", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("蜀山抢修站", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        row.performClick();
        Screens.settle(100);
        // The clickable part of the commit control is its inner btnShow.
        page.findViewById(R.id.btnCommit).findViewById(R.id.btnShow).performClick();
        AlertDialog ask = Shell.dialog("是否确定选择用户（王五）？");
        assertNotNull(ask);
        // Confirming the dialog ends the pick with RESULT_OK and the chosen users as a JSON array
        // string in the "data" extra.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        JSONArray chosen = new JSONArray(Shadows.shadowOf(page).getResultIntent().getStringExtra("data"));
        assertEquals(1, chosen.length());
        assertTrue(chosen.toString(), chosen.toString().contains(picked));
    }

    /** The row of a list whose first text is the given one. */
    private static View row(RecyclerView list, String text) throws Exception {
        // Only the list's attached children are searched, so a row that is not laid out is not
        // found; after the timeout the helper returns null.
        return Shell.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvShow1)).getText().toString())) return list.getChildAt(i);
            }
            return null;
        });
    }

    @Test
    public void filePickerOpensAFolderAndChoosesAFileByTouch() throws Exception {
        // A folder unique to this run under external storage, holding one 2048-byte file.
        File folder = new File(Environment.getExternalStorageDirectory(), "0picker" + Shell.uid());
        assertTrue(folder.mkdirs());
        File file = new File(folder, "a.txt");
        Files.write(file.toPath(), new byte[2048]);
        Activity page = Robolectric.buildActivity(FileSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), FileSelectActivity.class)
                .putExtra("defaultType", TitleType.STORAGE.getNum()).putExtra("maxSize", 1)).setup().get();
        // The list is created after setup, so await waits for frameLayout's first child; the cast
        // of a null child gives null, so waiting goes on.
        RecyclerView list = Shell.await(() -> (RecyclerView) ((android.view.ViewGroup) page.findViewById(R.id.frameLayout)).getChildAt(0));
        // The first touch opens the folder and the second, on the file's row, selects it.
        LoginScreenTest.touch(row(list, folder.getName()));
        LoginScreenTest.touch(row(list, "a.txt"));
        assertTrue(row(list, "a.txt").findViewById(R.id.imgSelect).isSelected());
        // The 2048-byte file is shown as "2K" in the selection summary.
        assertEquals("已选2K", ((TextView) page.findViewById(R.id.tvSelectHit)).getText().toString());
        LoginScreenTest.touch(page.findViewById(R.id.btnConfirm));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // Confirming returns the chosen path as the first entry of the "data" string list.
        assertEquals(file.getPath(), Shadows.shadowOf(page).getResultIntent().getStringArrayListExtra("data").get(0));
    }

    @Test
    public void pictureViewerPagesAndSavesThePictureShown() throws Exception {
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // A local HTTP server on a free port that answers every path with the same 7 bytes, so
        // both picture URLs load the same content.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            ex.sendResponseHeaders(200, picture.length);
            ex.getResponseBody().write(picture);
            ex.close();
        });
        files.start();
        try {
            String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/pic";
            String uid = Shell.uid();
            ArrayList<Uri> uris = new ArrayList<>(List.of(Uri.parse(base + "1" + uid + ".png"), Uri.parse(base + "2" + uid + ".png")));
            // Starts at index 1, so the indicator first reads "2/2"; paging to 0 then shows "1/2".
            PageUtils.startPictureDisplay(RuntimeEnvironment.getApplication(), uris, 1);
            Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity viewer = Screens.open(open).get();
            TextView indicator = viewer.findViewById(R.id.indicator);
            assertEquals("2/2", indicator.getText().toString());
            ViewPager pager = viewer.findViewById(R.id.viewPager);
            pager.setCurrentItem(0);
            assertEquals("1/2", indicator.getText().toString());
            Screens.settle(100);
            // A long press on the current page asks whether to save the picture shown.
            pager.getChildAt(0).performLongClick();
            AlertDialog ask = Shell.dialog("确定要保存这张照片吗？");
            assertNotNull(ask);
            // The neutral button is the one that starts the save in this dialog.
            ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            String saved = Shell.await(() -> {
                String t = ShadowToast.getTextOfLatestToast();
                return t != null && t.startsWith("文件已保存至：") ? t : null;
            });
            assertNotNull("last message: " + ShadowToast.getTextOfLatestToast(), saved);
            // The toast ends with the saved path, so cutting off its prefix gives the file.
            File file = new File(saved.substring("文件已保存至：".length()));
            // The name keeps the URL's last segment; the uid ties the file to this run and the
            // size must be the 7 bytes served.
            assertTrue(file.getName(), file.getName().startsWith("pic") && file.getName().endsWith(uid + ".png"));
            assertEquals(picture.length, file.length());
        } finally {
            // Stopped in finally, so a failing assertion does not leave the port bound.
            files.stop(0);
        }
    }

    @Test
    public void mapPointPickReturnsThePointAtTheMapCentre() throws Exception {
        Shell.login();
        // The starting point comes in as a Serializable "geometry" extra.
        Activity pick = Robolectric.buildActivity(MapSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapSelectActivity.class)
                .putExtra("type", "draw_point").putExtra("geometry", new Point(521000.0, 3522280.0))).setup().get();
        View add = Shell.await(() -> pick.findViewById(R.id.tvAdd));
        assertNotNull("draw panel not shown", add);
        // Adds the current map centre, which is the starting point, and then completes the
        // drawing.
        add.performClick();
        pick.findViewById(R.id.tvComplete).performClick();
        assertNotNull(Shell.await(() -> pick.isFinishing() ? true : null));
        ShadowActivity s = Shadows.shadowOf(pick);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Point p = (Point) s.getResultIntent().getSerializableExtra("geometry");
        // Each coordinate must be within 1.0 of the start point, as the returned point is the map
        // centre.
        assertEquals(521000.0, p.getX(), 1.0);
        assertEquals(3522280.0, p.getY(), 1.0);
        // An address string is returned along with the point.
        assertNotNull(s.getResultIntent().getStringExtra("address"));
    }

    @Test
    public void mapPolygonDrawReturnsTheRingOfTheAddedCentres() throws Exception {
        Shell.login();
        Activity pick = Robolectric.buildActivity(MapSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapSelectActivity.class)
                .putExtra("type", "draw_polygon")).setup().get();
        View add = Shell.await(() -> pick.findViewById(R.id.tvAdd));
        assertNotNull("draw panel not shown", add);
        MapView map = pick.findViewById(R.id.mapView);
        // Completing with no points must leave the page open.
        pick.findViewById(R.id.tvComplete).performClick();
        assertEquals("empty draw must not finish", false, pick.isFinishing());
        for (double[] xy : new double[][]{{521000, 3522200}, {521100, 3522200}, {521100, 3522300}}) {
            // Each vertex is added by moving the map centre there and pressing add; the settle
            // lets the move apply first.
            map.getTools().centerAt(new Point(xy[0], xy[1]));
            Screens.settle(50);
            add.performClick();
        }
        pick.findViewById(R.id.tvComplete).performClick();
        assertNotNull(Shell.await(() -> pick.isFinishing() ? true : null));
        Polygon ring = (Polygon) Shadows.shadowOf(pick).getResultIntent().getSerializableExtra("geometry");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pick).getResultCode());
        // The returned polygon's text holds the corner (521100, 3522300), which only the added
        // centres contain.
        assertTrue(ring.toString(), ring.toString().contains("521100"));
        assertTrue(ring.toString(), ring.toString().contains("3522300"));
    }

    @Test
    public void mapFeatureSelectReturnsOnlyAFeatureOfTheAskedLayers() throws Exception {
        Shell.login();
        ArrayList<SelectLayer> layers = new ArrayList<>();
        // Only the valve layer may be picked from.
        layers.add(new SelectLayer("WATER_CONVALVE", "阀门"));
        Activity pick = Robolectric.buildActivity(MapSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapSelectActivity.class)
                .putExtra("type", "select_feature").putExtra("layers", layers)).setup().get();
        MapView map = pick.findViewById(R.id.mapView);
        // The multi-select query widget is registered after the map sets up, and business layers
        // load later still, so both are awaited.
        QueryWidget query = Shell.await(() -> (QueryWidget) map.getUiManager().getWidget("query_click_multi"));
        assertNotNull("no business layers", Shell.await(() -> map.getMap().getBusinessLayerNode().isEmpty() ? null : true));
        query.start();
        // A 5-unit buffer around the point gives the polygon used for the query.
        query.query((Polygon) GeometryUtils.INSTANCE.buffer(new Point(520900, 3522280), 5.0, false)); // valve V1, where pipe P1 starts
        List<View> rows = Shell.await(() -> {
            List<View> found = new ArrayList<>();
            collect(pick.getWindow().getDecorView(), R.id.imgSelect, found);
            // Waits until at least two visible select marks exist, one per feature the query
            // found.
            return found.size() >= 2 ? found : null;
        });
        assertNotNull("no selectable rows: " + Screens.texts(pick), rows);
        rows.get(0).performClick(); // pipe P1
        pick.findViewById(R.id.buttonConfirm).performClick();
        // A feature from a layer that was not asked for is refused with this toast, and the page
        // stays open.
        assertEquals("请选择阀门图层", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        rows.get(1).performClick(); // valve V1
        pick.findViewById(R.id.buttonConfirm).performClick();
        // Once a feature of the asked layer is selected, the page finishes and returns it in the
        // "feature" extra.
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pick).getResultCode());
        assertTrue(Shadows.shadowOf(pick).getResultIntent().getStringExtra("feature"),
                Shadows.shadowOf(pick).getResultIntent().getStringExtra("feature").contains("V1"));
    }

    private static void collect(View v, int id, List<View> out) {
        // Depth-first over the view tree; only the view's own visibility is checked, not its
        // parents'.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void olderBaseLoginRefusesAWrongPasswordAndOpensTheMapScreen() throws Exception {
        String user = Shell.newUser("老登录", "维修", "sub_company");
        // The older LoginActivity, which leads to the map screen instead of home.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong1");
        login.findViewById(R.id.btnLogin).performClick();
        TextView error = login.findViewById(R.id.tvError);
        // The expected error text is the page's string resource formatted with 4.
        String refused = login.getString(R.string.base_login_toast_error_login, 4);
        assertNotNull("last: " + ShadowToast.getTextOfLatestToast(), Shell.await(() -> refused.contentEquals(error.getText()) ? true : null));
        // A refused login opens no other screen.
        assertEquals(null, Screens.next(login));
        ((EditText) login.findViewById(R.id.etPassword)).setText("pw1234");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = Shell.await(() -> Screens.next(login));
        assertNotNull("last: " + ShadowToast.getTextOfLatestToast(), next);
        // The right password leads to MapActivity.
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mapShowCentresOnTheGivenPlace() throws Exception {
        Shell.login();
        Activity show = Robolectric.buildActivity(MapShowActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapShowActivity.class)
                .putExtra("title", "漏点位置").putExtra("type", "location").putExtra("geometry", "POINT (521050 3522282)")).setup().get();
        assertTrue(Screens.texts(show).contains("漏点位置"));
        MapView map = show.findViewById(R.id.mapView);
        // Centring can happen after setup, so X is awaited within 1 unit; Y is then checked to the
        // same tolerance.
        assertNotNull("map not centred", Shell.await(() -> Math.abs(map.centerPoint().getX() - 521050) < 1 ? true : null));
        assertEquals(3522282, map.centerPoint().getY(), 1.0);
    }

    @Test
    public void reportPageReadsItsPointAndCommitsTheForm() throws Exception {
        Shell.login();
        BaseBottomReportActivity page = Robolectric.buildActivity(BaseBottomReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseBottomReportActivity.class)
                .putExtra("point", "POINT (521000 3522280)")).setup().get();
        // The page parses its "point" WKT extra into a point, so X is 521000.
        assertEquals(521000.0, page.getPoint().getX(), 0.001);
        String who = "rp" + Shell.uid();
        // The callback counts completions; an AtomicInteger is used because commitDataInThread may
        // call it from another thread.
        AtomicInteger done = new AtomicInteger();
        page.commitDataInThread("F" + who, new GpsMonitorInfo(who, "上报员", 521000.0, 3522280.0, 0.0, 0.0, 0.0), new ArrayList<>(), () -> {
            done.incrementAndGet();
            return Unit.INSTANCE;
        });
        // Waits for exactly one completion; the success toast and one stored row for this user
        // follow.
        assertNotNull("last: " + ShadowToast.getTextOfLatestToast(), Shell.await(() -> done.get() == 1 ? true : null));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Shell.query("SELECT * FROM T_PATROL_MONITOR WHERE USERID = ? AND X = 521000", who).length());
    }

    @Test
    public void reportPageOffersARetryWhenTheServerRefusesTheForm() throws Exception {
        Shell.login();
        BaseBottomReportActivity page = Robolectric.buildActivity(BaseBottomReportActivity.class).setup().get();
        String who = "rx" + Shell.uid();
        AtomicInteger done = new AtomicInteger();
        // The 5000-character value is what this test relies on to get the form refused.
        page.commitDataInThread("F" + who, new GpsMonitorInfo(who, null, who, "上报员", "x".repeat(5000), new java.util.Date(), 1.0, 2.0, null, 0.0, 0.0, null, 0.0),
                new ArrayList<>(), () -> {
                    done.incrementAndGet();
                    return Unit.INSTANCE;
                });
        // A refusal shows a dialog offering a retry, and the test waits for it.
        AlertDialog retry = Shell.await(() -> Shell.dialog("提交失败"));
        assertNotNull("no retry offered; " + ShadowToast.getTextOfLatestToast(), retry);
        // The retry is refused again, bringing the dialog back; the callback never runs and no row
        // is stored.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
        assertNotNull(Shell.await(() -> Shell.dialog("提交失败")));
        assertEquals(0, done.get());
        assertEquals(0, Shell.query("SELECT * FROM T_PATROL_MONITOR WHERE USERID = ?", who).length());
    }

    /** A report popup as a map page would make it: one page item, one item that needs the map. */
    static class Popup extends BaseBottomReportPopup {
        Popup(AppActivity activity) {
            // The popup is built from the host's execute Intent and a null second argument.
            super(activity.getExecuteIntent(), null);
        }

        @Override
        public List<ReportViewInfo> getViewInfoList() {
            // The first item opens the report page, adding a "point" extra through its Intent
            // callback. The second is a point-type item that needs the map, which this popup is
            // not given.
            return List.of(ReportViewInfo.Companion.getNoneType("隐患上报", R.drawable.ic_home_saoma, BaseBottomReportActivity.class, null,
                            i -> { i.putExtra("point", "POINT (1 2)"); return Unit.INSTANCE; }),
                    ReportViewInfo.Companion.getPointType("漏点上报", R.drawable.ic_home_jlgl, BaseBottomReportActivity.class, null, null));
        }

        View content() {
            // Exposes the popup's content view so tap can search it for item labels.
            return getContentView();
        }
    }

    private static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        // The list cast lets a List<View> be passed where ArrayList<View> is needed. found.get(0)
        // throws if no view shows the text.
        root.findViewsWithText((ArrayList<View>) (ArrayList<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void reportPopupOpensThePageOrAsksForTheMap() throws Exception {
        AppActivity host = Robolectric.buildActivity(BaseBottomReportActivity.class).setup().get();
        Popup popup = new Popup(host);
        popup.showAtBottom(host.getWindow().getDecorView());
        Screens.settle(100);
        // Tapping the first item starts the report page with the extra its callback added.
        tap(popup.content(), "隐患上报");
        Intent next = Screens.next(host);
        assertEquals(BaseBottomReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("POINT (1 2)", next.getStringExtra("point"));
        popup.showAtBottom(host.getWindow().getDecorView());
        Screens.settle(100);
        // Without a map set up, the point-type item only shows this toast.
        tap(popup.content(), "漏点上报");
        assertEquals("需要进行地图操作，请设置MapInit对象", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushLandingGoesToTheLoginScreen() {
        Activity landing = Robolectric.buildActivity(MipushTestActivity.class).setup().get();
        // The landing page finishes during setup and starts the login screen.
        assertTrue(landing.isFinishing());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login Intent carries FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing login
        // screen are cleared.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
