/*
 * Builds one facade over an ArcGIS MapView. It owns a set of feature helpers and fans map events
 * out to registered listeners. The constructor prepares the listener lists, creates every helper
 * with a back-reference to this object, hooks rotation events and installs a pass-through touch
 * listener; ArcMapHelper is created last and receives the map-loaded list. Callers then invoke
 * init() to give ArcMapHelper its back-reference, and create() to install BaseMapOnTouchListener
 * and build the map on a worker thread. Layer load errors go through one static listener shared by
 * every instance.
 */
package com.jalleto.android.core.esri;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.cache.CacheTiledUtils;
import com.jalleto.android.core.esri.callback.OnLayerLoadErrorListener;
import com.jalleto.android.core.esri.callback.OnLayerStatusChangedListener;
import com.jalleto.android.core.esri.callback.OnMapCenterChangedListener;
import com.jalleto.android.core.esri.callback.OnMapDoubleTapListener;
import com.jalleto.android.core.esri.callback.OnMapLoadStatusChangedListener;
import com.jalleto.android.core.esri.callback.OnMapLoadedListener;
import com.jalleto.android.core.esri.callback.OnMapLongPressListener;
import com.jalleto.android.core.esri.callback.OnMapRotateListener;
import com.jalleto.android.core.esri.callback.OnMapSingleTapListener;
import com.jalleto.android.core.esri.callback.OnMapTouchListener;
import com.jalleto.android.core.esri.exception.CoreEsriException;
import com.jalleto.android.core.esri.utils.MapInfo;
import com.jalleto.android.core.esri.utils.MapInfoUtils;
import com.jalleto.android.core.esri.view.MapScaleView;

import java.io.InterruptedIOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图功能帮助类
 *
 */
public final class MapHelper {

    /**
     * 地图控件
     */
    private MapView mapView;


    /**
     * 影像切片地图缓存天数
     */
    public static int MBTILES_TILED_CACHE_DAY = 5;
    /**
     * 视图范围扩展值
     */
    public static int VIEWPOINT_PADDING = 200;
    /**
     * 指定视图定位的比例尺大小
     */
    public static int VIEWPOINT_SCALE = 3000;
    /**
     * 要素查询最多查询的条数，一般是服务中的最大查询数量
     */
    public static int QUERY_NUMBER_MAX = 9999;
    /**
     * 单次要素查询最多查询的条数，多余此值的，会用分批多次查询，一般是服务中配置的单次查询的最大数量
     */
    public static int QUERY_NUMBER_EACH_MAX = 2999;

    /**
     * 移动地图事件监听
     */
    List<OnMapTouchListener> onMapTouchListenerList;
    /**
     * 地图加载事件监听
     */
    List<OnMapLoadedListener> onMapLoadedListenerList;


    /**
     * 图层加载出错监听
     */
    static OnLayerLoadErrorListener loadChangedListener;

    /**
     * Static, so the listener set here receives errors from every MapHelper and every layer;
     * passing null turns reporting off.
     */
    public static void setOnLayerLoadErrorListener(OnLayerLoadErrorListener listener) {
        loadChangedListener = listener;
    }

    public static void layerLoadedError(String message, Throwable throwable) {
        // Subclasses count too, so a SocketTimeoutException, which extends InterruptedIOException,
        // is also dropped here and never reaches the listener.
        if (throwable instanceof InterruptedIOException) {
            //InterruptedIOException可以忽略
            return;
        }
        try {
            // Reading the static field once into a local means a concurrent
            // setOnLayerLoadErrorListener(null) cannot slip in between the null check and the
            // call.
            OnLayerLoadErrorListener listener = loadChangedListener;
            if (null != listener) {
                listener.layerLoadedError(message, throwable);
            }
        }catch (Exception e){
            // Whatever the listener throws is printed and swallowed, so reporting an error never
            // fails the caller.
            e.printStackTrace();
        }

    }

