/*
 * Base activity that starts PermanentService, binds to it for the activity's lifetime and keeps
 * the bound instance in permanentService. It also requests the whitelist only while a stored
 * preference flag is unset, and it accepts every new-version check.
 */
package com.jalleto.android.frame.phone.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder

import com.jalleto.android.core.base.util.SPUtils
import com.jalleto.android.core.service.DaemonUtils
import com.jalleto.android.core.service.WorkBinder
import com.jalleto.android.frame.device.GApplicationInfo
import com.jalleto.android.frame.phone.base.service.PermanentService

/**
 * 框架应用Activity公用方法，主要实现和常驻服务的绑定
 */
abstract class AppServiceActivity : AppActivity() {
    companion object {
        const val SP_KEY_IS_WHITE_MATTERS = "is_white_matters"//是否已加入白名单
    }

    /**
     * Null until onServiceConnected runs; it stays set after a disconnection because
     * onServiceDisconnected does nothing.
     */
    var permanentService: PermanentService? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Assumes the binder is a WorkBinder whose service is a PermanentService; otherwise
            // the cast throws.
            permanentService = (service as WorkBinder).getService() as PermanentService
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // empty
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaemonUtils.startService(mContext, PermanentService::class.java)
        bindService(Intent(mContext, PermanentService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        whiteListMatters()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bindService call in onCreate, so each created activity unbinds exactly
        // once.
        unbindService(serviceConnection)
    }


    /**
     * 加入白名单
     */
    private fun whiteListMatters() {
        // The flag is stored right after the request, so the request is made only once, whatever
        // its outcome.
        if (!SPUtils.getPrefBoolean(mContext, SP_KEY_IS_WHITE_MATTERS, false)) {
            DaemonUtils.whiteListMatters(this)
            SPUtils.setPrefBoolean(mContext, SP_KEY_IS_WHITE_MATTERS, true)
        }
    }

    override fun onNewVersionProcess(applicationInfo: GApplicationInfo?): Boolean {
        return true
    }
}
