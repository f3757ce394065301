/*
 * Keeps one ArcGISMap and edits its basemap and operational layer lists, handing the map to a
 * MapView held by MapHelper. The online and offline add methods ask ArcMapUtils for layers. On
 * success, each layer is named, given its visibility, watched for a missing extent and appended,
 * and only then is the caller's callback told. Name lookups, removal and visibility go through
 * shared matchers over a LayerList, where an ArcGISMapImageLayer name may hold ';'-separated
 * segments that pick sublayer ids. setOnMapLoadedListener must run before setMapHelper and
 * clearMap use the load listener.
 */
package com.jalleto.android.core.esri;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.util.ListenableList;
import com.jalleto.android.core.base.util.ConvertUtils;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.esri.callback.OnCustomMapLoadCallback;
import com.jalleto.android.core.esri.callback.OnMapLoadedListener;
import com.jalleto.android.core.esri.utils.ArcMapLoadCallback;
import com.jalleto.android.core.esri.utils.ArcMapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 地图相关事件辅助类<br>
 *
 */
public final class ArcMapHelper {
    private static String TAG = "ArcMapHelper";
    /**
     * Never null after construction; clearMap swaps it for a fresh empty map.
     */
    private ArcGISMap arcMap;
    /**
     * 加载地图监听器
     */
    private LoadStatusChangedListener loadStatusChangedListener;
    /**
     * 地图辅助类
     */
    private MapHelper mapHelper;
    /**
     * 图层加载是否成功监听器
     */
    private OnCustomMapLoadCallback customMapLoadCallback;

    ArcMapHelper() {
        this(null);
    }

    /**
     * A null map is replaced by a new empty ArcGISMap, so the rest of the class can use arcMap
     * without null checks.
     */
    ArcMapHelper(ArcGISMap arcMap) {
        this.arcMap = arcMap == null ? new ArcGISMap() : arcMap;
    }

    /**
     * Also hands the helper to the load listener. The cast result is null if
     * setOnMapLoadedListener has not run yet, and the call on it then throws a
     * NullPointerException.
     */
    void setMapHelper(MapHelper mapHelper) {
        this.mapHelper = mapHelper;
        LoadStatusChangedListenerImpl listener = (LoadStatusChangedListenerImpl) loadStatusChangedListener;
        listener.setMapHelper(mapHelper);
    }

