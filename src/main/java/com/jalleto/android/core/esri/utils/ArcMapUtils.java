/*
 * Builds ArcGIS Runtime layers from a layer-type string plus a URL or a local file, and reports
 * them to a MapHelper and an ArcMapLoadCallback. Every online entry point funnels into
 * getOnLineLayerPri. It picks a branch by exact match or by prefix of the type, builds the layer,
 * optionally starts loadAsync, registers it with mapHelper.registerLayerStatusChanged and hands it
 * to the callback. Types it does not recognise go to the OnCustomMapLoadCallback. The WMS branch
 * without layers and the three MapInfo-based branches finish inside a listener, so they return
 * null and only the callback receives their layer. The offline entry points do the same for local
 * files, and the callback form loads a geodatabase before wrapping its first table.
 */
package com.jalleto.android.core.esri.utils;

import android.text.TextUtils;

import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.layers.WmsLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.ogc.wms.WmsService;
import com.esri.arcgisruntime.raster.Raster;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.util.ListenableList;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.MapHelper;
import com.jalleto.android.core.esri.callback.OnCustomMapLoadCallback;
import com.jalleto.android.core.esri.layer.ThirdMapLayer;
import com.jalleto.android.core.esri.layer.amap.AmapLayerType;
import com.jalleto.android.core.esri.layer.baidu.BaiduLayerType;
import com.jalleto.android.core.esri.layer.google.GoogleLayerType;
import com.jalleto.android.core.esri.layer.tdt.TdtCoordType;
import com.jalleto.android.core.esri.layer.tdt.TdtLayerType;
import com.jalleto.android.core.esri.layer.tencent.TencentLayerType;
import com.jalleto.android.core.esri.layer.wmts.WmtsTdtMapLayer;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：地图数据加载工具类
 */
public final class ArcMapUtils {
    /**
     * Used as the log tag for every LogUtils error reported below.
     */
    private static final String TAG = ArcMapUtils.class.getSimpleName();

    /**
     * Source-only marker for layerType parameters; it declares no members, so it documents the
     * expected strings but does not restrict which strings callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerType {
    }

    //在线地图类型 普通瓦片地图
    static final String LAYER_TYPE_TILED = "tiled";
    //在线地图类型 矢量瓦片地图
    static final String LAYER_TYPE_VECTOR_TILED = "vector_tiled";
    //在线地图类型 普通动态地图
    public static final String LAYER_TYPE_MAP_IMAGE = "map_image";
    //在线地图类型 要素服务图层
    static final String LAYER_TYPE_FEATURE = "feature";
    //ArcGIS 离线类型 移动地图包(*.mmpk)
    static final String LAYER_TYPE_OFFLINE_MAP_PACKAGE = "mobile_map_package";
    //ArcGIS 离线类型 地理数据库
    static final String LAYER_TYPE_OFFLINE_GEODATABASE = "geodatabase";
    //离线地图类型 栅格类型
    static final String LAYER_TYPE_RASTER = "raster";
    //离线地图类型 shp
    static final String LAYER_TYPE_FEATURE_SHP = "shp";
    //在线地图类型 wms图层
    static final String LAYER_TYPE_WMS = "wms";
    //在线地图类型 web平铺图层
    static final String LAYER_TYPE_WEB_TILED = "web_tiled";
    //在线地图类型 腾讯地图
    static final String LAYER_TYPE_TENCENT = "tencent_";
    //在线地图类型 高德地图
    static final String LAYER_TYPE_AMAP = "amap_";
    //在线地图类型 百度地图
    static final String LAYER_TYPE_BAIDU = "baidu_";
    //在线地图类型 天地图
    static final String LAYER_TYPE_TDT = "tdt_";
    //在线地图类型 wmts服务天地图
    static final String LAYER_TYPE_WMTS_TDT = "wmts_tdt";
    //在线地图类型 谷歌地图
    static final String LAYER_TYPE_GOOGLE = "google_";
    //在线地图类型 自定义ArcGISTiledLayer离线缓存方案（arcgis方案）
    static final String LAYER_TYPE_CUSTOM_CACHE_TILED = "tiled_esri_cache";
    //在线地图类型 自定义ArcGISTiledLayer离线缓存方案（arcgis方案）
    static final String LAYER_TYPE_CUSTOM_CACHE_TILED_INFO = "tiled_esri_cache_info";
    //在线地图类型 自定义mbtiles离线缓存方案
    static final String LAYER_TYPE_MBTILES_CACHE_TILED = "tiled_mbtiles_cache";
    /**
     * The _info variants differ from their base cache type only in passing true as the third
     * constructor argument of the cache layer.
     */
    static final String LAYER_TYPE_MBTILES_CACHE_TILED_INFO = "tiled_mbtiles_cache_info";
    //在线地图类型 自定义离线缓存方案,（微普格方案,自定义url前缀）
    static final String LAYER_TYPE_CUSTOM_JALLETO_TILED = "tiled_jalleto_wpg";