    /**
     * 点击事件监听
     */
    List<OnMapSingleTapListener> onMapSingleTapListenerList;
    /**
     * 移动事件监听
     */
    List<OnMapCenterChangedListener> onMapCenterChangedListenerList;
    /**
     * 图层状态改变事件监听
     */
    List<OnLayerStatusChangedListener> onLayerStatusChangedListenerList;
    /**
     * 长按事件监听
     */
    List<OnMapLongPressListener> onMapLongPressListenerList;
    /**
     * 双点事件监听
     */
    List<OnMapDoubleTapListener> onMapDoubleTapListenerList;
    /**
     * 地图旋转事件监听
     */
    List<OnMapRotateListener> onMapRotateListenerList;

    //其他实体集合类区

    /**
     * 地图全范围图形
     */
    private Envelope fullEnvelope;

    //其他辅助类区

    /**
     * 图层管理辅助类
     */
    private final ArcMapHelper arcMapHelper;

    /**
     * 要素图层加工与操作辅助类
     */
    private OverlayHelper overlayHelper;

    /**
     * 绘制图形辅助类
     */
    private DrawHelper drawHelper;

    /**
     * 量取图形辅助类
     */
    private MeasureHelper measureHelper;

    /**
     * 临时绘制图形辅助类
     */
    private TempDrawHelper tempDrawHelper;

    /**
     * GPS定位辅助类
     */
    private GpsLocationHelper gpsLocationHelper;

    /**
     * callout辅助类
     */
    private CalloutHelper calloutHelper;

    /**
     * 要素查询辅助类
     */
    private QueryHelper queryHelper;

    /**
     * 地图视图定位辅助类
     */
    private ViewpointHelper viewpointHelper;

    /**
     * 比例尺视图辅助类
     */
    private ScaleHelper scaleHelper;

    /**
     * 图形控制辅助类
     */
    private OverlayControllerHelper overlayControllerHelper;


    /**
     * 地图工具类的入口
     *
     * @param mapView 地图控件
     */
    public MapHelper(MapView mapView) {
        // The cast picks the OnMapLoadedListener overload; a bare null would be ambiguous between
        // the two constructors that take a MapView and one listener, and would not compile.
        this(mapView, (OnMapLoadedListener) null);
    }

    /**
     * 地图工具类的入口
     *
     * @param mapView  地图控件
     * @param listener 地图加载完成事件
     */
    public MapHelper(MapView mapView, OnMapLoadStatusChangedListener listener) {
        // The cast routes the listener into the same onMapLoadedListenerList the other
        // constructors use; there is no separate list for load-status listeners.
        this(mapView, (OnMapLoadedListener) listener);
    }

    /**
     * 地图工具类的入口
     *
     * @param mapView  地图控件
     * @param listener 地图加载完成事件
     */
    public MapHelper(MapView mapView, OnMapLoadedListener listener) {
        // Every shorter constructor ends here with a null MapScaleView, which is handed unchanged
        // to ScaleHelper.
        this(mapView, null, listener);
    }

