/*
 * Tests ServerSettingActivity and the code behind it. Editing an address row and saving changes
 * what BaseRequestOld builds request URLs from. The QR share screen encodes the edited rows. A
 * scan result fed into another settings screen fills its rows, and a non-config scan is refused.
 * openSettings and firstRow find the first address field the same way in every test, and decode
 * reads the drawn QR bitmap back to text with ZXing. Saved config lives beyond one activity, which
 * is why a reopened screen shows the saved value.
 */
package com.jalleto.android.frame.phone.shell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalleto.android.core.scan.OnScannerCompletionListener;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.bean.ServerConfigInfo;
import com.jalleto.android.frame.phone.base.bean.ServerItemInfo;
import com.jalleto.android.frame.phone.base.setting.ServerQRCodeActivity;
import com.jalleto.android.frame.phone.base.setting.ServerQRScanActivity;
import com.jalleto.android.frame.phone.base.setting.ServerSettingActivity;
import com.jalleto.android.frame.phone.login.CustomLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Server settings: editing and saving the addresses, sharing them as a QR code, taking them over by scanning one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerSettingsTest {

    /**
     * Starts the test server and grants permissions before each test, ahead of any activity being
     * built.
     */
    @Before
    public void setUp() throws Exception {
        Shell.start();
    }

    /**
     * The settle lets the rows the screen builds after setup be added before a test looks for
     * them.
     */
    private static Activity openSettings() throws Exception {
        Activity a = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        Screens.settle(200);
        return a;
    }

    /** The first address row: it edits the first item of the first server. */
    private static EditText firstRow(Activity settings) {
        // Children of layoutShow without an etValue, such as headings, are skipped; the first
        // child that has one is the row asserted on.
        ViewGroup rows = settings.findViewById(R.id.layoutShow);
        for (int i = 0; i < rows.getChildCount(); i++) {
            EditText e = rows.getChildAt(i).findViewById(R.id.etValue);
            if (e != null) return e;
        }
        // Failing with AssertionError makes a screen with no rows a test failure rather than a
        // null-pointer error later.
        throw new AssertionError("no address rows");
    }

    @Test
    public void savedAddressIsWhatRequestsUse() throws Exception {
        // The first server's name is read before any edit, because getServerConfig looks servers
        // up by this name.
        String name = BaseRequestOld.Companion.getServerConfigList(null).get(0).getName();
        Activity settings = openSettings();
        EditText row = firstRow(settings);
        // The row starts out showing the first item value of the first server, which is how
        // firstRow's row is tied to that item.
        assertEquals(BaseRequestOld.Companion.getServerConfigList(null).get(0).getList().get(0).getValue(), row.getText().toString());
        row.setText("10.9.8.7");
        // Only setting the text must not reach requests; nothing is stored until Save.
        assertFalse(BaseRequestOld.Companion.getServerConfig(name).getUrl("x").contains("10.9.8.7"));
        settings.findViewById(R.id.btnSave).performClick();
        // A successful save shows this toast and closes the screen.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // After saving, a URL built for the same server name carries the new address.
        assertTrue(BaseRequestOld.Companion.getServerConfig(name).getUrl("x").contains("10.9.8.7"));
        // A newly opened screen reads the saved value back, so the save outlives the activity that
        // made it.
        assertEquals("10.9.8.7", firstRow(openSettings()).getText().toString());
    }

    @Test
    public void sharedQrCodeCarriesTheEditsAndScanningItFillsAnotherPhone() throws Exception {
        Activity settings = openSettings();
        String before = firstRow(settings).getText().toString();
        // The edit is left unsaved, to show that the QR code carries what is on screen, not what
        // is stored.
        firstRow(settings).setText("10.1.2.3");
        settings.findViewById(R.id.btnQRCode).performClick();
        Intent share = Screens.next(settings);
        assertEquals(ServerQRCodeActivity.class.getName(), share.getComponent().getClassName());
        // Screens.open starts the share screen from the Intent the click produced.
        Activity qr = Screens.open(share).get();
        ImageView img = qr.findViewById(R.id.imgShow);
        // The QR image may be drawn after setup, so await pumps the looper until a drawable is
        // set.
        assertNotNull("no QR code drawn", Shell.await(() -> img.getDrawable()));
        String text = decode(((BitmapDrawable) img.getDrawable()).getBitmap());
        assertTrue(text, text.contains("10.1.2.3"));

        // another phone (nothing saved here): its scan button opens the scanner, the scan fills the rows
        Activity other = openSettings();
        // Nothing was saved in this test, so a second settings screen still shows the old value,
        // as a phone without the edit would.
        assertEquals(before, firstRow(other).getText().toString());
        ((ViewGroup) other.findViewById(R.id.layoutRight)).getChildAt(0).performClick();
        // The request Intent is kept so the result can later be delivered against the same
        // request.
        ShadowActivity.IntentForResult req = Shadows.shadowOf(other).getNextStartedActivityForResult();
        assertEquals(ServerQRScanActivity.class.getName(), req.intent.getComponent().getClassName());
        Activity scan = Screens.open(req.intent).get();
        ((OnScannerCompletionListener) scan).onScannerCompletion(new Result(text, null, null, null), null, null);
        assertTrue(scan.isFinishing());
        ShadowActivity shadowScan = Shadows.shadowOf(scan);
        assertEquals(Activity.RESULT_OK, shadowScan.getResultCode());
        // The scanner's result code and Intent are handed back to the waiting settings screen,
        // which then fills its rows.
        Shadows.shadowOf(other).receiveResult(req.intent, shadowScan.getResultCode(), shadowScan.getResultIntent());
        Screens.settle(200);
        assertEquals("10.1.2.3", firstRow(other).getText().toString());
    }

    @Test
    public void scanOfSomethingElseIsRefusedAndKeepsTheRows() throws Exception {
        Activity settings = openSettings();
        String before = firstRow(settings).getText().toString();
        ((ViewGroup) settings.findViewById(R.id.layoutRight)).getChildAt(0).performClick();
        // A result of "hello" stands for a QR code that is not a server config.
        Shadows.shadowOf(settings).receiveResult(Shadows.shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ServerQRScanActivity.QR_SCAN_RESULT, "hello"));
        Screens.settle(100);
        // The refusal shows this toast, and the rows keep their previous value.
        assertEquals("二维码内容错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, firstRow(settings).getText().toString());
        // the rows still shown are what Save keeps
        String name = BaseRequestOld.Companion.getServerConfigList(null).get(0).getName();
        // The screen still works after the refusal: an edit saved now reaches requests like any
        // other.
        firstRow(settings).setText("10.4.4.4");
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(BaseRequestOld.Companion.getServerConfig(name).getUrl("x").contains("10.4.4.4"));
    }

    @Test
    public void storedServersOverrideByNameAndUnknownNamesAreAConfigError() {
        List<ServerConfigInfo> list = BaseRequestOld.Companion.getServerConfigList(null);
        String name = list.get(0).getName();
        // A stored copy of the first server with one item, so URLs are built as scheme + item
        // value + item path + argument.
        ServerConfigInfo edited = new ServerConfigInfo(name, "改", "http://", new ArrayList<>(List.of(new ServerItemInfo("ip", "10.0.0.9", "/"))));
        // "extra" names no server in the built-in list; it is stored too so the tests below can
        // show how it is treated.
        BaseRequestOld.Companion.saveServerConfigList(List.of(edited, new ServerConfigInfo("extra", "多余", "http://", new ArrayList<>())));
        assertEquals("http://10.0.0.9/a", BaseRequestOld.Companion.getServerConfig(name).getUrl("/a"));
        // The list keeps its original size, so a stored server that matches no built-in name is
        // not added.
        assertEquals(list.size(), BaseRequestOld.Companion.getServerConfigList(null).size());
        // Asking for a name the built-in list lacks throws, even though a stored entry has that
        // name.
        assertThrows(RuntimeException.class, () -> BaseRequestOld.Companion.getServerConfig("extra"));
    }

    @Test
    public void loginScreensSettingIconOpensTheServerSettings() throws Exception {
        Activity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        // The settings icon on the login screen leads to the settings screen, whose first row
        // shows the same built-in value.
        login.findViewById(R.id.imgSetting).performClick();
        Intent next = Screens.next(login);
        assertEquals(ServerSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = Screens.open(next).get();
        assertEquals(BaseRequestOld.Companion.getServerConfigList(null).get(0).getList().get(0).getValue(), firstRow(settings).getText().toString());
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the whole bitmap into an int array with one entry per pixel, w wide and h high,
        // as RGBLuminanceSource expects.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white. PURE_BARCODE tells the reader the
        // image holds only the code, as the share screen draws it. decode throws if no code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
