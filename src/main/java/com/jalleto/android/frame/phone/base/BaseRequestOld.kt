/*
 * Resolves the server connection settings by merging the list packaged in an assets config file
 * with an override list stored as JSON in SharedPreferences. It also gives subclasses a way to
 * look up model objects. The assets config is decoded once into a lazily created, shared
 * EasyApplicationContext, and each lookup then reads the "serverConfig" list from it. Entries are
 * matched by name: a stored entry with the same name replaces the packaged one, packaged order is
 * kept, and stored entries whose name has no packaged counterpart are dropped.
 * saveServerConfigList writes the override list that later getServerConfig and getServerConfigList
 * calls read back.
 */
package com.jalleto.android.frame.phone.base

import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.easybean.EasyApplicationContext
import com.jalleto.android.frame.phone.base.bean.ServerConfigInfo
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils
import com.jalleto.android.frame.phone.base.utils.GsonUtils
import com.google.gson.reflect.TypeToken

open class BaseRequestOld{
    companion object {
        /**
         * 服务器配置文件
         */
        const val ASSETS_FILE_SERVER_CONFIG = "jalleto/server_config.xml"
        /**
         * debug服务器配置文件
         */
        const val ASSETS_FILE_SERVER_CONFIG_DEBUG = "jalleto/server_config_debug.xml"
        /**
         * 172网络下的服务器配置文件
         */
        private const val ASSETS_FILE_SERVER_CONFIG_172 = "jalleto/server_config_172.xml"

        /**
         * 存储在SharedPreferences中的服务器配置信息key
         */
        private const val SP_KEY_SERVER_CONFIG = "sp_key_server_config"
        private const val SERVER_NAME_DEFAULT = "default"
        const val ID_SERVER_CONFIG = "serverConfig"
        /**
         * Shared by all callers; it is set at most once under the class lock and then reused for
         * every lookup.
         */
        private var serverConfigContext: EasyApplicationContext? = null//服务器配置

        /**
         * Double-checked lazy init: the unlocked null test skips locking after the first call, and
         * the second test inside synchronized stops two threads from both decoding the assets
         * file.
         */
        private fun getServerConfigContext(): EasyApplicationContext? {
            if (serverConfigContext == null) {
                synchronized(BaseRequestOld::class.java) {
                    if (serverConfigContext == null) {
                        val flags = AppData.getContext().applicationInfo.flags
                        // FLAG_DEBUGGABLE is a bit in applicationInfo.flags, so a nonzero AND
                        // means the package was built debuggable.
                        if (flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {// debug包
                            serverConfigContext =
                                EasyApplicationContext.getStorageApplicationContext(
                                    AssetsDecodeUtils.decodeToCacheFile(
                                        ASSETS_FILE_SERVER_CONFIG
                                    )
                                )
                        } else {//正式包
                            val decodeToCacheFile =
                                AssetsDecodeUtils.decodeToCacheFile(ASSETS_FILE_SERVER_CONFIG)
                            serverConfigContext =
                                EasyApplicationContext.getStorageApplicationContext(
                                    decodeToCacheFile
                                )
                        }
                    }
                }
            }
            return serverConfigContext
        }

        /**
         * Shorthand for the entry named "default", using getServerConfig's fallback to the first
         * entry when no entry has that name.
         */
        val serverConfig: ServerConfigInfo
            get() = getServerConfig(SERVER_NAME_DEFAULT)

        /**
         * 获取服务器地址
         * @param name 服务器名称
         */
        fun getServerConfig(name: String): ServerConfigInfo {
            var resultList: MutableList<ServerConfigInfo> = ArrayList()
            // The !! turns a null context into a NullPointerException, and a missing serverConfig
            // list raises RuntimeException with the localized config-error message.
            val configContext = getServerConfigContext()!!
            val assetsList =
                configContext.getList(ID_SERVER_CONFIG, ServerConfigInfo::class.java)
                    ?: throw RuntimeException(AppData.getContext().getString(R.string.base_net_config_error))
            val prefsList =
                SPUtils.getPrefString(AppData.getContext(), SP_KEY_SERVER_CONFIG, null)
            if (TextUtils.isEmpty(prefsList)) {// 若本地没有存储后台地址，则直接采用打包时使用的地址
                resultList.addAll(assetsList)
            } else {// 按名称用本地存储的服务器地址信息覆盖打包时的地址
                val type = object : TypeToken<List<ServerConfigInfo>>() {}.type
                val prefsConfigList = GsonUtils.listFromJson<ServerConfigInfo>(prefsList, type)
                // Example: packaged [A, B, C] and stored [B', D] give [A, B', C]. D is dropped
                // because only packaged names are iterated, and the result order follows the
                // packaged list.
                for(  serverConfig in assetsList){
                    var isExist = false
                    for(  prefServerConfig in  prefsConfigList){
                        if (serverConfig.name == prefServerConfig.name) {
                            resultList.add(prefServerConfig)
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        resultList.add(serverConfig)
                    }
                }
            }
            for (serverConfigInfo in resultList) {
                if (name == serverConfigInfo.name) {
                    return serverConfigInfo
                }
            }
            // Only the default name has a fallback: if no entry is named "default", the first
            // merged entry is returned. Any other unmatched name, or an empty list, throws.
            if (SERVER_NAME_DEFAULT == name && !resultList.isEmpty()) {// 取默认配置且无同名配置时，返回第一个
                return resultList[0]
            } else {
                throw RuntimeException(AppData.getContext().getString(R.string.base_net_config_error))
            }
        }

        /**
         * 获取本地和服务器地址
         * @param configJson 本地序列化地址，为空时读取SharedPreferences中存储的地址
         */
        fun getServerConfigList(configJson:String?):List<ServerConfigInfo>{
            var resultList: MutableList<ServerConfigInfo> = ArrayList()
            val configContext = getServerConfigContext()!!
            // Unlike getServerConfig, a missing packaged list falls back to the empty result list,
            // so the merge returns an empty list instead of throwing.
            val assetsList =
                configContext.getList(ID_SERVER_CONFIG, ServerConfigInfo::class.java)?: resultList
            // A non-null configJson, even an empty string, is used in place of the stored JSON;
            // only null falls back to SharedPreferences. An empty string then takes the
            // packaged-only branch.
            val allPrefsList =  configJson?: SPUtils.getPrefString(AppData.getContext(), SP_KEY_SERVER_CONFIG, null)
            if (TextUtils.isEmpty(allPrefsList)) {// 若本地没有存储后台地址，则直接采用打包时使用的地址
                resultList.addAll(assetsList)
            } else {// 按名称用本地存储的服务器地址信息覆盖打包时的地址
                val type = object : TypeToken<List<ServerConfigInfo>>() {}.type
                val prefsConfigList = GsonUtils.listFromJson<ServerConfigInfo>(allPrefsList, type)
                for(  serverConfig in assetsList){
                    var isExist = false
                    for(  prefServerConfig in  prefsConfigList){
                        if (serverConfig.name == prefServerConfig.name) {
                            resultList.add(prefServerConfig)
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        resultList.add(serverConfig)
                    }
                }
            }
            return resultList
        }

        /**
         * Serializes the whole list and overwrites the stored override JSON; later lookups merge
         * it by name against the packaged list.
         */
        fun saveServerConfigList(configList: List<ServerConfigInfo>) {
            val resultJson = GsonUtils.toJson(configList)
            SPUtils.setPrefString(AppData.getContext(), SP_KEY_SERVER_CONFIG, resultJson)
        }
    }

    /**
     * Delegates to ModelConfig.getModelObject with the given class.
     */
    fun <T> getModelObject(cls : Class<T>):T {
        return ModelConfig.getModelObject(cls)
    }
}
