/*
 * Bridges the Dict interface to a mobile SQLite DAO. Dictionary entries and online services are
 * copied field by field between the shared DictInfo/ServiceInfo types and the library beans
 * GMapDict/GMapOnlineService. Name/code lookups and cache clearing are passed to the DAO. Settings
 * go through an in-memory list that is refilled from the DAO whenever a key is missing from it.
 * Every DAO call uses a safe call, so while dictDao is null, writes do nothing and reads yield
 * null or an empty list.
 */
package com.jalleto.android.gw.gmap.esri.dict

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.map.dict.DictInfo
import com.jalleto.android.gw.base.map.dict.ServiceInfo
import com.jalleto.android.gw.gmap.esri.EsriMapView
import com.jalleto.android.lib.esri.bean.GMapDict
import com.jalleto.android.lib.esri.bean.GMapOnlineService
import com.jalleto.android.lib.esri.bean.GMapSetting
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @description: ESRI 字典表封装类
 * 
 */
class GMapEsriDict : Dict {

    /**
     * Set by the constructors; with the map view constructor it stays null until the map's config
     * has loaded.
     */
    private var dictDao: IGMobileSqliteDao? = null

    /**
     * Cache of settings rows, replaced wholesale by the DAO's full list on any lookup miss;
     * copy-on-write, so iterating it while another call clears and refills it does not throw.
     */
    private val settingList = CopyOnWriteArrayList<GMapSetting>()

    override val coreDict: Dict
        get() = this

    constructor(dictDao: IGMobileSqliteDao?) : super() {
        this.dictDao = dictDao
    }

    constructor(config: String) {
        // Builds its own DAO from the application context and the given config string.
        this.dictDao = GMobileSqliteDao(AppData.getContext(), config)
    }

    /**
     * 给MapView提供字典封装类
     * 此处需在地图配置加载完成后赋值
     * @param mapView
     */
    constructor(mapView: EsriMapView) {
        // The DAO is taken from the map view only once its config is loaded; calls made earlier
        // find a null DAO.
        mapView.doAfterConfigLoaded {
            dictDao = mapView.mobileSqliteDao
        }
    }

    override fun deleteAll() {
        dictDao?.deleteAllDict()
    }

    /**
     * Converts every entry and saves the whole batch in one create-or-update call.
     */
    override fun saveDict(list: List<DictInfo>) {
        val dicts = arrayListOf<GMapDict>()
        list.forEach { dictInfo ->
            val dict = GMapDict(
                dictInfo.dictId,
                dictInfo.dictName,
                dictInfo.dictCode,
                dictInfo.dictAlias,
                dictInfo.typeLevel,
                dictInfo.displayOrder,
                dictInfo.isLeaf,
                dictInfo.parentId,
                dictInfo.seqNo,
                dictInfo.dictType,
                dictInfo.description
            )
            dicts.add(dict)
        }
        dictDao?.createOrUpdateDict(dicts)
    }

    override fun getDictList(dictType: String): List<DictInfo> {
        val dicts = dictDao?.queryDictInfoList(dictType) ?: emptyList()
        val dictInfos = arrayListOf<DictInfo>()
        dicts.forEach { dict ->
            val dictInfo = DictInfo(
                dict.dictId,
                dict.dictName,
                dict.dictCode,
                dict.dictAlias,
                dict.typeLevel,
                dict.displayOrder,
                dict.isLeaf,
                dict.parentId,
                dict.seqNo,
                dict.dictType,
                dict.description
            )
            dictInfos.add(dictInfo)
        }
        return dictInfos
    }

    /**
     * A null name returns null without querying the DAO; the same holds for a null code below.
     */
    override fun getDictCodeByName(dictType: String, name: String?): String? {
        name?.let {
            return dictDao?.queryDictCode(dictType, it)
        }
        return null
    }

    override fun getDictNameByCode(dictType: String, code: String?): String? {
        code?.let {
            return dictDao?.queryDictName(dictType, it)
        }
        return null
    }

    /**
     * Cache first, then a full reload. A key absent from both cache and database costs one DAO
     * query per call, and with a null DAO the cache is emptied and null returned. E.g. the cache
     * holds keys a and b, the database a, b and c: asking for c reloads all three rows and returns
     * c's value.
     */
    override fun getSettingValue(key: String): String? {
        settingList.forEach {
            if (key == it.settingKey) {
                return it.settingValue
            }
        }
        val settings = dictDao?.querySettingList() ?: emptyList()
        settingList.clear()
        settingList.addAll(settings)
        settings.forEach {
            if (key == it.settingKey) {
                return it.settingValue
            }
        }
        return null
    }

    override fun setSettingValue(key: String, value: String) {
        settingList.forEach {
            if (key == it.settingKey) {
                it.settingValue = value
                dictDao?.createOrUpdateSetting(it)
                return
            }
        }
        val settings = dictDao?.querySettingList() ?: emptyList()
        settingList.clear()
        settingList.addAll(settings)
        // Every reloaded row whose key matches is updated and saved, so duplicate keys all get the
        // value; only when none matched is a new row created.
        var isRepeat = false
        settings.forEach {
            if (key == it.settingKey) {
                it.settingValue = value
                dictDao?.createOrUpdateSetting(it)
                isRepeat = true
            }
        }
        if (!isRepeat) {
            // The new row gets a fresh UUID id and is saved but not added to settingList, so the
            // next lookup of this key misses the cache and reloads from the DAO.
            val gMapSetting = GMapSetting(
                AppUtils.getUUid(),
                key,
                value,
                null,
                null,
                null
            )
            dictDao?.createOrUpdateSetting(gMapSetting)
        }
    }

    override fun clearCache() {
        dictDao?.clearDictCache()
    }

    override fun queryServiceList(): List<ServiceInfo> {
        val onlineServices = dictDao?.queryOnlineServiceList() ?: emptyList()
        val serviceInfos = arrayListOf<ServiceInfo>()
        onlineServices.forEach { onlineService ->
            val serviceInfo = ServiceInfo(
                onlineService.serviceId,
                onlineService.serviceName,
                onlineService.loginUser,
                onlineService.loginPassword,
                onlineService.serviceToken,
                onlineService.serviceType,
                onlineService.restUrl,
                onlineService.description
            )
            serviceInfos.add(serviceInfo)
        }
        return serviceInfos
    }

    /**
     * Each service bean is built empty and filled property by property, then the batch is saved in
     * one DAO call.
     */
    override fun saveServiceList(list: List<ServiceInfo>) {
        val onlineServices = arrayListOf<GMapOnlineService>()
        list.forEach { serviceInfo ->
            val onlineService = GMapOnlineService()
            onlineService.serviceId = serviceInfo.serviceId
            onlineService.serviceName = serviceInfo.serviceName
            onlineService.loginUser = serviceInfo.loginUser
            onlineService.loginPassword = serviceInfo.loginPassword
            onlineService.serviceToken = serviceInfo.serviceToken
            onlineService.serviceType = serviceInfo.serviceType
            onlineService.restUrl = serviceInfo.restUrl
            onlineService.description = serviceInfo.description
            onlineServices.add(onlineService)
        }
        dictDao?.createOrUpdateOnlineService(onlineServices)
    }

}
