/*
 * Loads map layers from the parsed configuration in mapConfig and answers lookups over its lists.
 * loadMap clears the memory cache, queues the child base maps of every root entry and loads them
 * one at a time. Each next load starts only from the previous layer's loadSuccess callback. Once
 * the queue is empty, it adds the business layers and then runs the caller's Runnable. Online
 * map_image services whose URLs share one base address are merged into a single layer through
 * MapImageLayerData. The lookup methods scan a mapConfig list and return the first match, a
 * filtered list, or null.
 */
package com.jalleto.android.lib.esri.core;

import android.content.Context;
import android.text.TextUtils;

import com.esri.arcgisruntime.layers.Layer;
import com.jalleto.android.core.base.AppPath;
import com.jalleto.android.core.esri.ArcMapHelper;
import com.jalleto.android.core.esri.QueryHelper;
import com.jalleto.android.core.esri.utils.ArcMapLoadCallback;
import com.jalleto.android.core.esri.utils.MapInfoUtils;
import com.jalleto.android.lib.esri.GMapConfigManager;
import com.jalleto.android.lib.esri.bean.GMapBaseMapInfo;
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeBusinessRel;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeRelate;
import com.jalleto.android.lib.esri.bean.GMapOfflineMap;
import com.jalleto.android.lib.esri.bean.GMapOnlineService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 基础配置加载管理器。
 */
public final class CoreGMapConfigManager extends GMapConfigManager {

    /**
     * Values of getSpaceDataType that loadDataModel understands. A relation with any other value
     * registers no data model.
     */
    private static final int SPACE_DATA_TYPE_SPATIALITE = 0;
    private static final int SPACE_DATA_TYPE_PERST      = 1;

    /**
     * Shared between loadBaseMap, which refills it on each load, and loadNextBaseMap, which
     * removes one entry per step.
     */
    private final Queue<GMapBaseMapInfo>    baseQueue    = new LinkedList<>();

    public CoreGMapConfigManager(Context context, GMapConfig config) {
        super(context, config);
    }

    @Override
    public void loadMap(ArcMapHelper arcMapHelper, Runnable runnable) {
        // Order matters here. Business layers are added only in the callback that runs after the
        // last base map has finished or been skipped.
        MapInfoUtils.clearCacheOnlyMemory();
        loadBaseMap(arcMapHelper, new Runnable() {
            @Override
            public void run() {
                loadBusiness(arcMapHelper);
                runnable.run();
            }
        });
    }

    @Override
    protected void loadDataModel(QueryHelper helper) {
        List<GMapLayerTableRelation> list = mapConfig.getGMapLayerTableRelationList();
        // Each table relation becomes either a Spatialite or a Perst data model keyed by its
        // relateId. Perst models take the geometry type but no space table name or space password.
        for(GMapLayerTableRelation relation : list){
            int spaceDataType = relation.getSpaceDataType();
            if(spaceDataType == SPACE_DATA_TYPE_SPATIALITE){
                helper.addSpatialiteDataModel(relation.getRelateId(), relation.getSpaceDataFile(), relation.getSpaceTableName(), relation.getSpaceRelateColumn(), relation.getSpaceDataPass(),
                        relation.getAttrDataFile(), relation.getAttrTableName(), relation.getAttrRelateColumn(), relation.getAttrDataPass());
            } else if(SPACE_DATA_TYPE_PERST == spaceDataType){
                helper.addPerstDataModel(relation.getRelateId(), relation.getSpaceDataFile(), relation.getAttrDataFile(), relation.getAttrTableName(), relation.getAttrRelateColumn(),
                        relation.getAttrDataPass(), relation.getSpaceGeometryType());
            }
        }
    }

    @Override
    public List<GMapBaseMapInfo> getParentBaseMapList() {
        List<GMapBaseMapInfo> result = new ArrayList<>();
        List<GMapBaseMapInfo> list = mapConfig.getGMapBaseMapInfoList();
        for(GMapBaseMapInfo baseMap : list){
            // A root is an entry whose parentId is empty or the literal "root".
            if(TextUtils.isEmpty(baseMap.getParentId()) || "root".equals(baseMap.getParentId())){
                result.add(baseMap);
            }
        }
        return result;
    }

