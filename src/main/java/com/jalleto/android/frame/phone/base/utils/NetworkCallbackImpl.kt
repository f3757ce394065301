/*
 * Listens for network changes and posts a sticky NetWorkStatus event, so a subscriber that
 * registers later still gets the latest state. On loss it shows a toast and starts the no-network
 * sound, and the next onAvailable stops that sound.
 */
package com.jalleto.android.frame.phone.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.phone.base.system.utils.MusicPlayUtils
import org.greenrobot.eventbus.EventBus

/**
 * 网络状态监听：断网时提示并播放无网络提示音，恢复后停止提示；状态以粘性事件 NetWorkStatus 发出
 */
class NetworkCallbackImpl(private val context: Context) : ConnectivityManager.NetworkCallback() {

    /**
     * The callbacks arrive off the main thread, so the toast and sound calls are posted to the
     * main looper.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null capabilities count as not WiFi, so that network is reported as "NETWORK_MOBILE".
        val wifi = manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        // 地图页据此在WiFi下切换到在线地图
        EventBus.getDefault().postSticky(NetWorkStatus(true, if (wifi) "NETWORK_WIFI" else "NETWORK_MOBILE"))
        handler.post { MusicPlayUtils.stopNoNetwork() }
    }

    override fun onLost(network: Network) {
        EventBus.getDefault().postSticky(NetWorkStatus(false, "NETWORK_NONE"))
        handler.post {
            ToastUtils.showShortToast(context, "网络已断开")
            MusicPlayUtils.playNoNetwork()
        }
    }
}
