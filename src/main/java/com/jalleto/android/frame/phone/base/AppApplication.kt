/*
 * Base application that sets up process-wide services before any screen uses them. The constructor
 * registers the default SmartRefreshLayout header and footer. onCreate then starts the speech SDK,
 * loads the model registry from a decoded asset into `model`, restores the saved user's token into
 * BaseRequest, and syncs time with the server. Subclasses must supply login navigation and the
 * local user-info password, and may override two hooks that return null by default. Setting-driven
 * helpers copy the config files named in "app.sdcard.configs" into the project folder and later
 * find them there.
 */
package com.jalleto.android.frame.phone.base

import android.content.Context
import com.jalleto.android.core.base.AppPath
import com.jalleto.android.core.base.util.AssetsUtils
import com.jalleto.android.core.base.util.FileUtils
import com.jalleto.android.core.gspring.ApplicationContext
import com.jalleto.android.frame.phone.base.config.ModelConfig
import com.jalleto.android.frame.phone.base.config.SettingConfig
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.AssetsDecodeUtils
import com.jalleto.android.frame.phone.base.system.request.BaseRequest
import com.jalleto.android.frame.phone.base.system.utils.TimeSyncUtils
import com.jalleto.android.lib.jalleto.GApplication
import com.jalleto.android.lib.jalleto.RegisterType
import com.iflytek.cloud.SpeechUtility
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.io.File

abstract class AppApplication : GApplication() {

    companion object {
        const val SP_KEY_USER_INFO = "base_user_info"

        const val ASSETS_MODEL = "model.xml"
    }

    abstract fun goLoginActivity()

    /**
     * Assigned in onCreate; calling getModelReader before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: ApplicationContext

    //当前正在进行的巡检工单Id(若没有则为null)
    var currentPatrolWorderId: String? = null

    /**
     * Runs during construction, so these creators are set before onCreate and before any activity
     * builds a refresh layout.
     */
    init {
        // 设置上拉刷新的头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout -> ClassicsHeader(context) }
        // 设置上拉刷新的底部
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout -> ClassicsFooter(context) }
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化讯飞语音
        SpeechUtility.createUtility(mContext, "appid=" + getString(R.string.base_xunfei_app_id))

        // 读取模型注册文件
        model = ApplicationContext.getStorageApplicationContext(AssetsDecodeUtils.decodeToCacheFile(ASSETS_MODEL))
        // 设置token
        UserConfig.getUser()?.let {
            // Runs only when a user is stored; otherwise BaseRequest.token keeps its current
            // value.
            BaseRequest.token = it.token
        }
        // 同步时间
        TimeSyncUtils.url = BaseRequest.getServer().getUrl("")
        TimeSyncUtils.syncTime()
    }

    override fun getRegisterConfig(): RegisterType {
        // When the setting is missing, the name of RegisterType.NONE is resolved instead.
        return RegisterType.getTypeByName(SettingConfig.getSettingValue("device.app.registered.type", RegisterType.NONE.name))
    }

    /**获取操作对象*/
    open fun getOperationObj(): Any? {
        return null
    }

    /**获取查看工序的类*/
    open fun getOrderActivity(): Class<*>? {
        return null
    }

    fun getModelReader(): ApplicationContext {
        return model
    }

    /** 根据类型获取模型注册对象  */
    fun <T> getModelObject(cls: Class<T>): T {
        return ModelConfig.getModelObject(cls)
    }

    /** 根据类型获取模型配置对象  */
    fun <T> getModelConfigObject(cls: Class<T>): T {
        // This reads ModelConfig.getModelObject just like getModelObject above, so both return the
        // same object for a class.
        return ModelConfig.getModelObject(cls)
    }

    fun getSettingValue(key: String): String? {
        return getSettingValue(key, null)
    }

    fun getSettingValue(key: String, defaultValue: String?): String? {
        return SettingConfig.getSettingValue(key, defaultValue)
    }

    //用户本地信息的密码
    protected abstract fun getNativeUserInfoPassword(): String

    /**********************sdCard文件处理**********************/
    /**
     * 初始化系统配置文件
     */
    fun initSdCardConfig() {
        // The project folder is created even when no config files are listed.
        FileUtils.createOrExistsDir(AppPath.getAppProjectFolder(mContext))
        // The setting is a comma-separated list of file names; when it is absent, nothing is
        // copied.
        val configs = getSettingValue("app.sdcard.configs", null) ?: return

        for (config in configs.split(",")) {
            // Copies assets "jalleto/<name>" to "<project folder>/config/<name>".
            AssetsUtils.copyAssetsFile(mContext,
                    "jalleto/$config",
                    File(AppPath.getAppProjectFolder(mContext), "config/$config"))
        }
    }

    /**
     * 获取系统配置文件
     */
    fun getSdCardConfig(assetsPath: String): File? {
        // This reads the same setting that initSdCardConfig copies from, so the returned file
        // exists only after that copy has run.
        val configs = getSettingValue("app.sdcard.configs", null) ?: return null
        for (config in configs.split(",")) {
            // This is a substring match and the first listed name wins. For example,
            // "jalleto/a.xml" matches "a.xml".
            if (assetsPath.contains(config)) {
                return File(AppPath.getAppProjectFolder(mContext), "config/$config")
            }
        }
        // Also reached when no listed name occurs in assetsPath.
        return null
    }
}
