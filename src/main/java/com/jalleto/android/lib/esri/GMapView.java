/*
 * Hosts an ArcGIS MapView with a scale bar, loads the map configuration from a named SQLite
 * database and then loads the map through the configuration manager. Construction only builds the
 * views; nothing is loaded until create, replace or setConfig is called. Those calls run
 * initDbMapConfig, which fills the dao, config and manager fields and on success runs a follow-up
 * that builds the setting and query objects and loads the map. When the map reports it has loaded,
 * mapLoaded applies the initial scale range and extent taken from the stored settings. A failed
 * load is kept in exception, and the getters rethrow it; resume, pause and destroy are forwarded
 * to MapHelper.
 */
package com.jalleto.android.lib.esri;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.base.util.SizeUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.ArcMapHelper;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.callback.OnCustomMapLoadCallback;
import com.jalleto.android.core.esri.callback.OnMapLoadedListener;
import com.jalleto.android.core.esri.view.MapScaleView;
import com.jalleto.android.lib.esri.bean.GMapSetting;
import com.jalleto.android.lib.esri.core.CoreGMapConfigManager;
import com.jalleto.android.lib.esri.core.GMapConfig;
import com.jalleto.android.lib.esri.exception.LibEsriException;
import com.jalleto.android.lib.esri.setting.IGMapSetting;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图管理类
 */
public class GMapView extends ViewGroup implements OnMapLoadedListener {

    private static final String TAG = GMapView.class.getSimpleName();
    /**
     * Looked up through AppUtils.getMetaDataString only when AppData.APP_KEY_ESRI_LICENSE is null.
     */
    private static final String KEY_LICENSE = "com.jalleto.android.esri.license";
    /**
     * Read as a boolean with default true; only an explicit false changes certificate handling in
     * initViews.
     */
    private static final String KEY_CHECK_SSL = "com.jalleto.android.esri.ssl.check";

    //与用户无关的控件
    private MapHelper mapHelper;

    //使用到的控件
    private IGMapQuery gmapQuery;
    /**
     * Built by initMapControl from the config's setting list and null until a configuration load
     * succeeds; mapLoaded and the two init* readers skip their work while it is null.
     */
    private IGMapSetting gmapSetting;

    /**
     * These three are assigned by initDbMapConfig, on a worker thread in background mode, one
     * after another, so a failure partway can leave a new dao next to an older config or manager.
     */
    private IGMobileSqliteDao mobileSqliteDao;
    private GMapConfig mapConfig;
    private GMapConfigManager mapConfigManager;
    //数据库配置名称
    private String configDbName;
    //回调
    private Runnable configLoadedRunnable;
    /**
     * Read only in create, where it is handed to ArcMapHelper; replace does not pass it on again.
     */
    private OnCustomMapLoadCallback customMapLoadCallback;

    /**
     * Wrapped failure from the last configuration load, cleared on the next success; each getter
     * rethrows it instead of the generic "not created" error.
     */
    private RuntimeException exception;
    //调试
    public static boolean DEBUG;//全局控制是否调试模式
    public static String DEBUG_RESULT_FILE_SINGLE_QUERY = "";//单图层查询结果保存文件
    public static String DEBUG_RESULT_FILE_MULTI_QUERY = "";//多图层查询结果保存文件
    public static String DEBUG_RESULT_FILE_REST_GET = "";//REST GET方法返回结果保存文件
    public static String DEBUG_RESULT_FILE_KEYWORD_SEARCH = "";//关键字搜索返回结果保存文件


    /**
     * No database name is set, so create returns at once until setConfig supplies one.
     */
    public GMapView(Context context) {
        super(context);
        initViews(LayoutInflater.from(context.getApplicationContext()));
    }

    /**
     * Stores the name without loading; call create or setConfig to load it.
     */
    public GMapView(Context context, String configDbName) {
        super(context);
        initViews(LayoutInflater.from(context.getApplicationContext()));
        this.configDbName = configDbName;
    }

