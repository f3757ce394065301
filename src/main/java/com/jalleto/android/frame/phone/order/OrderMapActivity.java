/*
 * Shows one work order's location on the map. onCreate reads x and y from the launching intent,
 * and onMapLoaded then draws a marker on a named overlay. The view is centered on the point and
 * then set to a fixed scale. Marker symbols are built synchronously and cached by drawable id.
 */
package com.jalleto.android.frame.phone.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.frame.phone.base.map.MapConfig;
import com.jalleto.android.lib.esri.GMapView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 工单地图定位
 *
 */
public class OrderMapActivity extends BaseMapActivity {

    @Override
    public MapConfig getMapConfig() {
        return super.getMapConfig()
                .setIsDoubleClickBack(false)//禁止双击退出
                .setIsShowTopLeftBack(true)
                .setTitleContent("地图")
                .setMapConfigAssetsPath("jalleto/map/menu_beans_meter.xml",null);
    }

    /**
     * Set only in onCreate when both coordinates are non-zero; while it is null, onMapLoaded draws
     * nothing.
     */
    private Point point;

    /**
     * Cache keyed by drawable id only, so the isSelect value on first creation fixes the opacity
     * for every later use of that id.
     */
    private SparseArray<PictureMarkerSymbol> markerSymbolArray = new SparseArray<>();

    GraphicsOverlay layer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        double x = getIntent().getDoubleExtra("x", 0);
        double y = getIntent().getDoubleExtra("y", 0);
        // A missing extra defaults to 0, so a missing or zero coordinate shows a toast and returns
        // before point is set; the map still loads, just without a marker.
        if(x == 0 || y == 0){
            ToastUtils.showShortToast(mContext,"暂无工单坐标信息");
            return;
        }

        try{
            // Done in onCreate, before onMapLoaded centers on the point. Any failure in reaching
            // the map view is only logged.
            GMapView mapView = getMapFragment().getMapView();
            //关闭首次定位
            mapView.getMapHelper().getGpsLocationHelper().setFirstLocation(false);
        }catch (Exception e){
            e.printStackTrace();
        }

        point = new Point(x,y);

    }

    @Override
    public void onMapLoaded(GMapView mapView) {
        super.onMapLoaded(mapView);

        // Created on first use or reused by its name.
        layer = mapView.getMapHelper().getOverlayHelper().createOrFindOverlay("layer");

        if (point != null) {
            // getPictureMarkerSymbol returns null if symbol creation fails.
            layer.getGraphics().add(new Graphic(point, getPictureMarkerSymbol(R.drawable.ic_map_order_repair, false)));
            try{
                GMapView mapView1 = getMapFragment().getMapView();
                // The scale of 5000 is applied in the completion callback, so zooming happens
                // after centering finishes.
                mapView1.getMapHelper().getViewpointHelper().setViewpointAsync(point,true,new Runnable() {
                    @Override
                    public void run() {
                        GMapView mapView2 = getMapFragment().getMapView();
                        mapView2.getMapHelper().getMapView().setViewpointScaleAsync(5000);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * 获取地图覆盖物样式
     *
     * @param drawableId drawableId
     * @param isSelect   isSelect
     * @return 图标样式，创建失败时为 null
     */
    private PictureMarkerSymbol getPictureMarkerSymbol(int drawableId, Boolean isSelect) {
        // A cache miss decodes the bitmap and blocks on the future with get(), so the symbol is
        // ready before it is returned to the caller's thread.
        PictureMarkerSymbol pictureMarkerSymbol = markerSymbolArray.get(drawableId);
        if (pictureMarkerSymbol == null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
                Future<PictureMarkerSymbol> pictureMarkerSymbolFuture = PictureMarkerSymbol
                        .createAsync(new BitmapDrawable(getResources(), bitmap));
                pictureMarkerSymbol = pictureMarkerSymbolFuture.get();
                pictureMarkerSymbol.setWidth(24f);
                pictureMarkerSymbol.setHeight(36f);
                //将图标下方的点定义所在坐标位置的尖端 (默认：图片中心位于点位置)
                pictureMarkerSymbol.setOffsetY(36f / 2);
                if (isSelect) {
                    pictureMarkerSymbol.setOpacity(0.3f);
                }
                markerSymbolArray.put(drawableId, pictureMarkerSymbol);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            }

        }
        return pictureMarkerSymbol;
    }


}
