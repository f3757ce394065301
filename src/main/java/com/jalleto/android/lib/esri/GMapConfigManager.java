package com.jalleto.android.lib.esri;

import android.content.Context;

import com.jalleto.android.core.esri.ArcMapHelper;
import com.jalleto.android.core.esri.QueryHelper;
import com.jalleto.android.lib.esri.bean.GMapBaseMapInfo;
import com.jalleto.android.lib.esri.bean.GMapLayerTableRelation;
import com.jalleto.android.lib.esri.bean.GMapLayerTree;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeBusinessRel;
import com.jalleto.android.lib.esri.bean.GMapLayerTreeRelate;
import com.jalleto.android.lib.esri.bean.GMapOfflineMap;
import com.jalleto.android.lib.esri.bean.GMapOnlineService;
import com.jalleto.android.lib.esri.core.GMapConfig;

import java.util.List;

/**
 * 地图配置管理器
 */

public abstract class GMapConfigManager {

    /**
     * Prefixes for online and offline map types; neither is a prefix of the other, so a string
     * starting with one can never also start with the other.
     */
    public static final String MAP_TYPE_PREV_ONLINE = "online:";
    public static final String MAP_TYPE_PREV_OFFLINE = "offline:";

    /**
     * Both fields are protected for subclasses and are assigned only in the constructor here,
     * exactly as passed, with no null check.
     */
    protected Context mContext;
    protected GMapConfig mapConfig;

    /**
     * Only stores the context and configuration; no map or data model is loaded until a subclass
     * runs loadMap and loadDataModel.
     */
    public GMapConfigManager(Context context, GMapConfig mapConfig) {
        this.mContext = context;
        this.mapConfig = mapConfig;
    }

    /**
     * 地图初始化工作（默认中心点和地图服务配置）
     *
     * @param mapHelper      地图辅助类
     * @param onFinishRunner 完成回调
     */
    protected abstract void loadMap(ArcMapHelper mapHelper, Runnable onFinishRunner);

    /**
     * 加载数据模型（默认树节点和底图）
     */
    protected abstract void loadDataModel(QueryHelper queryHelper);

    /**
     * 获取所有图层树列表
     */
    public abstract List<GMapLayerTree> getAllLayerTreeList();

    /**
     * 获取图层树关联列表（根据树节点id）
     *
     * @param treeNodeId 父节点id
     */
    public abstract List<GMapLayerTreeRelate> getLayerTreeRelateList(String treeNodeId);

    /**
     * 获取所有图层树关联列表
     */
    public abstract List<GMapLayerTreeRelate> getAllLayerTreeRelateList();

    /**
     * 获取图层树业务配置列表
     *
     * @param treeNodeId 树节点id
     */
    public abstract List<GMapLayerTreeBusinessRel> getLayerTreeBusinessRelListByTreeNodeId(String treeNodeId);

    /**
     * 根据业务键值获取图层树
     *
     * @param rels 图层树关联业务表数据
     */
    public abstract GMapLayerTree getLayerTreeByBusinessId(String rels);

    /**
     * 获取图层树业务配置
     *
     * @param treeNodeId 图层树节点id
     * @return 图层对应配置
     */
    public abstract GMapLayerTreeBusinessRel getLayerTreeBusinessRelByTreeNodeId(String treeNodeId);

    /**
     * 根据图层树节点id获取图层树配置
     *
     * @param treeNodeId 图层树节点id
     * @return 配置
     */
    public abstract GMapLayerTree getLayerTreeByTreeNodeId(String treeNodeId);

    /**
     * 获取所有图层树与实体表关联关系
     */
    public abstract List<GMapLayerTreeBusinessRel> getAllLayerTreeBusinessRel();

    /**
     * 获取所有关联表配置
     */
    public abstract List<GMapLayerTableRelation> getAllLayerTableRelationList();

    /**
     * 获取在线地图列表
     */
    public abstract List<GMapBaseMapInfo> getParentBaseMapList();

    /**
     * 获取离线地图列表
     *
     * @param filePath 未配置的离线图层目录
     */
    public abstract List<GMapBaseMapInfo> getOtherBaseMapList(String filePath);

    /**
     * 获取子地图列表
     *
     * @param parentId 父id
     */
    public abstract List<GMapBaseMapInfo> getChildBaseMapList(String parentId);

    /**
     * 获取子地图列表
     */
    public abstract List<GMapBaseMapInfo> getChildBaseMapList(String rels, String filePath);

    /**
     * 获取地图的全路径名称
     *
     * @param mapId        地图 id
     * @param isOfflineMap 是否为离线地图
     * @return 全路径名称
     */
    public abstract String getLayerNameByMapId(String mapId, boolean isOfflineMap);

    /**
     * 获取与地图相关的树节点
     *
     * @param mapId        地图id
     * @param isOfflineMap 是否为离线地图
     * @return 树节点
     */
    public abstract GMapLayerTree getLayerTreeByMapId(String mapId, boolean isOfflineMap);

    /**
     * 获取地图配置信息
     *
     * @param value 地图id
     * @return 地图配置信息
     */
    public abstract GMapOnlineService getOnlineServiceInfo(String value);

    /**
     * 获取离线地图配置信息
     *
     * @param filePath 地图id
     * @return 离线地图配置信息
     */
    public abstract GMapOfflineMap getOfflineMapInfo(String filePath);
}