    @Override
    public List<GMapBaseMapInfo> getOtherBaseMapList(String basemapId) {
        List<GMapBaseMapInfo> result = new ArrayList<>();
        if(basemapId == null){
            return result;
        }
        List<GMapBaseMapInfo> list = mapConfig.getGMapBaseMapInfoList();
        for(GMapBaseMapInfo baseMap : list){
            // Leaves out the given base map and its direct children. Deeper descendants stay in
            // the result.
            if(!basemapId.equals(baseMap.getBasemapId()) && !basemapId.equals(baseMap.getParentId())){
                result.add(baseMap);
            }
        }
        return result;
    }

    @Override
    public List<GMapBaseMapInfo> getChildBaseMapList(String parentId) {
        List<GMapBaseMapInfo> result = new ArrayList<>();
        if (parentId == null) {
            return result;
        } else {
            List<GMapBaseMapInfo> list = mapConfig.getGMapBaseMapInfoList();
            for (GMapBaseMapInfo baseMap : list) {
                if (parentId.equals(baseMap.getParentId())) {
                    result.add(baseMap);
                }
            }
            return result;
        }
    }

    @Override
    public List<GMapBaseMapInfo> getChildBaseMapList(String parentId, String basemapId) {
        List<GMapBaseMapInfo> result = new ArrayList<>();
        if (parentId == null) {
            return result;
        } else {
            List<GMapBaseMapInfo> list = mapConfig.getGMapBaseMapInfoList();
            for (GMapBaseMapInfo baseMap : list) {
                // Same as getChildBaseMapList(parentId), but also leaves out the entry whose
                // basemapId equals the given basemapId.
                if (parentId.equals(baseMap.getParentId()) && !basemapId.equals(baseMap.getBasemapId())) {
                    result.add(baseMap);
                }
            }
            return result;
        }
    }

    private void loadBaseMap(ArcMapHelper arcMapHelper, Runnable runnable) {
        baseQueue.clear();
        List<GMapBaseMapInfo> list = this.getParentBaseMapList();
        // Only children of root entries are queued, parent by parent in config order. Roots
        // themselves are never loaded as layers, and children without a mapId are skipped.
        for (GMapBaseMapInfo parentBase : list) {
            List<GMapBaseMapInfo> childList = this.getChildBaseMapList(parentBase.getBasemapId());
            for (GMapBaseMapInfo child : childList) {
                if (TextUtils.isEmpty(child.getMapId())) {
                    continue;
                }
                baseQueue.offer(child);
            }
        }
        // Starts the chain. If nothing was queued, the runnable runs at once.
        loadNextBaseMap(arcMapHelper, runnable);
    }