    /**
     * Throwing, rather than only being private, also blocks instantiation through reflection.
     */
    private ArcMapUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 根据在线地图Url创建图层
     *
     * @param isAsync   加载方式
     * @param layerType 在线图层类型{@link LayerType}
     * @param url       在线地图图层地址
     */
    public static Layer getOnLineLayer(MapHelper mapHelper, boolean isAsync, @LayerType String layerType, String url) {
        // Has no callbacks, so it is useful only for types whose branch returns the layer
        // directly; WMS without layers and the three MapInfo-query types return null here.
        return getOnLineLayerPri(mapHelper, isAsync, null, layerType, url, null, null, null, null, null, null);
    }

    public static Layer getOnLineLayer(MapHelper mapHelper, boolean isAsync, @LayerType String layerType, String url, String filter, String username, String password) {
        // Adds a filter and user credentials; the filter only affects the map_image branch.
        return getOnLineLayerPri(mapHelper, isAsync, null, layerType, url, filter, username, password, null, null, null);
    }


    public static void getOnLineLayer(MapHelper mapHelper, boolean isAsync, @LayerType String layerType, String url, String filter, ArcMapLoadCallback callback, OnCustomMapLoadCallback customCallback) {
        // The returned layer is discarded, so callers of this form get the layer only through
        // callback.
        getOnLineLayerPri(mapHelper, isAsync, null, layerType, url, filter, null, null, null, callback, customCallback);
    }

    public static void getOnLineLayer(MapHelper mapHelper, boolean isAsync, @LayerType String layerType, String url, String filter, String username, String password, ArcMapLoadCallback callback, OnCustomMapLoadCallback customCallback) {
        // Same as the form above, but username and password are turned into a UserCredential when
        // both are non-empty.
        getOnLineLayerPri(mapHelper, isAsync, null, layerType, url, filter, username, password, null, callback, customCallback);
    }


    public static void getOnLineLayer(MapHelper mapHelper, boolean isAsync, String layers, @LayerType String layerType, String url, String filter, String username, String password, String token, ArcMapLoadCallback callback, OnCustomMapLoadCallback customCallback) {
        // Full form: layers is a comma-separated list of WMS layer names that is also passed raw
        // to the custom callback, and token only reaches getCredential.
        getOnLineLayerPri(mapHelper, isAsync, layers, layerType, url, filter, username, password, token, callback, customCallback);
    }

    /**
     * 遍历图层内容，对于图层类型的地图，需要手动设置可视图层
     */
    private static void checkLayerAndSetVisible(ListenableList<ArcGISSublayer> layers, List<Long> layerIds) {
        // A sublayer is shown only if its id is in layerIds, but any sublayer that has children is
        // then forced visible and recursed into. Example: layerIds [2] and a group 0 with children
        // 1 and 2 gives 0 visible, 1 hidden and 2 visible.
        for (ArcGISSublayer layer : layers) {
            layer.setVisible(layerIds.contains(layer.getId()));
            ListenableList<ArcGISSublayer> sublayers = layer.getSublayers();
            if (sublayers != null && !sublayers.isEmpty()) {
                // Groups are never hidden by the filter; only childless sublayers are decided by
                // the id list.
                layer.setVisible(true);
                checkLayerAndSetVisible(sublayers, layerIds);
            }
        }
    }

