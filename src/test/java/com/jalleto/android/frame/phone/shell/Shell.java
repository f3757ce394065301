package com.jalleto.android.frame.phone.shell;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.Supplier;

/** What the shell's tests share: the server, a user of their own, logging in, waiting. */
final class Shell {
    private Shell() {
    }

    static String uid() {
        return Long.toString(System.nanoTime(), 36);
    }

    static void start() throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Rows of a query on the server's database. */
    static JSONArray query(String sql, Object... params) throws Exception {
        return TestServer.query(sql, params);
    }

    /** A new user in group G11 (password pw1234) with the given old roles and role codes. */
    static String newUser(String name, String oldRoles, String roleCodes) throws Exception {
        String login = "u" + uid();
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest("pw1234".getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
        TestServer.execute("INSERT INTO T_USER (LOGINNAME, USERNAME, PASSWORD, MOBILE, ROLE, ROLE_CODES, GROUP_ID, STATUS) VALUES (?, ?, ?, '13700000000', ?, ?, 'G11', 1)",
                login, name, hex.toString(), oldRoles, roleCodes);
        return login;
    }

    /** Logs a user of its own in (a shared account may be logged in elsewhere at the same time, which ends its session). */
    static Activity login() throws Exception {
        return login(newUser("测试员", "维修", "sub_company"), "pw1234");
    }

    /** Logs in from the login screen and opens the home screen it leads to. */
    static Activity login(String user, String password) throws Exception {
        Activity activity = Screens.open(Screens.login(user, password)).get();
        Screens.settle(300);
        return activity;
    }

    /** Runs the main looper, its clock too, until the supplier gives a non-null, non-false value (20 s at most). */
    static <T> T await(Supplier<T> s) throws Exception {
        for (int i = 0; i < 200; i++) {
            T t = s.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Screens.settle(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /** The shown dialog whose message contains the text, or null. */
    static AlertDialog dialog(String text) {
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                CharSequence m = Shadows.shadowOf((AlertDialog) d).getMessage();
                if (m != null && m.toString().contains(text)) return (AlertDialog) d;
            }
        }
        return null;
    }
}
