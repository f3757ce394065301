package com.jalleto.android.frame.phone.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.TestServer;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.frame.phone.base.map.MenuInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import static org.junit.Assert.assertNotNull;

/** What the map tests share: the server, logging in, the home tile 地图查询, waiting. */
public final class MapScreens {
    private MapScreens() {
    }

    static Activity home;

    static void start() throws Exception {
        TestServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Logs in as admin, taps the home tile 地图查询 and opens the map it leads to, once its layers are loaded. */
    static BaseMapActivity openSearchMap() throws Exception {
        return openMap("admin", "123456", "地图查询", SearchMapActivity.class);
    }

    /** Logs the user in, taps the home tile and opens the map of the class it leads to, once its layers are loaded. */
    static BaseMapActivity openMap(String user, String password, String tileName, Class<?> cls) throws Exception {
        home = Screens.open(Screens.login(user, password)).get();
        View tile = await(() -> {
            ViewGroup grid = home.findViewById(R.id.home_gridView);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView t = grid.getChildAt(i).findViewById(R.id.tv_show);
                if (t != null && tileName.contentEquals(t.getText())) return grid.getChildAt(i);
            }
            return null;
        });
        assertNotNull("no " + tileName + " tile", tile);
        // the tile answers once the home start has copied the map configuration (GMobile.db)
        Intent m = await(() -> {
            tile.findViewById(R.id.img_show).performClick();
            for (Intent i = Screens.next(home); i != null; i = Screens.next(home)) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
            }
            return null;
        });
        assertNotNull("the tile opened no map", m);
        mapIntent = m;
        return shown((BaseMapActivity) Screens.open(m).get());
    }

    /** Waits as a person waits for the map to show before touching it; the screen has taken the load then. */
    public static <A extends BaseMapActivity> A shown(A map) throws Exception {
        assertNotNull("map not loaded " + diag(), await(() -> shows(map.getGMapView())));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the load's events, queued before the status shows, reach the screen
        return map;
    }

    /** Whether the map view shows its map: the map it holds (set once its configuration is read, anew on a mode switch) is loaded with its layers. */
    public static boolean shows(com.jalleto.android.lib.esri.GMapView view) {
        MapHelper h = view.getMapHelper();
        return h.getMapView().getMap() == h.getArcGISMap() && h.isMapLoaded();
    }

    /** The intent the last opened tile started. */
    static Intent mapIntent;

    /** A user of its own (password pw1234) with the given old roles, in the seed's 蜀山抢修站. */
    static String newUser(String roles) throws Exception {
        String login = "m" + Long.toString(System.nanoTime(), 36);
        StringBuilder hex = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("SHA-256").digest("pw1234".getBytes(java.nio.charset.StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
        TestServer.execute("INSERT INTO T_USER (LOGINNAME, USERNAME, PASSWORD, MOBILE, ROLE, ROLE_CODES, GROUP_ID, STATUS) VALUES (?, ?, ?, '13700000000', ?, 'sub_company', 'G11', 1)",
                login, "巡检员", hex.toString(), roles);
        return login;
    }

    /** The map's menu item (bottom bar or tool bars) whose name or label is given. */
    static View menu(Activity map, String label) {
        View v = find(map.getWindow().getDecorView(), x -> x.getTag() instanceof MenuInfo
                && (label.equals(((MenuInfo) x.getTag()).getAlias()) || label.equals(((MenuInfo) x.getTag()).getName())) ? x : null);
        assertNotNull("no menu " + label, v);
        return v;
    }

    /** A single tap on the map at a map point (the map centred there first), as the map's touch listener gets it. */
    static void tap(BaseMapActivity map, double x, double y) throws Exception {
        MapHelper h = map.getGMapView().getMapHelper();
        Point p = new Point(x, y, h.getSpatialReference());
        h.getMapView().setViewpointCenterAsync(p, 1000);
        android.graphics.Point s = h.getMapView().locationToScreen(p);
        h.getOnTouchListener().onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, s.x, s.y, 0));
        Screens.settle(100);
    }

    /** The texts shown in the sliding drawer (query results, details, burst lists). */
    static List<String> drawerTexts(Activity map) {
        List<String> out = new ArrayList<>();
        texts(map.findViewById(R.id.frameSliding), out);
        return out;
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of every row of the drawer's list, scrolled through (it lays out only what fits). */
    static String allRows(Activity map) throws Exception {
        RecyclerView rv = await(() -> (RecyclerView) find(map.findViewById(R.id.frameSliding), v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 0 ? v : null));
        if (rv == null) return "";
        Screens.settle(300);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Screens.settle(100);
            all.append(drawerTexts(map));
        }
        return all.toString();
    }

    /** The row of a list in the drawer that shows the text. */
    static View rowWith(Activity map, String text) {
        return rowWith(map.findViewById(R.id.frameSliding), text);
    }

    /** The row of a list under the view that shows the text. */
    static View rowWith(View root, String text) {
        View row = findRow(root, text);
        assertNotNull("no row " + text, row);
        return row;
    }

    /** The row of a list under the view that shows the text, or null. */
    static View findRow(View root, String text) {
        return find(root, v -> {
            if (!(v.getParent() instanceof RecyclerView)) return null;
            List<String> t = new ArrayList<>();
            texts(v, t);
            return t.toString().contains(text) ? v : null;
        });
    }

    /** The last message shown (toast or dialog), for failure messages. */
    static String diag() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return "toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + (d instanceof android.app.AlertDialog
                ? Shadows.shadowOf((android.app.AlertDialog) d).getMessage() : d);
    }

    static View byId(Activity a, int id) {
        return find(a.getWindow().getDecorView(), v -> v.getId() == id && v.isShown() ? v : null);
    }

    /** The first view of the tree the function accepts (depth first). */
    static View find(View v, Function<View, View> f) {
        View r = f.apply(v);
        if (r != null) return r;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            r = find(((ViewGroup) v).getChildAt(i), f);
            if (r != null) return r;
        }
        return null;
    }

    /** Runs the main looper, its clock too, until the supplier gives a non-null, non-false value (10 s at most). */
    static <T> T await(Supplier<T> s) throws Exception {
        return Screens.await(s);
    }
}