    private void loadBusiness(ArcMapHelper arcMapHelper){
        List<GMapLayerTreeRelate> relationList = this.getAllLayerTreeRelateList();
        // The map_image groups are built first over all relations. This lets the first relation of
        // a group add the merged layer with every id already collected.
        Map<String, MapImageLayerData> mapImageDataMap = getInitBusinessMap(relationList);
        for(GMapLayerTreeRelate relation : relationList){
            GMapLayerTree layerTree = this.getLayerTreeByTreeNodeId(relation.getTreeNodeId());
            if(layerTree == null){
                continue;
            }
            if(isTrue(relation.getIsOnline())){
                // online map
                GMapOnlineService gMapOnlineInfo = this.getOnlineServiceInfo(relation.getMapId());
                if(gMapOnlineInfo == null){
                    continue;
                }
                MapImageLayerData mapLayerData = mapImageDataMap.get(gMapOnlineInfo.getMapImageUrl());
                // hasService uses List.contains, and GMapOnlineService does not override equals.
                // So this matches only the very same service object that getInitBusinessMap put in
                // the group.
                if(mapLayerData != null && mapLayerData.hasService(gMapOnlineInfo)){
                    // 若为 map_image，且发现重复添加的图层服务，则同一地址只添加一次图层。
                    if(mapLayerData.isInit()){
                        continue;
                    }
                    // The merged layer is always added visible; per-layer visibility is carried by
                    // the filter, which lists only the ids of default-visible tree nodes. Example:
                    // service A at .../MapServer/1 (visible) and service B at .../MapServer/2
                    // (hidden) give one layer named "online:A:1;online:B:2" with filter
                    // [{"layerId":1}].
                    arcMapHelper.addBusinessLayer(mapLayerData.getLayerName(), "map_image",
                        gMapOnlineInfo.getMapImageUrl(), mapLayerData.getFilter(), null, mapLayerData.getLoginUser(), mapLayerData.getLoginPassword(), true, null);
                    // Marks the group so the other relations sharing this base URL skip it.
                    mapLayerData.setInit(true);
                } else {
                    // 不是 map_image 或者没有发生重复添加图层服务。
                    arcMapHelper.addBusinessLayer("online:" + gMapOnlineInfo.getServiceId(), gMapOnlineInfo.getServiceType(),
                            gMapOnlineInfo.getRestUrl(), gMapOnlineInfo.getDescription(), gMapOnlineInfo.getServiceName(), gMapOnlineInfo.getLoginUser(),
                            gMapOnlineInfo.getLoginPassword(), isTrue(layerTree.getDefaultVisible()), null);
                }
            } else {
                // offline map
                GMapOfflineMap gMapOfflineInfo = this.getOfflineMapInfo(relation.getMapId());
                if(gMapOfflineInfo == null){
                    continue;
                }
                // Offline map files are resolved by file name under the app's map folder.
                File file = new File(AppPath.getAppMapFolder(mContext), gMapOfflineInfo.getFileName());
                // The layer name is the "offline:" prefix plus the offline map id, the same form
                // getLayerNameByMapId builds.
                arcMapHelper.addBusinessLayer("offline:" + gMapOfflineInfo.getId(), gMapOfflineInfo.getMapType(), file, isTrue(layerTree.getDefaultVisible()), null);
            }
        }
    }

    private Map<String, MapImageLayerData> getInitBusinessMap(List<GMapLayerTreeRelate> relationList){
        Map<String, MapImageLayerData> map = new HashMap<>();
        for(GMapLayerTreeRelate relation : relationList){
            // A relation joins a group only if it is online, its service and tree node exist, its
            // service type is "map_image" and the service yields at least one layer id. All other
            // relations are added one by one in loadBusiness.
            if(!isTrue(relation.getIsOnline())){
                continue;
            }
            GMapOnlineService gMapOnlineInfo = this.getOnlineServiceInfo(relation.getMapId());
            if(gMapOnlineInfo == null){
                continue;
            }
            GMapLayerTree layerTree = this.getLayerTreeByTreeNodeId(relation.getTreeNodeId());
            if(layerTree == null){
                continue;
            }
            if(!"map_image".equals(gMapOnlineInfo.getServiceType())){
                continue;
            }
            List<Long> idList = gMapOnlineInfo.getIdList();
            if(idList.isEmpty()){
                continue;
            }
            // The grouping key is the URL with its trailing layer id removed, so .../MapServer/1
            // and .../MapServer/2 share one entry.
            String serviceUrl = gMapOnlineInfo.getMapImageUrl();
            MapImageLayerData mapLayerData = map.get(serviceUrl);
            if(mapLayerData == null){
                mapLayerData = new MapImageLayerData();
                map.put(serviceUrl, mapLayerData);
            }
            // Every id goes into the group's full list. It joins the shown list only if the tree
            // node is visible by default.
            mapLayerData.addIdList(idList, isTrue(layerTree.getDefaultVisible()));
            mapLayerData.addService(gMapOnlineInfo);
        }
        return map;
    }

    /**
     * Looks only among root entries, so a base map whose parent is not a root is not found.
     */
    private GMapBaseMapInfo getParentBaseMap(String parentId) {
        if (parentId == null) {
            return null;
        } else {
            List<GMapBaseMapInfo> list = this.getParentBaseMapList();
            for (GMapBaseMapInfo baseMap : list) {
                if (parentId.equals(baseMap.getBasemapId())) {
                    return baseMap;
                }
            }
            return null;
        }
    }

