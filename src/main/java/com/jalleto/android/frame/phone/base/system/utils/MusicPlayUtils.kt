/*
 * Plays short alert sounds one at a time from a priority queue, driven by a main-looper Handler
 * message. Queuing a task posts a delayed message; handling it polls the highest-weight task and
 * plays it unless a sound is already playing, and the task's completion callback clears isPlay and
 * posts the next message. The message stops repeating once the queue is empty.
 */
package com.jalleto.android.frame.phone.base.system.utils

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.jalleto.android.frame.phone.base.R

import java.util.PriorityQueue

object MusicPlayUtils {
    private const val MESSAGE_KEY_QUEUE = 0X01
    internal var isPlay = false
    internal var RAW_ID_OUT_AREA = R.raw.base_music_out_area
    internal var RAW_ID_NO_NETWORK = R.raw.base_music_no_network


    /**
     * The comparator puts higher weights first. Example: with out-area (weight 1) and no-network
     * (weight 2) both queued, no-network is polled first. Tasks are not de-duplicated, so repeated
     * calls queue repeated sounds.
     */
    private val queue =
        PriorityQueue<PlayTask>(11,
            Comparator<PlayTask> { p0, p1 -> p1.weight - p0.weight  })

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (queue.isEmpty()) {
                stopHandler()
                return
            }
            val task = queue.poll() ?: run {
                stopHandler()
                return
            }
            // The task goes back in the queue and no new message is posted; the playing sound's
            // completion does that.
            if (isPlay) {
                // The task goes back to the queue; the playing sound's completion schedules it.
                queue.add(task)
                return
            }
            isPlay = true

            // The next message is posted only after playback completes, so sounds are spaced by at
            // least the one-second delay.
            task.execute {
                isPlay = false
                // 重新抛出消息
                startHandler()
            }
        }
    }

    /**
     * 播放超出预定区域
     */
    fun playOutArea() {
        playMusic(PlayTask(1, RAW_ID_OUT_AREA))
    }

    /**
     * 播放无网络
     */
    fun playNoNetwork() {
        playMusic(PlayTask(2, RAW_ID_NO_NETWORK))
    }

    /**
     * 播放任务
     * @param task
     */
    private fun playMusic(task: PlayTask) {
        queue.add(task)
        startHandler()
    }

    /**
     * 停止全部声音
     */
    fun stopAll() {
        // The player already started is not touched; its completion calls startHandler, which
        // finds the queue empty and stops.
        stopHandler()
        queue.clear()
    }

    /**
     * 停止 超出区域提示
     */
    fun stopOutArea() {
        // Only queued tasks are removed; a sound of this kind that is already playing runs to its
        // end.
        queue.removeAll { it.rawId == RAW_ID_OUT_AREA }
    }

    /**
     * 停止 无网络提示
     */
    fun stopNoNetwork() {
        queue.removeAll { it.rawId == RAW_ID_NO_NETWORK }
    }

    /**
     * 若没有待处理的消息，延迟1秒发送队列消息
     */
    internal fun startHandler() {
        // At most one queue message is pending at a time, so quick repeated plays add tasks but
        // post no extra messages.
        if (handler.hasMessages(MESSAGE_KEY_QUEUE)) {
            return
        }
        handler.sendEmptyMessageDelayed(MESSAGE_KEY_QUEUE, 1000)
    }

    /**
     * 停止.
     */
    private fun stopHandler() {
        isPlay = false
        handler.removeMessages(MESSAGE_KEY_QUEUE)
    }
}
