package com.jalleto.android.frame.phone.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.system.utils.MusicPlayUtils

/**
 * 网络状态监听：断网时提示并播放无网络提示音，恢复后停止提示
 */
class NetworkCallbackImpl(private val context: Context) : ConnectivityManager.NetworkCallback() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        handler.post { MusicPlayUtils.stopNoNetwork() }
    }

    override fun onLost(network: Network) {
        handler.post {
            ToastUtils.showShortToast(context, "网络已断开")
            MusicPlayUtils.playNoNetwork()
        }
    }
}
