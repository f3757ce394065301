/*
 * Resolves model objects by name from two ApplicationContext containers, each built when this
 * object is first used from an assets file decoded to a cache file. Each lookup tries the
 * container built from model.xml first. If that throws, it retries against the one built from
 * jalleto/model_config.xml.
 */
package com.jalleto.android.frame.phone.base.config

import com.jalleto.android.core.gspring.ApplicationContext
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils

/**
 * 程序模型配置管理类
 */
object ModelConfig {

    /** 模型配置文件路径相对于 assets */
    private const val ASSETS_FILE_MODEL_CONFIG = "jalleto/model_config.xml"
    /** 模型配置文件路径相对于 assets */
    private const val ASSETS_MODEL = "model.xml"
    /** 旧版的模型容器 */
    private var modelOld: ApplicationContext = ApplicationContext.getStorageApplicationContext(
            AssetsDecodeUtils.decodeToCacheFile(ASSETS_FILE_MODEL_CONFIG))
    /** 模型容器，先去model中查找，如果没有，则去modelOld中找 */
    private var model: ApplicationContext = ApplicationContext.getStorageApplicationContext(
            AssetsDecodeUtils.decodeToCacheFile(ASSETS_MODEL))

    /**
     * The bean name is the class's simple name, so a class Foo is looked up as "Foo". An exception
     * from the second container is not caught and reaches the caller.
     */
    fun <T> getModelObject(cls: Class<T>): T {
        return try {
            model.getBean(cls.simpleName, cls)
        } catch (e: Exception) {
            modelOld.getBean(cls.simpleName, cls)
        }
    }

    /**
     * Same fallback order as the typed overload, but the bean is returned untyped and may be null.
     */
    fun getModelObject(name: String): Any? {
        return try {
            model.getBean(name)
        } catch (e: Exception) {
            modelOld.getBean(name)
        }
    }
}
