/*
 * Robolectric tests for views from gw.base, each built inside an empty BaseActivity. They cover
 * FieldView's text and option values and its required check, and UploaderView adding a returned
 * video and deleting it. They also cover GridMenuView badges with the total from
 * calculateMenuCount, and LoginView's theme switch. Dialogs are driven through ShadowAlertDialog,
 * and activity results through ShadowActivity.
 */
package com.jalleto.android.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;

import com.jalleto.android.core.base.AppData;
import com.jalleto.android.gw.base.login.LoginView;
import com.jalleto.android.gw.base.login.ThemeType;
import com.jalleto.android.gw.base.system.entity.MenuInfo;
import com.jalleto.android.gw.base.system.entity.Option;
import com.jalleto.android.gw.base.view.FieldView;
import com.jalleto.android.gw.base.view.GridMenuView;
import com.jalleto.android.gw.base.view.MenuCountKt;
import com.jalleto.android.gw.base.view.UploaderView;
import com.jalleto.android.lib.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/** gw.base: FieldView form values, UploaderView add/delete, the grid's menu count, the login form's theme. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {

    /**
     * An empty subclass that only gives the views a BaseActivity to live in.
     */
    public static class HostActivity extends BaseActivity {
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, so code that reads AppData.context finds the
        // application.
        AppData.context = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void fieldViewReturnsTypedTextThenTheChosenOptionsValue() {
        FieldView field = new FieldView(activity);
        ((EditText) field.getChildAt(1)).setText("DN100");
        assertEquals("DN100", field.getValue());
        // Each Option pairs the shown alias with the returned value, e.g. "球墨" with "DI". Item
        // index 1 picks the second option, so getValue gives "DI" and getAlias gives "球墨".
        field.setOptions(List.of(new Option("铸铁", "CI"), new Option("球墨", "DI")));
        // The click opens an AlertDialog; getLatestAlertDialog picks it up so that an item can be
        // chosen.
        field.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("DI", field.getValue());
        assertEquals("球墨", field.getAlias());
    }

    @Test
    public void requiredFieldRefusesEmptyValueUnlessHidden() {
        FieldView field = new FieldView(activity);
        field.setLabel("管径");
        field.setRequired(true);
        // A required field left empty throws, with the label followed by "不能为空" as the message,
        // while getValueWithoutThrows returns "".
        IllegalStateException e = assertThrows(IllegalStateException.class, field::getValue);
        assertEquals("管径不能为空", e.getMessage());
        assertEquals("", field.getValueWithoutThrows());
        // Once the field is GONE, getValue returns "" instead of throwing.
        field.setVisibility(View.GONE);
        assertEquals("", field.getValue());
    }

    @Test
    public void uploaderAddsReturnedMediaAndDeletesIt() throws Exception {
        UploaderView uploader = new UploaderView(activity);
        uploader.setActivityGet(() -> activity);
        GridLayout grid = (GridLayout) uploader.getChildAt(0);
        // The last child of the grid acts as the add button; item 1 of its dialog leads to an
        // activity started for result, which is read back from the shadow.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        File video = new File(activity.getCacheDir(), "clip.mp4");
        // Writes one byte so that the returned Uri points to a file that exists.
        Files.write(video.toPath(), new byte[]{1});
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(1, uploader.getData().size());
        assertEquals("clip.mp4", uploader.getData().get(0).getFileName());
        // Two children: the new media tile plus the add button; deleting the media brings the
        // count back to one.
        assertEquals(2, grid.getChildCount());
        ViewGroup frame = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        // Child 1 of the tile's inner frame is the delete control.
        frame.getChildAt(1).performClick();
        assertTrue(uploader.getData().isEmpty());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void menuCountSetsBadgesAndTotalsPositiveCounts() throws Exception {
        GridMenuView grid = new GridMenuView(activity);
        MenuInfo a = new MenuInfo("a");
        MenuInfo b = new MenuInfo("b");
        MenuInfo c = new MenuInfo("c");
        grid.setMenuList(List.of(a, b, c));
        // The callback returns 3, -1 and 150. The total counts only positive values, 3 + 150 =
        // 153. A -1 hides b's badge, and 150 shows as "99+".
        grid.setMenuCountCallback(m -> m == a ? 3 : m == b ? -1 : 150);
        // The value -100 marks that the callback has not run yet.
        AtomicInteger total = new AtomicInteger(-100);
        MenuCountKt.calculateMenuCount(t -> {
            total.set(t);
            // The Kotlin function type returns Unit, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }, grid);
        // The total arrives asynchronously. This polls up to 250 times with 20 ms sleeps (about 5
        // s), idling the main looper each time so posted work can run.
        for (int i = 0; i < 250 && total.get() == -100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(153, total.get());
        assertEquals(3, a.getBadge());
        assertEquals(View.GONE, b.getBadgeView().getVisibility());
        assertEquals("99+", c.getBadgeView().getText().toString());
    }

    @Test
    public void loginThemeSwitchReplacesTheForm() {
        LoginView login = new LoginView(activity);
        login.setLoginTheme(ThemeType.SIMPLE_DARK);
        // After the switch the view holds a single child, the form for the new theme.
        assertEquals(1, login.getChildCount());
    }
}