    /**
     * 主线程Handler
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The Handler is bound to the main Looper at field initialisation, before any constructor body
     * runs, so helpers built in the constructor can already post UI work through it; destroy()
     * drops everything still queued on it.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 地图工具类的入口
     *
     * @param mapView  地图控件
     * @param view     比例尺控件
     * @param listener 地图加载完成事件
     */
    public MapHelper(MapView mapView, MapScaleView view, OnMapLoadedListener listener) {
        this.mapView = mapView;
        // Must run before the add below and before any helper is built, since every listener list
        // is null until this call.
        initEventList();


        onMapLoadedListenerList.add(listener);

        // Each helper receives this object while arcMapHelper is still unassigned, so none of them
        // may call getArcMapHelper() or getArcGISMap() from its constructor; either call would
        // throw CoreEsriException at that point.
        this.queryHelper = new QueryHelper(this);
        // OverlayHelper is the one helper given the MapView itself rather than this object.
        this.overlayHelper = new OverlayHelper(mapView);
        this.drawHelper = new DrawHelper(this);
        this.measureHelper = new MeasureHelper(this);
        this.tempDrawHelper = new TempDrawHelper(this);
        this.gpsLocationHelper = new GpsLocationHelper(this);
        this.calloutHelper = new CalloutHelper(this);
        this.viewpointHelper = new ViewpointHelper(this);
        // ScaleHelper is the only consumer of the optional MapScaleView.
        this.scaleHelper = new ScaleHelper(this, view);
        this.overlayControllerHelper = new OverlayControllerHelper(this);


        //初始化影像切片缓存
        CacheTiledUtils.initCacheFile(getContext());
        // The rotation is read back from the view rather than from the event. Each listener is
        // called in its own try block, so one failing listener does not stop the rest.
        this.mapView.addMapRotationChangedListener(new MapRotationChangedListener() {
            @Override
            public void mapRotationChanged(MapRotationChangedEvent event) {
                double rotation = getMapView().getMapRotation();
                for (OnMapRotateListener onMapRotateListener : onMapRotateListenerList) {
                    try {
                        onMapRotateListener.onRotate(rotation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Returning false leaves every touch to the MapView's own handling. This placeholder stays
        // until create() replaces it with BaseMapOnTouchListener, and until then
        // getOnTouchListener() throws.
        this.mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 不消费触摸事件
                return false;
            }
        });
        // Assigned last, once the lists exist. init() must still be called afterwards, since
        // ArcMapHelper gets its back-reference only there.
        this.arcMapHelper = new ArcMapHelper();
        // ArcMapHelper receives the same list object that addOnMapLoadedListener and
        // removeOnMapLoadedListener change, and that the constructor has already added its
        // listener to.
        this.arcMapHelper.setOnMapLoadedListener(onMapLoadedListenerList);
    }

    /**
     * 初始化事件监听容器
     */
    private void initEventList() {
        // Copy-on-write lists let a listener add or remove listeners while an event loop is
        // iterating. The loop keeps running over the snapshot it started with, with no
        // ConcurrentModificationException, and registration from other threads needs no lock.
        onMapTouchListenerList = new CopyOnWriteArrayList<>();
        onMapLoadedListenerList = new CopyOnWriteArrayList<>();
        onMapSingleTapListenerList = new CopyOnWriteArrayList<>();
        onMapCenterChangedListenerList = new CopyOnWriteArrayList<>();
        onMapLongPressListenerList = new CopyOnWriteArrayList<>();
        onMapDoubleTapListenerList = new CopyOnWriteArrayList<>();
        onMapRotateListenerList = new CopyOnWriteArrayList<>();
        onLayerStatusChangedListenerList = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加地图加载完成事件
     *
     * @param listener 地图加载完成事件控制器
     */
    public void addOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListenerList.add(listener);
    }

    /**
     * 移除地图加载完成事件
     *
     * @param listener 地图加载完成事件控制器
     */
    public void removeOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListenerList.remove(listener);
    }

    /**
     * 添加地图单击事件监听
     *
     * @param listener 单击事件控制器
     */
    public void addOnMapSingleTapListener(OnMapSingleTapListener listener) {
        onMapSingleTapListenerList.add(listener);
    }

    /**
     * 移除地图单击事件监听
     *
     * @param listener 地图单击事件控制器
     */
    public void removeOnMapSingleTapListener(OnMapSingleTapListener listener) {
        onMapSingleTapListenerList.remove(listener);
    }

    /**
     * 添加地图长按事件监听
     *
     * @param listener 长按事件控制器
     */
    public void addOnMapLongPressListener(OnMapLongPressListener listener) {
        onMapLongPressListenerList.add(listener);
    }

    /**
     * 移除地图长按事件监听
     *
     * @param listener 地图长按事件控制器
     */
    public void removeOnMapLongPressListener(OnMapLongPressListener listener) {
        onMapLongPressListenerList.remove(listener);
    }

    /**
     * 添加地图双击事件监听
     *
     * @param listener 双击事件控制器
     */
    public void addOnMapDoubleTapListener(OnMapDoubleTapListener listener) {
        onMapDoubleTapListenerList.add(listener);
    }

    /**
     * 移除地图双击监听
     *
     * @param listener 地图双击事件控制器
     */
    public void removeOnMapDoubleTapListener(OnMapDoubleTapListener listener) {
        onMapDoubleTapListenerList.remove(listener);
    }

    /**
     * 添加地图旋转事件监听
     *
     * @param listener 地图旋转事件控制器
     */
    public void addOnMapRotateListener(OnMapRotateListener listener) {
        onMapRotateListenerList.add(listener);
    }

    /**
     * 移除地图旋转事件监听
     *
     * @param listener 地图旋转事件控制器
     */
    public void removeOnMapRotateListener(OnMapRotateListener listener) {
        onMapRotateListenerList.remove(listener);
    }

    /**
     * 添加地图滑动事件监听
     *
     * @param listener 地图滑动事件控制器
     */
    public void addOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListenerList.add(listener);
    }

    /**
     * 移除地图滑动事件监听
     *
     * @param listener 地图滑动事件控制器
     */
    public void removeOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListenerList.remove(listener);
    }