    void clearMap() {
        // The replacement map gets the current load listener, so load events for the new map still
        // reach the OnMapLoadedListener list. The listener is removed from the previous map first.
        arcMap.removeLoadStatusChangedListener(loadStatusChangedListener);
        this.arcMap = new ArcGISMap();
        arcMap.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * 将当前地图设置到地图视图
     */
    synchronized void createOrReset() {
        // Reads mapHelper, so setMapHelper must have been called first. Calling it again attaches
        // whatever map arcMap holds now, for example the fresh one made by clearMap.
        mapHelper.getMapView().setMap(arcMap);
    }

    /**
     * The listener is built with the mapHelper held at this moment, possibly still null, and with
     * the given list. It is added only to the current map; clearMap later moves it to each
     * replacement map.
     */
    void setOnMapLoadedListener(List<OnMapLoadedListener> mapLoadedListenerList) {
        loadStatusChangedListener = new LoadStatusChangedListenerImpl(
                mapHelper, mapLoadedListenerList);
        arcMap.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * The value is read when an add method calls ArcMapUtils, so a new callback is used only for
     * requests started after this call.
     */
    public void setCustomMapLoadCallback(OnCustomMapLoadCallback customMapLoadCallback) {
        this.customMapLoadCallback = customMapLoadCallback;
    }

    public MapView getMapView() {
        return mapHelper.getMapView();
    }

    public ArcGISMap getArcMap() {
        return arcMap;
    }

    public SpatialReference getSpatialReference() {
        return mapHelper.getSpatialReference();
    }

    /**
     * 释放资源
     */
    void destroy() {
        // Detaches from the current map only. Afterwards the listener field is null, so
        // setMapHelper and clearMap would fail until setOnMapLoadedListener runs again.
        arcMap.removeLoadStatusChangedListener(loadStatusChangedListener);
        this.customMapLoadCallback = null;
        this.loadStatusChangedListener = null;
    }

    /**
     * 添加基础底图
     */
    public void addBaseMapLayer(Layer layer) {
        // Appends to the end of the basemap's base layer list.
        arcMap.getBasemap().getBaseLayers().add(layer);
    }

    /**
     * 移除基础底图
     */
    public void removeBaseMapLayer(Layer layer) {
        arcMap.getBasemap().getBaseLayers().remove(layer);
    }

    /**
     * 添加业务图层
     */
    public void addBusinessLayer(Layer layer) {
        // Appends to the end of the map's operational layer list.
        arcMap.getOperationalLayers().add(layer);
    }

    /**
     * 移除业务图层
     */
    public void removeBusinessLayer(Layer layer) {
        arcMap.getOperationalLayers().remove(layer);
    }

    /**
     * 注册图层加载监听
     */
    private void registerLayerLoadingListener(final Layer layer, final String layerUrl) {
        // Runs once the layer finishes loading, whether it succeeded or not. A null full extent is
        // treated as a problem: it is logged with the load status and the given source, and
        // reported through MapHelper.layerLoadedError only when MapHelper.loadChangedListener is
        // set. A layer that loads but still has no extent is reported the same way, with whatever
        // getLoadError returns.
        layer.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                LoadStatus loadStatus = layer.getLoadStatus();
                Envelope fullExtent = layer.getFullExtent();
                if (fullExtent == null) {
                    ArcGISRuntimeException exception = layer.getLoadError();
                    LogUtils.e(TAG, layer.getName() + "，未获取到图层范围（" + loadStatus.name() + "），" + layerUrl, exception);
                    if (MapHelper.loadChangedListener != null) {
                        MapHelper.layerLoadedError(layerUrl, exception);
                    }
                }
                // Removes itself, so each registration triggers the check only once.
                layer.removeDoneLoadingListener(this);
            }
        });
    }


    /**
     * 添加基础底图
     */
    public void addBaseMapLayer(final String layerName, final String serverName,
                                final String serverUrl, final String username, final String password,
                                final boolean isVisible, final ArcMapLoadCallback callback) {
        // The business-layer overloads make the same call with true as the second argument. Here
        // the tk, cache path and following argument are null. The anonymous callback overrides
        // only loadSuccess.
        ArcMapUtils.getOnLineLayer(mapHelper, false, password, serverName, serverUrl, username,
                null, null, null, new ArcMapLoadCallback() {
                    @Override
                    public void loadSuccess(Layer... layer) {
                        // One request may yield several layers. Each one gets the same name and
                        // visibility, is watched with serverUrl as its error source, and is
                        // appended before the caller's callback receives the whole array.
                        for (Layer layerTemp : layer) {
                            layerTemp.setName(layerName);
                            layerTemp.setVisible(isVisible);
                            registerLayerLoadingListener(layerTemp, serverUrl);
                            addBaseMapLayer(layerTemp);
                        }
                        if (callback != null) {
                            callback.loadSuccess(layer);
                        }
                    }
                }, customMapLoadCallback);
    }

    /**
     * 添加基础底图
     */
    public void addBaseMapLayer(final String layerName, final String serverName,
                                final String serverUrl, final String username, final String password,
                                final String tk, final String fileCachePath, final boolean isVisible,
                                final ArcMapLoadCallback callback) {
        // Same flow as the overload above, but tk and fileCachePath are forwarded to ArcMapUtils.
        ArcMapUtils.getOnLineLayer(mapHelper, false, password, serverName, serverUrl, username,
                tk, fileCachePath, null, new ArcMapLoadCallback() {
                    @Override
                    public void loadSuccess(Layer... layer) {
                        for (Layer layerTemp : layer) {
                            layerTemp.setName(layerName);
                            layerTemp.setVisible(isVisible);
                            registerLayerLoadingListener(layerTemp, serverUrl);
                            addBaseMapLayer(layerTemp);
                        }
                        if (callback != null) {
                            callback.loadSuccess(layer);
                        }
                    }
                }, customMapLoadCallback);
    }

    /**
     * 添加离线基础底图图
     */
    public void addBaseMapLayer(final String layerName, final String serverName, final File file, final boolean isVisible,
                                final ArcMapLoadCallback callback) {
        // The file path is used as the source in extent error reports.
        ArcMapUtils.getOfflineLayer(mapHelper, serverName, file, new ArcMapLoadCallback() {
            @Override
            public void loadSuccess(Layer... layer) {
                for (Layer layerTemp : layer) {
                    layerTemp.setName(layerName);
                    layerTemp.setVisible(isVisible);
                    registerLayerLoadingListener(layerTemp, file.getPath());
                    addBaseMapLayer(layerTemp);
                }
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
            }
        }, customMapLoadCallback);
    }

    /**
     * 根据图层名称移除底图
     */
    public void removeBaseMapLayer(String layerName) {
        // Matching follows getLayersByName, so an image layer with a ';' segment starting with
        // layerName is removed whole, not just its listed sublayers. Matches are collected first
        // and removed afterwards, so the base layer list is not changed while it is being
        // iterated.
        List<Layer> layerList = getBaseMapLayersByName(layerName);
        for (Layer layer : layerList) {
            arcMap.getBasemap().getBaseLayers().remove(layer);
        }
    }

    /**
     * 添加在线业务图层
     */
    public void addBusinessLayer(final String layerName, final String serverName,
                                 final String serverUrl, final String username, final String password,
                                 boolean isVisible, final ArcMapLoadCallback callback) {
        // Same flow as the online basemap overload, except that true is passed as the second
        // argument and layers go to the operational list.
        ArcMapUtils.getOnLineLayer(mapHelper, true, password, serverName, serverUrl, username,
                null, null, null, new ArcMapLoadCallback() {
                    @Override
                    public void loadSuccess(Layer... layer) {
                        for (Layer layerTemp : layer) {
                            layerTemp.setName(layerName);
                            layerTemp.setVisible(isVisible);
                            registerLayerLoadingListener(layerTemp, serverUrl);
                            addBusinessLayer(layerTemp);
                        }
                        if (callback != null) {
                            callback.loadSuccess(layer);
                        }
                    }
                }, customMapLoadCallback);
    }

    /**
     * 添加在线业务图层
     */
    public void addBusinessLayer(final String layerName, final String serverName,
                                 final String serverUrl, final String username, final String password,
                                 final String tk, final String fileCachePath, boolean isVisible,
                                 final ArcMapLoadCallback callback) {
        // Forwards tk and fileCachePath as well; otherwise the same as the overload above.
        ArcMapUtils.getOnLineLayer(mapHelper, true, password, serverName, serverUrl, username,
                tk, fileCachePath, null, new ArcMapLoadCallback() {
                    @Override
                    public void loadSuccess(Layer... layer) {
                        for (Layer layerTemp : layer) {
                            layerTemp.setName(layerName);
                            layerTemp.setVisible(isVisible);
                            registerLayerLoadingListener(layerTemp, serverUrl);
                            addBusinessLayer(layerTemp);
                        }
                        if (callback != null) {
                            callback.loadSuccess(layer);
                        }
                    }
                }, customMapLoadCallback);
    }

    /**
     * 添加离线业务图层
     */
    public void addBusinessLayer(final String layerName, final String serverName,
                                 final File file, boolean isVisible, final ArcMapLoadCallback callback) {
        // Offline variant. The file path is reported as the source if a layer ends up without an
        // extent.
        ArcMapUtils.getOfflineLayer(mapHelper, serverName, file, new ArcMapLoadCallback() {
            @Override
            public void loadSuccess(Layer... layer) {
                for (Layer layerTemp : layer) {
                    layerTemp.setName(layerName);
                    layerTemp.setVisible(isVisible);
                    registerLayerLoadingListener(layerTemp, file.getPath());
                    addBusinessLayer(layerTemp);
                }
                if (callback != null) {
                    callback.loadSuccess(layer);
                }
            }
        }, customMapLoadCallback);
    }

    /**
     * 根据图层名称移除图层
     */
    public void removeBusinessLayer(String layerName) {
        // Uses the same matching and the same collect-then-remove order as
        // removeBaseMapLayer(String).
        List<Layer> layerList = getBusinessLayersByName(layerName);
        for (Layer layer : layerList) {
            arcMap.getOperationalLayers().remove(layer);
        }
    }

    /**
     * 通过名称获取底图图层
     */
    public Layer getBaseMapLayerByName(String layerName) {
        // Returns the first match in list order, or null when nothing matches or layerName is
        // null.
        return getLayerByName(arcMap.getBasemap().getBaseLayers(), layerName);
    }

    /**
     * 通过名称获取业务图层
     */
    public Layer getBusinessLayerByName(String layerName) {
        return getLayerByName(arcMap.getOperationalLayers(), layerName);
    }

    /**
     * 通过名称获取底图图层
     */
    public List<Layer> getBaseMapLayersByName(String layerName) {
        // Always returns a list, which is empty when layerName is null or nothing matches.
        return getLayersByName(arcMap.getBasemap().getBaseLayers(), layerName);
    }

    /**
     * 通过名称获取业务图层
     */
    public List<Layer> getBusinessLayersByName(String layerName) {
        return getLayersByName(arcMap.getOperationalLayers(), layerName);
    }

    /**
     * 通过名称设置底图图层显示或隐藏
     */
    public void setBaseMapLayersVisibleByName(String layerName, boolean isVisible) {
        setLayersVisibleByName(arcMap.getBasemap().getBaseLayers(), layerName, isVisible);
    }

    /**
     * 通过名称设置业务图层显示或隐藏
     */
    public void setBusinessLayersVisibleByName(String layerName, boolean isVisible) {
        setLayersVisibleByName(arcMap.getOperationalLayers(), layerName, isVisible);
    }

    /**
     * 判断底图图层是否可见
     */
    public boolean isBaseMapLayerVisible(String layerName) {
        return isLayerVisible(arcMap.getBasemap().getBaseLayers(), layerName);
    }

    /**
     * 判断业务图层是否可见
     */
    public boolean isBusinessLayerVisible(String layerName) {
        return isLayerVisible(arcMap.getOperationalLayers(), layerName);
    }

    /**
     * 通过名称设置图层显示或隐藏
     */
    private void setLayersVisibleByName(LayerList layerList, String layerName, boolean isVisible) {
        // Each layer is checked in order. An exact name match toggles the whole layer. Any other
        // non-image layer whose name contains layerName is toggled too. An ArcGISMapImageLayer
        // name is split on ';', and each segment starting with layerName toggles either the whole
        // layer, when the segment has no ids, or the listed sublayers. Example: an image layer
        // named "roads:0:1,2;rivers" with layerName "roads" matches segment "roads:0:1,2", so
        // sublayers 1 and 2 change and the layer itself does not. Every matching layer is changed,
        // not only the first.
        if (layerName == null) {
            return;
        }
        for (Layer layer : layerList) {
            String name = layer.getName();
            if (name == null) {
                continue;
            }
            if (layerName.equals(name)) {
                layer.setVisible(isVisible);
            } else if (name.contains(layerName) && !(layer instanceof ArcGISMapImageLayer)) {
                layer.setVisible(isVisible);
            } else if (layer instanceof ArcGISMapImageLayer) {
                ArcGISMapImageLayer imgLayer = (ArcGISMapImageLayer) layer;
                String[] names = name.split(";");
                for (String string : names) {
                    if (string.startsWith(layerName)) {
                        List<Long> idList = getIdList(string);
                        if (idList.isEmpty()) {
                            layer.setVisible(isVisible);
                        } else {
                            setImageSubLayerVisible(imgLayer.getSublayers(), idList, isVisible);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断图层是否可见
     */
    private boolean isLayerVisible(LayerList layerList, String layerName) {
        // Stops at the first exact match, or the first non-image layer whose name contains
        // layerName, and reports only that layer's visibility, even if later layers with the same
        // name differ. Image layers do not stop the outer scan: any matching segment whose layer
        // or listed sublayer is visible sets the result to true. Later layers can still set it to
        // true but never back to false.
        if (layerName == null) {
            return false;
        }
        boolean isVisble = false;
        for (Layer layer : layerList) {
            String name = layer.getName();
            if (name == null) {
                continue;
            }
            if (layerName.equals(name)) {
                if (layer.isVisible()) {
                    isVisble = true;
                }
                break;
            }
            if (name.contains(layerName) && !(layer instanceof ArcGISMapImageLayer)) {
                if (layer.isVisible()) {
                    isVisble = true;
                }
                break;
            }
            if (layer instanceof ArcGISMapImageLayer) {
                ArcGISMapImageLayer imgLayer = (ArcGISMapImageLayer) layer;
                String[] names = name.split(";");
                for (String string : names) {
                    if (string.startsWith(layerName)) {
                        List<Long> idList = getIdList(string);
                        if (idList.isEmpty()) {
                            if (layer.isVisible()) {
                                isVisble = true;
                            }
                            // Leaves only the segment loop; the outer loop goes on to the next
                            // layer.
                            break;
                        }
                        if (getImageSubLayerVisible(imgLayer.getSublayers(), idList)) {
                            isVisble = true;
                        }
                    }
                }
            }
        }
        return isVisble;
    }

    /**
     * 通过名称获取图层
     */
    private Layer getLayerByName(LayerList layerList, String layerName) {
        List<Layer> layers = getLayersByName(layerList, layerName);
        return layers.isEmpty() ? null : layers.get(0);
    }

    /**
     * 通过名称获取图层
     */
    private List<Layer> getLayersByName(LayerList layerList, String layerName) {
        // Only exact equality and image-layer segment prefixes count here. The substring rule used
        // for visibility does not apply, so a plain layer named "roads main" is not found by
        // "roads". An image layer is added at most once, even when several of its segments match.
        List<Layer> layers = new ArrayList<>();
        if (layerName == null) {
            return layers;
        }
        for (Layer layer : layerList) {
            // A null name fails the equals check, and the image branch guards against null before
            // splitting.
            String name = layer.getName();
            if (layerName.equals(name)) {
                layers.add(layer);
            } else if (layer instanceof ArcGISMapImageLayer && name != null) {
                String[] names = name.split(";");
                for (String string : names) {
                    if (string.startsWith(layerName)) {
                        layers.add(layer);
                        break;
                    }
                }
            }
        }
        return layers;
    }

    /**
     * 通过"name:0:1,2,4"获取图层的id列表[1,2,4]
     */
    private List<Long> getIdList(String name) {
        // Ids are read only when the segment splits into exactly three ':' parts. "roads" or
        // "roads:1" give an empty list, which callers treat as the whole layer. Example:
        // "roads:0:1,2,4" splits into roads, 0 and 1,2,4, giving [1, 2, 4]; the middle part is
        // never read. Each id goes through ConvertUtils.objectToLong with -1L as the fallback.
        List<Long> idList = new ArrayList<Long>();
        String[] names = name.split(":");
        if (names.length != 3) {
            return idList;
        }
        for (String idElement : names[2].split(",")) {
            idList.add(ConvertUtils.objectToLong(idElement, -1L));
        }
        return idList;
    }

    /**
     * 图像图层递归设置子图层显示或隐藏
     */
    private void setImageSubLayerVisible(final ListenableList<ArcGISSublayer> subLayerList, final List<Long> idList, final boolean isVisible) {
        // Visits every sublayer at every depth. A listed sublayer takes isVisible, but any
        // sublayer that has children is then set visible, even if its own id was listed. The same
        // id list is then applied to its descendants.
        for (final ArcGISSublayer subLayer : subLayerList) {
            if (idList.contains(subLayer.getId())) {
                subLayer.setVisible(isVisible);
            }
            ListenableList<ArcGISSublayer> childLayerList = subLayer.getSublayers();
            if (childLayerList != null && !childLayerList.isEmpty()) {
                subLayer.setVisible(true);
                setImageSubLayerVisible(childLayerList, idList, isVisible);
            }
        }
    }

    /**
     * 图像图层递归判断子图层是否可见
     */
    private boolean getImageSubLayerVisible(final ListenableList<ArcGISSublayer> subLayerList, final List<Long> idList) {
        // Depth-first search that returns true at the first listed sublayer found visible at any
        // depth. A listed sublayer that is hidden does not end the search.
        for (final ArcGISSublayer subLayer : subLayerList) {
            if (idList.contains(subLayer.getId())) {
                if (subLayer.isVisible()) {
                    return true;
                }
            }
            ListenableList<ArcGISSublayer> childLayerList = subLayer.getSublayers();
            if (childLayerList != null && !childLayerList.isEmpty()) {
                if (getImageSubLayerVisible(childLayerList, idList)) {
                    return true;
                }
            }
        }
        return false;
    }
}
