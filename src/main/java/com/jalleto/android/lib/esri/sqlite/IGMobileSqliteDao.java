/*
 * Declares reads and writes on the map configuration store: base maps, layer trees and their
 * relations, offline maps, online services, modules, settings, field controls, dictionaries, user
 * marks and quick-locate records. List reads take no arguments or a filter. Most writes report
 * success as a boolean, except createOrUpdateSetting and the void housekeeping calls.
 */
package com.jalleto.android.lib.esri.sqlite;

import com.jalleto.android.lib.esri.bean.GMapBaseMapInfo;
import com.jalleto.android.lib.esri.bean.GMapDict;
import com.jalleto.android.lib.esri.bean.GMapFieldControl;
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeBusinessRel;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeRelate;
import com.jalleto.android.lib.esri.bean.GMapMarkInfo;
import com.jalleto.android.lib.esri.bean.GMapMoudles;
import com.jalleto.android.lib.esri.bean.GMapOfflineMap;
import com.jalleto.android.lib.esri.bean.GMapOnlineService;
import com.jalleto.android.lib.esri.bean.GMapQuickLocate;
import com.jalleto.android.lib.esri.bean.GMapSetting;

import java.util.List;
import java.util.Map;

/**
 * 地图配置库（GMobile.db）访问接口
 */
public interface IGMobileSqliteDao {

    /** 补充新增字段 */
    void initDatabase();

    /**
     * Paired with createOrUpdateDict, so the dictionary contents can be cleared and written again;
     * both report success as a boolean.
     */
    boolean deleteAllDict();

    boolean createOrUpdateDict(List<GMapDict> dictList);

    List<GMapBaseMapInfo> queryBaseMapInfoList();

    List<GMapLayerTree> queryLayerTreeList();

    List<GMapLayerTreeRelate> queryLayerTreeRelateList();

    List<GMapLayerTreeBusinessRel> queryLayerTreeBusinessRel();

    List<GMapLayerTableRelation> queryLayerTableRelationList();

    List<GMapOfflineMap> queryOfflineMapList();

    List<GMapOnlineService> queryOnlineServiceList();

    boolean createOrUpdateOnlineService(List<GMapOnlineService> infoList);

    List<GMapMoudles> queryModuleList();

    List<GMapSetting> querySettingList();

    void createOrUpdateSetting(GMapSetting setting);

    boolean isFieldTitle(String controlId);

    List<GMapFieldControl> queryFieldInfoList(String layerId);

    /**
     * Overload that takes a scene name along with the layer id; the title-field lookup below has
     * the same pair of forms.
     */
    List<GMapFieldControl> queryFieldInfoList(String layerId, String sceneName);

    GMapFieldControl queryTitleFieldInfo(String layerId);

    GMapFieldControl queryTitleFieldInfo(String layerId, String sceneName);

    void clearDictCache();

    List<GMapDict> queryDictInfoList(String dictType);

    /**
     * The two dictionary lookups go in opposite directions within one dict type: code to name, and
     * name back to code.
     */
    String queryDictName(String dictType, String dictCode);

    String queryDictCode(String dictType, String dictName);

    /**
     * Marks are scoped by the pair of user id and application id; deleteAllMark takes the same
     * pair.
     */
    List<GMapMarkInfo> queryMarkInfoList(String userId, String applicationId);

    boolean createOrUpdateMarkInfo(GMapMarkInfo info);

    boolean deleteMarkInfo(GMapMarkInfo info);

    boolean deleteAllMark(String userId, String applicationId);

    boolean isMarkExist(String id);

    /**
     * Quick-locate search is keyed by keyword and data type; counts come back as a map with string
     * keys, and lists come paged or unpaged.
     */
    Map<String, Integer> queryQuickTypeCountMap(String keyWord, String dataType);

    List<GMapQuickLocate> queryQuickLocateList(String keyWord, String dataType, int page);

    List<GMapQuickLocate> queryQuickLocateList(String keyWord, String dataType);
}
