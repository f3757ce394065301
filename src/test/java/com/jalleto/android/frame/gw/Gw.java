package com.jalleto.android.frame.gw;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;

/** Test helpers of the gw area: log in to the home grid, tap what a screen shows, follow where it leads. */
final class Gw {
    /** A user of group GWG (code GW01, under 蜀山分公司) with the given new role codes, who sees the order grids of the home screen. */
    static Activity home(String user, String roles) throws Exception {
        TestServer.start();
        TestServer.execute("MERGE INTO T_GROUP KEY (ID) VALUES ('GWG', 'GW01', '检修测试站', 'G1', 'SG01')");
        TestServer.execute("MERGE INTO T_USER KEY (LOGINNAME) VALUES (?, ?, RAWTOHEX(HASH('SHA-256', 'pw1')), '13700000000', '维修', ?, 'GWG', 1)", user, user + "名", roles);
        String password = "pw1";
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        // a second login in one test starts as after a logout, not from the session the app keeps (which skips the form)
        com.jalleto.android.core.base.util.SPUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "COMMON_SP_IS_LOGIN_ING", false);
        Activity a = open(Screens.login(user, password));
        settle(300);
        return a;
    }

    /** Rows of a query on the server's database, keys as the server gives them. */
    static org.json.JSONArray query(String sql, Object... params) throws Exception {
        return TestServer.query(sql, params);
    }

    /** Taps a view by id; gives the screen it started, if any. */
    static Intent tap(Activity activity, int id) throws Exception {
        View v = activity.findViewById(id);
        assertNotNull("no view " + id, v);
        clickable(v).performClick();
        return next(activity, 300);
    }

    /** Taps the view of the given id in the row (or card) that shows the text; gives the screen it started, if any. */
    static Intent tapIn(Activity activity, String text, int id) throws Exception {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in " + Screens.texts(activity), v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        clickable(v.findViewById(id)).performClick();
        return next(activity, 300);
    }

    /** Hands the result the finished child screen set back to the screen that started it. */
    static void back(Activity parent, Intent started, Activity child) throws Exception {
        org.junit.Assert.assertTrue("child still open", child.isFinishing());
        org.robolectric.shadows.ShadowActivity sc = Shadows.shadowOf(child);
        Shadows.shadowOf(parent).receiveResult(started, sc.getResultCode(), sc.getResultIntent());
        settle(300);
    }

    /** Waits until a condition of the screen holds (background work and its posts done). */
    static void await(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 100; i++) { if (cond.call()) return; settle(100); }
        org.junit.Assert.fail(what + "; last message: " + ShadowToast.getTextOfLatestToast());
    }

    /** Lets background work finish and the main looper's clock run on, so delayed posts and layout passes happen. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Draws the screen once, as a frame does, so running animations (a drawer sliding) take their next step. */
    static boolean drawn(Activity activity) {
        View d = activity.getWindow().getDecorView();
        d.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        return true;
    }

    static String uid() { return Long.toString(System.nanoTime() % 100000000000L, 36).toUpperCase(); }

    static Activity open(Intent intent) throws Exception {
        return Screens.open(intent).get();
    }

    /** Taps the first clickable view showing the text (or its clickable parent); gives the screen it started, if any. */
    static Intent click(Activity activity, String text) throws Exception {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in " + Screens.texts(activity), v);
        View hit = v;
        while (!hit.isClickable() && v.getParent() instanceof View) hit = clickable(v = (View) v.getParent());
        hit.performClick();
        return next(activity, 300);
    }

    /** The next screen the activity started within the time (permission requests passed over), or null. */
    static Intent next(Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            settle(100);
            for (Intent i = Screens.next(activity); i != null; i = Screens.next(activity)) if (i.getComponent() != null) return i;
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static View clickable(View view) {
        if (view.isClickable()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = clickable(((ViewGroup) view).getChildAt(i));
                if (f.isClickable()) return f;
            }
        return view;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
