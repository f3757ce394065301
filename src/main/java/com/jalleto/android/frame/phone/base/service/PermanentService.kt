/*
 * Watches time-change broadcasts from startWork until stopWork. On each broadcast it recomputes
 * the app's current-month traffic with getCurrentMonthTraffic and pushes both values to every
 * registered listener. A new listener gets the current values at once, before it joins the list.
 */
package com.jalleto.android.frame.phone.base.service

import android.content.Intent
import android.os.IBinder
import com.jalleto.android.core.base.broadcast.listen.TimeChangeBroadcast
import com.jalleto.android.core.service.WorkBinder
import com.jalleto.android.core.service.WorkService

/**
 * 永久运行服务
 *
 */
class PermanentService : WorkService(), TimeChangeBroadcast.OnTimeChangeListener {

    /**
     * A plain list, so adding a listener twice makes it get called twice, and remove drops one
     * entry at a time.
     */
    private val trafficChangedListeners = mutableListOf<ITrafficChangedListener>()//流量变化监听

    override fun timeChanged() {
        // On the fallback path each call also rewrites the stored traffic snapshot.
        val array = getCurrentMonthTraffic(mContext);
        for (trafficChangedListener in trafficChangedListeners) {//当月流量变化回调
            trafficChangedListener.trafficChanged(array[0], array[1])
        }
    }

    //----------------------------------------生命周期-------------------------------------------------------------

    private lateinit var timeChangeBroadcast: TimeChangeBroadcast

    override fun onBind(arg0: Intent?): IBinder {
        return WorkBinder(this)
    }

    override fun startWork(intent: Intent?, flags: Int, startId: Int) {
        //-------初始化并开始-------
        timeChangeBroadcast = TimeChangeBroadcast(mContext, this);
        timeChangeBroadcast.startWatch();
    }

    override fun stopWork(intent: Intent?, flags: Int, startId: Int) {
        // If stopWork runs before startWork, reading the lateinit field throws
        // UninitializedPropertyAccessException, which this catch absorbs.
        try {
            //-------关闭-------
            timeChangeBroadcast.stopWatch();
        } catch (e: Exception) {

        }
    }

    override fun onServiceKilled(rootIntent: Intent?) {

    }

    /**
     * 添加监听
     */
    fun addTrafficChangedListener(trafficChangedListener: ITrafficChangedListener) {
        // The values are computed and delivered before the listener is added, so this call does
        // not reach it twice.
        val array = getCurrentMonthTraffic(mContext);
        trafficChangedListener.trafficChanged(array[0], array[1])//直接调用回调方法
        trafficChangedListeners.add(trafficChangedListener)
    }

    /**
     * 移除监听
     */
    fun removeTrafficChangedListener(trafficChangedListener: ITrafficChangedListener) {
        trafficChangedListeners.remove(trafficChangedListener)
    }
}
