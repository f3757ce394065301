/*
 * Holds the map configuration tables in memory as nine lists, one per table bean, each fixed at
 * construction. Every null list passed in is replaced by a new empty ArrayList, so no getter ever
 * returns null and callers can iterate without checks. Non-null lists are stored and returned as
 * the same objects, not copies, so changes made through a getter, or to the caller's original
 * list, are visible to every holder of this config.
 */
package com.jalleto.android.lib.esri.core;

import com.jalleto.android.lib.esri.bean.GMapBaseMapInfo;
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeBusinessRel;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeRelate;
import com.jalleto.android.lib.esri.bean.GMapMoudles;
import com.jalleto.android.lib.esri.bean.GMapOfflineMap;
import com.jalleto.android.lib.esri.bean.GMapOnlineService;
import com.jalleto.android.lib.esri.bean.GMapSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图配置库（GMobile.db）内容在内存中的副本
 */
public class GMapConfig {
    /**
     * The final fields fix each list reference after construction, but the list contents stay
     * mutable.
     */
    private final List<GMapBaseMapInfo> gMapBaseMapInfoList;
    private final List<GMapLayerTree> mapLayerTreeList;
    private final List<GMapLayerTreeRelate> mapLayerTreeRelateList;
    private final List<GMapLayerTreeBusinessRel> gMapLayerTreeBusinessRelList;
    private final List<GMapLayerTableRelation> gMapLayerTableRelationList;
    private final List<GMapOfflineMap> gMapOfflineMapList;
    private final List<GMapOnlineService> gMapOnlineServiceList;
    private final List<GMapMoudles> gMapMoudlesList;
    private final List<GMapSetting> gMapSettingList;

    /**
     * 空配置
     */
    public GMapConfig() {
        // Passing nine nulls gives nine separate empty lists, one per field, because orEmpty
        // creates a new list on each call.
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Each parameter has a distinct element type, so passing lists in the wrong order fails to
     * compile, while a null in any position simply becomes an empty list.
     */
    public GMapConfig(List<GMapBaseMapInfo> gMapBaseMapInfoList, List<GMapLayerTree> mapLayerTreeList, List<GMapLayerTreeRelate> mapLayerTreeRelateList,
                      List<GMapLayerTreeBusinessRel> gMapLayerTreeBusinessRelList, List<GMapLayerTableRelation> gMapLayerTableRelationList,
                      List<GMapOfflineMap> gMapOfflineMapList, List<GMapOnlineService> gMapOnlineServiceList, List<GMapMoudles> gMapMoudlesList,
                      List<GMapSetting> gMapSettingList) {
        this.gMapBaseMapInfoList = orEmpty(gMapBaseMapInfoList);
        this.mapLayerTreeList = orEmpty(mapLayerTreeList);
        this.mapLayerTreeRelateList = orEmpty(mapLayerTreeRelateList);
        this.gMapLayerTreeBusinessRelList = orEmpty(gMapLayerTreeBusinessRelList);
        this.gMapLayerTableRelationList = orEmpty(gMapLayerTableRelationList);
        this.gMapOfflineMapList = orEmpty(gMapOfflineMapList);
        this.gMapOnlineServiceList = orEmpty(gMapOnlineServiceList);
        this.gMapMoudlesList = orEmpty(gMapMoudlesList);
        this.gMapSettingList = orEmpty(gMapSettingList);
    }

    /**
     * A non-null list is returned itself, so an empty but non-null list is kept as is; only null
     * becomes a new, mutable ArrayList that callers can add to.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Returns the stored list directly; adding or removing through it changes this config for
     * everyone who holds it.
     */
    public List<GMapBaseMapInfo> getGMapBaseMapInfoList() {
        return gMapBaseMapInfoList;
    }

    public List<GMapLayerTree> getMapLayerTreeList() {
        return mapLayerTreeList;
    }

    public List<GMapLayerTreeRelate> getMapLayerTreeRelateList() {
        return mapLayerTreeRelateList;
    }

    public List<GMapLayerTreeBusinessRel> getGMapLayerTreeBusinessRelList() {
        return gMapLayerTreeBusinessRelList;
    }

    public List<GMapLayerTableRelation> getGMapLayerTableRelationList() {
        return gMapLayerTableRelationList;
    }

    public List<GMapOfflineMap> getGMapOfflineMapList() {
        return gMapOfflineMapList;
    }

    public List<GMapOnlineService> getGMapOnlineServiceList() {
        return gMapOnlineServiceList;
    }

    public List<GMapMoudles> getGMapMoudlesList() {
        return gMapMoudlesList;
    }

    public List<GMapSetting> getGMapSettingList() {
        return gMapSettingList;
    }
}
