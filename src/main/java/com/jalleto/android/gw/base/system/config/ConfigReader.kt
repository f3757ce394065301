/*
 * Holds global config reader state and routes server and transform lookups by version, either to
 * ConfigReader1 or to readers built for the current environment. loadAssetsFolder sets the
 * version, which is VERSION_2 until changed, and under VERSION_2 records the assets folder
 * listing. initEnvironment should come before the getters, because each getter call builds a new
 * reader from the environment set at that moment.
 */
package com.jalleto.android.gw.base.system.config

import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.gw.base.R
import com.jalleto.android.gw.base.system.config.config1.ConfigReader1
import com.jalleto.android.gw.base.system.config.config2.ServerReaderImpl
import com.jalleto.android.gw.base.system.config.config2.TransformReaderImpl

/**
 * <p>
 * 配置读取
 * </p>
 */
object ConfigReader {
    internal var version: ConfigVersion
    internal var assetsName: String
    internal var environment: String
    /**
     * File names found in the assets folder under VERSION_2; never filled under VERSION_1.
     */
    internal var assetsList = ArrayList<String>()

    init {
        // 默认使用新版的配置方式
        version = ConfigVersion.VERSION_2
        assetsName = ""
        environment = ""
    }

    /**
     * 加载assets资源文件夹
     * 调用此方法默认使用第一个版本的配置读取方式
     *
     * @param assetsName assets文件夹名称
     */
    @Deprecated(message = "调用此方法默认使用第一个版本的配置读取方式")
    fun loadAssetsFolder(assetsName: String) {
        loadAssetsFolder(assetsName, ConfigVersion.VERSION_1)
    }

    /**
     * 加载assets资源文件夹
     *
     * @param assetsName assets文件夹名称
     * @param version ConfigReader版本
     */
    fun loadAssetsFolder(assetsName: String, version: ConfigVersion) {
        this.assetsName = assetsName
        this.version = version
        if (version == ConfigVersion.VERSION_1) {
            ConfigReader1.loadAssetsFolder(assetsName)
        } else {
            // Cleared first so loading another folder does not mix listings; if the folder lists
            // as null, the list stays empty.
            assetsList.clear()
            // 保存assets资源文件夹中的内容
            val list = AppData.getContext().assets.list(assetsName) ?: return
            for (s in list) {
                assetsList.add(s)
            }
        }
    }

    /**
     * 第一个版本的配置读取方式，新版本已废弃
     *
     * @param url          网络基础地址
     * @param isProduction 是否是生产环境
     */
    @Deprecated(message = "第一个版本的配置读取方式，新版本已废弃")
    fun initUrl(url: String?, isProduction: Boolean) {
        if (version == ConfigVersion.VERSION_1) {
            ConfigReader1.initUrl(url, isProduction)
        } else {
            // Under VERSION_2 this only shows a toast; url and isProduction are ignored.
            ToastUtils.showShortToast(AppData.getContext(), R.string.base_config_deprecated)
        }
    }

    /**
     * 初始化环境
     *
     * @param environment 环境，比如dev，fat，适用于不同的配置参数
     */
    fun initEnvironment(environment: String) {
        this.environment = environment
    }

    /**
     * 获取服务器地址读取
     */
    fun getServerReader(): ServerReader {
        return if (version == ConfigVersion.VERSION_1) {
            ConfigReader1.getServerReader()
        } else {
            ServerReaderImpl(environment)
        }
    }

    /**
     * 获取地图参数读取
     */
    fun getTransformReader(): TransformReader {
        return if (version == ConfigVersion.VERSION_1) {
            ConfigReader1.getTransformReader()
        } else {
            TransformReaderImpl(environment)
        }
    }
}