    /**
     * 添加地图移动事件监听
     *
     * @param listener 移动事件控制器
     */
    public void addOnMapCenterChangedListener(OnMapCenterChangedListener listener) {
        onMapCenterChangedListenerList.add(listener);
    }

    /**
     * 移除地图移动事件监听
     *
     * @param listener 移动事件控制器
     */
    public void removeOnMapCenterChangedListener(OnMapCenterChangedListener listener) {
        onMapCenterChangedListenerList.remove(listener);
    }

    /**
     * 添加图层加载状态改变事件监听
     *
     * @param listener 图层加载状态改变事件监听
     */
    public void addOnLayerStatusChangedListener(OnLayerStatusChangedListener listener) {
        onLayerStatusChangedListenerList.add(listener);
    }


    /**
     * 移除图层加载状态改变事件监听
     *
     * @param listener 图层加载状态改变事件监听
     */
    public void removeLayerStatusChangedListener(OnLayerStatusChangedListener listener) {
        onLayerStatusChangedListenerList.remove(listener);
    }

    /**
     * 设置滑动监听
     *
     * @param listener 监听接口
     */
    public void setOnTouchListener(BaseMapOnTouchListener listener) {
        // Replaces whatever touch listener the view has, including the one create() installs; pass
        // a BaseMapOnTouchListener so getOnTouchListener() keeps working.
        mapView.setOnTouchListener(listener);
    }


    /**
     * 获取地图控件当前的滑动监听，不是BaseMapOnTouchListener时抛出异常
     */
    public BaseMapOnTouchListener getOnTouchListener() {
        View.OnTouchListener listener = mapView.getOnTouchListener();
        if (listener instanceof BaseMapOnTouchListener) {
            return (BaseMapOnTouchListener) listener;
        }
        // For example, if this is called after the constructor but before create(), the view still
        // holds the pass-through listener, so this line throws.
        throw new CoreEsriException(getContext().getResources().getString(R.string.core_esri_exception_not_base_touch_listener));
    }

    /**
     * 获取Android环境的上下文
     *
     * @return Android环境的上下文
     */
    public Context getContext() {
        // After destroy() sets mapView to null, callers such as the exception messages in
        // getOnTouchListener and getArcMapHelper still get a usable Context from the application.
        if (null == mapView) {
            //如果地图控件不存在时，仍然获取App的环境信息
            return AppData.getContext();
        }
        return this.mapView.getContext();
    }

    /**
     * 获取唯一的地图控件
     *
     * @return 地图控件
     */
    public MapView getMapView() {
        return this.mapView;
    }

    /**
     * 获取唯一的地图
     *
     * @return 唯一地图
     */
    public ArcGISMap getArcGISMap() {
        // Goes through getArcMapHelper(), so a missing ArcMapHelper raises CoreEsriException
        // rather than a NullPointerException here.
        return getArcMapHelper().getArcMap();
    }

    public boolean isMapLoaded() {
        // True only for LoadStatus.LOADED; LOADING, NOT_LOADED and FAILED_TO_LOAD all report
        // false.
        return getArcGISMap().getLoadStatus() == LoadStatus.LOADED;
    }