    /**
     * The database name comes from the dbConfigName XML attribute; loading still waits for create.
     */
    public GMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(LayoutInflater.from(context.getApplicationContext()));
        initAttrs(attrs);
    }

    public GMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(LayoutInflater.from(context.getApplicationContext()));
        initAttrs(attrs);
    }

    /**
     * Needs a completed initDbMapConfig: getMobileSqliteDao throws if the dao is null, while
     * getMapConfig substitutes an empty config. Both objects are replaced on every call, and the
     * query object shares the same setting instance.
     */
    private void initMapControl() {
        gmapSetting = new GMapSettingImpl(getMapConfig().getGMapSettingList());
        gmapQuery = new GMapQueryImpl(mapHelper, getMapConfigManager(), getMobileSqliteDao(), gmapSetting);
    }

    /**
     * Throws until initMapControl has run, preferring the recorded load failure over the generic
     * message.
     */
    public IGMapSetting getGmapSetting() {
        if (gmapSetting == null) {
            if (exception != null) {
                throw exception;
            }
            throw new LibEsriException(getContext().getString(R.string.lib_esri_exception_not_create));
        }
        return gmapSetting;
    }

    public IGMapQuery getGmapQuery() {
        if (gmapQuery == null) {
            if (exception != null) {
                throw exception;
            }
            throw new LibEsriException(getContext().getString(R.string.lib_esri_exception_not_create));
        }
        return gmapQuery;
    }

    public GMapConfigManager getMapConfigManager() {
        if (mapConfigManager == null) {
            if (exception != null) {
                throw exception;
            }
            throw new LibEsriException(getContext().getString(R.string.lib_esri_exception_not_create));
        }
        return mapConfigManager;
    }

    /**
     * Builds its message from AppData.getContext() rather than this view's context.
     */
    public IGMobileSqliteDao getMobileSqliteDao() {
        if (mobileSqliteDao == null) {
            if (exception != null) {
                throw exception;
            }
            throw new LibEsriException(AppData.getContext().getString(R.string.lib_esri_exception_not_map_sqlite_dao));
        }
        return mobileSqliteDao;
    }

    /**
     * 获取与用户无关的控件集合
     */
    public MapHelper getMapHelper() {
        return mapHelper;
    }

    private void initViews(LayoutInflater inflater) {
        // A licence set in AppData wins over the stored value. A setLicense failure is printed and
        // swallowed, leaving isHasLicence false so the MapView keeps the margins from the layout
        // file.
        final String licence = AppData.APP_KEY_ESRI_LICENSE != null ? AppData.APP_KEY_ESRI_LICENSE : AppUtils.getMetaDataString(getContext(), KEY_LICENSE, null);
        boolean isHasLicence = false;
        if(!TextUtils.isEmpty(licence)){
            try{
                ArcGISRuntimeEnvironment.setLicense(licence);
                isHasLicence=true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        boolean isCheckSSL = AppUtils.getMetaDataBoolean(getContext(), KEY_CHECK_SSL, true);
        if (!isCheckSSL) {
            // AuthenticationManager.setTrustAllSigners is static, so this affects every ArcGIS
            // request in the process, not just this view.
            disableSSLCertificateValidation();
        }
        // Inflated without a parent; the root is attached by the addView at the end, after the map
        // and scale views are set up.
        View rootView = inflater.inflate(R.layout.lib_esri_view_gmap, null, false);
        MapView mapView = rootView.findViewById(R.id.mapViewLibEsri);
        mapView.setAttributionTextVisible(false);
        RelativeLayout layoutScale = rootView.findViewById(R.id.layoutScaleLibEsri);
        MapScaleView mapScaleView = initMapScaleView(layoutScale);
        // The view passes itself, an OnMapLoadedListener, along with the map and scale views, and
        // init runs right after so the helper is ready before any listener or lifecycle call.
        mapHelper = new MapHelper(mapView, mapScaleView, this);
        mapHelper.init();

        if (isHasLicence) {
            // The cast requires the MapView's parent in the layout to be a RelativeLayout; only a
            // licensed runtime gets zero top and bottom margins.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            mapView.setLayoutParams(layoutParams);
        }
        //地图最底部背景色
        BackgroundGrid backgroundGrid = new BackgroundGrid();
        // The white fill, white lines and zero line width make the area behind the layers a plain
        // white background with no visible grid.
        backgroundGrid.setColor(Color.WHITE);
        backgroundGrid.setGridLineColor(Color.WHITE);
        backgroundGrid.setGridLineWidth(0);
        mapView.setBackgroundGrid(backgroundGrid);
        addView(rootView);
    }

    private void disableSSLCertificateValidation() {
        AuthenticationManager.setTrustAllSigners(true);
    }

    /**
     * 初始化比例尺控件，动态添加，显示在右下角
     *
     * @param parentLayout 比例尺的父布局
     */
    private MapScaleView initMapScaleView(RelativeLayout parentLayout) {
        // A full-size wrapper inside the given layout gives the scale view a parent to align
        // against.
        RelativeLayout rl = new RelativeLayout(getContext());
        ViewGroup.LayoutParams rlLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout.addView(rl, rlLayoutParams);

        int margin = SizeUtils.dp2px(getContext(), 6f);
        MapScaleView mapScaleView = new MapScaleView(getContext());
        // The -1 passed to addRule equals RelativeLayout.TRUE, so the view is pinned to the
        // bottom-end corner with a 6dp margin on every side.
        RelativeLayout.LayoutParams scaleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);//addRule方法，参数为RelativeLayout方法布局的叠加属性，一般值为-1
        scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        scaleLayoutParams.setMargins(margin, margin, margin, margin);
        rl.addView(mapScaleView, scaleLayoutParams);

        return mapScaleView;
    }

    private void initAttrs(AttributeSet attrs) {
        // The TypedArray must be recycled after reading; a missing attribute leaves configDbName
        // null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GMapView);
        configDbName = typedArray.getString(R.styleable.GMapView_dbConfigName);
        typedArray.recycle();
    }

    /**
     * An empty name logs and returns without running the follow-up and without touching exception.
     * On failure the follow-up never runs and the error is stored for the getters to rethrow.
     */
    private void initDbMapConfig(final String dbName, Boolean isInBackground, final Runnable runnable) {
        if (TextUtils.isEmpty(dbName)) {
            LogUtils.e(TAG, "Db name is empty!");
            return;
        }
        if (isInBackground) {
            ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {

                @Override
                public Void doInBackground(Void params[]) throws Exception {
                    mobileSqliteDao = new GMobileSqliteDao(getContext(), dbName);
                    mobileSqliteDao.initDatabase();
                    // Nine query results are passed in this fixed order, the order the GMapConfig
                    // constructor takes them.
                    mapConfig = new GMapConfig(mobileSqliteDao.queryBaseMapInfoList(), mobileSqliteDao.queryLayerTreeList(),
                            mobileSqliteDao.queryLayerTreeRelateList(), mobileSqliteDao.queryLayerTreeBusinessRel(),
                            mobileSqliteDao.queryLayerTableRelationList(), mobileSqliteDao.queryOfflineMapList(),
                            mobileSqliteDao.queryOnlineServiceList(), mobileSqliteDao.queryModuleList(), mobileSqliteDao.querySettingList());
                    // getMapConfig returns the config assigned just above, so no empty substitute
                    // is created here.
                    mapConfigManager = new CoreGMapConfigManager(AppData.getContext(), getMapConfig());
                    return null;
                }
            }, new ThreadRunUtils.OnResultOK<Void>() {

                @Override
                public void onResultOK(Void gmaps) {
                    // Clearing the stored failure comes before the follow-up, so getters called
                    // from inside it do not rethrow an older error.
                    exception = null;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }, new ThreadRunUtils.OnResultError() {

                @Override
                public void onResultError(Exception ex) {
                    // Only the failure is recorded; callers waiting on configLoadedRunnable are
                    // not told.
                    LogUtils.e(TAG, "Init db map config error!", ex);
                    exception = new RuntimeException("数据库配置加载异常", ex);
                }
            });
        } else {
            // The follow-up runs inside this try, so an exception it throws, for example during
            // map loading, is also logged and stored as a configuration load failure.
            try {
                mobileSqliteDao = new GMobileSqliteDao(getContext(), dbName);
                mobileSqliteDao.initDatabase();
                mapConfig = new GMapConfig(mobileSqliteDao.queryBaseMapInfoList(), mobileSqliteDao.queryLayerTreeList(),
                        mobileSqliteDao.queryLayerTreeRelateList(), mobileSqliteDao.queryLayerTreeBusinessRel(),
                        mobileSqliteDao.queryLayerTableRelationList(), mobileSqliteDao.queryOfflineMapList(),
                        mobileSqliteDao.queryOnlineServiceList(), mobileSqliteDao.queryModuleList(), mobileSqliteDao.querySettingList());
                mapConfigManager = new CoreGMapConfigManager(AppData.getContext(), getMapConfig());
                exception = null;
                if (runnable != null) {
                    runnable.run();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Init db map config error!", e);
                exception = new RuntimeException("数据库配置加载异常", e);
            }
        }
    }

    /**
     * Never returns null: a missing config is logged and replaced by an empty GMapConfig that is
     * then kept.
     */
    public GMapConfig getMapConfig() {
        if (mapConfig == null) {
            LogUtils.e(TAG, "No map config error!");
            this.mapConfig = new GMapConfig();
        }
        return mapConfig;
    }

    /**
     * 添加地图加载完成监听
     */
    public void addOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapHelper.addOnMapLoadedListener(listener);
    }

    /**
     * 移除地图加载完成监听
     */
    public void removeOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapHelper.removeOnMapLoadedListener(listener);
    }

    /**
     * Runs the configuration load on the calling thread.
     */
    public void create() {
        create(false);
    }

    /**
     * Only a null name is rejected here; an empty one reaches initDbMapConfig, which logs and
     * stops. On success it runs initMapControl, passes the custom load callback, loads the map,
     * calls mapHelper.create and finally configLoadedRunnable.
     */
    public void create(Boolean isInBackground) {
        if (this.configDbName == null) {
            LogUtils.e("无效的配置信息");
            return;
        }
        initDbMapConfig(this.configDbName, isInBackground, new Runnable() {

            @Override
            public void run() {
                //配置文件读取完毕
                initMapControl();
                ArcMapHelper arcMapHelper = mapHelper.getArcMapHelper();
                arcMapHelper.setCustomMapLoadCallback(customMapLoadCallback);
                mapConfigManager.loadMap(arcMapHelper, new Runnable() {

                    @Override
                    public void run() {
                        mapHelper.create();
                        //执行回调
                        if(configLoadedRunnable != null){
                            configLoadedRunnable.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * Swaps to another database on the calling thread.
     */
    public void replace(final String configDbName) {
        replace(configDbName, false);
    }

    /**
     * The new name is stored before loading, so it stays set even if the load fails.
     */
    public void replace(final String configDbName, Boolean isInBackground) {
        this.configDbName = configDbName;
        initDbMapConfig(configDbName, isInBackground, new Runnable() {

            @Override
            public void run() {
                //配置文件读取完毕
                mapConfigManager = new CoreGMapConfigManager(AppData.getContext(), getMapConfig());
                // The old query object must be read before initMapControl replaces gmapQuery, so
                // its state can be handed to the new one. This throws if no earlier load
                // succeeded.
                IGMapQuery gql = getGmapQuery();
                initMapControl();
                ((GMapQueryImpl) gmapQuery).replaceConfig((GMapQueryImpl) gql);
                // Clearing before loadMap and resetting in the completion callback means the new
                // layers are not added on top of the old ones.
                mapHelper.clearMap();
                mapConfigManager.loadMap(mapHelper.getArcMapHelper(), new Runnable() {

                    @Override
                    public void run() {
                        mapHelper.resetMap();
                        //执行回调
                        if(configLoadedRunnable != null){
                            configLoadedRunnable.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * Takes effect only on the next create.
     */
    public void setCustomMapLoadCallback(OnCustomMapLoadCallback callback){
        this.customMapLoadCallback = callback;
    }


    /**
     * 为本地配置赋值，用于地图加载前/后场景，二选一
     *
     * @param configDbName  数据库名
     * @param configLoadedRunnable 若地图未初始化，则先次配置在地图加载完成后的执行，反之，配置加载完成后立即执行
     */
    public void setConfig(String configDbName, Runnable configLoadedRunnable){
        setConfig(configDbName, false, configLoadedRunnable);
    }

    /**
     * A null name returns without storing the runnable. With no name or no query object yet it
     * runs create; with a different name it runs replace. The same name only stores the runnable,
     * which is not run now: calling setConfig("a", r) twice runs r once, after the first load.
     */
    public void setConfig(String configDbName, Boolean isInBackground, Runnable configLoadedRunnable){
        if(configDbName == null){
            return;
        }
        this.configLoadedRunnable = configLoadedRunnable;
        if(this.configDbName == null || gmapQuery == null){
            this.configDbName = configDbName;
            create(isInBackground);
        }else if(!this.configDbName.equals(configDbName)){
            replace(configDbName, isInBackground);
        }
    }


    /**
     * Forwards to MapHelper.
     */
    public void resume() {
        this.mapHelper.resume();
    }

    /**
     * Forwards to MapHelper.
     */
    public void pause() {
        this.mapHelper.pause();
    }

    /**
     * Also asks for the map to be removed.
     */
    public void destroy() {
        this.destroy(true);
    }

    public void destroy(boolean isRemoveMap) {
        // The map is removed only when requested and the MapView is VISIBLE. All children,
        // including the inflated root, are then detached.
        this.mapHelper.destroy(isRemoveMap && this.mapHelper.getMapView().getVisibility() == View.VISIBLE);
        this.removeAllViews();
    }

    @Override
    public void mapLoaded() {
        // Does nothing before initMapControl has run. It then loads the data model and, when the
        // MapView has a map, applies the stored scale range and extent.
        if (this.gmapSetting != null && gmapQuery != null) {
            this.mapConfigManager.loadDataModel(mapHelper.getQueryHelper());
            if (mapHelper.getMapView().getMap() != null) {
                double[] scaleInfo = getInitScaleInfo();
                //初始化
                if(scaleInfo != null) {
                    // Each bound is applied only when present: {"min":500000} gives [500000, NaN],
                    // so only the minimum scale is set.
                    if (!Double.isNaN(scaleInfo[0])){
                        mapHelper.getMapView().getMap().setMinScale(scaleInfo[0]);
                    }
                    if (!Double.isNaN(scaleInfo[1])){
                        mapHelper.getMapView().getMap().setMaxScale(scaleInfo[1]);
                    }
                }

                Envelope env = getInitEnvelope();
                if (env != null) {
                    Viewpoint initViewpoint = new Viewpoint(env);
                    mapHelper.getMapView().getMap().setInitialViewpoint(initViewpoint);
                    // The extent becomes both the map's initial viewpoint and the helper's full
                    // extent, even when no animated jump follows.
                    this.mapHelper.setFullEnvelope(env);
                    //handler为空表明控件未显示，取消跳转至初始视角
                    if (this.getHandler() == null) {
                        return;
                    }
                    // The callback is empty; the method returns once the request is made.
                    mapHelper.getViewpointHelper().setViewpointAsync(env, false, new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取初始化快照
     */
    private Envelope getInitEnvelope() {
        if (this.gmapSetting == null) {
            return null;
        }
        // "gmap_full" takes precedence; "initViewpoint" is read only when it is absent.
        GMapSetting gmapSetting = this.gmapSetting.getSettingByKey("gmap_full");
        if (gmapSetting == null) {
            gmapSetting = this.gmapSetting.getSettingByKey("initViewpoint");
        }
        if (gmapSetting == null) {
            return null;
        }
        String json = gmapSetting.getSettingValue();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Envelope env = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // Each coordinate tries the minx/maxx style key first and then the xmin/xmax style.
            // {"xmin":1,"ymin":2,"maxx":3,"maxy":4} gives Envelope(1, 2, 3, 4), and any missing
            // coordinate gives null.
            double xmin = jsonObj.optDouble("minx", Double.NaN);
            if (Double.isNaN(xmin)) {
                xmin = jsonObj.optDouble("xmin", Double.NaN);
            }
            double ymin = jsonObj.optDouble("miny", Double.NaN);
            if (Double.isNaN(ymin)) {
                ymin = jsonObj.optDouble("ymin", Double.NaN);
            }
            double xmax = jsonObj.optDouble("maxx", Double.NaN);
            if (Double.isNaN(xmax)) {
                xmax = jsonObj.optDouble("xmax", Double.NaN);
            }
            double ymax = jsonObj.optDouble("maxy", Double.NaN);
            if (Double.isNaN(ymax)) {
                ymax = jsonObj.optDouble("ymax", Double.NaN);
            }
            if (Double.isNaN(xmin) || Double.isNaN(ymin) || Double.isNaN(xmax) || Double.isNaN(ymax)) {
                return null;
            }
            // The spatial reference is taken from the currently loaded ArcGIS map.
            env = new Envelope(xmin, ymin, xmax, ymax,
                    mapHelper.getArcMapHelper().getArcMap().getSpatialReference());
        } catch (JSONException e) {
            // Malformed JSON is logged with the raw value and leaves env null.
            LogUtils.e(TAG, getContext().getString(R.string.lib_esri_config_error, "initViewpoint", json), e);
        }
        return env;
    }

    /**
     * 获取初始化比例尺范围，依次为最小比例尺、最大比例尺
     */
    private double[] getInitScaleInfo() {
        if (this.gmapSetting == null) {
            return null;
        }
        GMapSetting gmapSetting = this.gmapSetting.getSettingByKey("initScale");
        if (gmapSetting == null) {
            return null;
        }
        String json = gmapSetting.getSettingValue();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Non-null whenever the JSON parses, even if both values are NaN; the caller skips each
        // NaN bound.
        double[] scaleRange = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            double min = jsonObj.optDouble("min", Double.NaN);
            double max = jsonObj.optDouble("max", Double.NaN);
            scaleRange = new double[]{min, max};
        } catch (JSONException e) {
            LogUtils.e(TAG, getContext().getString(R.string.lib_esri_config_error, "initScale", json), e);
        }
        return scaleRange;
    }


    /**
     * 对于控件显示的相关计算，分别计算宽度的 widthMeasureSpec和高度的计算规则 heightMeasureSpec的内容，并在后续调用 setMeasuredDimension 来设置控件的最终尺寸。大部分情况下计算可以直接借助 resolveSize 方法来处理测量规格模式。
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is the largest width and the largest height among non-GONE children
        // plus padding, then reconciled with the parent's constraints by resolveSize.
        int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        int childWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        int childHeight = maxHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(childWidth, widthMeasureSpec), resolveSize(childHeight, heightMeasureSpec));
    }

    /**
     * 执行位置摆放，在内部控制其 childView 的显示位置。标签在内部均以实际宽高先直接呈现设置
     *
     * @param changed 是否需要为创建或者重绘阶段
     * @param left    当前 viewGroup在父容器中的位置
     * @param top     当前 viewGroup在父容器中的位置
     * @param right   当前 viewGroup在父容器中的位置
     * @param bottom  当前 viewGroup在父容器中的位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every visible child is placed at the top-left padding corner with its measured size, so
        // children overlap rather than stack.
        int count = super.getChildCount();
        for (int i = 0; i != count; ++i) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                int x = getPaddingLeft();
                int y = getPaddingTop();
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }
}