    private void loadNextBaseMap(ArcMapHelper arcMapHelper, Runnable runnable) {
        GMapBaseMapInfo baseMap = baseQueue.poll();
        if (baseMap == null) {
            runnable.run();
            return;
        }
        GMapBaseMapInfo parentBaseMap = this.getParentBaseMap(baseMap.getParentId());
        // An entry without a root parent, or whose service or offline map is missing, moves
        // straight to the next entry. This happens by direct recursion, without adding a layer.
        if (parentBaseMap == null) {
            loadNextBaseMap(arcMapHelper, runnable);
            return;
        }
        // A child starts visible only when both it and its root parent are default-visible,
        // meaning their flag value is 1.
        if(isTrue(baseMap.getIsOnline())){
            GMapOnlineService onlineServiceInfo = getOnlineServiceInfo(baseMap.getMapId());
            if(onlineServiceInfo == null){
                loadNextBaseMap(arcMapHelper, runnable);
            } else {
                arcMapHelper.addBaseMapLayer("online:" + onlineServiceInfo.getServiceId(), onlineServiceInfo.getServiceType(), onlineServiceInfo.getRestUrl(), onlineServiceInfo.getDescription(),
                        onlineServiceInfo.getServiceName(), onlineServiceInfo.getLoginUser(), onlineServiceInfo.getLoginPassword(), isTrue(parentBaseMap.getDefaultVisible()) && isTrue(baseMap.getDefaultVisible()),
                        new ArcMapLoadCallback() {
                            @Override
                            public void loadSuccess(Layer... layers) {
                                // The queue advances only here, after the layer has loaded, so
                                // base maps are added strictly in queue order. If loadSuccess is
                                // never called, the rest of the queue and the runnable never run.
                                loadNextBaseMap(arcMapHelper, runnable);
                            }
                        });
            }
        } else {
            GMapOfflineMap offlineMapInfo = getOfflineMapInfo(baseMap.getMapId());
            if(offlineMapInfo == null){
                loadNextBaseMap(arcMapHelper, runnable);
            } else {
                File file = new File(AppPath.getAppMapFolder(mContext), offlineMapInfo.getFileName());
                // Same as the online branch, but the layer comes from a local file under the app's
                // map folder.
                arcMapHelper.addBaseMapLayer("offline:" + offlineMapInfo.getId(), offlineMapInfo.getMapType(), file,
                        isTrue(parentBaseMap.getDefaultVisible()) && isTrue(baseMap.getDefaultVisible()), new ArcMapLoadCallback() {
                            @Override
                            public void loadSuccess(Layer... layers) {
                                loadNextBaseMap(arcMapHelper, runnable);
                            }
                        });
            }
        }
    }

    @Override
    public GMapOnlineService getOnlineServiceInfo(String mapId){
        if(mapId == null){
            return null;
        }
        List<GMapOnlineService> list = mapConfig.getGMapOnlineServiceList();
        // Returns the first service whose serviceId equals mapId. Base map and layer tree entries
        // refer to services by that id.
        for(GMapOnlineService onlineService : list){
            if(mapId.equals(onlineService.getServiceId())){
                return onlineService;
            }
        }
        return null;
    }

    @Override
    public GMapOfflineMap getOfflineMapInfo(String mapId){
        if(mapId == null){
            return null;
        }
        List<GMapOfflineMap> list = mapConfig.getGMapOfflineMapList();
        // Returns the first offline map whose id equals mapId.
        for(GMapOfflineMap gMapOfflineMap : list){
            if(mapId.equals(gMapOfflineMap.getId())){
                return gMapOfflineMap;
            }
        }
        return null;
    }

