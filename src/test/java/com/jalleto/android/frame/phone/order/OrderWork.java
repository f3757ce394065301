package com.jalleto.android.frame.phone.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.home.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Work-order tests' shared steps: the people and orders a test states on the server, logging in, and driving what the screens show. */
final class OrderWork {
    static final String PW = "pw1";
    static final String XY = "520989.5,3522286.9";

    static void setUp() throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CALL_PHONE);
    }

    static String uid(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 100000000000L, 36);
    }

    /** A person of group 蜀山抢修站 (org HF0101, branch G1) with the given roles. */
    static String user(String prefix, String roles, String roleCodes) throws Exception {
        String name = uid(prefix);
        byte[] h = MessageDigest.getInstance("SHA-256").digest(PW.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : h) hex.append(String.format("%02x", b));
        TestServer.execute("INSERT INTO T_USER (LOGINNAME, USERNAME, PASSWORD, MOBILE, ROLE, ROLE_CODES, GROUP_ID, STATUS) VALUES (?,?,?,?,?,?,'G11',1)",
                name, "员工" + name, hex.toString(), "13911112222", roles, roleCodes);
        return name;
    }

    /** A work order at the given latest node (type 10006003), as the server's flow leaves it. */
    static String order(String caseType, String creator, String accepter, String hotline, String coordinate, String photos) throws Exception {
        String id = uid("T");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        TestServer.execute("INSERT INTO WORK_ORDER (ORDER_ID, TASK_ID, ORDER_NUMBER, CREATE_TIME, CREATOR_ID, START_TIME, DEADLINE, DEPARTMENT_ID, ACCEPTER_ID, STATE, TYPE, TITLE, CASE_TYPE, SENDMAN_ID, IS_QD) "
                + "VALUES (?,?,?,?,?,?,?,'HF0101',?,'处理中','10006003',?,?,?,NULL)", id, id, id, now, creator, now, new Timestamp(now.getTime() + 86400000L),
                accepter, "爆管" + id, caseType, creator);
        TestServer.execute("INSERT INTO T_REPAIR (WORDERID, TITLE, ADDRESS, HAPPENED_ADDRESS, COORDINATE, CONTACT_NAME, CONTACT_PHONE, EMERLEVEL, HOTLINE_ID, PHOTOS, SUBUNIT, ASSIGNER, PERSON, COMMITMENT_DEADLINE) "
                + "VALUES (?,?,'长江西路1号','长江西路1号',?,'王先生',?,'GW003002',?,?,'HF0101',?,?,?)", id, "爆管" + id, coordinate, "1" + id.hashCode(), hotline, photos, accepter, creator,
                new Timestamp(now.getTime() + 86400000L));
        node(id, "10001001", creator, creator, now.getTime() - 60000);
        if (!"10001001".equals(caseType)) node(id, caseType, accepter, creator, now.getTime() - 30000);
        return id;
    }

    static void node(String id, String caseType, String stakeholder, String by, long time) throws Exception {
        Timestamp t = new Timestamp(time);
        TestServer.execute("INSERT INTO T_ORDER_CASES (CASE_ID, ORDER_ID, RECORD_TIME, CASE_TYPE, STAKEHOLDER_ID, BEGIN_TIME, PROCESSING_ID) VALUES (?,?,?,?,?,?,?)",
                uid("C"), id, t, caseType, stakeholder, t, by);
    }

    /** Waits until the dictionary copied at login holds the piece item (GW448), read afresh: the map dictionary kept by an earlier test reads that test's database. */
    static void dictionary(Activity screen, String item) throws Exception {
        Field dicts = com.jalleto.android.gw.base.view.MapView.class.getDeclaredField("dictMap");
        dicts.setAccessible(true);
        ((java.util.Map<?, ?>) dicts.get(null)).clear();
        until("dictionary copied", () -> new com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao(screen, "GMobile.db").queryDictName("GW448", item) != null);
    }

    /** The first column of a query's first row on the server's database, or null. */
    static String one(String sql, Object... params) throws Exception {
        JSONArray b = new JSONArray().put(new JSONObject().put("type", "query").put("key", "r").put("sql", sql).put("params", new JSONArray(params)));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT + "/mobile/queryBuild").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("param=" + URLEncoder.encode(b.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        JSONArray r = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result").getJSONArray("r");
        if (r.length() == 0) return null;
        Object v = r.getJSONObject(0).get(r.getJSONObject(0).keys().next());
        return v == JSONObject.NULL ? null : String.valueOf(v);
    }

    /** The order's latest node that stands for its state. */
    static String state(String id) throws Exception {
        return one("SELECT CASE_TYPE FROM (SELECT * FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE NOT IN ('10001011','10001007','10001013','10001010','10001012') ORDER BY RECORD_TIME DESC) WHERE ROWNUM = 1", id);
    }

    static Activity login(String user) throws Exception {
        Intent home = Screens.login(user, PW);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Activity a = Screens.open(home).get();
        settle(800);
        return a;
    }

    /** Runs the main looper with its clock while background work finishes (animations and delayed posts included). */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(40);
        } while (System.currentTimeMillis() < end);
    }

    static void until(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) settle(100);
        if (done.getAsBoolean()) return;
        String shown;
        try { shown = texts(top()).toString(); } catch (Exception e) { shown = e.toString(); }
        throw new AssertionError(what + "; last message: " + ShadowToast.getTextOfLatestToast() + "; dialog: " + message() + "; shown: " + shown);
    }

    /** The next screen the activity started (system intents such as settings pages skipped), waiting up to 10 s. */
    static Intent nextIntent(Activity from) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = Screens.next(from);
            if (next != null && next.getComponent() != null) return next;
            if (next == null) settle(100);
        }
        throw new AssertionError("nothing opened from " + from.getClass().getSimpleName() + "; last message: " + ShadowToast.getTextOfLatestToast());
    }

    static Activity openNext(Activity from) throws Exception {
        Activity a = Screens.open(nextIntent(from)).get();
        settle(300);
        return a;
    }

    /** Root views of every window shown now (screens, dialogs, popups), last shown last. */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object inst = g.getMethod("getInstance").invoke(null);
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        return new ArrayList<>((List<View>) f.get(inst));
    }

    static View top() throws Exception {
        List<View> w = windows();
        return w.get(w.size() - 1);
    }

    /** The shown view whose text contains the given text, searched in every window from the top. */
    static TextView text(String contains) throws Exception {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            TextView t = find(w.get(i), contains);
            if (t != null) return t;
        }
        return null;
    }

    static TextView find(View v, String contains) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().contains(contains)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), contains);
            if (t != null) return t;
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The list row (direct child of a RecyclerView or ListView) showing the text. */
    static View row(String contains) throws Exception {
        View v = text(contains);
        if (v == null) {
            List<String> all = new ArrayList<>();
            for (View w : windows()) all.addAll(texts(w));
            throw new AssertionError("no row shows " + contains + "; shown: " + all + "; last message: " + ShadowToast.getTextOfLatestToast());
        }
        while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) && !(v.getParent() instanceof android.widget.AdapterView))
            v = (View) v.getParent();
        return v;
    }

    /** Taps a tile of the home grid and opens the screen it starts. */
    static Activity fromHome(Activity home, String tile) throws Exception {
        until("home ready", () -> { try { return text(tile) != null; } catch (Exception e) { return false; } });
        Intent next = null;
        for (int i = 0; i < 60 && (next == null || next.getComponent() == null); i++) {
            row(tile).findViewById(com.jalleto.android.frame.phone.R.id.img_show).performClick();
            settle(100);
            next = Screens.next(home);
        }
        assertNotNull(tile + " opened nothing", next);
        Activity a = Screens.open(next).get();
        settle(300);
        return a;
    }

    /** The order list as the home tile opens it, with the given status filter (null keeps 待办). */
    static Activity list(String user, String status) throws Exception {
        Activity list = fromHome(login(user), "工单系统");
        settle(1500);
        if (status != null) {
            list.findViewById(R.id.layoutTaskStatus).performClick();
            choose(status);
            settle(1500);
        }
        return list;
    }

    /** The order's detail as a tap on its list row opens it, loaded. */
    static Activity detail(String user, String status, String id) throws Exception {
        Activity list = list(user, status);
        row("爆管" + id).findViewById(R.id.layoutParent).performClick();
        Activity d = openNext(list);
        until("detail loaded", () -> label(d).length() > 0);
        return d;
    }

    static String label(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tvAccept)).getText().toString();
    }

    /** Taps a button as a person does: a ButtonView reacts on its inner button. */
    static void tap(View button) {
        View inner = button.findViewById(com.jalleto.android.gw.base.R.id.btnShow);
        (inner != null ? inner : button).performClick();
    }

    /** Taps the person (by login name) in the dispatch screen's list of people and confirms. */
    static void pick(Activity send, String login) throws Exception {
        ListView lv = send.findViewById(R.id.lvShow);
        int pos = -1;
        for (int i = 0; i < 150 && pos < 0; i++) {
            for (int j = 0; lv.getAdapter() != null && j < lv.getAdapter().getCount(); j++)
                if (login.equals(((com.jalleto.android.frame.phone.base.login.common.UserInfoOld) lv.getAdapter().getItem(j)).getUsername())) pos = j;
            if (pos < 0) settle(100);
        }
        assertTrue(login + " not offered; last message: " + ShadowToast.getTextOfLatestToast(), pos >= 0);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        assertTrue(message(), message().contains("员工" + login));
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** The latest dialog shown by the screen under test (the home's own prompts, such as data updates, left aside). */
    static Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        if (!home(latest)) return latest;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && !home(shown.get(i))) return shown.get(i);
        return latest;
    }

    private static boolean home(Dialog d) {
        android.content.Context c = d == null ? null : d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof HomeActivity;
    }

    /** Presses the latest dialog's button (AlertDialog.BUTTON_POSITIVE, _NEUTRAL, _NEGATIVE). */
    static void press(int which) throws InterruptedException {
        Dialog d = dialog();
        assertTrue("no alert shown; last message: " + ShadowToast.getTextOfLatestToast(), d instanceof AlertDialog && d.isShowing());
        ((AlertDialog) d).getButton(which).performClick();
        settle(200);
    }

    /** Picks the item of the latest single-choice list dialog. */
    static void choose(String item) throws InterruptedException {
        AlertDialog d = (AlertDialog) dialog();
        ListView lv = d.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(null, i, i);
                settle(200);
                return;
            }
        throw new AssertionError("no item " + item);
    }

    static String message() {
        Dialog d = dialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** A finger on the view where it shows on the screen: down at its centre, moved by (dx, dy), up; the events go through its window as a touch does. */
    static void touch(View v, float dx, float dy) throws InterruptedException {
        assertTrue(v + " is not shown with an area", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4 && (dx != 0 || dy != 0); i++)
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle(200);
    }
}
