/*
 * Drives the order dispose screen end to end under Robolectric against a test server. Each test
 * seeds users and an order with OrderWork helpers and TestServer SQL, then opens the detail either
 * directly or through a push intent and reaches RepairDisposeActivity through dispose(). It then
 * fills in the sub-screens and checks both toasts and the rows read back with one(). Sub-screens
 * are opened from the intents the dispose screen starts, and their results are handed back with
 * receiveResult before the next submit, because activities opened this way do not pass results
 * back on their own. The looper is paused, so settle and until sit between clicks and server
 * replies.
 */
package com.jalleto.android.frame.phone.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.order.repair.RepairDisposeActivity;
import com.jalleto.android.frame.phone.order.repair.RepairHfJlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.jalleto.android.frame.phone.order.OrderWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 处理: photos and their draft, the leak record and submitting, and the review of a finished order. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h3000dp")
public class OrderDisposeTest {

    /**
     * OrderWork.setUp runs before every test; the seeding and lookup helpers used below come from
     * the same class through the static import.
     */
    @Before
    public void setUp() throws Exception {
        OrderWork.setUp();
    }

    /** The detail's main button opens the dispose screen of the order. */
    private static Activity dispose(Activity detail) throws Exception {
        // The detail's main button starts the dispose screen as a new activity, so the test waits
        // until one is pending on the detail's shadow before building it with openNext.
        detail.findViewById(R.id.layoutAccept).performClick();
        until("dispose opened", () -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Activity d = openNext(detail);
        assertTrue(d instanceof RepairDisposeActivity);
        // The half second lets the dispose screen finish its first loads before callers read its
        // views.
        settle(500);
        return d;
    }

    /** An order pushed to the user opens its detail straight from the notification. */
    private static Activity pushed(String user, String id) throws Exception {
        login(user);
        // The pushWorker extra carries the order id, and the list screen starts the detail by
        // itself, which is why the test waits on the list's next started activity instead of
        // clicking a row.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("pushWorker", id);
        Activity list = Robolectric.buildActivity(OrderListActivity.class, push).setup().get();
        until("detail opened", () -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
        Activity d = openNext(list);
        // An empty label means the detail has not loaded its order yet; tests compare
        // label(detail) with the expected button text, such as 处理 or 审核.
        until("detail loaded", () -> label(d).length() > 0);
        return d;
    }

    /**
     * Counts the photos a dispose screen shows in one list, and a hidden list counts as 0 even if
     * its adapter holds items; for example, lvShow3 stays 0 after a single photo is taken into the
     * first slot.
     */
    private static int shown(Activity dispose, int listId) {
        RecyclerView rv = dispose.findViewById(listId);
        return rv.getVisibility() == View.VISIBLE ? rv.getAdapter().getItemCount() : 0;
    }

    /** A leak order needs its leak record; once it is filled in, 提交 completes the order. */
    @Test
    public void leakOrderIsCompletedWithItsLeakRecord() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001005", "admin", w, null, XY, "0");
        String leak = uid("L");
        // The type is switched to 10006004, the code OrderListTest pairs with 检漏, and a leak
        // record linked to the order is inserted on the server.
        TestServer.execute("UPDATE WORK_ORDER SET TYPE = '10006004' WHERE ORDER_NUMBER = ?", id);
        TestServer.execute("INSERT INTO T_LEAKAGE_REC (LEAK_ID, WORDERID_REL, LOCATION, DIAMETER, MATERIAL) VALUES (?, ?, '黄山路口', 100, 'PE')", leak, id);
        Activity detail = detail(w, "处理", id);
        assertEquals("处理", label(detail));
        Activity dispose = dispose(detail);
        // The leak record row is shown for this order type.
        assertEquals(View.VISIBLE, dispose.findViewById(R.id.rl_showJl).getVisibility());
        // The first submit is confirmed but refused, because no leak record has been filled in on
        // the phone yet, even though one exists on the server.
        dispose.findViewById(R.id.layoutCommit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请先填写检漏信息后提交", ShadowToast.getTextOfLatestToast());

        dispose.findViewById(R.id.imgJlAdd).performClick();
        Intent jlIntent = nextIntent(dispose);
        Activity jl = Screens.open(jlIntent).get();
        assertTrue(jl instanceof RepairHfJlActivity);
        // Waits for the leak screen to show the inserted record's id; text() may throw while the
        // view is not there yet, and that counts as not loaded.
        until("leak record loaded", () -> { try { return text(leak) != null; } catch (Exception e) { return false; } });
        ((RadioButton) jl.findViewById(R.id.repairYes)).setChecked(true);
        ((RadioButton) jl.findViewById(R.id.locationNo)).setChecked(true);
        ((EditText) jl.findViewById(R.id.etActLeakage)).setText(".");
        // "." is not a number, so the save is refused with a toast and the screen stays open.
        jl.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入有效的漏水量", ShadowToast.getTextOfLatestToast());
        ((EditText) jl.findViewById(R.id.etActLeakage)).setText("2.5");
        jl.findViewById(R.id.btnSave).performClick();
        until("leak record saved", jl::isFinishing);
        // The two radio choices are stored as 是 in IS_REPAIE and 否 in IS_ACC, and the amount is
        // stored as the text 2.5.
        assertEquals("是", one("SELECT IS_REPAIE FROM T_LEAKAGE_REC WHERE LEAK_ID = ?", leak));
        assertEquals("否", one("SELECT IS_ACC FROM T_LEAKAGE_REC WHERE LEAK_ID = ?", leak));
        assertEquals("2.5", one("SELECT ACT_LEAKAGE FROM T_LEAKAGE_REC WHERE LEAK_ID = ?", leak));
        ShadowActivity shadowJl = Shadows.shadowOf(jl);
        // Hands the leak screen's result to the dispose screen, so that it learns of the saved
        // record before the second submit.
        Shadows.shadowOf(dispose).receiveResult(jlIntent, shadowJl.getResultCode(), shadowJl.getResultIntent());

        dispose.findViewById(R.id.layoutCommit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        until("submitted", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The state moves from 10001005 to 10001006, and the bottom buttons are hidden after the
        // submit.
        assertEquals("10001006", state(id));
        assertEquals(View.GONE, dispose.findViewById(R.id.layoutBottom).getVisibility());
        dispose.findViewById(R.id.imgReturn).performClick();
        // Leaving after a submit reports result code 1 to whatever opened the dispose screen.
        assertEquals(1, Shadows.shadowOf(dispose).getResultCode());
    }

    /** A repair order can't be submitted without its 处理结果, nor the reply saved without a service type; once the reply is saved, 提交 completes the order. */
    @Test
    public void repairOrderIsCompletedWithItsReply() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001005", "admin", w, null, XY, "0");
        Activity dispose = dispose(detail(w, "处理", id));
        // With no reply saved, the submit is refused after the confirm dialog.
        dispose.findViewById(R.id.layoutCommit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请填写处理结果后再递交", ShadowToast.getTextOfLatestToast());
        dispose.findViewById(R.id.imgDeal).performClick();
        Intent replyIntent = nextIntent(dispose);
        // The reply screen receives the order id as worderId.
        assertEquals(id, replyIntent.getStringExtra("worderId"));
        Activity reply = Screens.open(replyIntent).get();
        settle(300);
        // Saving an empty reply is refused, and the order state stays 10001005.
        reply.findViewById(R.id.btnSave).performClick();
        assertEquals("请选择服务类型和工单类型", ShadowToast.getTextOfLatestToast());
        assertEquals("10001005", state(id));

        // Opens each of the three pickers and accepts it with its positive button without choosing
        // an item; the values asserted below are what this stores.
        for (int layout : new int[]{R.id.layoutReplyType, R.id.layoutReplyReason, R.id.layoutReplyDeal}) {
            reply.findViewById(layout).performClick();
            press(AlertDialog.BUTTON_POSITIVE);
        }
        // The type shows two levels joined by "->", while SERVICE_VALUE stores their two codes
        // joined by a comma.
        assertEquals("供水管网->管道漏水", ((TextView) reply.findViewById(R.id.tvTypeValue)).getText().toString());
        ((EditText) reply.findViewById(R.id.edtRemark)).setText("已修复");
        reply.findViewById(R.id.btnSave).performClick();
        until("reply saved", reply::isFinishing);
        assertEquals("GW410001,GW411001", one("SELECT SERVICE_VALUE FROM T_REPAIR_REPLY WHERE WORDERID = ?", id));
        assertEquals("GW409001", one("SELECT OCCURRENCE_REASON FROM T_REPAIR_REPLY WHERE WORDERID = ?", id));
        assertEquals("GW407001", one("SELECT COUNTERMEASURE FROM T_REPAIR_REPLY WHERE WORDERID = ?", id));
        // The reply's person is the logged-in worker.
        assertEquals(w, one("SELECT PERSON FROM T_REPAIR_REPLY WHERE WORDERID = ?", id));
        // The reply screen's result is handed back first; the same submit that was refused above
        // then succeeds.
        Shadows.shadowOf(dispose).receiveResult(replyIntent, Shadows.shadowOf(reply).getResultCode(), Shadows.shadowOf(reply).getResultIntent());
        dispose.findViewById(R.id.layoutCommit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        until("submitted", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001006", state(id));
    }

    /** Review mode: the sender reviewing a finished order sees its reply, names the person and remarks on it; the reply is updated on the server. */
    @Test
    public void senderReviewsTheReply() throws Exception {
        String d = user("od", "派单,值班", "001");
        String w = user("ow", "维修", "001");
        String id = order("10001006", d, w, null, XY, "0");
        String replyId = uid("R");
        // A finished order in state 10001006 with a saved reply, sent by the dispatcher, so the
        // reply screen opens for review.
        TestServer.execute("INSERT INTO T_REPAIR_REPLY (REPLY_ID, WORDERID, OCCURRENCE_REASON, COUNTERMEASURE, PERSON, RDATE, REMARK, SERVICE_VALUE, REAL_SERVICE_CATALOG) "
                + "VALUES (?, ?, 'GW409001', 'GW407001', ?, CURRENT_TIMESTAMP, '已修复', 'GW410001,GW411001', ',')", replyId, id, w);
        // The dispatcher reaches the order through a push instead of a list row, and the extra
        // settle lets the dispose screen load before imgDeal is tapped.
        Activity dispose = dispose(pushed(d, id));
        settle(1500);
        dispose.findViewById(R.id.imgDeal).performClick();
        Intent replyIntent = nextIntent(dispose);
        // isCheckStatus set to true marks the reply screen as a review.
        assertTrue(replyIntent.getBooleanExtra("isCheckStatus", false));
        Activity reply = Screens.open(replyIntent).get();
        TextView person = reply.findViewById(R.id.tvReplyPerson);
        // The person shown is 员工 followed by the worker's id, the same form the person picker
        // offers below.
        until("reply and its person shown", () -> ("员工" + w).equals(person.getText().toString()));
        assertEquals("供水管网->管道漏水", ((TextView) reply.findViewById(R.id.tvTypeValue)).getText().toString());
        assertEquals("管道老化", ((TextView) reply.findViewById(R.id.tvReplyReason)).getText().toString());
        reply.findViewById(R.id.layoutReplyPerson).performClick();
        // Picking the dispatcher sets the verifying person and leaves PERSON as it was.
        choose("员工" + d);
        ((EditText) reply.findViewById(R.id.edtRemark)).setText("复核无误");
        reply.findViewById(R.id.btnSave).performClick();
        until("reply updated", reply::isFinishing);
        // The remark lands in VERIFY_REASON and the chosen person in VERIFY_PERSON, while
        // COUNTERMEASURE keeps the value inserted above.
        assertEquals("复核无误", one("SELECT VERIFY_REASON FROM T_REPAIR_REPLY WHERE REPLY_ID = ?", replyId));
        assertEquals(d, one("SELECT VERIFY_PERSON FROM T_REPAIR_REPLY WHERE REPLY_ID = ?", replyId));
        assertEquals("GW407001", one("SELECT COUNTERMEASURE FROM T_REPAIR_REPLY WHERE REPLY_ID = ?", replyId));
    }

    /** An emergency-repair order offers the 抢修 record, which is saved to the server and handed back to the dispose screen. */
    @Test
    public void repairRecordIsSaved() throws Exception {
        String w = user("ow", "维修", "001");
        String id = order("10001005", "admin", w, null, XY, "0");
        // Type 10006005, which OrderListTest pairs with 抢修, makes the 抢修 record row visible.
        TestServer.execute("UPDATE WORK_ORDER SET TYPE = '10006005' WHERE ORDER_NUMBER = ?", id);
        Activity dispose = dispose(detail(w, "处理", id));
        assertEquals(View.VISIBLE, dispose.findViewById(R.id.rl_showQx).getVisibility());
        dispose.findViewById(R.id.imgQxAdd).performClick();
        Intent qxIntent = nextIntent(dispose);
        Activity qx = Screens.open(qxIntent).get();
        ((InputTextLayout) qx.findViewById(R.id.edtAddress)).setValue("黄山路口");
        ((InputTextLayout) qx.findViewById(R.id.edtWeather)).setValue("晴");
        ((InputTextLayout) qx.findViewById(R.id.edtRoadArea)).setValue("2.5");
        // Only the address, weather and road area are filled in, and the other fields stay blank.
        qx.findViewById(R.id.btnSave).performClick();
        until("repair record saved", qx::isFinishing);
        assertEquals("晴", one("SELECT WEATER FROM T_REPAIR_REC WHERE WORDERID = ?", id));
        assertEquals("黄山路口", one("SELECT ADDRESS FROM T_REPAIR_REC WHERE WORDERID = ?", id));
        assertEquals("2.5", one("SELECT ROAD_AREA FROM T_REPAIR_REC WHERE WORDERID = ?", id));
        // The repairer stored is the logged-in worker.
        assertEquals(w, one("SELECT REPAIR_PEOPLE FROM T_REPAIR_REC WHERE WORDERID = ?", id));
        ShadowActivity shadowQx = Shadows.shadowOf(qx);
        Shadows.shadowOf(dispose).receiveResult(qxIntent, shadowQx.getResultCode(), shadowQx.getResultIntent());
        // With the record handed back, the same button opens the record again for editing; here it
        // is saved with no change.
        dispose.findViewById(R.id.imgQxAdd).performClick();
        Activity edit = openNext(dispose); // the fields left blank stay blank when the record is edited and saved again
        edit.findViewById(R.id.btnSave).performClick();
        until("repair record saved again", edit::isFinishing);
        // Counts rows where any of the three blank columns holds the text null; 0 means the blank
        // fields were not saved as that word.
        assertEquals("0", one("SELECT COUNT(*) FROM T_REPAIR_REC WHERE WORDERID = ? AND 'null' IN (DIAMETER, WORKLOAD, PEOPLE_NUM)", id));
        // Submitting now succeeds with no reply saved, unlike the order in
        // repairOrderIsCompletedWithItsReply.
        dispose.findViewById(R.id.layoutCommit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        until("submitted", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An order that needs photos refuses to submit without them; a photo taken is kept in the draft when the screen is left and reopened. */
    @Test
    public void photoIsRequiredAndKeptInTheDraft() throws Exception {
        String w = user("ow", "维修", "001");
        // The last argument is 1 here and 0 in the other tests, and this order is the one that
        // asks for photos before a submit.
        String id = order("10001005", "admin", w, null, XY, "1");
        Activity detail = detail(w, "处理", id);
        Activity dispose = dispose(detail);
        dispose.findViewById(R.id.layoutCommit).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请前中后各拍照片后再递交！", ShadowToast.getTextOfLatestToast());

        // The first shoot button opens a choice dialog, and its camera entry starts an image
        // capture intent.
        dispose.findViewById(R.id.imgShoot1).performClick();
        dialog().findViewById(R.id.dialogPhotoPic).performClick();
        Intent camera = Screens.next(dispose);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri names the file the screen expects. The test writes a 64 by 48 JPEG at
        // quality 90 under the Uri's last path segment in the app picture folder, then reports
        // RESULT_OK with no data.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(AppPath.getAppPictureFolder(dispose), out.getLastPathSegment());
        try (FileOutputStream f = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        Shadows.shadowOf(dispose).receiveResult(camera, Activity.RESULT_OK, null);
        settle(500);
        // The photo appears in the first list only.
        assertEquals(1, shown(dispose, R.id.lvShow1));
        assertEquals(0, shown(dispose, R.id.lvShow3));

        // Leaving finishes the screen; opening it again from the same detail still shows the
        // photo, so it was kept in the draft and not only in the closed activity.
        dispose.findViewById(R.id.imgReturn).performClick();
        assertTrue(dispose.isFinishing());
        Activity again = dispose(detail);
        assertEquals(1, shown(again, R.id.lvShow1));
    }

    /** The sender reviews a finished non-hotline order: 审核通过 closes it and the detail returns to the list. */
    @Test
    public void senderPassesTheReview() throws Exception {
        String d = user("od", "派单,值班", "001");
        String w = user("ow", "维修", "001");
        // State 10001006 with the dispatcher as sender makes the detail's button read 审核 instead
        // of 处理.
        String id = order("10001006", d, w, null, XY, "0");
        Activity detail = pushed(d, id);
        assertEquals("审核", label(detail));
        Activity dispose = dispose(detail);
        // In review the bottom buttons are shown, unlike after a submit.
        assertEquals(View.VISIBLE, dispose.findViewById(R.id.layoutBottom).getVisibility());
        dispose.findViewById(R.id.layoutCommit).performClick();
        assertEquals("是否通过审核", message());
        press(AlertDialog.BUTTON_POSITIVE);
        until("passed", dispose::isFinishing);
        // Passing moves the state to 10001002 and finishes with RESULT_EXIT instead of the 1 a
        // submit returns.
        assertEquals("10001002", state(id));
        assertEquals(RepairDisposeActivity.RESULT_EXIT, Shadows.shadowOf(dispose).getResultCode());
    }

    /** 审核不通过 sends the order back to its repairer with the reviewer's remark. */
    @Test
    public void senderRefusesTheReview() throws Exception {
        String d = user("od", "派单,值班", "001");
        String w = user("ow", "维修", "001");
        String id = order("10001006", d, w, null, XY, "0");
        Activity dispose = dispose(pushed(d, id));
        // The refuse button opens a popup window instead of a dialog, and the test finds it with
        // top().
        dispose.findViewById(R.id.layoutReback).performClick();
        settle(200);
        View popup = top();
        ((EditText) popup.findViewById(R.id.etRefusedRemark)).setText("照片不清楚");
        popup.findViewById(R.id.btnConfirm).performClick();
        until("refused", dispose::isFinishing);
        // A refusal sets the state back to 10001005 and records a case with that same code, naming
        // the worker and holding the remark.
        assertEquals("10001005", state(id));
        assertEquals(w, one("SELECT STAKEHOLDER_ID FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001005'", id));
        assertEquals("照片不清楚", one("SELECT DESCRIPTION FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001005'", id));
    }

    /** A hotline order is reviewed by an opinion, sent with the reason picked and the remark, which closes it. */
    @Test
    public void hotlineReviewSendsOpinion() throws Exception {
        String d = user("od", "派单,值班", "001");
        String w = user("ow", "维修", "001");
        // The fourth argument gives the order an HL-prefixed number, and such an order hides the
        // refuse button.
        String id = order("10001006", d, w, "HL" + uid(""), XY, "0");
        Activity dispose = dispose(pushed(d, id));
        assertEquals(View.GONE, dispose.findViewById(R.id.layoutReback).getVisibility());
        // Here the main button opens the opinion popup instead of a confirm dialog.
        dispose.findViewById(R.id.layoutCommit).performClick();
        settle(200);
        View popup = top();
        popup.findViewById(R.id.tvRefusedMessage).performClick();
        choose("其他");
        ((EditText) popup.findViewById(R.id.etRefusedRemark)).setText("同意办结");
        popup.findViewById(R.id.btnConfirm).performClick();
        until("reviewed", dispose::isFinishing);
        // The state moves to 10001002 as in a passed review, and the case's description holds both
        // the reason picked and the remark.
        assertEquals("10001002", state(id));
        String opinion = one("SELECT DESCRIPTION FROM T_ORDER_CASES WHERE ORDER_ID = ? AND CASE_TYPE = '10001002'", id);
        assertTrue(opinion, opinion.contains("其他") && opinion.contains("同意办结"));
    }
}
