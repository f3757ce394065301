package com.jalleto.android.frame.phone.shell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen's own jobs: going straight home after a restart, remembering the password, the captcha image. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginScreenTest {

    @Before
    public void setUp() throws Exception {
        Shell.start();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void restartWithALoggedInUserGoesStraightHome() throws Exception {
        Shell.login();
        String token = UserConfig.INSTANCE.getUser().getToken();
        assertFalse(token == null || token.isEmpty());
        BaseRequest.Companion.setToken(null);
        Activity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        Intent home = Screens.next(login);
        assertNotNull("no home without the form", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(token, BaseRequest.Companion.getToken());
    }

    @Test
    public void rememberedPasswordIsPrefilledAndOtherwiseWipedWhenTheScreenComesBack() throws Exception {
        String user = Shell.newUser("记密码", "维修", "sub_company");
        ActivityController<CustomLoginActivity> first = Robolectric.buildActivity(CustomLoginActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.etUserName)).setText(user);
        ((EditText) first.get().findViewById(R.id.etPassword)).setText("pw1234");
        ((CheckBox) first.get().findViewById(R.id.btnRemeber)).setChecked(true);
        first.get().findViewById(R.id.btnLogining).performClick();
        assertNotNull("no home", Shell.await(() -> Screens.next(first.get())));
        // logging out comes back to this screen: the login flag goes, the remembered password stays
        first.newIntent(new Intent());
        assertFalse(SPUtils.getPrefBoolean(RuntimeEnvironment.getApplication(), "COMMON_SP_IS_LOGIN_ING", true));
        assertEquals("pw1234", text(first.get(), R.id.etPassword));

        ActivityController<CustomLoginActivity> second = Robolectric.buildActivity(CustomLoginActivity.class).setup();
        Screens.settle(100);
        assertNull("went home though logged out", Screens.next(second.get()));
        assertEquals(user, text(second.get(), R.id.etUserName));
        assertEquals("pw1234", text(second.get(), R.id.etPassword));
        CheckBox remember = second.get().findViewById(R.id.btnRemeber);
        assertTrue(remember.isChecked());
        remember.setChecked(false);
        second.newIntent(new Intent());
        assertEquals("", text(second.get(), R.id.etPassword));

        Activity third = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        assertEquals(user, text(third, R.id.etUserName));
        assertEquals("", text(third, R.id.etPassword));
    }

    @Test
    public void tappingTheCaptchaShowsTheServersImage() throws Exception {
        Activity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        ImageView code = login.findViewById(R.id.imgCode);
        code.performClick();
        BitmapDrawable shown = Shell.await(() -> code.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) code.getDrawable() : null);
        assertNotNull("no captcha image", shown);
        assertEquals(80, shown.getBitmap().getWidth());
        assertEquals(30, shown.getBitmap().getHeight());
    }
}
