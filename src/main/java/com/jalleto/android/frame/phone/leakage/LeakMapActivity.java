/*
 * Shows a leak-detection plan on a map. Once the map loads, it reads the plan detail from the
 * launching intent, draws patrol lines, patrol areas, leak record markers and sign-in point
 * markers, and zooms to the bounds of the areas. A single tap first looks for a nearby sign-in
 * marker and offers to sign there; if none is near, it looks for a leak record marker and opens
 * that record. Sign-in state is read from and written to the local store reached through ILeakDao,
 * and freshSign redraws the sign markers from it after a sticky event, a timer callback or a
 * return from the sign list. After loading, the activity starts and binds PatrolService and hands
 * it an AutoSignPointTimer built from the same plan, which reports back to this activity as its
 * listener.
 */
package com.jalleto.android.frame.phone.leakage;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.BaseMapOnTouchListener;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.service.DaemonUtils;
import com.jalleto.android.core.service.WorkBinder;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.frame.phone.base.map.MapConfig;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.request.ICommonRequest;
import com.jalleto.android.frame.phone.common.util.CoordinateUtils;
import com.jalleto.android.frame.phone.leakage.bean.LeakPlanDetail;
import com.jalleto.android.frame.phone.leakage.bean.LeakRecordInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolAreaInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolLineInfo;
import com.jalleto.android.frame.phone.patrol.bean.PatrolSignInfo;
import com.jalleto.android.frame.phone.leakage.bean.SignStatusInfo;
import com.jalleto.android.frame.phone.leakage.network.ILeakRequest;
import com.jalleto.android.frame.phone.leakage.service.AutoSignPointTimer;
import com.jalleto.android.frame.phone.leakage.service.PatrolService;
import com.jalleto.android.frame.phone.leakage.sqlite.ILeakDao;
import com.jalleto.android.frame.phone.leakage.utils.BitmapCacheUtils2;
import com.jalleto.android.frame.phone.leakage.utils.MapPopupMenu;
import com.jalleto.android.lib.esri.GMapView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检漏地图
 */
public class LeakMapActivity extends BaseMapActivity implements ISignStatusChangeListener {