    /**
     * 清理地图点线面以及临时点、复位定位小蓝点，不是删地图所有内容，要注意辨别。
     * 如果只是想清除底图（不包括大三类要素）时，不应该使用此方法！
     */
    public void clearMap() {
        this.arcMapHelper.clearMap();
        // Flags the GPS helper so that, once the map contents are cleared, it handles its next fix
        // as the first one again.
        gpsLocationHelper.isFirstLocation = true;
    }

    /**
     * 获取地图加载时的全范围图形
     *
     * @return 地图加载时的全范围图形
     */
    public Envelope getFullEnvelope() {
        // Computed lazily on the first call and then cached; a value given through setFullEnvelope
        // is returned as is and never recomputed.
        initFullExtent();
        return this.fullEnvelope;
    }

    /**
     * 获取图层管理辅助类
     *
     * @return 图层管理辅助类
     */
    public ArcMapHelper getArcMapHelper() {
        if (this.arcMapHelper == null) {
            // arcMapHelper is final and set in the constructor, so this check only trips when a
            // helper calls back during construction, before that assignment runs.
            throw new CoreEsriException(getContext().getString(R.string.core_esri_exception_not_create));
        }
        return this.arcMapHelper;
    }

    /**
     * 获取要素图层加工与操作辅助类
     *
     * @return 要素图层加工与操作辅助类
     */
    public OverlayHelper getOverlayHelper() {
        return this.overlayHelper;
    }

    /**
     * 获取绘制图形辅助类
     *
     * @return 绘制图形辅助类
     */
    public DrawHelper getDrawHelper() {
        return this.drawHelper;
    }

    /**
     * 获取量取图形辅助类
     *
     * @return 量取图形辅助类
     */
    public MeasureHelper getMeasureHelper() {
        return this.measureHelper;
    }

    /**
     * 获取要素查询辅助类
     *
     * @return 要素查询辅助类
     */
    public QueryHelper getQueryHelper() {
        return this.queryHelper;
    }

    /**
     * 获取临时绘制图形辅助类
     *
     * @return 临时绘制图形辅助类
     */
    public TempDrawHelper getTempDrawHelper() {
        return this.tempDrawHelper;
    }

    /**
     * 获取GPS定位辅助类
     *
     * @return GPS定位辅助类
     */
    public GpsLocationHelper getGpsLocationHelper() {
        return this.gpsLocationHelper;
    }

    /**
     * 获取callout辅助类
     *
     * @return callout辅助类
     */
    public CalloutHelper getCalloutHelper() {
        return this.calloutHelper;
    }

    /**
     * 获取地图视图定位辅助类
     *
     * @return 地图视图定位辅助类
     */
    public ViewpointHelper getViewpointHelper() {
        return this.viewpointHelper;
    }

    /**
     * 获取比例尺视图辅助类
     *
     * @return 比例尺视图辅助类
     */
    public ScaleHelper getScaleHelper() {
        return this.scaleHelper;
    }

    /**
     * 获取图形控制辅助类
     *
     * @return 图形控制辅助类
     */
    public OverlayControllerHelper getOverlayControllerHelper() {
        return this.overlayControllerHelper;
    }

    /**
     * 地图所有图层使用的坐标系参照
     *
     * @return 坐标系参照
     */
    public SpatialReference getSpatialReference() {
        // The view's own spatial reference wins whenever it is set; the fallback below applies
        // only when it is null.
        SpatialReference spatialReference = getMapView().getSpatialReference();
        if (null == spatialReference) {
            //地图控件没有坐标系时，使用地图信息中第一个非空项的坐标系
            Map<String, MapInfo> mapInfoMap = MapInfoUtils.getMapInfoMap();
            // Returns null when no map info is registered, so callers such as initFullExtent may
            // then build envelopes with a null spatial reference.
            if (mapInfoMap.isEmpty()) {
                return null;
            }
            // Takes the first non-null entry in the map's iteration order, so with several entries
            // the result depends on how MapInfoUtils orders its map; if every value is null the
            // method still returns null.
            for (Map.Entry<String, MapInfo> entry : mapInfoMap.entrySet()) {
                MapInfo mapInfo = entry.getValue();
                if (null == mapInfo) {
                    continue;
                }
                spatialReference = SpatialReference.create(mapInfo.getWkid());
                break;
            }
        }
        return spatialReference;
    }

