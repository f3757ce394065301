/*
 * Robolectric tests that drive CustomLoginActivity against the test server that Shell.start brings
 * up before each test. Logging in is done with real touch and key events. The other tests cover
 * forwarding a restarted screen to home from the stored user's token, keeping or wiping the
 * password as the screen comes back, and loading the captcha image. With the looper PAUSED nothing
 * posted to the main thread runs by itself, so touch idles the looper around each tap and
 * Shell.await pumps it while waiting. touch is package-visible because ShellPagesTest taps through
 * it too.
 */
package com.jalleto.android.frame.phone.shell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.BaseRequest;
import com.jalleto.android.frame.phone.home.HomeActivity;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen's own jobs: logging in by touch, going straight home after a restart, remembering the password, the captcha image. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginScreenTest {

    /**
     * Runs before every test, so each activity below is built with the server up and the
     * permissions Shell.start grants already in place.
     */
    @Before
    public void setUp() throws Exception {
        Shell.start();
    }

    /**
     * Casts the view to EditText, so the id must name a text field; returns the current content as
     * a plain String for assertEquals.
     */
    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** A finger on the view's centre: the window routes the touch to whatever lies there. */
    static void touch(View view) {
        // Lets queued layout and posts run first; a view that has not been laid out reports zero
        // size and location, and the assertion below would fail.
        ShadowLooper.idleMainLooper();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates. For example, a view at (100, 200) that is 80 wide and
        // 40 high is touched at x = 100 + 40 = 140, y = 200 + 20 = 220.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Refuses a view that is hidden, has no height, or whose centre lies past the root's right
        // or bottom edge, since the root would then route the touch elsewhere or nowhere.
        assertTrue("not on the screen: " + view, view.isShown() && view.getHeight() > 0 && y < root.getHeight() && x < root.getWidth());
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t and the up comes 50 ms later, so the pair reads as a
        // short tap, not a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles again so click handlers and anything they post have run before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
    }

    /** Touches a field, empties it (a name from an earlier login may be prefilled) and types into whatever took the focus. */
    private static void type(Activity activity, int field, String text) {
        // Focus comes from the touch itself, so this also shows that the field takes focus when
        // touched.
        touch(activity.findViewById(field));
        View focus = activity.getWindow().getDecorView().findFocus();
        // The keys go to whatever holds focus, so this guards against typing into another field.
        assertEquals(field, focus.getId());
        ((EditText) focus).getText().clear();
        // The virtual keyboard map turns each character into key down/up events. Dispatching them
        // to the decor view sends them through normal key handling to the focused field.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            activity.getWindow().getDecorView().dispatchKeyEvent(key);
        }
    }

    @Test
    public void typingAndTouchingLoginReachesHome() throws Exception {
        // A fresh user for this test; Shell.newUser stores it with the password pw1234 that is
        // typed below.
        String user = Shell.newUser("触屏", "维修", "sub_company");
        Activity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, "pw1234");
        // Shows that clearing the field before typing left only the new name, with no prefilled
        // text.
        assertEquals(user, text(login, R.id.etUserName));
        touch(login.findViewById(R.id.btnLogining));
        // Logging in goes over the network, so Shell.await pumps the looper until Screens.next
        // yields an Intent, or gives null after its 200 rounds.
        Intent home = Shell.await(() -> Screens.next(login));
        assertNotNull("no home", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void restartWithALoggedInUserGoesStraightHome() throws Exception {
        // Shell.login leaves a logged-in user stored; its token is read so the restart can be
        // checked against it.
        Shell.login();
        String token = UserConfig.INSTANCE.getUser().getToken();
        assertFalse(token == null || token.isEmpty());
        // Clearing the request token means the later equality can only hold if the new screen
        // restores it from the stored user.
        BaseRequest.Companion.setToken(null);
        Activity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        // Read without waiting: the forward to home has to happen during setup, before any form is
        // filled in.
        Intent home = Screens.next(login);
        assertNotNull("no home without the form", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The token that requests use is again the stored user's token.
        assertEquals(token, BaseRequest.Companion.getToken());
    }

    @Test
    public void rememberedPasswordIsPrefilledAndOtherwiseWipedWhenTheScreenComesBack() throws Exception {
        String user = Shell.newUser("记密码", "维修", "sub_company");
        // Here the fields are set directly and the button is clicked in code; touch and typing are
        // covered by the first test.
        ActivityController<CustomLoginActivity> first = Robolectric.buildActivity(CustomLoginActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.etUserName)).setText(user);
        ((EditText) first.get().findViewById(R.id.etPassword)).setText("pw1234");
        ((CheckBox) first.get().findViewById(R.id.btnRemeber)).setChecked(true);
        first.get().findViewById(R.id.btnLogining).performClick();
        assertNotNull("no home", Shell.await(() -> Screens.next(first.get())));
        // logging out comes back to this screen: the login flag goes, the remembered password stays
        first.newIntent(new Intent());
        // The default passed is true, so false proves the login flag was actually written as false
        // and is not just missing.
        assertFalse(SPUtils.getPrefBoolean(RuntimeEnvironment.getApplication(), "COMMON_SP_IS_LOGIN_ING", true));
        assertEquals("pw1234", text(first.get(), R.id.etPassword));

        // A second instance stands for a restart after logging out; the settle lets its setup
        // posts run.
        ActivityController<CustomLoginActivity> second = Robolectric.buildActivity(CustomLoginActivity.class).setup();
        Screens.settle(100);
        // Logged out, the screen must stay on the form rather than forward home.
        assertNull("went home though logged out", Screens.next(second.get()));
        assertEquals(user, text(second.get(), R.id.etUserName));
        assertEquals("pw1234", text(second.get(), R.id.etPassword));
        CheckBox remember = second.get().findViewById(R.id.btnRemeber);
        assertTrue(remember.isChecked());
        // Unchecking and then coming back again must wipe the password that was remembered.
        remember.setChecked(false);
        second.newIntent(new Intent());
        assertEquals("", text(second.get(), R.id.etPassword));

        // A third fresh instance still gets the user name but now an empty password, so the
        // unchecked choice was stored, not just shown.
        Activity third = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        assertEquals(user, text(third, R.id.etUserName));
        assertEquals("", text(third, R.id.etPassword));
    }

    @Test
    public void tappingTheCaptchaShowsTheServersImage() throws Exception {
        Activity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        ImageView code = login.findViewById(R.id.imgCode);
        // The click starts a fetch; until the image arrives the drawable is something other than a
        // BitmapDrawable, and the supplier returns null so await keeps waiting.
        code.performClick();
        BitmapDrawable shown = Shell.await(() -> code.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) code.getDrawable() : null);
        assertNotNull("no captcha image", shown);
        // The expected 80 × 30 size is the size of the image the test server sends, so a local
        // placeholder image would not pass.
        assertEquals(80, shown.getBitmap().getWidth());
        assertEquals(30, shown.getBitmap().getHeight());
    }
}
