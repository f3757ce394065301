/*
 * Displays one work-order location on a wrapped ArcGIS map view. onCreateView binds the view
 * fields, creates the map, points its online query at the "gmap" server configuration and keeps
 * the map helper, and the lifecycle callbacks forward resume, pause and destroy to the map view.
 * onShow reads x and y from its bundle, pans and zooms to that point and replaces any earlier
 * marker on the overlay named "layer". Marker symbols are built from drawables once and cached by
 * resource id.
 */
package com.jalleto.android.frame.phone.order.repair.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.frame.phone.base.AppFragment;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.bean.ServerConfigInfo;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.GMapView;

import java.util.concurrent.ExecutionException;

/**
 * arcgis地图容器，二次封装arcgis底图与GPS显示
 */
public class ArcgisEasyMapFragment extends AppFragment {
    @AFindView
    private GMapView mapView;
    /**
     * 地图接口操作实现类
     */
    private MapHelper mapHelper;
    private boolean isLocation = false;
    /**
     * Cache of marker symbols keyed by drawable resource id. The opacity flag is applied only when
     * an entry is first built, so later calls for the same id get the cached symbol whatever they
     * pass.
     */
    private SparseArray<PictureMarkerSymbol> markerSymbolArray = new SparseArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_arcgis_easy, null);
        FindViewUtils.getInstance(mContext).findViews(view, this);
        // mapView is assigned only by findViews above, so create must come after it and before the
        // query and helper calls below.
        mapView.create();
        // If the server configuration cannot be read, the exception is dropped and the map is
        // still set up, only without the online query address.
        try {
            ServerConfigInfo configInfo = BaseRequestOld.Companion.getServerConfig("gmap");
            mapView.getGmapQuery().setOnlineQueryConfig(configInfo.getUrl(""));
        } catch (Exception e) {
        }
        mapHelper = mapView.getMapHelper();
        mapHelper.getGpsLocationHelper().setFirstLocation(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.destroy();
    }

    @Override
    public void onShow(Bundle arg, Object result, boolean isFirstShow) {
        if (arg != null) {
            double x = arg.getDouble("x");
            double y = arg.getDouble("y");
            // getDouble returns 0 for absent keys, so a bundle without coordinates, or with the
            // exact point 0,0, leaves the map and any earlier marker unchanged.
            if (x == 0 && y == 0) {
                return;
            }
            Point point = new Point(x, y);
            isLocation = true;
            // 开始定位
            if (mapHelper != null) {
                // The change to scale 5000 runs from the Runnable handed to the viewpoint call,
                // not directly after it.
                mapHelper.getViewpointHelper().setViewpointAsync(point, true, new Runnable() {
                    @Override
                    public void run() {
                        mapHelper.getMapView().setViewpointScaleAsync(5000);
                    }
                });

                // The same named overlay is found again on each show, and clearing it first keeps
                // exactly one marker on the map.
                GraphicsOverlay graphicsOverlay = mapHelper.getOverlayHelper().createOrFindOverlay("layer");
                graphicsOverlay.getGraphics().clear();
                Graphic graphic = new Graphic(point, getPictureMarkerSymbol(R.drawable.ic_map_order_repair, false));
                graphicsOverlay.getGraphics().add(graphic);
                String info = arg.getString("info", null);
            }
        }
    }

    private PictureMarkerSymbol getPictureMarkerSymbol(int drawableId, Boolean opacity) {
        PictureMarkerSymbol pictureMarkerSymbol = markerSymbolArray.get(drawableId);
        if(pictureMarkerSymbol == null) {
            try {
                // get() blocks until the async symbol creation finishes. The 24 by 36 symbol is
                // offset by 18, half its height. If creation is interrupted or fails, nothing is
                // cached and null is returned, so the next call tries again.
                pictureMarkerSymbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), drawableId))).get();
                pictureMarkerSymbol.setWidth(24);
                pictureMarkerSymbol.setHeight(36);
                pictureMarkerSymbol.setOffsetY(18);
                if(opacity) {
                    pictureMarkerSymbol.setOpacity(0.3f);
                }
                markerSymbolArray.put(drawableId, pictureMarkerSymbol);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return pictureMarkerSymbol;
    }


}