    /**
     * 根据在线地图Url创建图层
     *
     * @param isAsync   加载方式
     * @param layerType 在线图层类型{@link LayerType}
     * @param url       在线地图图层地址
     */
    private static Layer getOnLineLayerPri(MapHelper mapHelper, boolean isAsync, String layers, @ArcMapUtils.LayerType String layerType, String url, String filter, String username, String password, String token, ArcMapLoadCallback callback, OnCustomMapLoadCallback customCallback) {
        // Branches are tested in order, exact-match types first, while the prefix types use
        // startsWith. For example, "tiled_esri_cache" fails the equals test for "tiled" and
        // reaches its own cache branch further down.
        if (ArcMapUtils.LAYER_TYPE_TILED.equals(layerType)) {
            ArcGISTiledLayer layer = new ArcGISTiledLayer(url);
            // UPSAMPLE fills tiles missing from the service by upsampling from a lower level
            // instead of leaving gaps.
            layer.setNoDataTileBehavior(ArcGISTiledLayer.NoDataTileBehavior.UPSAMPLE);
            Credential credential = getCredential(username, password, token);
            if (credential != null) {
                layer.setCredential(credential);
            }
            // With isAsync false the layer is returned unloaded and starts loading only when
            // something else loads it, such as adding it to a map.
            if (isAsync) {
                layer.loadAsync();
            }
            // Every produced layer is registered here, so mapHelper observes its load-status
            // changes.
            mapHelper.registerLayerStatusChanged(layer);
            if (callback != null) {
                // The callback fires immediately after construction, so a call to
                // loadSuccess(layer) means the object exists, not that loading has finished.
                callback.loadSuccess(layer);
            }
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_VECTOR_TILED.equals(layerType)) {
            ArcGISVectorTiledLayer layer = new ArcGISVectorTiledLayer(url);
            Credential credential = getCredential(username, password, token);
            if (credential != null) {
                layer.setCredential(credential);
            }
            if (isAsync) {
                layer.loadAsync();
            }
            mapHelper.registerLayerStatusChanged(layer);
            if (callback != null) {
                callback.loadSuccess(layer);
            }
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_MAP_IMAGE.equals(layerType)) {
            ArcGISMapImageLayer layer = new ArcGISMapImageLayer(url);
            if (isAsync) {
                layer.loadAsync();
            }
            mapHelper.registerLayerStatusChanged(layer);
            // filter is a JSON array of objects with a layerId field; for example,
            // [{"layerId":3},{"layerId":5}] leaves only sublayers 3 and 5 on. The layer stays
            // hidden until that selection is applied.
            if (!TextUtils.isEmpty(filter)) {//手动设置layer的可视图层
                layer.setVisible(false);//关闭图层刷新
                layer.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        List<Long> layerIds = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(filter);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                // An entry without a layerId field contributes -1 to the id list.
                                layerIds.add(obj.optLong("layerId", -1));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Visibility is restored only on the LOADED path; after a failed load the
                        // layer remains hidden.
                        if (layer.getLoadStatus() == LoadStatus.LOADED) {
                            layer.setVisible(false);//关闭图层刷新
                            checkLayerAndSetVisible(layer.getSublayers(), layerIds);

                            // Showing the layer again is deferred by 500 ms through mapHelper's
                            // handler, after the sublayer visibilities above have been set.
                            mapHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    layer.setVisible(true);//创建完成后，更新图层
                                }
                            }, 500);
                        }
                    }
                });
            }
            Credential credential = getCredential(username, password, token);
            if (credential != null) {
                layer.setCredential(credential);
            }
            if (callback != null) {
                callback.loadSuccess(layer);
            }
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_FEATURE.equals(layerType)) {
            // The credential goes on the ServiceFeatureTable, which is the object the FeatureLayer
            // reads from, before the table is wrapped.
            ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(url);
            Credential credential = getCredential(username, password, token);
            if (credential != null) {
                serviceFeatureTable.setCredential(credential);
            }
            final FeatureLayer layer = new FeatureLayer(serviceFeatureTable);
            if (isAsync) {
                layer.loadAsync();
            }
            mapHelper.registerLayerStatusChanged(layer);
            if (callback != null) {
                callback.loadSuccess(layer);
            }
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_WEB_TILED.equals(layerType)) {
            //在线web平铺图层
            WebTiledLayer layer = new WebTiledLayer(url);
            // No credential is applied in this branch; the URL is passed to WebTiledLayer as
            // given.
            layer.setNoDataTileBehavior(WebTiledLayer.NoDataTileBehavior.UPSAMPLE);
            if (isAsync) {
                layer.loadAsync();
            }
            mapHelper.registerLayerStatusChanged(layer);
            if (callback != null) {
                callback.loadSuccess(layer);
            }
            return layer;
        } else if ((layerType != null && layerType.startsWith(ArcMapUtils.LAYER_TYPE_TDT))) {
            //天地图
            String[] types = layerType.replace(ArcMapUtils.LAYER_TYPE_TDT, "").split("_");
            // After tdt_ is removed the remainder must split into exactly two parts, the layer
            // type and then the coordinate type; for example, "tdt_a_b" gives [a, b]. replace
            // removes every occurrence of tdt_, not just the leading one.
            if (types.length != 2) {
                LogUtils.e(TAG, "无效的天地图子类型：" + layerType);
                if (callback != null) {
                    // Calling loadSuccess with no argument is how every branch reports that no
                    // layer was produced.
                    callback.loadSuccess();
                }
                return null;
            }
            // The null check below is how an unrecognised sub type surfaces, and the method then
            // returns that null.
            ThirdMapLayer layer = ThirdMapLayer.creatorOfTdt().setLayerType(TdtLayerType.getType(types[0])).setCoordType(TdtCoordType.getType(types[1])).setCache(true).create();//创建离线缓存路径
            if (layer == null) {
                LogUtils.e(TAG, "无效的天地图子类型：" + layerType);
                if (callback != null) {
                    callback.loadSuccess();
                }
            } else {
                layer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.UPSAMPLE);
                if (isAsync) {
                    layer.loadAsync();
                }
                mapHelper.registerLayerStatusChanged(layer);
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
            }
            return layer;
        } else if ((layerType != null && layerType.startsWith(ArcMapUtils.LAYER_TYPE_AMAP))) {
            //高德地图
            String type = layerType.replace(ArcMapUtils.LAYER_TYPE_AMAP, "");
            // Unlike tdt_, the whole remainder after amap_ is the single sub type, with no further
            // splitting.
            ThirdMapLayer layer = ThirdMapLayer.creatorOfAmap().setLayerType(AmapLayerType.getType(type)).setCache(true).create();//创建离线缓存路径
            if (layer == null) {
                LogUtils.e(TAG, "无效的高德地图子类型：" + layerType);
                if (callback != null) {
                    callback.loadSuccess();
                }
            } else {
                layer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.UPSAMPLE);
                if (isAsync) {
                    layer.loadAsync();
                }
                mapHelper.registerLayerStatusChanged(layer);
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
            }
            // Returns null when the creator produced no layer, after the no-argument callback has
            // already fired.
            return layer;
        } else if ((layerType != null && layerType.startsWith(ArcMapUtils.LAYER_TYPE_BAIDU))) {
            //百度地图
            String type = layerType.replace(ArcMapUtils.LAYER_TYPE_BAIDU, "");
            ThirdMapLayer layer = ThirdMapLayer.creatorOfBaidu().setLayerType(BaiduLayerType.getType(type)).setCache(true).create();//创建离线缓存路径
            if (layer == null) {
                LogUtils.e(TAG, "无效的百度地图子类型：" + layerType);
                if (callback != null) {
                    callback.loadSuccess();
                }
            } else {
                layer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.UPSAMPLE);
                if (isAsync) {
                    layer.loadAsync();
                }
                mapHelper.registerLayerStatusChanged(layer);
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
            }
            return layer;
        } else if ((layerType != null && layerType.startsWith(ArcMapUtils.LAYER_TYPE_TENCENT))) {
            //腾讯地图
            String type = layerType.replace(ArcMapUtils.LAYER_TYPE_TENCENT, "");
            ThirdMapLayer layer = ThirdMapLayer.creatorOfTencent().setLayerType(TencentLayerType.getType(type)).setCache(true).create();//创建离线缓存路径
            if (layer == null) {
                LogUtils.e(TAG, "无效的腾讯地图子类型：" + layerType);
                if (callback != null) {
                    callback.loadSuccess();
                }
            } else {
                layer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.UPSAMPLE);
                if (isAsync) {
                    layer.loadAsync();
                }
                mapHelper.registerLayerStatusChanged(layer);
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
            }
            return layer;
        } else if ((layerType != null && layerType.startsWith(ArcMapUtils.LAYER_TYPE_GOOGLE))) {
            //谷歌地图
            String type = layerType.replace(ArcMapUtils.LAYER_TYPE_GOOGLE, "");
            ThirdMapLayer layer = ThirdMapLayer.creatorOfGoogle().setLayerType(GoogleLayerType.getType(type)).setCache(true).create();//创建离线缓存路径
            if (layer == null) {
                LogUtils.e(TAG, "无效的谷歌地图子类型：" + layerType);
                if (callback != null) {
                    callback.loadSuccess();
                }
            } else {
                layer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.UPSAMPLE);
                if (isAsync) {
                    layer.loadAsync();
                }
                mapHelper.registerLayerStatusChanged(layer);
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
            }
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_WMS.equals(layerType)) {
            // Without explicit names, the service capabilities are loaded first and the WmsLayer
            // is built in the listener, so this path returns null and only the callback receives
            // the layer.
            if (TextUtils.isEmpty(layers)) {
                //未指定layers时，加载服务中所有有名称的图层
                final WmsService wmsService = new WmsService(url);
                wmsService.loadAsync();
                wmsService.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        if (wmsService.getLoadStatus() == LoadStatus.LOADED) {
                            List<WmsLayerInfo> inits = new ArrayList<>();
                            // Each top-level layer info is walked to collect the named leaf layers
                            // that make up the WmsLayer.
                            List<WmsLayerInfo> allWmsServices = wmsService.getServiceInfo().getLayerInfos();
                            for (WmsLayerInfo wmsLayerInfo : allWmsServices) {
                                initWmsLayerInfo(wmsLayerInfo, inits);
                            }

                            final WmsLayer layer = new WmsLayer(inits);

                            if (isAsync) {
                                layer.loadAsync();
                            }
                            mapHelper.registerLayerStatusChanged(layer);
                            if (callback != null) {
                                callback.loadSuccess(layer);
                            }
                        } else {
                            // A failed service load is logged with its status and reported through
                            // the no-argument callback.
                            LogUtils.e(TAG, "wms服务（" + url + "）加载失败：" + wmsService.getLoadStatus());
                            if (callback != null) {
                                callback.loadSuccess();
                            }
                        }
                    }
                });
                return null;
            } else {//注意layers需要和地图对应
                // Names are split on commas exactly as written; for example, "a,b" gives [a, b],
                // while "a, b" passes " b" with its leading space.
                String[] split = layers.split(",");
                ArrayList<String> strings = new ArrayList<>(Arrays.asList(split));
                WmsLayer layer = new WmsLayer(url, strings);
                if (isAsync) {
                    layer.loadAsync();
                }
                mapHelper.registerLayerStatusChanged(layer);
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
                return layer;
            }
        } else if (layerType != null && layerType.startsWith(ArcMapUtils.LAYER_TYPE_WMTS_TDT)) {
            //天地图WMTS服务
            WmtsTdtMapLayer layer = new WmtsTdtMapLayer(url);
            // Matched by prefix, so any type that starts with wmts_tdt lands here, and the URL
            // goes directly to WmtsTdtMapLayer.
            layer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.UPSAMPLE);
            if (isAsync) {
                layer.loadAsync();
            }
            mapHelper.registerLayerStatusChanged(layer);
            if (callback != null) {
                callback.loadSuccess(layer);
            }
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_CUSTOM_CACHE_TILED.equals(layerType) || ArcMapUtils.LAYER_TYPE_CUSTOM_CACHE_TILED_INFO.equals(layerType)) {
            //自定义图层类型，加载arcgis自定义离线缓存方案
            MapInfoUtils.queryMapInfoByUrl(url + "?f=json", new MapInfoUtils.OnMapInfoCallback() {
                @Override
                public void callback(MapInfo mapInfo) {
                    // The description comes from url plus ?f=json. With a MapInfo the caching
                    // layer is used, with true for the _info type; otherwise a plain
                    // ArcGISTiledLayer on the same url is used. This branch does not return, so
                    // the method returns null and only the callback gets the layer.
                    ImageTiledLayer layer;
                    if (mapInfo != null) {
                        layer = new CacheArcGISTiledLayer(url, mapInfo, ArcMapUtils.LAYER_TYPE_CUSTOM_CACHE_TILED_INFO.equals(layerType));
                        layer.setNoDataTileBehavior(ArcGISTiledLayer.NoDataTileBehavior.UPSAMPLE);
                    } else {
                        layer = new ArcGISTiledLayer(url);
                        layer.setNoDataTileBehavior(ArcGISTiledLayer.NoDataTileBehavior.UPSAMPLE);
                    }
                    if (isAsync) {
                        layer.loadAsync();
                    }
                    mapHelper.registerLayerStatusChanged(layer);
                    if (callback != null) {
                        callback.loadSuccess(layer);
                    }
                }
            });
        } else if (ArcMapUtils.LAYER_TYPE_MBTILES_CACHE_TILED.equals(layerType) || ArcMapUtils.LAYER_TYPE_MBTILES_CACHE_TILED_INFO.equals(layerType)) {
            //自定义图层类型，加载mbtiles自定义离线缓存方案
            MapInfoUtils.queryMapInfoByUrl(url + "?f=json", new MapInfoUtils.OnMapInfoCallback() {
                @Override
                public void callback(MapInfo mapInfo) {
                    // Same fallback rule as the ArcGIS cache branch, with the mbtiles-backed layer
                    // used when a MapInfo is available.
                    ImageTiledLayer layer;
                    if (mapInfo != null) {
                        layer = new CacheMbtilesArcGISTiledLayer(url, mapInfo, ArcMapUtils.LAYER_TYPE_MBTILES_CACHE_TILED_INFO.equals(layerType));
                        layer.setNoDataTileBehavior(ArcGISTiledLayer.NoDataTileBehavior.UPSAMPLE);
                    } else {
                        layer = new ArcGISTiledLayer(url);
                        layer.setNoDataTileBehavior(ArcGISTiledLayer.NoDataTileBehavior.UPSAMPLE);
                    }
                    if (isAsync) {
                        layer.loadAsync();
                    }
                    mapHelper.registerLayerStatusChanged(layer);
                    if (callback != null) {
                        callback.loadSuccess(layer);
                    }
                }
            });
        } else if (ArcMapUtils.LAYER_TYPE_CUSTOM_JALLETO_TILED.equals(layerType)) {
            //自定义图层类型，加载微普格离线缓存方案
            MapInfoUtils.queryMapInfoByUrl(url + "?f=json", new MapInfoUtils.OnMapInfoCallback() {
                @Override
                public void callback(MapInfo mapInfo) {
                    // Unlike the two cache branches there is no fallback: without a MapInfo no
                    // layer is made and the no-argument callback fires.
                    if (mapInfo == null) {
                        if (callback != null) {
                            callback.loadSuccess();
                        }
                        return;
                    }
                    // The MapInfo supplies the tile scheme, extents and scale range that this
                    // custom layer reports.
                    Layer layer = getCustomJalletoLayer(url, mapInfo);
                    if (isAsync) {
                        layer.loadAsync();
                    }
                    mapHelper.registerLayerStatusChanged(layer);
                    if (callback != null) {
                        callback.loadSuccess(layer);
                    }
                }
            });
        } else {
            // Unknown types go to customCallback, which receives layers, url and the raw username,
            // password and token strings rather than a Credential.
            if (customCallback != null) {
                Layer layer = customCallback.loadOnlineLayer(layerType, layers, url, username, password, token);
                if (layer != null) {
                    if (isAsync) {
                        layer.loadAsync();
                    }
                    mapHelper.registerLayerStatusChanged(layer);
                }
                if (callback != null) {
                    if (layer != null) callback.loadSuccess(layer);
                    else callback.loadSuccess();
                }
                // A null from the custom handler falls through to the null return below, after the
                // no-argument callback.
                if (layer != null) return layer;
            } else {
                // Without a custom handler, an unknown type is only logged and reported through
                // the no-argument callback.
                LogUtils.e(TAG, "未知的图层类型：" + layerType);
                if (callback != null) {
                    callback.loadSuccess();
                }
            }
            return null;
        }
        // Reached only by the three MapInfo-query branches, whose layers arrive solely through the
        // callback.
        return null;
    }

    //自定义gisinfo_wpg缓存瓦片地图
    private static Layer getCustomJalletoLayer(String url, MapInfo info) {
        // The spatial reference built from the MapInfo wkid is used for the full extent, and the
        // tile info comes from CacheArcGISTiledLayer.getTileInfo.
        final SpatialReference sr = SpatialReference.create(info.getWkid());
        final com.esri.arcgisruntime.arcgisservices.TileInfo tileInfo = CacheArcGISTiledLayer.getTileInfo(info);
        final Envelope initEnvelope = getInitEnvelope(info);
        final Envelope fullEnvelope = GisEsriGeometryUtils.gisEnvelope2EsriEnvelope(info.getFullEnvelope(), sr);

        // Tiles are requested as url/tile/{level}/{row}/{col}, so a base url X gives
        // X/tile/{level}/{row}/{col}. The anonymous subclass overrides the getters so the layer
        // reports MapInfo's tile info, full extent and scale range rather than the base class
        // values.
        return new WebTiledLayer(url + "/tile/{level}/{row}/{col}", tileInfo, initEnvelope) {
            @Override
            public com.esri.arcgisruntime.arcgisservices.TileInfo getTileInfo() {
                return tileInfo;
            }

            @Override
            public Envelope getFullExtent() {
                return fullEnvelope;
            }

            @Override
            public double getMaxScale() {
                return info.getMaxScale();
            }

            @Override
            public double getMinScale() {
                return info.getMinScale();
            }
        };
    }

    private static Envelope getInitEnvelope(MapInfo info) {
        // mergeEnvelope is called on this envelope with the full envelope before the result is
        // converted using the spatial reference of the MapInfo wkid.
        com.jalleto.android.core.base.coord.geometry.Envelope initEnvelope = info.getInitEnvelope();
        initEnvelope.mergeEnvelope(info.getFullEnvelope());
        SpatialReference sp = SpatialReference.create(info.getWkid());
        return GisEsriGeometryUtils.gisEnvelope2EsriEnvelope(initEnvelope, sp);
    }

    /**
     * 递归，获取所有wms服务
     */
    private static void initWmsLayerInfo(WmsLayerInfo wmsLayerInfo, List<WmsLayerInfo> initWmsLayerInfos) {
        // Named leaves are collected depth first, while groups contribute only through their
        // children, because WMS layers are requested by name. Example: a root with a named A and
        // an unnamed group holding a named C yields [A, C].
        List<WmsLayerInfo> infos = wmsLayerInfo.getSublayerInfos();
        if (infos.isEmpty()) {
            if (!TextUtils.isEmpty(wmsLayerInfo.getName())) {
                initWmsLayerInfos.add(wmsLayerInfo);
            }
        } else {
            for (WmsLayerInfo info : infos) {
                initWmsLayerInfo(info, initWmsLayerInfos);
            }
        }
    }

    private static Credential getCredential(String username, String password, String token) {
        // Both username and password must be non-empty. A token alone is only logged and yields
        // null, so the layer is created without a credential.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            return new UserCredential(username, password);
        }
        if (!TextUtils.isEmpty(token)) LogUtils.e(TAG, "暂不支持token验证");
        return null;
    }

    /**
     * 根据离线数据File创建图层
     *
     * @param layerType 离线图层类型{@link LayerType}
     * @param file      离线地图文件
     */
    public static void getOfflineLayer(MapHelper mapHelper, @ArcMapUtils.LayerType String layerType, File file, ArcMapLoadCallback callback) {
        // Convenience form with no custom handler for unknown types.
        getOfflineLayer(mapHelper, layerType, file, callback, null);
    }

    public static void getOfflineLayer(MapHelper mapHelper, @ArcMapUtils.LayerType String layerType, File file, ArcMapLoadCallback callback, OnCustomMapLoadCallback customCallback) {
        // A geodatabase's tables are known only after it loads, so this case answers from the done
        // listener. Every other type, and a geodatabase whose file is null or missing, goes
        // through the synchronous overload below.
        if (ArcMapUtils.LAYER_TYPE_OFFLINE_GEODATABASE.equals(layerType) && file != null && file.exists()) {
            final Geodatabase geodatabase = new Geodatabase(file.getPath());
            geodatabase.loadAsync();
            geodatabase.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    List<GeodatabaseFeatureTable> tables = geodatabase.getGeodatabaseFeatureTables();
                    // A failed load or a geodatabase with no feature tables is reported through
                    // the no-argument callback.
                    if (geodatabase.getLoadStatus() != LoadStatus.LOADED || tables.isEmpty()) {
                        if (callback != null) {
                            callback.loadSuccess();
                        }
                        return;
                    }
                    //只加载第一个要素表
                    final FeatureLayer layer = new FeatureLayer(tables.get(0));
                    // Offline layers start loading immediately; this path has no isAsync choice.
                    layer.loadAsync();
                    mapHelper.registerLayerStatusChanged(layer);
                    if (callback != null) {
                        callback.loadSuccess(layer);
                    }
                }
            });
            return;
        }
        // The callback mirrors the returned value: a non-null layer gives loadSuccess(layer), and
        // null gives the no-argument form.
        Layer layer = getOfflineLayer(mapHelper, layerType, file, customCallback);
        if (layer != null) {
            if (callback != null) {
                callback.loadSuccess(layer);
            }
        } else {
            if (callback != null) {
                callback.loadSuccess();
            }
        }
    }

    @Deprecated
    public static Layer getOfflineLayer(MapHelper mapHelper, @ArcMapUtils.LayerType String layerType, File file, OnCustomMapLoadCallback customCallback) {
        // A null or missing file ends every type here, including custom ones, before
        // customCallback is consulted.
        if (file == null || !file.exists()) {
            LogUtils.e(TAG, "离线文件File不存在：" + file);
            return null;
        }
        if (ArcMapUtils.LAYER_TYPE_TILED.equals(layerType)) {
            final TileCache tileCache = new TileCache(file.getPath());
            final ArcGISTiledLayer layer = new ArcGISTiledLayer(tileCache);
            layer.loadAsync();
            mapHelper.registerLayerStatusChanged(layer);
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_VECTOR_TILED.equals(layerType)) {
            final ArcGISVectorTiledLayer layer = new ArcGISVectorTiledLayer(file.getPath());
            layer.loadAsync();
            mapHelper.registerLayerStatusChanged(layer);
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_RASTER.equals(layerType)) {
            final Raster raster = new Raster(file.getPath());
            final RasterLayer layer = new RasterLayer(raster);
            layer.loadAsync();
            mapHelper.registerLayerStatusChanged(layer);
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_FEATURE_SHP.equals(layerType)) {
            final ShapefileFeatureTable shapefileFeatureTable = new ShapefileFeatureTable(file.getPath());
            // Both the shapefile table and the layer wrapping it are loaded.
            shapefileFeatureTable.loadAsync();
            final FeatureLayer layer = new FeatureLayer(shapefileFeatureTable);
            layer.loadAsync();
            mapHelper.registerLayerStatusChanged(layer);
            return layer;
        } else if (ArcMapUtils.LAYER_TYPE_OFFLINE_GEODATABASE.equals(layerType)) {//地理数据库
            final Geodatabase geodatabase = new Geodatabase(file.getPath());
            // Not loaded here, so the table list is still empty and null is returned: the
            // callback overload loads the geodatabase first and does not come here.
            List<GeodatabaseFeatureTable> geodatabaseFeatureTables = geodatabase.getGeodatabaseFeatureTables();
            if (geodatabaseFeatureTables.isEmpty()) {
                return null;
            }
            //只加载第一个要素表
            final GeodatabaseFeatureTable table = geodatabaseFeatureTables.get(0);
            final FeatureLayer layer = new FeatureLayer(table);
            layer.loadAsync();
            mapHelper.registerLayerStatusChanged(layer);
            return layer;
        } else {
            if (customCallback != null) {
                // Custom offline layers are loaded and registered like the built-in ones. A null
                // from the handler falls through to the unknown-type log and a null return.
                Layer layer = customCallback.loadOfflineLayer(layerType, file);
                if (layer != null) {
                    layer.loadAsync();
                    mapHelper.registerLayerStatusChanged(layer);
                    return layer;
                }
            }
            LogUtils.e(TAG, "未知的图层类型：" + layerType);
            return null;
        }
    }

    /**
     * Supplies a layer when called from a background thread by doInThreadOnline.
     */
    interface OnLayerLoad {
        Layer getLayer();
    }

    /**
     * Runs mapLoad.getLayer() through ThreadRunUtils off the calling thread and passes the result
     * to callback: null gives the no-argument loadSuccess and a layer gives loadSuccess(layer). A
     * null mapLoad reports no layer immediately, and an exception from getLayer only has its stack
     * trace printed.
     */
    private static void doInThreadOnline(OnLayerLoad mapLoad, final ArcMapLoadCallback callback) {
        if (mapLoad == null) {
            if (callback != null) callback.loadSuccess();
            return;
        }
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Layer>() {
            @Override
            public Layer doInBackground(Void... params) throws Exception {
                return mapLoad.getLayer();
            }
        }, new ThreadRunUtils.OnResultOK<Layer>() {
            @Override
            public void onResultOK(Layer layer) {
                if (callback != null) {
                    if (layer == null) callback.loadSuccess();
                    else callback.loadSuccess(layer);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