    /**
     * Assigned only when the binding connects, so it stays null until then.
     */
    private PatrolService patrolService = null;
    /**
     * Set as soon as binding is requested, so onDestroy unbinds only when onMapLoaded got as far
     * as bindService.
     */
    private boolean isServiceBound = false;
    /**
     * Connects only after bindService, which runs at the end of onMapLoaded, so detailInfo is
     * already set when this callback reads it.
     */
    private ServiceConnection patrolServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            WorkBinder binder = (WorkBinder) service;
            patrolService = (PatrolService) binder.getService();
            // The timer receives its own list holding a copy of the plan's sign points, or an
            // empty list when the plan has none.
            List<PatrolSignInfo> signInfoList = new ArrayList<>();
            if (detailInfo.getSignInfoList() != null) {
                signInfoList.addAll(detailInfo.getSignInfoList());
            }
            // The timer gets the DAO and request models and the task info, and this activity is
            // set as its status listener, which leads to signStatusChanged.
            AutoSignPointTimer signTimer = new AutoSignPointTimer(mContext, 50, 2000, 5 * 1000, getModelConfigObject(ILeakDao.class),
                    getModelConfigObject(ILeakRequest.class), signInfoList, detailInfo.getTaskInfo());
            signTimer.setiSignStatusChangeListener(LeakMapActivity.this);
            patrolService.addTimer(signTimer);
        }
        // No state is reset here, so patrolService keeps its last reference after a disconnect.
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public MapConfig getMapConfig() {
        // Starts from the base map configuration and overrides the title, the back button and the
        // asset path of the map menu.
        return super.getMapConfig()
                .setIsDoubleClickBack(false)
                .setIsShowTopLeftBack(true)
                .setTitleContent("检漏地图")
                .setMapConfigAssetsPath("jalleto/map/menu_beans_meter.xml", null);
    }

    //检漏记录点
    public static final String LAYER_LEAK_LAYE = "LAYER_LEAK_LAYE";
    //签到点
    public static final String LAYER_PATROL_SIGN = "LAYER_PATROL_SIGN";
    //签到点2
    public static final String LAYER_PATROL_SIGN2 = "LAYER_PATROL_SIGN2";

    //传递的数据
    private LeakPlanDetail detailInfo;
    //当前位置
    private Point nowPoint;

    /**
     * Holds leak records in the same order as the graphics in the LAYER_LEAK_LAYE overlay. The tap
     * handler uses a graphic's overlay index to pick from this list, so both must always be
     * appended together.
     */
    private List<LeakRecordInfo> allRecordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<TopMenuInfo> topMenuInfoList = new ArrayList<>();
        // The single top-right button opens the popup menu.
        topMenuInfoList.add(new TopMenuInfo(R.drawable.selector_leak_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        }));
        setRightMenu(topMenuInfoList);
    }

    @Override
    public void refreshTopFinish() {
        // Installs the same right-hand menu again after the base top-bar refresh, so the popup
        // button is still present.
        super.refreshTopFinish();
        List<TopMenuInfo> topMenuInfoList = new ArrayList<>();
        topMenuInfoList.add(new TopMenuInfo(R.drawable.selector_leak_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        }));
        setRightMenu(topMenuInfoList);
    }

    private void bindService() {
        // The service is started before it is bound. BIND_AUTO_CREATE would also create it if it
        // were not running.
        DaemonUtils.startService(mContext,PatrolService.class);
        bindService(new Intent(mContext, PatrolService.class), patrolServiceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling unbindService on a connection that was never bound throws
        // IllegalArgumentException, which is why the flag is checked first.
        if (isServiceBound) unbindService(patrolServiceConnection);
        DaemonUtils.stopService(mContext,PatrolService.class);
    }

    /**
     * With sticky set, EventBus also delivers the most recent SignStatusInfo posted before this
     * subscriber was registered. The payload is ignored, and every sign marker is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(SignStatusInfo info) {
        freshSign();
    }

    private void showPopupMenu() {
        MapPopupMenu mapPopupMenu = new MapPopupMenu(mContext, new MapPopupMenu.IMenu() {
            @Override
            public void goToSignList() {
                Intent intent = new Intent(LeakMapActivity.this, LeakSignListActivity.class);
                intent.putExtra("detailInfo", detailInfo);
                // This request code is handled in onActivityResult by redrawing the sign markers.
                startActivityForResult(intent, 8738);
            }

            @Override
            public void goToLeakList() {
                Intent intent = new Intent(LeakMapActivity.this, LeakRecordListActivity.class);
                intent.putExtra("detailInfo", detailInfo);
                // No branch in onActivityResult matches this request code, so a return from this
                // screen only triggers the shared re-centering step.
                startActivityForResult(intent, 4369);
            }

            @Override
            public void goToLeakRecord() {
                // detailInfo is loaded in onMapLoaded, so nothing happens before the map has loaded.
                if (detailInfo == null) return;
                Intent intent = new Intent(LeakMapActivity.this, LeakRecordActivity.class);
                // Only the work order id is passed. A record saved on that screen comes back under
                // "info" with request code 4660.
                intent.putExtra("worderId", detailInfo.getTaskInfo().getWorderId());
                startActivityForResult(intent, 4660);
            }
        });
        mapPopupMenu.showAsDropDown(getTopLayout().getRightLayout());
    }

    @Override
    public void onMapLoaded(GMapView mapView) {
        super.onMapLoaded(mapView);

        // The plan is read here rather than in onCreate, so every other method that uses
        // detailInfo depends on the map having loaded.
        detailInfo = (LeakPlanDetail) getIntent().getSerializableExtra("detailInfo");// 获取传递的参数
        //设置缩放级别范围
        try {
            // Zooming happens only when the plan has areas. The GPS helper is switched off
            // automatic mode and its first-location flag is set first, and then the viewpoint is
            // moved to the area bounds.
            if (detailInfo.getAreaInfoList() != null && detailInfo.getAreaInfoList().size() > 0) {
                getMapFragment().getMapView().getMapHelper().getGpsLocationHelper().setAutomatic(false);
                getMapFragment().getMapView().getMapHelper().getGpsLocationHelper().setNotFirstLocation();
                Envelope envelope = getEnvelopeView(detailInfo.getAreaInfoList(), mapView.getMapHelper().getSpatialReference());
                getMapFragment().getMapView().getMapHelper().getViewpointHelper().setViewpointAsync(envelope);
            }
        } catch (Exception ex) {
            // Any failure while zooming, including a number format error in getEnvelopeView, is
            // only logged, and drawing continues.
            ex.printStackTrace();
        }

        //显示边界线
        List<PatrolAreaInfo> areaInfoList = detailInfo.getAreaInfoList() != null ? detailInfo.getAreaInfoList() : new ArrayList<PatrolAreaInfo>();
        List<PatrolLineInfo> lineInfoList = detailInfo.getLineInfoList();
        List<LeakRecordInfo> recordInfoList = detailInfo.getLeakRecordInfoList();
        List<PatrolSignInfo> signInfoList = detailInfo.getSignInfoList() != null ? detailInfo.getSignInfoList() : new ArrayList<PatrolSignInfo>();

        //线集合
        List<Polyline> polylineList = new ArrayList<>();
        //面集合
        List<Polygon> polygonList = new ArrayList<>();

        // onActivityResult and freshSign use the same key constants to reach these overlays again.
        GraphicsOverlay leakGraphicsOverLay = getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay(LAYER_LEAK_LAYE);
        GraphicsOverlay signGraphicsOverLay = getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay(LAYER_PATROL_SIGN);
        GraphicsOverlay signGraphicsOverLay2 = getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay(LAYER_PATROL_SIGN2);

        for (PatrolLineInfo lineInfo : lineInfoList) {
            //创建线
            Polyline path = CoordinateUtils.coordinateToPolyline(lineInfo.getCoordinate(), getMapFragment().getMapView().getMapHelper().getSpatialReference());
            polylineList.add(path);
        }
        for (PatrolAreaInfo areaInfo : areaInfoList) {
            Polygon polygon = CoordinateUtils.coordinateToPolygon(areaInfo.getCoordinate(), getMapFragment().getMapView().getMapHelper().getSpatialReference());
            polygonList.add(polygon);
        }

        // A record whose coordinate does not convert is left out of both allRecordList and the
        // overlay, which keeps their indexes aligned.
        for (LeakRecordInfo leakRecordInfo : recordInfoList) {
            Point point = CoordinateUtils.coordinateToPoint(leakRecordInfo.getCoordinate());
            if (point != null) {
                allRecordList.add(leakRecordInfo);
                Graphic pointGraphic = new Graphic(point, getPictureMarkerSymbol(R.drawable.ic_map_order_jl,false));
                leakGraphicsOverLay.getGraphics().add(pointGraphic);
            }
        }

        //加载
        for (Polyline polyline : polylineList) {
            getMapFragment().addPatrolLine(polyline);
        }
        //加载
        for (Polygon polygon : polygonList) {
            getMapFragment().addPatrolArea(polygon);
        }

        for (int i = 0; i < signInfoList.size(); i++) {
            PatrolSignInfo signInfo = signInfoList.get(i);
            SignStatusInfo info = null;
            try {
                // The icon depends on whether the local store has a status for this sign id and
                // work order. No status means the unsigned icon.
                info = getModelConfigObject(ILeakDao.class).querySignStatusInfo(signInfo.getPsign_id(), detailInfo.getTaskInfo().getWorderId());
            } catch (Exception e) {
                // If the lookup fails, a toast is shown and the point is drawn as unsigned.
                ToastUtils.showShortToast(mContext, e.getMessage());
                e.printStackTrace();
            }
            int icon = (info == null ?
                    com.jalleto.android.frame.phone.base.R.mipmap.ic_base_map_patrol_sign :
                    com.jalleto.android.frame.phone.base.R.mipmap.ic_base_map_patrol_sign_p);
            Graphic graphic = new Graphic(CoordinateUtils.coordinateToPoint(signInfo.getCoordinate()), getPictureMarkerSymbol(icon, false));
            // Each marker is inserted at position i, so overlay index i corresponds to
            // signInfoList index i, which the tap handler relies on.
            signGraphicsOverLay.getGraphics().add(i, graphic);
        }

        //地图点击事件
        getMapFragment().getMapView().getMapHelper().setOnTouchListener(new BaseMapOnTouchListener(getMapFragment().getMapView().getMapHelper()) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // When the screen point cannot be converted, the tap is passed straight to the
                // base handler.
                Point point = motionEvent2EsriPoint(motionEvent);
                if (point == null) {
                    return super.onSingleTapConfirmed(motionEvent);
                }
                //点击范围
                int scope = 50;
                int minDistance = scope;
                Graphic distanceGraphic = null;
                int index = 0;

                //检查是否有签到点
                int signIndex = 0;
                int signScope = 50;
                int signMinDistance = signScope;
                Graphic signGraphic = null;
                for (int i = 0; i < signGraphicsOverLay.getGraphics().size(); i++) {
                    // A fresh point is built from the tap coordinates on each pass, and only Point
                    // geometries are measured.
                    Point LayerPoint = new Point(point.getX(), point.getY());
                    if (signGraphicsOverLay.getGraphics().get(i).getGeometry() instanceof Point) {
                        double dis = GeometryEngine.distanceBetween(LayerPoint, (Point) signGraphicsOverLay.getGraphics().get(i).getGeometry());
                        if (dis < signScope && dis < signMinDistance) {
                            signMinDistance = (int) dis;
                            signGraphic = signGraphicsOverLay.getGraphics().get(i);
                            signIndex = i;
                        }
                    }
                }
                // A hit on a sign marker takes priority. Leak records are not searched at all in
                // that case.
                if (signGraphic != null) {
                    try {
                        // The overlay index is used directly as an index into the plan's sign
                        // list, which depends on the insertion order kept by onMapLoaded and
                        // freshSign.
                        PatrolSignInfo info = detailInfo.getSignInfoList().get(signIndex);
                        SignStatusInfo signStatusInfo = getModelConfigObject(ILeakDao.class).querySignStatusInfo(info.getPsign_id(), detailInfo.getTaskInfo().getWorderId());
                        // A point that already has a stored status only shows a toast and no
                        // dialog.
                        if (signStatusInfo != null) {
                            ToastUtils.showShortToast(mContext, "此签到点已经签到");
                            return super.onSingleTapConfirmed(motionEvent);
                        }
                    } catch (Exception e) {
                        // If the lookup fails, the error is logged and the tap is ignored instead
                        // of offering a sign-in.
                        e.printStackTrace();
                        return super.onSingleTapConfirmed(motionEvent);
                    }

                    // A final copy is needed so the dialog listener can capture the index.
                    final int finalSignIndex = signIndex;
                    // The listener passed here runs uploadSign with the chosen index.
                    DialogUtils.showTitleMessageDialog(LeakMapActivity.this, "提示", "是否签到?", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            uploadSign(finalSignIndex);
                        }
                    });
                    // Every exit of this handler returns the base handler's result.
                    return super.onSingleTapConfirmed(motionEvent);
                }

                // Same nearest-within-50 search as for sign markers, this time over leak record
                // markers.
                for (int i = 0; i < leakGraphicsOverLay.getGraphics().size(); i++) {
                    Point LayerPoint = new Point(point.getX(), point.getY());
                    if (leakGraphicsOverLay.getGraphics().get(i).getGeometry() instanceof Point) {
                        double dis = GeometryEngine.distanceBetween(LayerPoint, (Point) leakGraphicsOverLay.getGraphics().get(i).getGeometry());
                        if (dis < scope && dis < minDistance) {
                            minDistance = (int) dis;
                            distanceGraphic = leakGraphicsOverLay.getGraphics().get(i);
                            index = i;
                        }
                    }
                }
                if (distanceGraphic == null) {
                    return super.onSingleTapConfirmed(motionEvent);
                }
                Intent intent = new Intent(LeakMapActivity.this, LeakRecordActivity.class);
                intent.putExtra("worderId", detailInfo.getTaskInfo().getWorderId());// 工单ID
                // The overlay index selects the record from allRecordList, which is kept in the
                // same order as the overlay.
                intent.putExtra("info", allRecordList.get(index));
                // No branch in onActivityResult matches this request code, so only the shared
                // re-centering step runs on return.
                startActivityForResult(intent, 8739);
                return super.onSingleTapConfirmed(motionEvent);
            }
        });
        // Binding is done last because the connection callback reads detailInfo.
        bindService();
    }

    private void addTextGraphic(int i, SignStatusInfo info, PatrolSignInfo signInfo, GraphicsOverlay textGraphicsOverlay) {
        // With no status, one label is chosen. Otherwise the sign type selects between two labels,
        // the first only for the exact code GW013001.
        String text = info == null ? "未" : info.getSign_type().equals("GW013001") ? "自" : "手";
        View v = LayoutInflater.from(mContext).inflate(R.layout.overlay_text_layout, null, false);
        TextView textView = v.findViewById(R.id.textShow);
        textView.setText(text);
        // The inflated layout is turned into a bitmap through BitmapCacheUtils2, keyed by the
        // index as a string.
        Bitmap bitmap2 = BitmapCacheUtils2.getInstance().getViewBitmap(String.valueOf(i), v);
        PictureMarkerSymbol resultSymbol2 = getPictureMarkerSymbol2(bitmap2, false);
        Point point = CoordinateUtils.coordinateToPoint(signInfo.getCoordinate());
        // The label is added at position i only when both the point and the symbol exist.
        if (point != null && resultSymbol2 != null) {
            Graphic triangleGraphic = new Graphic(point, resultSymbol2);
            textGraphicsOverlay.getGraphics().add(i, triangleGraphic);
        }
    }

    private PictureMarkerSymbol getPictureMarkerSymbol2(Bitmap backgroundBitmap, Boolean isTranslucent) {
        PictureMarkerSymbol resultSymbol = null;
        try {
            // get blocks until the asynchronous symbol creation finishes. If it is interrupted or
            // fails, the method returns null.
            resultSymbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(getResources(), backgroundBitmap)).get();
            // Label symbols are 12 by 12 and shifted by 16 on the Y offset.
            resultSymbol.setWidth(12);
            resultSymbol.setHeight(12);
            resultSymbol.setOffsetY(16);
            if (isTranslucent) {
                resultSymbol.setOpacity(0.3f);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return resultSymbol;
    }

    private void uploadSign(int index) {
        // The progress dialog stays open until one of the two result callbacks closes it.
        DialogUtils.showProgressDialog(this, "递交中...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                PatrolSignInfo info = detailInfo.getSignInfoList().get(index);
                // The new status gets a fresh UUID, today's date formatted as yyyy-MM-dd, the work
                // order and sign ids, the current time and fixed code values.
                SignStatusInfo signStatusInfo = new SignStatusInfo(AppUtils.getUUid(), DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd"), detailInfo.getTaskInfo().getWorderId(),
                        info.getPsign_id(), new Date(), "1", "GW013002", "GW014001");
                boolean isSuccess = getModelConfigObject(ICommonRequest.class).uploadObject(signStatusInfo, null);
                if (!isSuccess) {
                    // Throwing sends control to the error callback, which shows this message.
                    // Nothing is saved locally, so the point still counts as unsigned.
                    throw new RuntimeException("递交失败");
                }
                // The status is saved locally only after the upload succeeds. freshSign and the
                // tap handler both read from this store.
                getModelConfigObject(ILeakDao.class).saveSignStatusInfo(signStatusInfo);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                // The index is the sign position picked in the tap handler, and its marker is
                // switched to the signed icon.
                getMapFragment().updatePatrolSign(index, com.jalleto.android.frame.phone.base.R.mipmap.ic_base_map_patrol_sign_p);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    @Override
    public void centerAt(Point point) {
        super.centerAt(point);
        // Remembers the last centered point so onActivityResult can re-center on it.
        nowPoint = point;
    }

    /**
     * Caches marker symbols by drawable resource id, so each icon is decoded and built once per
     * activity.
     */
    private SparseArray<PictureMarkerSymbol> markerSymbolArray = new SparseArray<>();

    private PictureMarkerSymbol getPictureMarkerSymbol(int resId, Boolean isTranslucent) {
        // The translucency flag only takes effect when a resource id is first built. Later calls
        // return the cached symbol whatever flag they pass.
        PictureMarkerSymbol resultSymbol = markerSymbolArray.get(resId);
        if (resultSymbol == null) {
            try {
                BitmapDrawable decodeResource = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId));
                // Blocks on the asynchronous creation. On failure, nothing is cached and null is
                // returned, so the next call tries again.
                resultSymbol = PictureMarkerSymbol.createAsync(decodeResource).get();
                // Symbols are 24 by 36, with a Y offset of 18, which is half the height.
                resultSymbol.setWidth(24);
                resultSymbol.setHeight(36);
                resultSymbol.setOffsetY(18);
                if (isTranslucent) {
                    resultSymbol.setOpacity(0.3f);
                }
                markerSymbolArray.put(resId, resultSymbol);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return resultSymbol;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly saved record is appended to allRecordList and the overlay in the same step,
        // keeping the tap index aligned.
        if (requestCode == 4660 && resultCode == RESULT_OK) {
            if (data != null) {
                LeakRecordInfo info = (LeakRecordInfo) data.getSerializableExtra("info");
                allRecordList.add(info);
                GraphicsOverlay leakGraphicsOverLay = getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay(LAYER_LEAK_LAYE);
                // The graphic is added even if the point is null, so the list and the overlay
                // still grow together.
                Point point = CoordinateUtils.coordinateToPoint(info.getCoordinate());
                Graphic pointGraphic = new Graphic(point, getPictureMarkerSymbol(R.drawable.ic_map_order_jl,false));
                leakGraphicsOverLay.getGraphics().add(pointGraphic);
            }
        } else if (requestCode == 8738 && resultCode == RESULT_OK) {
            // Returning from the sign list redraws sign markers from the local store.
            freshSign();
        }
        // While isFirst is true, every returning screen re-centers on nowPoint after 1000 ms. Any
        // exception from the view call is only logged.
        if (isFirst) {
            //延迟后重新居中到当前位置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getMapFragment().getMapView().getMapHelper().getMapView().setViewpointCenterAsync(nowPoint, MapHelper.VIEWPOINT_SCALE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    private boolean isFirst = true;

    private void freshSign() {
        // Both sign overlays are cleared, but only the first is rebuilt here.
        GraphicsOverlay signGraphicsOverLay = getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay(LAYER_PATROL_SIGN);
        signGraphicsOverLay.getGraphics().clear();
        //第二图层也需要刷新
        GraphicsOverlay signGraphicsOverLay2 = getMapFragment().getMapView().getMapHelper().getOverlayHelper().createOrFindOverlay(LAYER_PATROL_SIGN2);
        signGraphicsOverLay2.getGraphics().clear();
        // The sign list is used without a null substitute, unlike in onMapLoaded.
        List<PatrolSignInfo> signInfoList = detailInfo.getSignInfoList();
        for (int i = 0; i < signInfoList.size(); i++) {
            PatrolSignInfo signInfo = signInfoList.get(i);
            SignStatusInfo info = null;
            try {
                info = getModelConfigObject(ILeakDao.class).querySignStatusInfo(signInfo.getPsign_id(), detailInfo.getTaskInfo().getWorderId());
            } catch (Exception e) {
                // If the lookup fails, the error is only logged, with no toast, and the point is
                // drawn as unsigned.
                e.printStackTrace();
            }
            int icon = (info == null ?
                    com.jalleto.android.frame.phone.base.R.mipmap.ic_base_map_patrol_sign :
                    com.jalleto.android.frame.phone.base.R.mipmap.ic_base_map_patrol_sign_p);
            Graphic graphic = new Graphic(CoordinateUtils.coordinateToPoint(signInfo.getCoordinate()), getPictureMarkerSymbol(icon, false));
            // Inserting at position i keeps overlay order equal to sign list order, which the tap
            // handler depends on.
            signGraphicsOverLay.getGraphics().add(i, graphic);
        }
    }

    /**
     * 根据面集合创建相应的视野面
     */
    public Envelope getEnvelopeView(List<PatrolAreaInfo> list, SpatialReference spatialReference) {
        // The bounds start at zero and are seeded only from the first pair of the first area. If
        // that pair is empty or skipped, the zeros take part in the comparisons.
        double xmin = 0;
        double ymin = 0;
        double xmax = 0;
        double ymax = 0;
        // 获取区域信息
        for (int index = 0; index < list.size(); index++) {
            PatrolAreaInfo info = list.get(index);
            String str = info.getCoordinate();
            // Areas with an empty coordinate string are skipped.
            if (TextUtils.isEmpty(str)) continue;
            // Coordinates are space-separated "x,y" pairs. A non-numeric part makes Double.valueOf
            // throw NumberFormatException, which the caller catches.
            String[] strs = str.trim().split(" ");
            for (int i = 0; i < strs.length; i++) {
                String[] xys = strs[i].split(",");
                // Pairs with fewer than two parts are ignored.
                if (xys.length < 2) continue;
                if (index == 0 && i == 0) {
                    xmin = Double.valueOf(xys[0]);
                    ymin = Double.valueOf(xys[1]);
                    xmax = Double.valueOf(xys[0]);
                    ymax = Double.valueOf(xys[1]);
                } else {
                    // For example, "1,5 4,2 3,9" seeds (1,5), then 4 raises xmax and 2 lowers
                    // ymin, then 9 raises ymax, giving an envelope from (1,2) to (4,9).
                    if (Double.valueOf(xys[0]) < xmin) xmin = Double.valueOf(xys[0]);
                    else if (Double.valueOf(xys[0]) > xmax) xmax = Double.valueOf(xys[0]);
                    if (Double.valueOf(xys[1]) < ymin) ymin = Double.valueOf(xys[1]);
                    else if (Double.valueOf(xys[1]) > ymax) ymax = Double.valueOf(xys[1]);
                }
            }
        }
        // The envelope uses the spatial reference passed in, which onMapLoaded takes from the map
        // helper.
        return new Envelope(xmin, ymin, xmax, ymax, spatialReference);
    }


    /**
     * The AutoSignPointTimer registered in the service connection calls this through its listener.
     */
    @Override
    public void signStatusChanged(String signId) {
        // This redraws every sign from the local store whenever another component reports a status
        // change for a sign point.
        freshSign();
    }
}
