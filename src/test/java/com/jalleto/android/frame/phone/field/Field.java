package com.jalleto.android.frame.phone.field;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;

/** Shared steps of the field-area tests: server, a field worker's login, clicks by visible text, waiting for the next screen. */
final class Field {
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** A unique id for this run's records. */
    static String uid(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36) + SEQ.incrementAndGet();
    }

    static void setUp() throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** A field worker (patrol module role) of the seeded station; logs in and returns the home screen. */
    static Activity loginWorker(String user) throws Exception {
        TestServer.execute("MERGE INTO T_USER KEY (LOGINNAME) VALUES (?, '巡检员', RAWTOHEX(HASH('SHA-256', 'pw1234')), '13700000000', '巡检模块', 'sub_company,002', 'G11', 1)", user);
        Activity a = Screens.open(Screens.login(user, "pw1234")).get();
        for (int i = 0; i < 50 && !Screens.texts(a).contains("巡检系统"); i++) Screens.settle(100);
        return a;
    }

    /** Runs the main looper and its clock until the supplier gives a non-null, non-false value (10 s at most). */
    static <T> T await(java.util.function.Supplier<T> s) throws Exception {
        return Screens.await(s);
    }

    /** Taps the home grid tile until it answers (it does once the home start has copied the map configuration) and returns the screen it starts. */
    static Intent openTile(Activity home, String tile) throws Exception {
        View t = find(home.getWindow().getDecorView(), tile);
        assertNotNull("no tile " + tile, t);
        return await(() -> {
            ((View) t.getParent()).findViewById(R.id.img_show).performClick();
            return next(home);
        });
    }

    /** Pulls the list down as a person does to refresh it: the refresh layout's own listener runs (its animation needs a laid-out height). */
    static void pull(View refreshLayout) throws Exception {
        java.lang.reflect.Field f = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) f.get(refreshLayout)).onRefresh((com.scwang.smart.refresh.layout.api.RefreshLayout) refreshLayout);
    }

    /** The row of a recycler list that shows the text, bound by the list's own adapter as it is when shown (the generated layouts give these lists no height under the tests). */
    static View row(androidx.recyclerview.widget.RecyclerView rv, String text) {
        androidx.recyclerview.widget.RecyclerView.Adapter ad = rv.getAdapter();
        for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            if (find(h.itemView, text) != null) return h.itemView;
        }
        return null;
    }

    /** Taps the row of a list that shows the text. */
    static void clickRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static Intent waitNext(Activity a) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Screens.settle(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = next(a);
        }
        return next;
    }

    /** The screen the activity started last, passing over the system's permission prompts. */
    static Intent next(Activity a) {
        Intent i = Screens.next(a);
        while (i != null && i.getComponent() == null) i = Screens.next(a);
        return i;
    }

    /** Waits until the screen shows the text. */
    static boolean waitText(Activity a, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (Screens.texts(a).contains(text)) return true;
            Screens.settle(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return false;
    }

    /** Clicks what a person taps to reach the shown text: the text's view or the nearest clickable parent. */
    static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text + " in " + Screens.texts(a), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Rows the server's database holds (column names upper case). */
    static org.json.JSONArray query(String sql, Object... params) throws Exception {
        return TestServer.query(sql, params);
    }

    static java.sql.Timestamp days(int d) {
        return new java.sql.Timestamp(System.currentTimeMillis() + d * 86400000L);
    }

    /** A patrol order of the user with its plan (ending in endDays) and sign points at the given "x,y" with ranks. */
    static String patrolOrder(String user, String name, int endDays, String... signs) throws Exception {
        String w = uid("PW");
        TestServer.execute("INSERT INTO T_ORDER (WORDERID, NAME, PLAN_DATE, WORDER_TYPE, PLAN_TYPE, ASSIGNER, CURSTATUS) VALUES (?,?,?,'GW005002','GW007001',?,'GW006001')", w, name, days(0), user);
        TestServer.execute("INSERT INTO T_PATROL_PLAN (WORDERID, NAME, PLAN_DATE, STAR_DATE, END_DATE, REMARK) VALUES (?,?,?,?,?,'沿江巡查')", w, name, days(-1), days(-1), days(endDays));
        for (int i = 0; i < signs.length; i += 2) {
            String s = uid("S");
            TestServer.execute("INSERT INTO T_PATROL_SIGN (PSIGN_ID, NAME, RANK, COORDINATE) VALUES (?,?,?,?)", s, "点" + i / 2, signs[i + 1], signs[i]);
            TestServer.execute("INSERT INTO T_PATROL_SIGN_REL (WORDERID, PSIGN_ID) VALUES (?,?)", w, s);
        }
        return w;
    }

    static Activity patrolDetail(String w) throws Exception {
        com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo info = com.alibaba.fastjson.JSON.parseObject(query("SELECT * FROM T_ORDER WHERE WORDERID = ?", w).getJSONObject(0).toString(),
                com.jalleto.android.frame.phone.patrol.bean.BigOrderInfo.class);
        Activity a = Robolectric.buildActivity(com.jalleto.android.frame.phone.patrol.PatrolDetailActivity.class, new Intent().putExtra("info", info)).setup().get();
        Screens.settle(300);
        return a;
    }

    /** Starts the patrol of the order and opens the patrol map it leads to. */
    static com.jalleto.android.frame.phone.patrol.PatrolMapActivity startPatrolMap(String w) throws Exception {
        Activity detail = patrolDetail(w);
        org.junit.Assert.assertTrue(waitText(detail, "开始巡查"));
        clickText(detail, "开始巡查");
        Intent map = waitNext(detail);
        org.junit.Assert.assertEquals(com.jalleto.android.frame.phone.patrol.PatrolMapActivity.class.getName(), map.getComponent().getClassName());
        return com.jalleto.android.frame.phone.map.MapScreens.shown((com.jalleto.android.frame.phone.patrol.PatrolMapActivity) Screens.open(map).get());
    }

    /** Opens the map's report panel (maintenance MaintenceAction) and taps one of its entries; returns the screen it starts. */
    static org.robolectric.shadows.ShadowActivity.IntentForResult report(com.jalleto.android.frame.phone.base.map.BaseMapActivity map, int... taps) {
        View panel = new com.jalleto.android.frame.phone.maintenance.popup.ReportMainPopupWindow(map, null).getContentView();
        for (int t : taps) panel.findViewById(t).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = Shadows.shadowOf(map).getNextStartedActivityForResult();
        Shadows.shadowOf(map).getNextStartedActivity(); // the same start, off the list of plain starts
        return r;
    }

    /** The shown question with the message (a notice that another test's login raises may be up as well). */
    static android.app.AlertDialog dialog(String message) {
        android.app.AlertDialog found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof android.app.AlertDialog && message.contentEquals(String.valueOf(Shadows.shadowOf((android.app.AlertDialog) d).getMessage()))) found = (android.app.AlertDialog) d;
        return found;
    }

    /** Answers the question with the button that shows the text, or with its positive button when none is given. */
    static void answer(String message, String... button) {
        android.app.AlertDialog d = dialog(message);
        assertNotNull("not asked: " + message, d);
        for (int b : new int[]{android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE, android.app.AlertDialog.BUTTON_NEUTRAL}) {
            View v = d.getButton(b);
            if (v != null && (button.length == 0 ? b == android.app.AlertDialog.BUTTON_POSITIVE : button[0].contentEquals(((TextView) v).getText()))) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + java.util.Arrays.toString(button));
    }
    /** Picks the item of the shown choice list (a single-choice dialog) that shows the text. */
    static void choose(String item) throws Exception {
        Screens.settle(100); // the tap that opens the list is handled through the main looper
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof android.app.AlertDialog && d.isShowing() && ((android.app.AlertDialog) d).getListView() != null) {
                CharSequence[] items = Shadows.shadowOf((android.app.AlertDialog) d).getItems();
                for (int i = 0; items != null && i < items.length; i++)
                    if (item.contentEquals(items[i])) {
                        Shadows.shadowOf((android.app.AlertDialog) d).clickOnItem(i);
                        Screens.settle(100);
                        return;
                    }
            }
        StringBuilder shown = new StringBuilder();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            shown.append(d.getClass().getSimpleName()).append(d.isShowing()).append(d instanceof android.app.AlertDialog ? Shadows.shadowOf((android.app.AlertDialog) d).getMessage() : "").append(d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null ? java.util.Arrays.toString(Shadows.shadowOf((android.app.AlertDialog) d).getItems()) : "").append(';');
        throw new AssertionError("no choice " + item + " in " + shown);
    }

    /** A single tap on the map at a map point (the map centred there first), as the map's touch listener gets it. */
    static void tap(com.jalleto.android.frame.phone.base.map.BaseMapActivity map, double x, double y) throws Exception {
        com.jalleto.android.core.esri.MapHelper h = map.getMapFragment().getMapView().getMapHelper();
        com.esri.arcgisruntime.geometry.Point p = new com.esri.arcgisruntime.geometry.Point(x, y, h.getSpatialReference());
        h.getMapView().setViewpointCenterAsync(p, 2000);
        android.graphics.Point px = h.getMapView().locationToScreen(p);
        h.getOnTouchListener().onSingleTapConfirmed(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, px.x, px.y, 0));
        Screens.settle(100);
    }

    static com.esri.arcgisruntime.mapping.view.GraphicsOverlay overlay(com.jalleto.android.frame.phone.base.map.BaseMapActivity map, String name) {
        return map.getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay(name);
    }

    /** The value a form field (input, text or choice layout) shows. */
    static String value(Activity a, int id) {
        return String.valueOf(((com.jalleto.android.frame.phone.base.view.BaseValueLayout) a.findViewById(id)).getValue());
    }

    /** Waits until the dictionary the home copies from the server holds the type (a form reads its choices when it opens). */
    static void dict(android.content.Context c, String type) throws Exception {
        assertNotNull("dictionary " + type, await(() -> !new com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao(c, "GMobile.db").queryDictInfoList(type).isEmpty()));
    }

    /** Picks a date on a date row as a person does: a tap opens its picker, the day wheel is turned to the day and 确定 takes it. */
    static void pickDay(View row, int day) {
        row.findViewById(R.id.tvValue).performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(d.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof android.widget.NumberPicker) wheels.add((android.widget.NumberPicker) v);
            else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        wheels.get(2).setValue(day);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