    @Override
    public GMapLayerTree getLayerTreeByBusinessId(String businessId) {
        if(businessId == null){
            return null;
        }
        List<GMapLayerTree> treeList = mapConfig.getMapLayerTreeList();
        List<GMapLayerTreeBusinessRel> relationList = mapConfig.getGMapLayerTreeBusinessRelList();
        // Walks the business relations in order and returns the tree node of the first relation
        // with this businessId whose node exists. A relation pointing at a missing node is passed
        // over.
        for(GMapLayerTreeBusinessRel rel : relationList){
            if(businessId.equals(rel.getBusinessId())){
                for(GMapLayerTree layerTree : treeList){
                    if(layerTree.getTreeNodeId().equals(rel.getTreeNodeId())){
                        return layerTree;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public GMapLayerTreeBusinessRel getLayerTreeBusinessRelByTreeNodeId(String treeNodeId) {
        List<GMapLayerTreeBusinessRel> relList = mapConfig.getGMapLayerTreeBusinessRelList();
        for(GMapLayerTreeBusinessRel relation : relList){
            // A null treeNodeId skips every relation, so the result is null. Otherwise the first
            // matching relation is returned.
            if(treeNodeId == null || !treeNodeId.equals(relation.getTreeNodeId())){
                continue;
            }
            return relation;
        }
        return null;
    }

    @Override
    public List<GMapLayerTreeBusinessRel> getLayerTreeBusinessRelListByTreeNodeId(String treeNodeId){
        List<GMapLayerTreeBusinessRel> res = new ArrayList<>();
        List<GMapLayerTreeBusinessRel> relList = mapConfig.getGMapLayerTreeBusinessRelList();
        for(GMapLayerTreeBusinessRel relation : relList){
            // Collects every relation for the node. A null treeNodeId gives an empty list.
            if(treeNodeId == null || !treeNodeId.equals(relation.getTreeNodeId())){
                continue;
            }
            res.add(relation);
        }
        return res;
    }

    @Override
    public List<GMapLayerTreeBusinessRel> getAllLayerTreeBusinessRel() {
        return mapConfig.getGMapLayerTreeBusinessRelList();
    }

    @Override
    public List<GMapLayerTreeRelate> getLayerTreeRelateList(String treeNodeId) {
        List<GMapLayerTreeRelate> list = new ArrayList<>();
        if(treeNodeId == null) {
            return list;
        }
        List<GMapLayerTreeRelate> treeRelations = mapConfig.getMapLayerTreeRelateList();
        for(GMapLayerTreeRelate rel : treeRelations){
            if(treeNodeId.equals(rel.getTreeNodeId())){
                list.add(rel);
            }
        }
        return list;
    }

    @Override
    public List<GMapLayerTree> getAllLayerTreeList() {
        return mapConfig.getMapLayerTreeList();
    }

    @Override
    public GMapLayerTree getLayerTreeByMapId(String mapId, boolean isOnline) {
        if(mapId == null) {
            return null;
        }
        List<GMapLayerTree> treeList = getAllLayerTreeList();
        for(GMapLayerTree tree : treeList){
            List<GMapLayerTreeRelate> relateList = getLayerTreeRelateList(tree.getTreeNodeId());
            for(GMapLayerTreeRelate relate : relateList){
                // isOnline is compared with the stored int flag as 1 or 0. The first tree in list
                // order with a matching relation wins.
                if(mapId.equals(relate.getMapId()) && relate.getIsOnline() == (isOnline ? 1 : 0)){
                    return tree;
                }
            }
        }
        return null;
    }

    @Override
    public GMapLayerTree getLayerTreeByTreeNodeId(String treeNodeId) {
        List<GMapLayerTree> treeList = getAllLayerTreeList();
        for(GMapLayerTree tree : treeList){
            // Calls equals on the tree's own id, so a null argument matches no tree with a
            // non-null id and gives null.
            if(tree.getTreeNodeId().equals(treeNodeId)){
                return tree;
            }
        }
        return null;
    }

    @Override
    public List<GMapLayerTableRelation> getAllLayerTableRelationList() {
        return mapConfig.getGMapLayerTableRelationList();
    }

    @Override
    public List<GMapLayerTreeRelate> getAllLayerTreeRelateList() {
        return mapConfig.getMapLayerTreeRelateList();
    }

    @Override
    public String getLayerNameByMapId(String mapId, boolean isOnline) {
        // Builds the same names loadBusiness gives to single layers, "online:" or "offline:" plus
        // the id. Merged map_image layers carry a longer name built by MapImageLayerData and do
        // not match this form.
        return isOnline ? "online:" + mapId : "offline:" + mapId;
    }

    /**
     * Config flags are ints, and only 1 counts as true. So 0, 2 or -1 all read as false.
     */
    private boolean isTrue(int val){
        return val == 1;
    }
}
