/*
 * Drives the search map opened from the home tile through its shell features, as a user would
 * reach them: menus and layer tree, the tap query and its detail page, keyword and category search
 * with history and locating, measuring, hiding a layer, voice search with no recognition service,
 * and switching the base map. Before each test, setUp starts the test server, grants the
 * permissions, logs in as admin and returns the map only once its layers are loaded. The tests
 * then act through clicks and taps and check the map helper, overlays, popups, toasts and dialogs.
 * The looper is paused, so every wait goes through await or Screens.settle, which move the main
 * looper on.
 */
package com.jalleto.android.frame.phone.map;

import android.view.View;
import android.widget.EditText;

import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.Screens;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalleto.android.frame.phone.map.MapScreens.*;
import static org.junit.Assert.*;

/** The map shell's jobs, reached as a person reaches them: home → 地图查询 → the map and its tools. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapShellTest {
    /**
     * A map opened fresh for each test by setUp; no test shares it with another.
     */
    private BaseMapActivity map;

    @Before
    public void setUp() throws Exception {
        // The server must be running and the permissions granted before the login and the map that
        // openSearchMap goes through.
        start();
        // Returns only once shown() has seen the map loaded with its layers, so a test may touch
        // the map straight away.
        map = openSearchMap();
    }

    @Test
    public void homeTileOpensTheMapWithItsMenusAndLayers() throws Exception {
        // The visible texts of the whole map screen; the three tool names must be among them.
        List<String> texts = Screens.texts(map);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("点查", "周边", "测量")));
        List<String> nodes = new ArrayList<>();
        // Gathers the node name of every layer tree entry from the map configuration, so the check
        // covers the whole tree and not only what is drawn.
        for (GMapLayerTree t : map.getGMapView().getMapConfigManager().getAllLayerTreeList()) nodes.add(t.getTreeNodeName());
        assertTrue(nodes.toString(), nodes.containsAll(Arrays.asList("供水", "控制阀", "清水管")));
        // Layers are named by mode and service name; the layer-control test later hides this same
        // online valve layer.
        assertTrue(map.getGMapView().getMapHelper().getArcMapHelper().isBusinessLayerVisible("online:S_WATER_CONVALVE"));
    }

    @Test
    public void tapQueryListsWhatLiesUnderTheFingerAndShowsItsDetail() throws Exception {
        // Selecting 点查 makes the next single tap a point query; tap() centres the map on the point
        // first and then sends a confirmed single tap.
        menu(map, "点查").performClick();
        tap(map, 520900, 3522280); // valve V1, where pipe P1 starts
        // allRows scrolls the drawer's list one row at a time, because the list only lays out the
        // rows that fit, and joins the texts of every pass.
        String list = allRows(map);
        assertTrue(list + diag(), list.contains("编号：FM001") && list.contains("材质：PE"));
        // find takes the first RecyclerView under the drawer, depth first, so this count is that
        // of the result list.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) find(map.findViewById(R.id.frameSliding),
                v -> v instanceof androidx.recyclerview.widget.RecyclerView ? v : null)).getAdapter().getItemCount()); // V1 and P1, each once
        // The row's detail area opens the detail page; await keeps polling until all three texts
        // are on screen, then hands back the text list.
        rowWith(map, "FM001").findViewById(R.id.layoutDetail).performClick();
        List<String> detail = await(() -> Screens.texts(map).containsAll(Arrays.asList("详情", "图形对象ID", "V1")) ? Screens.texts(map) : null);
        assertNotNull(Screens.texts(map) + diag(), detail); // the valve's 详情: its fields under the service's aliases

        // A tap where nothing lies must end in the no-data toast instead of an empty list.
        tap(map, 530000, 3530000); // open ground
        assertNotNull(await(() -> "未查询到数据".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
    }

    @Test
    public void keywordAndCategorySearchListMatchesKeepHistoryAndLocateTheChoice() throws Exception {
        // The search bar opens the search page; settle lets it lay out, because byId only finds
        // views that are shown.
        map.findViewById(R.id.tvSearch).performClick();
        Screens.settle(200);
        ((EditText) byId(map, R.id.etShow)).setText("长江西路");
        // A search by keyword alone, across every category.
        byId(map, R.id.btnSearch).performClick();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) byId(map, R.id.recyclerView);
        assertNotNull(Screens.texts(map) + diag(), await(() -> Screens.texts(map).toString().contains("长江西路1号阀") ? true : null));
        assertEquals(6, list.getAdapter().getItemCount()); // V1, V2, P1, P2, M1, H1
        // The history is read from preferences under this key as written, with its trailing space.
        assertTrue(SPUtils.getPrefString(map, "map_search_history ", "").contains("长江西路"));

        // The view tagged with the valve service name is the valve category; searching again with
        // it narrows the six matches to the two valves.
        find(map.getWindow().getDecorView(), v -> "WATER_CONVALVE".equals(v.getTag()) ? v : null).performClick();
        byId(map, R.id.btnSearch).performClick();
        assertNotNull(await(() -> list.getAdapter().getItemCount() == 2 ? true : null));

        // Tapping a row's content locates that feature: a callout opens and the map is centred on
        // it.
        rowWith(map.getWindow().getDecorView(), "长江西路2号阀").findViewById(R.id.layoutContent).performClick();
        assertNotNull(await(() -> map.getGMapView().getMapHelper().getCalloutHelper().isShowing()));
        com.esri.arcgisruntime.geometry.Point c = map.getGMapView().getMapHelper().getMapView()
                .getCurrentViewpoint(com.esri.arcgisruntime.mapping.Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry().getExtent().getCenter();
        // V2's position, within one map unit.
        assertEquals(521100, c.getX(), 1);
        assertEquals(3522280, c.getY(), 1);

        // back on the map the bar keeps the search, and opening it again lists the typed matches only
        android.widget.TextView bar = await(() -> (android.widget.TextView) map.findViewById(R.id.tvSearch));
        // The bar kept the typed keyword after the search page closed.
        assertEquals("长江西路", bar.getText().toString());
        bar.performClick();
        assertNotNull(Screens.texts(map) + diag(), await(() -> Screens.texts(map).toString().contains("长江西路2号阀") ? true : null));
        Screens.settle(200);
        // The reopened list has the two rows of the narrowed search, not the six of the keyword
        // alone.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) byId(map, R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void measureDrawsTheTappedLineWithItsLength() throws Exception {
        // In measure mode each tap adds a point; the second is 30 east and 40 north of the first,
        // so the line is √(30²+40²) = 50 map units long.
        menu(map, "测量").performClick();
        tap(map, 521000, 3522300);
        tap(map, 521000 + 30, 3522300 + 40);
        // The length is summed over every polyline in the measure overlay, so the check holds
        // however many line graphics the tool draws.
        List<Graphic> graphics = map.getGMapView().getMapHelper().getOverlayHelper().createOrFindOverlay("core_esri_measure").getGraphics();
        double length = 0;
        for (Graphic g : graphics) if (g.getGeometry() instanceof Polyline) length += com.esri.arcgisruntime.geometry.GeometryEngine.length((Polyline) g.getGeometry());
        assertEquals(50, length, 0.5);
        menu(map, "测量").performClick(); // deselecting ends the measure and clears it
        assertFalse(map.getGMapView().getMapHelper().getMeasureHelper().isMeasuring());
        // This list was taken before the tool was deselected, so the check passes only if that
        // same list has been emptied.
        assertTrue(graphics.isEmpty());
        menu(map, "测量").performClick(); // a new measure starts from its own first point
        tap(map, 521100, 3522300);
        // A single point after one tap shows that none of the earlier measure carried over.
        assertEquals(1, map.getGMapView().getMapHelper().getMeasureHelper().getPoints().size());
    }

    @Test
    public void layerControlListsBaseMapAndLayersAndHidesATappedLayerFromTheTapQuery() throws Exception {
        // The layer control shows as a popup window; Robolectric keeps the most recent one.
        menu(map, "图层").performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no layer popup", pop);
        List<String> shown = new ArrayList<>();
        MapScreens.texts(pop.getContentView(), shown);
        // The list shows the base map by its alias and the business layers by their tree names.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("电子地图", "控制阀", "清水管", "水表")));
        // The row tagged with the valve's layer tree node; clicking it switches that layer off.
        find(pop.getContentView(), v -> v.getTag() instanceof GMapLayerTree && "控制阀".equals(((GMapLayerTree) v.getTag()).getTreeNodeName()) ? v : null).performClick();
        assertFalse(map.getGMapView().getMapHelper().getArcMapHelper().isBusinessLayerVisible("online:S_WATER_CONVALVE"));
        pop.dismiss();

        menu(map, "点查").performClick();
        tap(map, 520900, 3522280);
        // With the valves hidden, the query at V1's spot still lists pipe P1, so waiting for its
        // material text shows that the query has finished.
        assertNotNull(drawerTexts(map).toString(), await(() -> drawerTexts(map).toString().contains("材质：PE")));
        assertFalse(drawerTexts(map).toString().contains("FM001"));
    }
    @Test
    public void voiceSearchShowsThatNoRecognitionServiceIsReachableAndLeavesTheSearchAsItWas() throws Exception {
        // The voice button opens the recogniser dialog; in the test no recognition service can be
        // reached, so the dialog shows that error.
        map.findViewById(R.id.imgVoice).performClick();
        Screens.settle(100);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d instanceof com.iflytek.cloud.ui.RecognizerDialog && d.isShowing());
        List<String> shown = new ArrayList<>();
        MapScreens.texts(d.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("无法连接语音识别服务"));
        // The bar stays empty and no search page opens, since byId finds no shown etShow.
        assertEquals("", ((android.widget.TextView) map.findViewById(R.id.tvSearch)).getText().toString());
        assertNull("a search list opened", byId(map, R.id.etShow));
    }

    @Test
    public void switchingTheBaseMapShowsTheChosenOneAndHidesTheOther() throws Exception {
        // The helper answers by mode-prefixed layer names, as in online:电子地图.
        com.jalleto.android.core.esri.ArcMapHelper h = map.getGMapView().getMapHelper().getArcMapHelper();
        assertTrue(h.isBaseMapLayerVisible("online:电子地图"));
        assertFalse(h.isBaseMapLayerVisible("online:影像地图")); // the second base map of the shipped configuration, hidden at start
        // The hidden base map is loaded all the same, so switching to it needs no further load.
        assertEquals(com.esri.arcgisruntime.loadable.LoadStatus.LOADED, h.getBaseMapLayerByName("online:影像地图").getLoadStatus()); // served by the back end

        menu(map, "图层").performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View street = baseItem(pop, "电子地图"), image = baseItem(pop, "影像地图");
        // A base-map row's selected state marks the base map that is shown.
        assertTrue(street.isSelected());
        // One click moves both the selection and the visibility to the other base map.
        image.performClick();
        assertTrue(image.isSelected());
        assertFalse(street.isSelected());
        assertTrue(h.isBaseMapLayerVisible("online:影像地图"));
        assertFalse(h.isBaseMapLayerVisible("online:电子地图"));
        pop.dismiss();
        menu(map, "图层").performClick(); // opened again, it marks the base map now shown
        // Fetched again, because the layer control has just opened a new popup.
        pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(baseItem(pop, "影像地图").isSelected());
        assertFalse(baseItem(pop, "电子地图").isSelected());
    }

    /**
     * Finds the first view, depth first, tagged with the base map of the given alias, and fails
     * the test if there is none, so callers need no null check.
     */
    private static View baseItem(android.widget.PopupWindow pop, String alias) {
        View v = find(pop.getContentView(), x -> x.getTag() instanceof com.jalleto.android.lib.esri.bean.GMapBaseMapInfo
                && alias.equals(((com.jalleto.android.lib.esri.bean.GMapBaseMapInfo) x.getTag()).getBasemapAlias()) ? x : null);
        assertNotNull("no base map " + alias, v);
        return v;
    }
}
