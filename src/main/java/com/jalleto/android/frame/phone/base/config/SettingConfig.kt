/*
 * Reads string settings from two properties files decoded from assets, preferring
 * setting.properties over jalleto/setting.properties and then over a caller default. Each typed
 * accessor calls getSettingValue on every access and converts the string through ConvertUtils,
 * passing a fixed fallback value.
 */
package com.jalleto.android.frame.phone.base.config

import com.jalleto.android.core.base.util.ConvertUtils
import com.jalleto.android.core.base.util.builder.PropertiesReader
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils

/**
 * 系统配置信息
 */
object SettingConfig {

    /** 程序在账号密码登录后是否经过短信验证，此配置key */
    const val SETTING_KEY_IS_SMS_VERIFICATION = "app.is.sms.verification"
    /** 程序的注册类型，此配置key */
    const val SETTING_KEY_REGISTERED_TYPE = "device.app.registered.type"
    /** 在SDCard相关信息的配置，此配置key */
    const val SETTING_KEY_SDCARD_CONFIGS = "app.sdcard.configs"

    /** 系统配置的配置文件路径相对于 assets */
    private const val ASSETS_SETTING = "setting.properties"
    /**
     * Older settings file, consulted only when setting.properties yields no value for a key.
     */
    private const val ASSETS_FILE_SETTING = "jalleto/setting.properties"
    /** 系统配置 */
    private val setting: PropertiesReader = PropertiesReader.Builder()
            .setStorageFile(AssetsDecodeUtils.decodeToCacheFile(ASSETS_SETTING)).build()
    /** 旧版系统配置 */
    private val settingOld: PropertiesReader = PropertiesReader.Builder()
            .setStorageFile(AssetsDecodeUtils.decodeToCacheFile(ASSETS_FILE_SETTING)).build()

    /**
     * Null is passed as each reader's default so a miss can fall through the elvis chain; for
     * example, a key absent from both files with defaultValue "x" yields "x".
     */
    fun getSettingValue(key: String, defaultValue: String? = null): String? {
        return setting.getValue(key, null) ?: settingOld.getValue(key, null) ?: defaultValue
    }

    /** 服务版本号 */
    private const val SERVICE_VERSION = "service_version"
    /**
     * The 2 is handed to ConvertUtils.objectToInt as its fallback, for instance when neither file
     * sets service_version.
     */
    val serviceVersion: Int
        get() = ConvertUtils.objectToInt(getSettingValue(SERVICE_VERSION), 2)

    /** 程序运行环境 */
    private const val APP_ENVIRONMENT = "app_environment"
    fun getAppEnvironment(): String? {
        return getSettingValue(APP_ENVIRONMENT)
    }

    /** 系统是否调试中 */
    private const val IS_DEBUG = "is_debug"
    /**
     * Passes false as the fallback, so debug mode needs an explicit is_debug value.
     */
    fun isDebug(): Boolean {
        return ConvertUtils.objectToBoolean(getSettingValue(IS_DEBUG), false)
    }

    /** 数据请求的列表长度 */
    private const val DATA_COUNT = "data_count"
    /**
     * Passes 20 as the fallback page size when data_count is not configured.
     */
    val dataCount: Int
        get() = ConvertUtils.objectToInt(getSettingValue(DATA_COUNT), 20)
}
