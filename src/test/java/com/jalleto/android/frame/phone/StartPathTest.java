/*
 * Walks the app's start screens with a paused main looper. Each test builds an activity, reads the
 * intent it started and opens that intent itself through Screens. The splash is paused and stopped
 * before the policy page's choice and resumed after it; what it starts, or whether it finishes,
 * shows the effect of that choice. Logins go through Screens.login and must land on HomeActivity,
 * and show prints each screen's visible texts.
 */
package com.jalleto.android.frame.phone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.jalleto.android.frame.phone.home.HomeActivity;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;
import com.jalleto.android.frame.phone.splash.SplashActivity;
import com.torvaro.easy.android.lib.privacy.policy.PrePolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start, as the app runs it: splash → privacy page → login → home, against the back end's
 * replacement. Run alone it is the README's start command and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartPathTest {

    @Before
    public void setUp() throws Exception {
        // Grants the listed runtime permissions up front, so the screens' permission checks
        // succeed without a prompt.
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + Screens.texts(activity));
    }

    /** From the first start to the home grid: the privacy page, agreeing, the login screen, logging in. */
    @Test
    public void firstRunAgreeAndLoginReachesHome() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        show(splash.get());
        // On a first start the splash must send the user to PrePolicyActivity.
        Intent policyIntent = Screens.next(splash.get());
        assertEquals(PrePolicyActivity.class.getName(), policyIntent.getComponent().getClassName());
        ActivityController<Activity> policy = Screens.open(policyIntent);
        show(policy.get());
        // The splash is stopped and restarted around goLogin, as when returning to it from the
        // policy page. After the restart it must start CustomLoginActivity.
        splash.pause().stop();
        ((PrePolicyActivity) policy.get()).goLogin(null);
        splash.restart().start().resume();
        Intent loginIntent = Screens.next(splash.get());
        assertEquals(CustomLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        ActivityController<Activity> login = Screens.open(loginIntent);
        show(login.get());
        // admin with 123456 must be accepted, and the home grid must list 地图查询.
        Activity home = login(login.get(), "admin", "123456");
        show(home);
        assertTrue(Screens.texts(home).contains("地图查询"));
    }

    /**
     * Shared by two tests: logs in through Screens.login, requires HomeActivity, opens it and
     * settles 500 ms so work it posts back runs before its texts are read.
     */
    static Activity login(Activity login, String user, String password) throws Exception {
        Intent homeIntent = Screens.login(login, user, password);
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        ActivityController<Activity> home = Screens.open(homeIntent);
        Screens.settle(500);
        return home.get();
    }

    @Test
    public void refusingThePrivacyPageClosesTheApp() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<Activity> policy = Screens.open(Screens.next(splash.get()));
        // Refusing must finish the policy page, and resuming the splash afterwards must finish it
        // too.
        splash.pause().stop();
        ((PrePolicyActivity) policy.get()).goExit(null);
        assertTrue(policy.get().isFinishing());
        splash.restart().start().resume();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void loginWithEmptyPasswordIsRefused() {
        Activity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("admin");
        ((EditText) login.findViewById(R.id.etPassword)).setText("");
        login.findViewById(R.id.btnLogining).performClick();
        // The refusal shows up as a toast run on the paused main looper, so the looper is idled
        // before the toast is read. No activity may have started.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.next(login));
    }

    @Test
    public void backOnHomeLogsOutToTheLoginScreen() throws Exception {
        Activity home = login(Robolectric.buildActivity(CustomLoginActivity.class).setup().get(), "admin", "123456");
        // Back on home raises a confirm dialog, and its positive button logs out. The loop then
        // polls up to 100 times, 100 ms each, for the application-level start of
        // CustomLoginActivity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Screens.settle(100);
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CustomLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
