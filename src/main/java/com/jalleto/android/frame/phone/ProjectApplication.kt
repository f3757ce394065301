/*
 * Sets up the app at startup: global log flags, map viewpoint and query limits, the Pgyer service,
 * variables from initData, debug tools, HTTP timeouts and push. It also supplies AppApplication's
 * hooks: the app config, no registration, the order list screen, an OperationObj and navigation to
 * the login screen. A first-run flag is kept in the default shared preferences.
 */
package com.jalleto.android.frame.phone

import android.content.Intent
import android.preference.PreferenceManager
import android.webkit.WebView
import com.facebook.stetho.Stetho
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.jalleto.android.core.base.AppData
import com.jalleto.android.core.base.util.singleton.CrashHandlerUtils
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.network.HttpUtils
import com.jalleto.android.frame.phone.base.AppApplication
import com.jalleto.android.frame.phone.base.push.PushUtils
import com.jalleto.android.frame.phone.base.system.utils.PgyerUtils
import com.jalleto.android.frame.phone.login.CustomLoginActivity
import com.jalleto.android.frame.phone.order.OrderListActivity
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.BaseAppConfig
import com.jalleto.android.lib.jalleto.RegisterType

class ProjectApplication : AppApplication(), CrashHandlerUtils.OnCaughtExceptionListener {

    private val KEY_IS_FIRST_RUN = "isFirstRun"

    override fun onCreate() {
        super.onCreate()
        AppData.LOG_DEBUG = true
        AppData.LOG_DEBUG_FILE = true
        AppData.LOG_FILTER = 'd'
        MapHelper.VIEWPOINT_PADDING = 80//移动地图视角时留白
        MapHelper.VIEWPOINT_SCALE = 1500//缩放地图的显示层级
        MapHelper.QUERY_NUMBER_EACH_MAX = 50//每次查询最大数量
        MapHelper.QUERY_NUMBER_MAX = 150//可查询最大数量
        PgyerUtils.init(this, getString(R.string.pgyer_api_key), getString(R.string.pgyer_app_key))
        MapView.setDebug(true)
        initData()
        // Stetho, WebView debugging and the OkHttp network interceptor are turned on only when
        // isCurrentProcess is true and AppData.isDebug is set.
        if (isCurrentProcess && AppData.isDebug) {
            Stetho.initializeWithDefaults(this)
            WebView.setWebContentsDebuggingEnabled(true)
            HttpUtils.setOnOkHttpInitListener { it.addNetworkInterceptor(StethoInterceptor()) }
        }
        HttpUtils.setConnTimeout(200000)
        HttpUtils.setReadTimeout(200000)
        //初始化推送
        if (isCurrentProcess) {
            PushUtils.initPush(this, getString(R.string.upush_app_key), getString(R.string.upush_message_secret))
        }
    }

    override fun getAppConfig(): BaseAppConfig {
        return BaseAppConfig("jalleto_new_hefei", this)
    }

    override fun getRegisterConfig(): RegisterType {
        //注册方式 NONE：不显示注册
        return RegisterType.NONE
    }

    override fun getOrderActivity(): Class<*> {
        return OrderListActivity::class.java
    }

    override fun getOperationObj(): Any {
        return OperationObj(mContext)
    }

    /**
     * NEW_TASK allows the start from a non-activity context. CLEAR_TOP with SINGLE_TOP reuses a
     * login screen already in the task and removes the activities above it.
     */
    override fun goLoginActivity() {
        val intent = Intent(mContext, CustomLoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        mContext.startActivity(intent)
    }

    fun setIsFirst(isFirst: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_IS_FIRST_RUN, isFirst).apply()
    }

    /**
     * This reads true until setIsFirst(false) has been stored, so a fresh install reports a first
     * run.
     */
    fun getIsFirst(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_IS_FIRST_RUN, true)
    }

    override fun onCaughtException(e: Throwable): Boolean {
        return false
    }

    override fun getNativeUserInfoPassword(): String {
       return "Hello from C++"
    }

}

/**
 * 描述：给变量赋值
 */
fun initData() {
    AppData.APP_KEY_ESRI_LICENSE = "YOUR_ESRI_LICENSE_KEY"
    AppData.APP_KEY_TDT_SERVER = "YOUR_TDT_SERVER_KEY"
}