    /**
     * 初始化地图辅助工具对象
     */
    public void init() {
        // Has to follow the constructor, because ArcMapHelper gets its back-reference to this
        // helper only here.
        this.arcMapHelper.setMapHelper(this);
    }

    /**
     * 创建或重新加载影像
     */
    public void create() {
        //设置拖动
        this.setOnTouchListener(new BaseMapOnTouchListener(this));
        // The touch listener is set on the calling thread first; cache cleanup and map building
        // then run in a worker thread, off the caller.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                //清理MBTILES_TILED_CACHE_DAY天前的mbtiles影像缓存
                CacheTiledUtils.clearTiledBeforeDate(DateUtils.getDateByOffset(new Date(), Calendar.DAY_OF_YEAR, -MBTILES_TILED_CACHE_DAY));
                // Starts only after the cleanup call above returns, in the same worker, so the two
                // never overlap. With MBTILES_TILED_CACHE_DAY at 5, a run on the 20th passes a
                // cut-off on the 15th, so mbtiles cached before it are cleared before the map is
                // rebuilt.
                arcMapHelper.createOrReset();
                return null;
            }
        });

    }

    /**
     * 地图重新加载
     */
    public void resetMap() {
        // Rebuilds the map in a worker without clearing the tile cache and without replacing the
        // touch listener.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) throws Exception {
                arcMapHelper.createOrReset();
                return null;
            }
        });
    }

    /**
     * Activity对应方法的操作
     */
    public void resume() {
        // Forwards the Activity lifecycle to the view and to GPS location together; pause() below
        // does the same in the other direction.
        this.mapView.resume();
        gpsLocationHelper.resume();
    }

    public void pause() {
        this.mapView.pause();
        gpsLocationHelper.pause();
    }

    /**
     * Activity的onDestory()方法中销毁地图等资源，避免在地图使用过程中系统内存不足
     */
    public void destroy() {
        destroy(true);
    }

    /**
     * Activity的onDestory()方法中销毁地图等资源，避免在地图使用过程中系统内存不足
     */
    public void destroy(boolean isDestroyMapView) {
        // Listeners are cleared first, so no callback reaches client code while the helpers are
        // being torn down.
        onMapTouchListenerList.clear();
        onMapLoadedListenerList.clear();
        onMapSingleTapListenerList.clear();
        onMapCenterChangedListenerList.clear();
        onLayerStatusChangedListenerList.clear();
        onMapLongPressListenerList.clear();
        onMapDoubleTapListenerList.clear();
        onMapRotateListenerList.clear();
        onMapLoadedListenerList.clear();

        // Call destroy at most once. At the end the helper fields and mapView are set to null, so
        // a second call would fail on overlayControllerHelper.
        if (null != arcMapHelper) {
            this.arcMapHelper.destroy();
        }
        overlayControllerHelper.destroy();
        overlayHelper.clear();

        //GPS定位资源销毁
        gpsLocationHelper.clear();
        scaleHelper.destroy();
        queryHelper.destroy();
        // Must run before the fields below are nulled, since clear() works through overlayHelper
        // and tempDrawHelper and skips them once they are null.
        clear();
        //地图销毁
        mapView.dispose();
        overlayHelper = null;
        drawHelper = null;
        measureHelper = null;
        queryHelper = null;
        tempDrawHelper = null;
        gpsLocationHelper = null;
        calloutHelper = null;
        viewpointHelper = null;
        scaleHelper = null;
        overlayControllerHelper = null;
        // A null token removes every pending callback and message, so nothing posted by helpers
        // runs against the disposed view.
        this.handler.removeCallbacksAndMessages(null);

        //释放地图控件
        mapView.removeAllViews();
        // From here on getContext() falls back to the application Context and getMapView() returns
        // null.
        mapView = null;


    }

    public void clear() {
        // The null checks let clear() be called after destroy() without failing. It touches only
        // the temporary overlay content and the temporary drawing helper.
        if (null != this.overlayHelper) {
            this.overlayHelper.clearTmp();
        }
        if (null != this.tempDrawHelper) {
            this.tempDrawHelper.clear();
        }
    }

    /**
     * 注册图层状态改变事件
     *
     * @param layer 图层
     */
    public void registerLayerStatusChanged(final Layer layer) {
        // Adds a fresh load listener each time it is called, so registering the same layer twice
        // doubles every status notification; nothing here removes it.
        layer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent event) {
                for (OnLayerStatusChangedListener listener : onLayerStatusChangedListenerList) {
                    // Unlike the rotation loop, there is no try block here, so an exception from
                    // one listener stops the remaining ones and propagates into the layer's load
                    // callback.
                    listener.statusChanged(layer, event.getNewLoadStatus());
                }
            }
        });
    }

    /**
     * 设置地图全范围图形
     *
     * @param envelope 地图全范围图形
     */
    public void setFullEnvelope(Envelope envelope) {
        // Overrides the computed extent; passing null makes the next getFullEnvelope() compute it
        // again from the layers.
        this.fullEnvelope = envelope;
    }

    private void initFullExtent() {
        // Once a result exists, the layers are not read again, even if they have changed since.
        if (null != this.fullEnvelope) {
            return;
        }

        // Base layers are tried first; the operational layers below are read only when no base
        // layer reports an extent.
        for (Layer layer : getMapView().getMap().getBasemap().getBaseLayers()) {
            // The first layer with a non-null extent seeds the result; every later one is merged
            // into it.
            if (null == fullEnvelope) {
                //第一次初始化时，先拿第一个图层
                Envelope fullExtent = layer.getFullExtent();
                if (null == fullExtent) {
                    //如果当前循环的对象得到的全范围图形为空，则继续
                    continue;
                }
                // Copies the corners but swaps in the map's spatial reference, without
                // reprojecting the coordinates.
                this.fullEnvelope = new Envelope(fullExtent.getXMin(),
                        fullExtent.getYMin(), fullExtent.getXMax(), fullExtent.getYMax(), getSpatialReference());
                continue;
            }
            Envelope fullExtent = layer.getFullExtent();
            if (null == fullExtent) {
                continue;
            }
            Envelope extent = new Envelope(fullExtent.getXMin(),
                    fullExtent.getYMin(), fullExtent.getXMax(), fullExtent.getYMax(), getSpatialReference());

            // combineExtents returns the smallest envelope holding both. For example,
            // (0,0)-(10,10) and (5,-5)-(20,8) give (0,-5)-(20,10).
            this.fullEnvelope = GeometryEngine.combineExtents(extent, this.fullEnvelope);
        }
        if (null != this.fullEnvelope) {
            return;
        }

        // Uses the same seeding and merging as the base-layer pass. If no layer reports an extent,
        // fullEnvelope stays null and getFullEnvelope() returns null.
        for (Layer layer : getMapView().getMap().getOperationalLayers()) {
            if (null == fullEnvelope) {
                //第一次初始化时，先拿第一个图层
                Envelope fullExtent = layer.getFullExtent();
                if (null == fullExtent) {
                    //如果当前循环的对象得到的全范围图形为空，则继续
                    continue;
                }
                this.fullEnvelope = new Envelope(fullExtent.getXMin(),
                        fullExtent.getYMin(), fullExtent.getXMax(), fullExtent.getYMax(), getSpatialReference());
                continue;
            }
            Envelope fullExtent = layer.getFullExtent();
            if (null == fullExtent) {
                continue;
            }
            Envelope extent = new Envelope(fullExtent.getXMin(),
                    fullExtent.getYMin(), fullExtent.getXMax(), fullExtent.getYMax(), getSpatialReference());
            this.fullEnvelope = GeometryEngine.combineExtents(extent, this.fullEnvelope);
        }
    }

}
